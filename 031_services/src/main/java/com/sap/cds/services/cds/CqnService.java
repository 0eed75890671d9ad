/*
 * Names the five CQN events and offers one run method per statement type, each returning a Result.
 * Selects take positional or named parameter values, updates and deletes take positional ones, and
 * inserts and upserts take none. Each event name here is the one a Cds*EventContext type in this
 * package is declared for.
 */
package com.sap.cds.services.cds;

import java.util.Map;

import com.sap.cds.Result;
import com.sap.cds.ql.cqn.CqnDelete;
import com.sap.cds.ql.cqn.CqnInsert;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnUpdate;
import com.sap.cds.ql.cqn.CqnUpsert;
import com.sap.cds.services.Service;

/** A service that runs CQN statements as the events READ, CREATE, UPSERT, UPDATE, DELETE. */
public interface CqnService extends Service {

  String EVENT_READ = "READ";
  String EVENT_CREATE = "CREATE";
  String EVENT_UPSERT = "UPSERT";
  String EVENT_UPDATE = "UPDATE";
  String EVENT_DELETE = "DELETE";

  Result run(CqnSelect select, Object... paramValues);

  Result run(CqnSelect select, Map<String, Object> namedValues);

  Result run(CqnInsert insert);

  Result run(CqnUpsert upsert);

  Result run(CqnUpdate update, Object... paramValues);

  Result run(CqnDelete delete, Object... paramValues);
}
