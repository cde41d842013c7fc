// Stand-in for the Adjust SDK's AdjustEvent: an event token with revenue and callback parameters.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    private final String eventToken;
    private Double revenue;
    private String currency;
    private String productId;
    private String purchaseToken;
    private final Map<String, String> callbackParameters = new LinkedHashMap<String, String>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    /**
     * Any key and value are kept here, even null or empty ones. The Adjust SDK ignores such a
     * parameter and logs an error.
     */
    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getEventToken() { return eventToken; }
    public Double getRevenue() { return revenue; }
    public String getCurrency() { return currency; }
    public String getProductId() { return productId; }
    public String getPurchaseToken() { return purchaseToken; }
    public Map<String, String> getCallbackParameters() { return callbackParameters; }
}
