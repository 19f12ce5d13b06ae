package com.tornerel.tax;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.b.d.IgnoreList;
import com.tornerel.tax.core.Analytics;
import com.tornerel.tax.core.AppInfo;
import com.tornerel.tax.event.ReportManager;
import com.tornerel.tax.oaid.OaidFactory;
import com.tornerel.tax.stub.LocalReportServer;
import com.tornerel.tax.util.thread.ExecutorPool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Fresh SDK state and a local report server for each test, and waits for the SDK's background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    protected Application context;
    protected LocalReportServer server;

    @Before
    public void resetSdk() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ReportManager.instance = null;
        Analytics.instance = null;
        OaidFactory.instance = null;
        TorneRelAds.context = null;
        AppInfo.configUpdated = false;
        IgnoreList.config = new JSONObject();
        server = new LocalReportServer();
    }

    @After
    public void stopServer() throws Exception {
        awaitIdle();
        server.close();
    }

    /** Starts the SDK as a host app does; reports go to the local server's /report unless the config says otherwise. */
    protected void startSdk(JSONObject config) throws Exception {
        server.config = (config.has("report_url") ? config : config.put("report_url", server.url("/report"))).toString();
        TorneRelAds.init(context, server.url("/config"));
        await(() -> IgnoreList.getReportUrl() != null);
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Waits until the SDK's request threads have all finished. */
    public static void awaitIdle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ExecutorPool.getExecutor();
        for (int quiet = 0; quiet < 3; quiet = pool.getActiveCount() == 0 ? quiet + 1 : 0) {
            Thread.sleep(30);
        }
    }

    /** The contents of the pending reports, as ReportManager loads them for a retry. */
    protected List<String> pendingReports() {
        List<String> reports = new ArrayList<>();
        for (ReportManager.PendingReport report : ReportManager.getInstance(context).loadPendingReports()) {
            reports.add(report.content);
        }
        return reports;
    }

    /** Runs a call on a worker thread while the main looper delivers the service connection. */
    public static <T> T offMain(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return task.get();
    }

    /**
     * Plays the device's id service: installs its package and binds a Binder that answers code 1 with
     * the id and code 2 with the int it was sent.
     */
    protected void installIdService(final String id) {
        Binder binder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("");
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString(id);
                } else {
                    reply.writeInt(data.dataAvail() > 0 ? data.readInt() : 0);
                }
                return true;
            }
        };
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = "";
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = new ServiceInfo();
        resolveInfo.serviceInfo.packageName = "";
        resolveInfo.serviceInfo.name = "IdService";
        Intent intent = new Intent("").setPackage("");
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, resolveInfo);
        shadowOf(context)
                .setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName("", "IdService"), binder);
    }
}
