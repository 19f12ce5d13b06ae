/*
 * Immutable pair from LinkUtils.fetchServiceInfo: the identifier that the bound service sent, and
 * a flag.
 */
package com.tornerel.tax.remote;

public class ServiceInfo {
    public final String identifier;
    public final boolean flag;

    public ServiceInfo(String identifier, boolean flag) {
        this.identifier = identifier;
        this.flag = flag;
    }
}
