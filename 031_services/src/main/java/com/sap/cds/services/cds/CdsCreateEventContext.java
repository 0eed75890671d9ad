/*
 * Context of the CREATE event: the CqnInsert being run and its Result, each replaceable by
 * handlers through the setters.
 */
package com.sap.cds.services.cds;

import com.sap.cds.Result;
import com.sap.cds.ql.cqn.CqnInsert;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;

@EventName(CqnService.EVENT_CREATE)
public interface CdsCreateEventContext extends EventContext {

  CqnInsert getCqn();

  void setCqn(CqnInsert statement);

  Result getResult();

  void setResult(Result result);
}
