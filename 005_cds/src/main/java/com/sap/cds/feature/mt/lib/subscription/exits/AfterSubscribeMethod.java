/*
 * Deprecated callback run after a subscription, given the handler id, the subscription payload and
 * a ready flag.
 */
package com.sap.cds.feature.mt.lib.subscription.exits;

import com.sap.cds.feature.mt.lib.subscription.json.SubscriptionPayload;

@Deprecated(since = "4.0", forRemoval = true)
@FunctionalInterface
public interface AfterSubscribeMethod {
  void call(String handlerId, SubscriptionPayload payload, boolean ready);
}
