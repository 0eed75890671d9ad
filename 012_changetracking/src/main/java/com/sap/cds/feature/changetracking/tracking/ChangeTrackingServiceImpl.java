/*
 * Implements createChanges by wrapping the given list in a create-changes event context, emitting
 * it through the delegator's event pipeline and returning whatever result a handler placed on that
 * context.
 */
package com.sap.cds.feature.changetracking.tracking;

import com.sap.cds.Result;
import com.sap.cds.feature.changetracking.ChangeTrackingService;
import com.sap.cds.feature.changetracking.Changes;
import com.sap.cds.feature.changetracking.CreateChangesEventContext;
import com.sap.cds.services.ServiceDelegator;

import java.util.List;

/** The change tracking service: emits the changes, which its default handler writes. */
class ChangeTrackingServiceImpl extends ServiceDelegator implements ChangeTrackingService {

  ChangeTrackingServiceImpl() {
    super(DEFAULT_NAME);
  }

  @Override
  public Result createChanges(List<Changes> changes) {
    CreateChangesEventContext context = CreateChangesEventContext.create();
    context.setChanges(changes);
    // Must come before getResult, because the result is only set on this context by the handlers
    // that run during emit.
    emit(context);
    return context.getResult();
  }
}
