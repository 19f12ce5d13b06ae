/*
 * Static checks that throw IllegalArgumentException for a null argument and name it in the
 * message, for example "uri is null".
 */
package com.tornerel.tax.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Refuses a missing argument with an unchecked exception. */
public class ParamChecks {
    public static final ParamChecks instance = new ParamChecks();

    public static void checkContext(Context context) {
        check(context, "context");
    }

    public static void checkIntent(Intent intent) {
        check(intent, "intent");
    }

    public static void checkUri(Uri uri) {
        check(uri, "uri");
    }

    /**
     * Package-private, so other classes in this package can check further argument names the same
     * way.
     */
    static void check(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " is null");
        }
    }
}
