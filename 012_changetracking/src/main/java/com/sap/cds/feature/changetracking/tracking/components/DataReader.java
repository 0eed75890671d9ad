/*
 * Runs a select on the event's own service as a privileged user with the locale parameter set to
 * null, so the read does not use the caller's user or locale.
 */
package com.sap.cds.feature.changetracking.tracking.components;

import com.sap.cds.Result;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.cds.CqnService;

import java.util.Map;

class DataReader {

  private DataReader() {}

  static Result read(EventContext context, CqnSelect statement, Map<String, Object> params) {
    return context
        .getCdsRuntime()
        .requestContext()
        .privilegedUser()
        .modifyParameters(c -> c.setLocale(null))
        .run(rc -> ((CqnService) context.getService()).run(statement, params));
  }
}
