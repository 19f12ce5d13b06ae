/*
 * Reads an ID and limit flag by binding to an external service. It refuses to run on the main
 * thread and first checks that the service resolves. It then binds and waits up to five seconds
 * for the binder, which onServiceConnected hands over through a one-slot queue. It queries the
 * binder through IOaidService and unbinds, returning an AdIdInfo only when the ID is non-empty.
 */
package com.tornerel.tax.oaid.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.tornerel.tax.StringCipher;
import com.tornerel.tax.StringCipher.Decryptor;
import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.oaid.AdIdInfo;
import com.tornerel.tax.oaid.OaidProvider;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ServiceOaidProvider extends OaidProvider {
    /**
     * Capacity 1 hands the binder from the connection callback to the waiting thread; offer does
     * not block, so a second binder arriving while the slot is full is dropped.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    public ServiceOaidProvider(Context context) {
        super(context);
    }

    @Override
    public AdIdInfo getOaidInfo() {
        LogUtil.d(StringCipher.decode(new byte[]{}, new byte[]{}), StringCipher.decode(new byte[]{}, new byte[]{}));

        String oaid = null;
        boolean isOaidTrackLimited = false;

        // ServiceConnection callbacks are delivered on the main thread, so blocking it in poll
        // below would keep onServiceConnected from running and the wait would always time out.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogUtil.d(StringCipher.decode(new byte[]{}, new byte[]{}), StringCipher.decode(new byte[]{}, new byte[]{}));
            return null;
        }

        if (!isServiceAvailable()) {
            LogUtil.d(StringCipher.decode(new byte[]{}, new byte[]{}), StringCipher.decode(new byte[]{}, new byte[]{}));
            return null;
        }

        // The returned package info is discarded; a missing package only prints a stack trace and
        // the method continues.
        try {
            context.getPackageManager()
                    .getPackageInfo(StringCipher.decode(new byte[]{}, new byte[]{}), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LogUtil.d(Decryptor.decrypt(new byte[]{}, new byte[]{}), Decryptor.decrypt(new byte[]{}, new byte[]{}));
                try {
                    // This is the only producer for binderQueue; the poll below is the matching
                    // consumer.
                    binderQueue.offer(service);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogUtil.d(Decryptor.decrypt(new byte[]{}, new byte[]{-113, 94}), Decryptor.decrypt(new byte[]{}, new byte[]{-46, 113}));
            }
        };

        boolean isServiceConnected = false;

        try {
            Intent intent = new Intent(StringCipher.decode(new byte[]{}, new byte[]{}));
            intent.setPackage(StringCipher.decode(new byte[]{}, new byte[]{}));
            // BIND_AUTO_CREATE starts the service if needed; a false return means no binding
            // exists, so the wait and the unbind are both skipped.
            isServiceConnected = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

            LogUtil.d(StringCipher.decode(new byte[]{}, new byte[]{}), StringCipher.decode(new byte[]{}, new byte[]{}) + isServiceConnected);

            if (isServiceConnected) {
                // Waits at most 5 seconds; on timeout binder is null, oaid stays null and the
                // method ends up returning null.
                IBinder binder = binderQueue.poll(5, TimeUnit.SECONDS);

                if (binder != null) {
                    IOaidService iOaidService = IOaidService.OaidServiceStub.asInterface(binder);
                    if (iOaidService != null) {
                        // If getOaid succeeds but isOaidTrackLimited throws, the catch below keeps
                        // the ID already read and the flag stays false, so an AdIdInfo with false
                        // is still returned.
                        oaid = iOaidService.getOaid();
                        isOaidTrackLimited = iOaidService.isOaidTrackLimited();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(StringCipher.decode(new byte[]{}, new byte[]{}), StringCipher.decode(new byte[]{}, new byte[]{}) + e);
        }

        // Unbinding happens only after a successful bindService and is attempted regardless of
        // whether a binder arrived; failures are ignored.
        if (isServiceConnected) {
            try {
                context.unbindService(serviceConnection);
            } catch (Exception e) {

            }
        }

        // TextUtils.isEmpty treats both null and "" as empty, so a service returning an empty
        // string yields null, not an AdIdInfo.
        if (!TextUtils.isEmpty(oaid)) {
            LogUtil.d(StringCipher.decode(new byte[]{}, new byte[]{}), StringCipher.decode(new byte[]{}, new byte[]{}) + oaid + StringCipher.decode(new byte[]{}, new byte[]{}) + isOaidTrackLimited);
            return new AdIdInfo(oaid, isOaidTrackLimited);
        }

        LogUtil.d(StringCipher.decode(new byte[]{}, new byte[]{}), StringCipher.decode(new byte[]{}, new byte[]{}));
        return null;
    }

    /**
     * 判断OAID服务是否可用
     *
     * @return true 可用
     */
    public boolean isServiceAvailable() {
        // Available means the package lookup succeeds and at least one service answers the intent;
        // a missing package throws from getPackageInfo and the catch turns it into false.
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(Decryptor.decrypt(new byte[]{}, new byte[]{57, 27}), 0);
            Intent serviceIntent = new Intent(Decryptor.decrypt(new byte[]{}, new byte[]{-17, -104}));
            serviceIntent.setPackage(Decryptor.decrypt(new byte[]{}, new byte[]{-15, 59}));
            List<ResolveInfo> services = pm.queryIntentServices(serviceIntent, 0);
            // A null or empty result list both count as unavailable.
            return (services != null && services.size() > 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
