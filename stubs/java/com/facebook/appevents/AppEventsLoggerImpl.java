/*
 * Stand-in for the Facebook SDK's AppEventsLoggerImpl and the app events server it sends to. No
 * network: each event logged by any logger is kept in events, in order, as a Bundle holding the
 * event's parameters plus _eventName and, when the event has one, _valueToSum (the purchase
 * amount of a purchase, whose currency goes in fb_currency). Tests read what was logged there.
 */
package com.facebook.appevents;

import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLoggerImpl {
    /** Log tag. */
    public static final String TAG = "AppEventsLoggerImpl";

    public static final List<Bundle> events = Collections.synchronizedList(new ArrayList<Bundle>());

    /** Logs an event with its parameters (null: none). */
    public void logEvent(Bundle parameters, String eventName) {
        record(eventName, null, parameters);
    }

    /** Logs an event with a value to sum. */
    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record(eventName, valueToSum, parameters);
    }

    /** Logs a purchase of amount in currency. */
    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters, boolean isImplicitlyLogged) {
        Bundle purchase = parameters == null ? new Bundle() : new Bundle(parameters);
        purchase.putString("fb_currency", currency.getCurrencyCode());
        record("fb_mobile_purchase", amount.doubleValue(), purchase);
    }

    /** Logs an event the SDK itself sends (the login events). */
    public void logEventImplicitly(Bundle parameters, String eventName) {
        record(eventName, null, parameters);
    }

    private static void record(String eventName, Double valueToSum, Bundle parameters) {
        Bundle event = parameters == null ? new Bundle() : new Bundle(parameters);
        event.putString("_eventName", eventName);
        if (valueToSum != null) {
            event.putDouble("_valueToSum", valueToSum);
        }
        events.add(event);
    }
}
