/*
 * Context of the READ event: the CqnSelect, the named parameter values bound into it, and the
 * Result, each with a setter that lets a handler replace it.
 */
package com.sap.cds.services.cds;

import java.util.Map;

import com.sap.cds.Result;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;

@EventName(CqnService.EVENT_READ)
public interface CdsReadEventContext extends EventContext {

  CqnSelect getCqn();

  void setCqn(CqnSelect select);

  Map<String, Object> getCqnNamedValues();

  void setCqnNamedValues(Map<String, Object> namedValues);

  Result getResult();

  void setResult(Result result);
}
