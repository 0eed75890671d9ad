package com.sap.cds.feature.changetracking;

import com.sap.cds.Result;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;

import java.util.List;
import java.util.Map;

/**
 * Event context for Create Changes events.
 *
 * @see ChangeTrackingService
 */
@EventName(ChangeTrackingService.CREATE_CHANGES)
public interface CreateChangesEventContext extends EventContext {

  /**
   * Creates a new event context for {@link ChangeTrackingService#CREATE_CHANGES}.
   *
   * @return a {@link CreateChangesEventContext} instance
   */
  static CreateChangesEventContext create() {
    // The second argument, the entity name, is null, so the context is created without a target
    // entity.
    return EventContext.create(CreateChangesEventContext.class, null);
  }

  /**
   * Sets the list of change log entries to be persisted in the data source.
   *
   * @param changes the list of change log entries
   */
  void setChanges(List<Changes> changes);

  /**
   * Returns a list of change log entries to be persisted in the data source.
   *
   * @return the list of change log entries
   */
  List<Changes> getChanges();

  /**
   * Returns the result of the event after it has been processed.
   *
   * @return the result of the event
   */
  Result getResult();

  /**
   * Sets the result of the event after it has been processed.
   *
   * @param entries the result entries
   */
  void setResult(Iterable<? extends Map<String, ?>> entries);
}
