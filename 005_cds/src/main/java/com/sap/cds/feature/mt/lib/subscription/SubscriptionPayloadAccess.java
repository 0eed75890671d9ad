/*
 * The create method chooses the reader by the shape of the payload: a payload with the SMS
 * subscriber key is read by SubscriptionPayloadAccessForSMS, and any other by the flat SaaS
 * registry reader, which keeps the given map itself.
 */
package com.sap.cds.feature.mt.lib.subscription;

import java.util.Map;

/**
 * Reads the subscriber's data from a subscription payload of the SaaS registry or of the subscription manager.
 */
public interface SubscriptionPayloadAccess {

	static SubscriptionPayloadAccess create(Map<String, Object> payload) {
		// A null payload throws NullPointerException here.
		if (payload.containsKey(SubscriptionPayloadAccessForSMS.SUBSCRIBER)) {
			return new SubscriptionPayloadAccessForSMS(payload);
		}
		return new SaasRegistryPayloadAccess(payload);
	}

	String getGlobalAccountId();

	String getSubAccountId();

	String getApplicationName();

	String getSubDomain();

	String getEventType();

	/**
	 * The flat payload of the SaaS registry.
	 */
	class SaasRegistryPayloadAccess implements SubscriptionPayloadAccess {
		private final Map<String, Object> payload;

		SaasRegistryPayloadAccess(Map<String, Object> payload) {
			this.payload = payload;
		}

		private String get(String key) {
			Object value = payload.get(key);
			// A missing or null entry reads as an empty string, and other values are read through
			// toString, so the getters never return null.
			return value == null ? "" : value.toString();
		}

		@Override
		public String getGlobalAccountId() {
			return get("globalAccountGUID");
		}

		@Override
		public String getSubAccountId() {
			return get("subscribedSubaccountId");
		}

		@Override
		public String getApplicationName() {
			return get("subscriptionAppName");
		}

		@Override
		public String getSubDomain() {
			return get("subscribedSubdomain");
		}

		@Override
		public String getEventType() {
			return get("eventType");
		}
	}
}
