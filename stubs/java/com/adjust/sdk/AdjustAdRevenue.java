// Stand-in for the Adjust SDK's AdjustAdRevenue: ad revenue from one mediation source.
package com.adjust.sdk;

public class AdjustAdRevenue {
    private final String source;
    private Double revenue;
    private String currency;
    private String adRevenueUnit;

    public AdjustAdRevenue(String source) {
        this.source = source;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    /**
     * Network and placement (below) are dropped here, though the Adjust SDK keeps both.
     */
    public void setAdRevenueNetwork(String network) {
    }

    public void setAdRevenueUnit(String unit) {
        this.adRevenueUnit = unit;
    }

    public void setAdRevenuePlacement(String placement) {
    }

    public String getSource() { return source; }
    public Double getRevenue() { return revenue; }
    public String getCurrency() { return currency; }
    public String getAdRevenueUnit() { return adRevenueUnit; }
}
