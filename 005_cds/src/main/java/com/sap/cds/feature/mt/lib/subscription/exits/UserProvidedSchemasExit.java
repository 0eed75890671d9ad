/*
 * Deprecated exit that supplies user-provided schemas for dynamic HDI deployment; by default each
 * call returns a new, empty, mutable list.
 */
package com.sap.cds.feature.mt.lib.subscription.exits;

import com.sap.cds.feature.mt.lib.subscription.json.UserProvidedSchema;

import java.util.ArrayList;
import java.util.List;

@Deprecated(since = "4.0", forRemoval = true)
public interface UserProvidedSchemasExit {

  default List<UserProvidedSchema> onCallDynamicHdiDeployment() {
    return new ArrayList<>();
  }
}
