/*
 * Records changes to entities written through any persistence service. Before update, upsert and
 * delete, it reads the affected rows' current state and stores it in the event context. After
 * create, update, upsert and delete, it reads the new state, pairs it with the stored old state
 * and passes both to ChangeTracker. The before and after handlers share that context parameter, so
 * the old image must be fetched before the write runs. Every after handler clears the stored data
 * once tracking finishes.
 */
package com.sap.cds.feature.changetracking;

import com.sap.cds.Result;
import com.sap.cds.Row;
import com.sap.cds.feature.changetracking.tracking.ChangeTrackableElement;
import com.sap.cds.feature.changetracking.tracking.ChangeTracker;
import com.sap.cds.feature.changetracking.tracking.components.ContextParameterHelper;
import com.sap.cds.feature.changetracking.tracking.components.EntityStateReader;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.cds.CdsCreateEventContext;
import com.sap.cds.services.cds.CdsDeleteEventContext;
import com.sap.cds.services.cds.CdsUpdateEventContext;
import com.sap.cds.services.cds.CdsUpsertEventContext;
import com.sap.cds.services.handler.EventHandler;
import com.sap.cds.services.handler.annotations.After;
import com.sap.cds.services.handler.annotations.Before;
import com.sap.cds.services.handler.annotations.HandlerOrder;
import com.sap.cds.services.handler.annotations.ServiceName;
import com.sap.cds.services.persistence.PersistenceService;
import com.sap.cds.services.utils.model.CdsAnnotations;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

@ServiceName(value = "*", type = PersistenceService.class)
public class ChangeTrackingPersistenceServiceHandler implements EventHandler {

  /**
   * The reader is shared by all handlers and only considers elements accepted by
   * ChangeTrackableElement.IS_RELEVANT.
   */
  private final EntityStateReader reader =
      new EntityStateReader(ChangeTrackableElement.IS_RELEVANT);

  @After
  @HandlerOrder(-10800)
  void afterCreate(CdsCreateEventContext context) {
    track(context, context.getResult(), () -> reader.newImage(context));
  }

  @Before
  @HandlerOrder(11200)
  void beforeUpdate(CdsUpdateEventContext context) {
    fetch(context, () -> reader.oldImage(context));
  }

  @After
  @HandlerOrder(-10800)
  void afterUpdate(CdsUpdateEventContext context) {
    track(context, context.getResult(), () -> reader.newImage(context));
  }

  @Before
  @HandlerOrder(11200)
  void beforeUpsert(CdsUpsertEventContext context) {
    fetch(context, () -> reader.oldImage(context));
  }

  @After
  @HandlerOrder(-10800)
  void afterUpsert(CdsUpsertEventContext context) {
    track(context, context.getResult(), () -> reader.newImage(context));
  }

  @Before
  @HandlerOrder(11200)
  void beforeDelete(CdsDeleteEventContext context) {
    fetch(context, () -> reader.oldImage(context));
  }

  @After
  @HandlerOrder(-10800)
  void afterDelete(CdsDeleteEventContext context) {
    // A deleted row has no new state, so the tracker receives only the old rows read before the
    // delete.
    track(context, context.getResult(), Collections::emptyList);
  }

  private static void wipeContext(EventContext context) {
    // Passing null clears both the stored image and the update shape, so no stale data remains on
    // the context.
    ContextParameterHelper.checkInImage(context, null);
    ContextParameterHelper.checkInUpdateShape(context, null);
  }

  private static void fetch(EventContext context, Supplier<List<Row>> image) {
    CdsEntity target = context.getTarget();

    if (isNotTechnicalEntity(target)) {
      // The supplier runs only for tracked entities, so skipped targets cost no extra read.
      List<Row> oldImage = image.get();
      ContextParameterHelper.checkInImage(context, oldImage);
    }
  }

  private static void track(EventContext context, Result result, Supplier<List<Row>> image) {
    try {

      // If no rows were affected, nothing is tracked, but the finally block still discards the
      // stored old image.
      if (result == null || result.rowCount() <= 0) {
        return;
      }

      CdsEntity target = context.getTarget();
      if (isNotTechnicalEntity(target)) {

        List<Row> oldImage = ContextParameterHelper.checkOutImage(context);
        List<Row> newImage = image.get();

        // Either side alone is enough: a create yields only new rows, while a delete yields only
        // old rows.
        if (!oldImage.isEmpty() || !newImage.isEmpty())
          ChangeTracker.apply(
              context, ChangeTrackableElement.IS_RELEVANT, newImage, oldImage);
      }
    } finally {
      wipeContext(context);
    }
  }

  private static boolean isNotTechnicalEntity(CdsEntity target) {
    String qualifiedName = target.getQualifiedName();
    // Matching uses name suffixes, so for example an entity named "Books_drafts" is skipped as
    // well.
    return !qualifiedName.endsWith("DraftAdministrativeData")
        && !qualifiedName.endsWith("_drafts")
        && !qualifiedName.equals("cds.outbox.Messages")
        // entities marked as internal changelog storage are not tracked
        && !CdsAnnotations.CHANGELOG_INTERNAL_STORAGE.isTrue(target);
  }
}
