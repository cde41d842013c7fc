// Stand-in for the Adjust SDK's AdjustAttribution: where the install came from, as the Adjust server reports it.
package com.adjust.sdk;

import java.util.Objects;

public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String clickLabel;
    public String costType;
    public Double costAmount;
    public String costCurrency;
    public String fbInstallReferrer;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AdjustAttribution)) return false;
        AdjustAttribution a = (AdjustAttribution) o;
        return Objects.equals(trackerToken, a.trackerToken) && Objects.equals(trackerName, a.trackerName)
                && Objects.equals(network, a.network) && Objects.equals(campaign, a.campaign)
                && Objects.equals(adgroup, a.adgroup) && Objects.equals(creative, a.creative)
                && Objects.equals(clickLabel, a.clickLabel) && Objects.equals(costType, a.costType)
                && Objects.equals(costAmount, a.costAmount) && Objects.equals(costCurrency, a.costCurrency)
                && Objects.equals(fbInstallReferrer, a.fbInstallReferrer);
    }
}
