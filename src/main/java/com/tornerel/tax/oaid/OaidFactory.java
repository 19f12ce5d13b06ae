/*
 * Gets an advertising ID for the device and caches it in a static field. It picks an OaidProvider
 * by comparing the upper-cased manufacturer against a chain of Decryptor.decrypt strings, then
 * asks that provider for an AdIdInfo. Later calls return the cached value without probing again.
 */
package com.tornerel.tax.oaid;

import android.content.Context;
import android.os.Build;

import com.tornerel.tax.StringCipher.Decryptor;
import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.j.a0.provider.ContentProviderIdProvider;
import com.tornerel.tax.j.a0.reflect.ReflectionIdProvider;
import com.tornerel.tax.oaid.service.ServiceOaidProvider;

import java.util.Locale;

public class OaidFactory {

    /**
     * Stays null when no manufacturer matched or the provider returned null, so getInstance runs
     * the whole lookup again on the next call in those cases.
     */
    public static AdIdInfo instance;

    /**
     * Not synchronized: two threads entering while instance is null can both run a provider, and
     * the later assignment wins.
     */
    public static AdIdInfo getInstance(Context context) {
        if (instance == null) {
            // Locale.ROOT makes the upper-casing independent of the device language, so the equals
            // checks below compare the same text on every device.
            String manufacturer = Build.MANUFACTURER.toUpperCase(Locale.ROOT);
            LogUtil.d(Decryptor.decrypt(new byte[]{}, new byte[]{}), Decryptor.decrypt(new byte[]{}, new byte[]{}) + manufacturer);

            OaidProvider oaidProvider = null;
            // Branches are tested in order and the first equal string decides the provider; a
            // manufacturer matching none leaves oaidProvider null, and only a log line is written.
            if (Decryptor.decrypt(new byte[]{}, new byte[]{}).equals(manufacturer)) {
                oaidProvider = new ServiceOaidProvider(context);
            } else if (Decryptor.decrypt(new byte[]{}, new byte[]{}).equals(manufacturer)) {
                oaidProvider = new ReflectionIdProvider(context);
            } else if (Decryptor.decrypt(new byte[]{}, new byte[]{-128, 127}).equals(manufacturer)) {
                oaidProvider = new ContentProviderIdProvider(context);
            } else if (Decryptor.decrypt(new byte[]{}, new byte[]{-106, -34}).equals(manufacturer)) {
                oaidProvider = new ReflectionIdProvider(context);
            } else if (Decryptor.decrypt(new byte[]{}, new byte[]{}).equals(manufacturer)) {
                oaidProvider = new ContentProviderIdProvider(context);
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

            // Assigned even when null, which keeps the cache empty so a failed lookup is retried
            // rather than remembered.
            instance = adIdInfo;
        }
        return instance;
    }
}
