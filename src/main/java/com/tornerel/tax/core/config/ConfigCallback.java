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
    public void onResult(int state, String filename, String str) {
        if (!TextUtils.isEmpty(str)) {
            if (TextUtils.isEmpty(str)) {
                String str2 = StringCipher.decrypt(new byte[]{}, new byte[]{});
                LogUtil.iv(str2, StringCipher.decrypt(new byte[]{}, new byte[]{}));
            } else if (TorneRelAds.getContext() == null) {
                String str2 = StringCipher.decrypt(new byte[]{}, new byte[]{-98, -38});
                LogUtil.iv(str2, StringCipher.decrypt(new byte[]{}, new byte[]{}));
            } else {
                String path = AppInfo.getConfigPath();
                if (TextUtils.isEmpty(path)) {
                    String str2 = StringCipher.decrypt(new byte[]{}, new byte[]{});
                    LogUtil.iv(str2, StringCipher.decrypt(new byte[]{}, new byte[]{-85, -21}));
                } else {
                    try {
                        String key = AppInfo.secretKey;
                        String encoded = null;
                        try {
                            encoded = ConfigCipher.encode(ConfigCipher.transform(ConfigCipher.toKeyBytes(key.getBytes()), str.getBytes()));
                        } catch (Exception e) {
                            // left null; the write below then fails before the file is opened, and is logged
                            e.printStackTrace();
                        }
                        byte[] bytes = encoded.getBytes();
                        try (FileOutputStream fileOutputStream = new FileOutputStream(path)) {
                            fileOutputStream.write(bytes);
                        }
                        AppInfo.setConfigUpdated(true);
                        String str2 = StringCipher.decrypt(new byte[]{}, new byte[]{-30, 121});
                        LogUtil.iv(str2, StringCipher.decrypt(new byte[]{}, new byte[]{116, 125}));
                    } catch (Exception e) {
                        String str2 = StringCipher.decrypt(new byte[]{}, new byte[]{-17, 21});
                        LogUtil.iv(str2, StringCipher.decrypt(new byte[]{}, new byte[]{-47, 58}) + e);
                    }
                }
            }
            AppInfo.refreshReport(context, reportManager);
            AppInfo.sync(context);
        }
    }
}
