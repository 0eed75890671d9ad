/*
 * Deprecated exit that supplies application dependencies; unless it is overridden, each call
 * returns a new, empty, mutable list.
 */
package com.sap.cds.feature.mt.lib.subscription.exits;

import com.sap.cds.feature.mt.lib.subscription.json.ApplicationDependency;

import java.util.ArrayList;
import java.util.List;

@Deprecated(since = "4.0", forRemoval = true)
public interface DependencyExit {

  default List<ApplicationDependency> onGetDependencies() {
    return new ArrayList<>();
  }

}
