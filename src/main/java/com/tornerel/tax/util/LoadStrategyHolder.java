/*
 * A process-wide flag, volatile so a value set on one thread is seen on others; it is false until
 * set.
 */
package com.tornerel.tax.util;

public class LoadStrategyHolder {
    public static volatile boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
