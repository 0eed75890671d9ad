/*
 * Deprecated exit with hooks around database initialisation; both default hooks do nothing.
 */
package com.sap.cds.feature.mt.lib.subscription.exits;

import java.util.List;

@Deprecated(since = "4.0", forRemoval = true)
public interface InitDbExit {

  default void onBeforeInitDb(List<String> tenants) {
  }

  default void onAfterInitDb(Boolean isOk) {
  }
}
