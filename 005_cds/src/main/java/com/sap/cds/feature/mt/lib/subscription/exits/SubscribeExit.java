/*
 * Before-subscribe hook that returns instance creation options. Only onBeforeSubscribe has no
 * default, so a lambda can implement the interface.
 */
package com.sap.cds.feature.mt.lib.subscription.exits;

import java.net.URL;

import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;
import com.sap.cds.feature.mt.lib.subscription.json.SubscriptionPayload;
import com.sap.cds.services.utils.lib.tools.api.InstanceCreationOptions;

/**
 * Called before a tenant's instance is created; may supply creation options and the application URL.
 */
public interface SubscribeExit {

	InstanceCreationOptions onBeforeSubscribe(String tenantId, SubscriptionPayload subscriptionPayload)
			throws InternalError;

	/**
	 * By default the asynchronous hook behaves exactly like the synchronous one.
	 */
	default InstanceCreationOptions onBeforeAsyncSubscribe(String tenantId, SubscriptionPayload subscriptionPayload)
			throws InternalError {
		return onBeforeSubscribe(tenantId, subscriptionPayload);
	}

	/**
	 * Both URL methods return null unless overridden.
	 */
	default URL uiURL() {
		return null;
	}

	default URL uiURL(SubscriptionPayload subscriptionPayload) {
		return null;
	}
}
