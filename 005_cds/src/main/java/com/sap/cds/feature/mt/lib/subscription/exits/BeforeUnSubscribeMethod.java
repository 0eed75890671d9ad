/*
 * Deprecated callback run before an unsubscription; it returns a boxed Boolean, which may
 * therefore be null.
 */
package com.sap.cds.feature.mt.lib.subscription.exits;

import com.sap.cds.feature.mt.lib.subscription.json.DeletePayload;

@Deprecated(since = "4.0", forRemoval = true)
@FunctionalInterface
public interface BeforeUnSubscribeMethod {
  Boolean call(String handlerId, DeletePayload payload);
}
