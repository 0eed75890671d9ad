package com.sap.cds.feature.changetracking;

import com.sap.cds.Result;
import com.sap.cds.services.Service;

import java.util.List;

/**
 * A service that creates {@code Changes} entities in the change tracking log table.
 *
 * @see com.sap.cds.feature.changetracking.Changes
 */
public interface ChangeTrackingService extends Service {

  /** The default name of the change tracking service. */
  String DEFAULT_NAME = "ChangeTrackingService$Default";

  /**
   * The event to create the {@code Changes} entities.
   *
   * @see CreateChangesEventContext
   */
  String CREATE_CHANGES = "createChanges";

  /**
   * Write change log entries into the change log table of the application.
   *
   * @param changes the list of change log entries to write
   * @return the result of the database operation
   */
  Result createChanges(List<Changes> changes);
}
