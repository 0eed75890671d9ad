/*
 * Context of the UPSERT event: the CqnUpsert being run and its Result, each replaceable by
 * handlers through the setters.
 */
package com.sap.cds.services.cds;

import com.sap.cds.Result;
import com.sap.cds.ql.cqn.CqnUpsert;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;

@EventName(CqnService.EVENT_UPSERT)
public interface CdsUpsertEventContext extends EventContext {

  CqnUpsert getCqn();

  void setCqn(CqnUpsert statement);

  Result getResult();

  void setResult(Result result);
}
