package com.tornerel.tax.oaid;

import android.content.Context;
import android.os.Build;

import com.tornerel.tax.StringCipher.Decryptor;
import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.utils.oaid.eprovider.EOaidProvider;
import com.tornerel.tax.utils.oaid.fprovider.FOaidProvider;
import com.tornerel.tax.utils.oaid.gprovider.GOaidProvider;
import com.tornerel.tax.utils.oaid.hprovider.HOaidProvider;
import com.tornerel.tax.oaid.service.ServiceOaidProvider;

public class OaidFactory {

    public static AdIdInfo instance;

    public static AdIdInfo getInstance(Context context) {
        if (instance == null) {
            String manufacturer = Build.MANUFACTURER.toUpperCase();
            LogUtil.d(Decryptor.decrypt(new byte[]{}, new byte[]{}), Decryptor.decrypt(new byte[]{}, new byte[]{}) + manufacturer);

            OaidProvider oaidProvider = null;
            if (Decryptor.decrypt(new byte[]{}, new byte[]{}).equals(manufacturer)) {
                oaidProvider = new ServiceOaidProvider(context);
            } else if (Decryptor.decrypt(new byte[]{}, new byte[]{}).equals(manufacturer)) {
                oaidProvider = new HOaidProvider(context);
            } else if (Decryptor.decrypt(new byte[]{}, new byte[]{-128, 127}).equals(manufacturer)) {
                oaidProvider = new EOaidProvider(context);
            } else if (Decryptor.decrypt(new byte[]{}, new byte[]{-106, -34}).equals(manufacturer)) {
                oaidProvider = new GOaidProvider(context);
            } else if (Decryptor.decrypt(new byte[]{}, new byte[]{}).equals(manufacturer)) {
                oaidProvider = new FOaidProvider(context);
            } else {
                LogUtil.d(Decryptor.decrypt(new byte[]{}, new byte[]{}), Decryptor.decrypt(new byte[]{}, new byte[]{}) + manufacturer);
            }

            AdIdInfo adIdInfo = null;
            if (oaidProvider != null) {
                adIdInfo = oaidProvider.getOaidInfo();
                if (adIdInfo != null) {
                    LogUtil.d(Decryptor.decrypt(new byte[]{}, new byte[]{9, 64}), Decryptor.decrypt(new byte[]{}, new byte[]{}) + adIdInfo.oaid + Decryptor.decrypt(new byte[]{}, new byte[]{}) + adIdInfo.isLimited);
                }
            }

            instance = adIdInfo;
        }
        return instance;
    }
}
