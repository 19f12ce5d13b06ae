/*
 * One shared cached thread pool that adds threads for concurrent tasks and reuses idle ones;
 * HttpClient runs every request on it.
 */
package com.tornerel.tax.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorPool {
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorService getExecutor() {
        return executor;
    }
}
