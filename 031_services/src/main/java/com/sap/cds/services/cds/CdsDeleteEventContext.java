/*
 * Context of the DELETE event: the CqnDelete, the parameter value sets it is run with, and the
 * Result. Each has a setter, so a handler may replace the statement or its values.
 */
package com.sap.cds.services.cds;

import java.util.Map;

import com.sap.cds.Result;
import com.sap.cds.ql.cqn.CqnDelete;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;

@EventName(CqnService.EVENT_DELETE)
public interface CdsDeleteEventContext extends EventContext {

  CqnDelete getCqn();

  void setCqn(CqnDelete statement);

  /** One set of parameter values per run of the statement. */
  Iterable<Map<String, Object>> getCqnValueSets();

  void setCqnValueSets(Iterable<Map<String, Object>> valueSets);

  Result getResult();

  void setResult(Result result);
}
