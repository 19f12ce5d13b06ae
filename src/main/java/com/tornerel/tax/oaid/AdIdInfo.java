/*
 * Immutable result of an OAID lookup: the id and its limited flag, both fixed at construction.
 */
package com.tornerel.tax.oaid;

public class AdIdInfo {
    public final String oaid;
    public final boolean isLimited;

    public AdIdInfo(String oaid, boolean isLimited) {
        this.oaid = oaid;
        this.isLimited = isLimited;
    }
}
