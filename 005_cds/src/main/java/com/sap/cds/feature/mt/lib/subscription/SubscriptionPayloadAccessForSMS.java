/*
 * Reads subscription details from a raw payload map. The global account id, subaccount id and
 * subdomain come from the nested subscriber map, the application name from the nested
 * rootApplication map, and the event type from the top level. Each getter returns an empty string
 * when the outer or inner key is absent.
 */
package com.sap.cds.feature.mt.lib.subscription;

import java.util.Map;

public class SubscriptionPayloadAccessForSMS implements SubscriptionPayloadAccess {

    public static final String SUBSCRIBER = "subscriber";
    public static final String GLOBAL_ACCOUNT_ID = "globalAccountId";
    public static final String SUBACCOUNT_ID = "subaccountId";
    public static final String ROOT_APPLICATION = "rootApplication";
    public static final String APP_NAME = "appName";
    public static final String EVENT_TYPE = "eventType";
    public static final String SUBACCOUNT_SUBDOMAIN = "subaccountSubdomain";

    /**
     * Held by reference: values under subscriber and rootApplication must be maps and the
     * looked-up values strings, or the casts throw ClassCastException.
     */
    private final Map<String, Object> payload;

    public SubscriptionPayloadAccessForSMS(Map<String, Object> payload) {
        this.payload = payload;
    }

    @Override
    public String getGlobalAccountId() {
        if (payload.containsKey(SUBSCRIBER)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> subscriber = (Map<String, Object>) payload.get(SUBSCRIBER);
            // A subscriber key mapped to null passes the containsKey test and then fails on this
            // lookup, so a present key must hold a map.
            return subscriber.containsKey(GLOBAL_ACCOUNT_ID) ? (String) subscriber.get(GLOBAL_ACCOUNT_ID) : "";
        }
        return "";
    }

    @Override
    public String getSubAccountId() {
        if (payload.containsKey(SUBSCRIBER)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> subscriber = (Map<String, Object>) payload.get(SUBSCRIBER);
            return subscriber.containsKey(SUBACCOUNT_ID) ? (String) subscriber.get(SUBACCOUNT_ID) : "";
        }
        return "";
    }

    @Override
    public String getApplicationName() {
        if (payload.containsKey(ROOT_APPLICATION)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> rootApplication = (Map<String, Object>) payload.get(ROOT_APPLICATION);
            return rootApplication.containsKey(APP_NAME) ? (String) rootApplication.get(APP_NAME) : "";
        }
        return "";
    }

    @Override
    public String getSubDomain() {
        if (payload.containsKey(SUBSCRIBER)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> subscriber = (Map<String, Object>) payload.get(SUBSCRIBER);
            return subscriber.containsKey(SUBACCOUNT_SUBDOMAIN) ? (String) subscriber.get(SUBACCOUNT_SUBDOMAIN) : "";
        }
        return "";
    }

    @Override
    public String getEventType() {
        // Read from the top level, not from the subscriber map.
        return payload.containsKey(EVENT_TYPE) ? (String) payload.get(EVENT_TYPE) : "";
    }

}
