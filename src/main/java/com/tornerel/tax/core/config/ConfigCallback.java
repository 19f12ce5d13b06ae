package com.tornerel.tax.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.tax.StringCipher;
import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.core.AppInfo;
import com.tornerel.tax.core.ConfigCipher;
import com.tornerel.tax.event.ReportManager;
import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.request.HttpClient;

import java.io.FileOutputStream;

/**
 * 配置下载回调：转换后写入配置文件
 */
public class ConfigCallback implements HttpClient.HttpCallback {

    public final Context context;
    public final ReportManager reportManager;

    public ConfigCallback(Context context, ReportManager reportManager) {
        this.context = context;
        this.reportManager = reportManager;
    }

    @Override
    public void onResult(int code, String msg, String data) {
        if (!TextUtils.isEmpty(data)) {
            if (TextUtils.isEmpty(data)) {
                LogUtil.iv(StringCipher.decrypt(new byte[]{}, new byte[]{}), StringCipher.decrypt(new byte[]{}, new byte[]{}));
            } else if (TorneRelAds.getContext() == null) {
                LogUtil.iv(StringCipher.decrypt(new byte[]{}, new byte[]{-98, -38}), StringCipher.decrypt(new byte[]{}, new byte[]{}));
            } else {
                String path = AppInfo.getConfigPath();
                if (TextUtils.isEmpty(path)) {
                    LogUtil.iv(StringCipher.decrypt(new byte[]{}, new byte[]{}), StringCipher.decrypt(new byte[]{}, new byte[]{-85, -21}));
                } else {
                    try {
                        String key = AppInfo.secretKey;
                        String encoded = null;
                        try {
                            encoded = ConfigCipher.encode(ConfigCipher.transform(ConfigCipher.toKeyBytes(key.getBytes()), data.getBytes()));
                        } catch (Exception e) {
                            // left null; the write below then fails before the file is opened, and is logged
                            e.printStackTrace();
                        }
                        byte[] bytes = encoded.getBytes();
                        try (FileOutputStream fileOutputStream = new FileOutputStream(path)) {
                            fileOutputStream.write(bytes);
                        }
                        AppInfo.setConfigUpdated(true);
                        LogUtil.iv(StringCipher.decrypt(new byte[]{}, new byte[]{-30, 121}), StringCipher.decrypt(new byte[]{}, new byte[]{116, 125}));
                    } catch (Exception e) {
                        LogUtil.iv(StringCipher.decrypt(new byte[]{}, new byte[]{-17, 21}), StringCipher.decrypt(new byte[]{}, new byte[]{-47, 58}) + e);
                    }
                }
            }
            AppInfo.refreshReport(context, reportManager);
            AppInfo.sync(context);
        }
    }
}
