/*
 * Plain mutable holder for one ad unit; every field is null until assigned.
 */
package com.tornerel.tax.event;

public class AdUnit {
    public String networkName;
    public String placementId;
    public String adType;
    public String adFormat;
    public String unitId;
    public String unitName;
}
