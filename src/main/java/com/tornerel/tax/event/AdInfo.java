/*
 * Plain mutable holder of one ad's details; price and timestamp stay zero until set.
 */
package com.tornerel.tax.event;

public class AdInfo {
    public String adId;
    public String creativeId;
    public String campaignId;
    public String advertiser;
    public String adType;
    public String networkName;
    public String placement;
    public long timestamp;
    public double price;
    public String currency;
}
