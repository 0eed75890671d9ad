/*
 * Deprecated callback run after an unsubscription, given the handler id and the delete payload.
 */
package com.sap.cds.feature.mt.lib.subscription.exits;

import com.sap.cds.feature.mt.lib.subscription.json.DeletePayload;

@Deprecated(since = "4.0", forRemoval = true)
@FunctionalInterface
public interface AfterUnSubscribeMethod {
  void call(String handlerId, DeletePayload payload);
}
