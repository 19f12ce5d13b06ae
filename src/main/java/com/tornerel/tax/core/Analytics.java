/*
 * Lazily creates one shared instance that holds a user id and its own EventReporter; the
 * synchronized getInstance keeps concurrent first calls on one object.
 */
package com.tornerel.tax.core;

import com.tornerel.tax.event.EventReporter;

public class Analytics {
    public static Analytics instance;
    public String userId;
    public final EventReporter eventReporter = new EventReporter();

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }
}
