/*
 * Deprecated callback run before a subscription. It receives the handler id and the subscription
 * payload, returns the InstanceCreationOptions to use, and may throw InternalError.
 */
package com.sap.cds.feature.mt.lib.subscription.exits;

import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;
import com.sap.cds.feature.mt.lib.subscription.json.SubscriptionPayload;
import com.sap.cds.services.utils.lib.tools.api.InstanceCreationOptions;

@Deprecated(since = "4.0", forRemoval = true)
@FunctionalInterface
public interface BeforeSubscribeMethod {
  InstanceCreationOptions call(String handlerId, SubscriptionPayload payload)
      throws InternalError;
}
