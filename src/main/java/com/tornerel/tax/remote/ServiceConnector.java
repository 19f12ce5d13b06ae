package com.tornerel.tax.remote;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** Hands the bound service's binder to the thread that waits for it. */
public class ServiceConnector implements ServiceConnection {
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binderQueue.offer(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /** Waits up to five seconds for the binder; must not be called on the main thread. */
    public IBinder getBinder() throws InterruptedException, TimeoutException {
        IBinder binder = binderQueue.poll(5, TimeUnit.SECONDS);
        if (binder == null) {
            throw new TimeoutException("service not connected");
        }
        return binder;
    }
}
