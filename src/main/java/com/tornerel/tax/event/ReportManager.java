package com.tornerel.tax.event;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.tax.StringCipher;
import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.request.HttpClient;
import com.tornerel.tax.util.FileUtils;
import com.tornerel.tax.common.LinkUtils;
import com.tornerel.tax.util.thread.ExecutorPool;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportManager {
    public final String DIR_NAME;
    public final String FILE_PREFIX;
    public static ReportManager instance;
    public Context context;
    public File reportDir;
    public ExecutorService executor;

    public boolean isRunning;
    public long lastRunTime;
    public ScheduledExecutorService scheduler;

    public ReportManager(Context context) {
        StringCipher.decode(new byte[]{}, new byte[]{});
        DIR_NAME = StringCipher.decode(new byte[]{}, new byte[]{});
        FILE_PREFIX = StringCipher.decode(new byte[]{}, new byte[]{});
        this.context = context;
        String dirPath = getDirPath();
        reportDir = new File(dirPath);
        if (!reportDir.exists()) reportDir.mkdirs();
        executor = ExecutorPool.getExecutor();
    }

    public static ScheduledExecutorService getScheduler(ReportManager manager) {
        return manager.scheduler;
    }

    public final String getDirPath() {
        return context.getFilesDir().getAbsolutePath()
                .concat(File.separator)
                .concat(DIR_NAME);
    }

    // Always clears the scheduler, whatever is passed
    public static ScheduledExecutorService clearScheduler(ReportManager manager, ScheduledExecutorService service) {
        manager.scheduler = null;
        return null;
    }

    public static ReportManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager(context != null ? context.getApplicationContext() : TorneRelAds.getContext());
                }
            }
        }
        return instance;
    }

    public void saveReport(final String content) {
        if (TextUtils.isEmpty(content)) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String fileName = buildFileName(ReportManager.this, content);
                    LogUtil.iv(StringCipher.decrypt(new byte[]{}, new byte[]{-65, 73}),
                            StringCipher.decrypt(new byte[]{}, new byte[]{-56, -6}) + fileName);
                    FileUtils.writeFile(content, reportDir, fileName, false);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static String buildFileName(ReportManager manager, String content) {
        String prefix = manager.FILE_PREFIX.concat(String.valueOf(content.hashCode()));
        return prefix.concat(StringCipher.decrypt(new byte[]{-30}, new byte[]{}))
                .concat(String.valueOf(System.currentTimeMillis()));
    }

    public void scheduleRetry() {
        long delay = System.currentTimeMillis() - lastRunTime;
        if (!isRunning && delay >= 15000 && scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.schedule(new RetryTask(context), 1, TimeUnit.SECONDS);
        }
    }

    public List<PendingReport> loadPendingReports() {
        File[] filesArray = reportDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(StringCipher.decrypt(new byte[]{}, new byte[]{105, 111}));
            }
        });
        List<PendingReport> reports = new ArrayList<>();
        for (File reportFile : filesArray) {
            String content = FileUtils.readFile(reportFile);
            if (!TextUtils.isEmpty(content)) {
                PendingReport item = new PendingReport();
                item.fileName = reportFile.getName();
                item.content = content;
                reports.add(item);
            }
        }
        return reports;
    }

    public class RetryTask implements Runnable {
        public WeakReference<Context> contextRef;

        public RetryTask(Context ctx) {
            contextRef = new WeakReference<>(ctx);
        }

        @Override
        public void run() {
            if (isRunning) return;
            lastRunTime = System.currentTimeMillis();
            try {
                if (contextRef == null) return;
                final Context ctx = contextRef.get();
                if (ctx == null) return;
                isRunning = true;
                if (!LinkUtils.isNetworkConnected(ctx)) {
                    LogUtil.iv(StringCipher.decode(new byte[]{}, new byte[]{}),
                            StringCipher.decode(new byte[]{}, new byte[]{}));
                    return;
                }
                List<PendingReport> list = getInstance(ctx).loadPendingReports();
                if (!list.isEmpty()) {
                    for (final PendingReport pendingReport : list) {
                        if (pendingReport != null) {
                            if (TextUtils.isEmpty(pendingReport.content) || TextUtils.isEmpty(pendingReport.fileName)) {
                                continue;
                            }
                            LogUtil.iv(StringCipher.decode(new byte[]{}, new byte[]{}),
                                    pendingReport.content + StringCipher.decode(new byte[]{}, new byte[]{}) + pendingReport.fileName);
                            JSONObject json;
                            try {
                                json = new JSONObject(pendingReport.content);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                continue;
                            }
                            final String url = json.optString(StringCipher.decode(new byte[]{}, new byte[]{}));
                            final String type = json.optString(StringCipher.decode(new byte[]{}, new byte[]{}));
                            final long startTime = json.optLong(StringCipher.decode(new byte[]{}, new byte[]{}));
                            final String requestId = json.optString(StringCipher.decode(new byte[]{}, new byte[]{}));
                            json.remove(StringCipher.decode(new byte[]{}, new byte[]{}));
                            json.remove(StringCipher.decode(new byte[]{}, new byte[]{}));
                            if (StringCipher.decode(new byte[]{}, new byte[]{}).equals(type)) {
                                HttpClient.request(url, 2, null, new HttpClient.HttpCallback() {
                                    @Override
                                    public void onResult(int statusCode, String msg, String data) {
                                        LogUtil.iv(StringCipher.decrypt(new byte[]{}, new byte[]{}),
                                                StringCipher.decrypt(new byte[]{}, new byte[]{}) + statusCode + StringCipher.decrypt(new byte[]{}, new byte[]{-119, -70}) + msg + StringCipher.decrypt(new byte[]{}, new byte[]{}) + pendingReport.content);
                                        if (statusCode >= HttpURLConnection.HTTP_OK && statusCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                                            ReportManager.getInstance(ctx).executor.execute(new ReportResend(ReportManager.getInstance(ctx), pendingReport));
                                        }
                                        new EventTracker().reportRequest(url, statusCode, msg, data, startTime, requestId);
                                    }
                                });
                            } else if (StringCipher.decode(new byte[]{119, -112, 116, -117}, new byte[]{7, -1}).equals(type)) {
                                HttpClient.request(url, 2, null, json.toString(), new HttpClient.HttpCallback() {
                                    @Override
                                    public void onResult(int statusCode, String msg, String data) {
                                        LogUtil.iv(StringCipher.decrypt(new byte[]{}, new byte[]{}),
                                                StringCipher.decrypt(new byte[]{}, new byte[]{}) + statusCode + StringCipher.decrypt(new byte[]{}, new byte[]{-35, 69}) + msg + StringCipher.decrypt(new byte[]{}, new byte[]{}) + pendingReport.content);
                                        if (statusCode >= HttpURLConnection.HTTP_OK && statusCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                                            ReportManager.getInstance(ctx).executor.execute(new ReportResend(ReportManager.getInstance(ctx), pendingReport));
                                        }
                                    }
                                });
                            }
                        }
                    }
                    return;
                }
                LogUtil.iv(StringCipher.decode(new byte[]{}, new byte[]{}),
                        StringCipher.decode(new byte[]{}, new byte[]{}));
            } catch (Exception | Error t) {
                t.printStackTrace();
            } finally {
                isRunning = false;
                scheduler.shutdown();
                scheduler = null;
            }
        }
    }

    public static class PendingReport {
        public String content;
        public String fileName;
    }
}
