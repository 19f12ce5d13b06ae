package com.tornerel.tax.oaid;

import android.content.Context;

/** Reads the device's OAID in one manufacturer's way. */
public abstract class OaidProvider {
    public Context context;

    public OaidProvider(Context context) {
        this.context = context;
    }

    public abstract AdIdInfo getOaidInfo();
}
