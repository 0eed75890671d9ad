package com.sap.cds.feature.mt.lib.subscription.exits;

import com.sap.cds.feature.mt.lib.subscription.json.DeletePayload;

/**
 * Decides before an unsubscription whether the tenant's instance is deleted.
 */
public interface UnSubscribeExit {

	Boolean onBeforeUnsubscribe(String tenantId, DeletePayload deletePayload);

	default Boolean onBeforeAsyncUnsubscribe(String tenantId, DeletePayload deletePayload) {
		return onBeforeUnsubscribe(tenantId, deletePayload);
	}
}
