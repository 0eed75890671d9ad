/*
 * Event context of the DEPENDENCIES event of the deployment service; handlers put the applications
 * this one depends on into its result.
 */
package com.sap.cds.services.mt;

import java.util.List;
import java.util.Map;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;

@EventName(DeploymentService.EVENT_DEPENDENCIES)
public interface DependenciesEventContext extends EventContext {

  static DependenciesEventContext create() {
    return EventContext.create(DependenciesEventContext.class, null);
  }

  /** The applications this one depends on, as maps. */
  List<? extends Map<String, Object>> getResult();

  void setResult(List<? extends Map<String, Object>> result);
}
