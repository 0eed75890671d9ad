/*
 * Records changes for create, update, upsert and delete on any persistence service. Before update,
 * upsert and delete, an old image is read and stored on the event context through
 * ContextParameterHelper. After the operation, track takes that image back, builds the new image,
 * and runs ChangeTracker when rows were affected and either image has content. Because the image
 * travels on the context, the before step of an event must run ahead of its after step, and track
 * always clears the stored image. Draft tables, draft administrative data, outbox messages and
 * change log storage are skipped.
 */
package com.sap.cds.feature.changetracking.tracking;

import com.sap.cds.Result;
import com.sap.cds.feature.changetracking.tracking.components.ContextParameterHelper;
import com.sap.cds.feature.changetracking.tracking.components.EntityRootReader;
import com.sap.cds.feature.changetracking.tracking.components.EntityStateReader;
import com.sap.cds.feature.changetracking.tracking.components.TrackingImage;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsModel;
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
import com.sap.cds.util.CdsModelUtils;

import java.util.Optional;
import java.util.function.Supplier;

/**
 * A handler registered on all sources (entities) that attempts to read the current state of the
 * entity before the change or the row being modified and creates a
 * {@link com.sap.cds.feature.changetracking.Changes} state from the before and after object states.
 * The (key) identifier of the {@link com.sap.cds.feature.changetracking.Changes} object is provided
 * by the root entity that is being modified.
 */
@ServiceName(value = "*", type = PersistenceService.class)
class ChangeTrackingPersistenceServiceHandler implements EventHandler {

  /**
   * Reads images limited to elements accepted by IS_RELEVANT; one instance serves every event of
   * this handler.
   */
  private final EntityStateReader reader = new EntityStateReader(ChangeTrackableElement.IS_RELEVANT);

  /************************************************************************************************
   *      CREATE
   ***********************************************************************************************/

  @After
  @HandlerOrder(-10800)
  void afterCreate(CdsCreateEventContext context, CqnStructuredTypeRef ref) {
    // Create has no before step; root and new image are read after the insert, when the created
    // data can be read.
    track(
        context,
        context.getResult(),
        () -> new TrackingImage(EntityRootReader.read(context, ref), reader.newImage(context)));
  }

  /************************************************************************************************
   *      UPDATE
   ***********************************************************************************************/

  @Before
  @HandlerOrder(11200)
  void beforeUpdate(CdsUpdateEventContext context) {
    // The old image has no root; apply then takes the root from the new image built in
    // afterUpdate.
    fetch(context, () -> new TrackingImage(null, reader.oldImage(context)));
  }

  @After
  @HandlerOrder(-10800)
  void afterUpdate(CdsUpdateEventContext context, CqnStructuredTypeRef ref) {
    // The root is read again after the update, and the new image is diffed against the one stored
    // by beforeUpdate.
    track(
        context,
        context.getResult(),
        () -> new TrackingImage(EntityRootReader.read(context, ref), reader.newImage(context)));
  }

  /************************************************************************************************
   *      UPSERT
   ***********************************************************************************************/

  @Before
  @HandlerOrder(11200)
  void beforeUpsert(CdsUpsertEventContext context) {
    // Same as for update: an old image without root, stored on the context for afterUpsert.
    fetch(context, () -> new TrackingImage(null, reader.oldImage(context)));
  }

  @After
  @HandlerOrder(-10800)
  void afterUpsert(CdsUpsertEventContext context, CqnStructuredTypeRef ref) {
    track(
        context,
        context.getResult(),
        () -> new TrackingImage(EntityRootReader.read(context, ref), reader.newImage(context)));
  }

  /************************************************************************************************
   *      DELETE
   ***********************************************************************************************/

  @Before
  @HandlerOrder(11200)
  void beforeDelete(CdsDeleteEventContext context, CqnStructuredTypeRef ref) {
    // Root and old image are read while the rows still exist. When there is no root and the
    // entity's change entries are deleted by cascade anyway, an empty image is stored and no old
    // state is read.
    fetch(
        context,
        () -> {
          EntityRootReader.Root root = EntityRootReader.read(context, ref);
          if (root != null || requiresDeleteTracking(context.getModel(), context.getTarget())) {
            return new TrackingImage(root, reader.oldImage(context));
          }
          return TrackingImage.EMPTY;
        });
  }

  @After
  @HandlerOrder(-10800)
  void afterDelete(CdsDeleteEventContext context) {
    // The new image is empty, so the diff runs between the stored old image and nothing.
    track(context, context.getResult(), () -> TrackingImage.EMPTY);
  }

  /************************************************************************************************
   *      MISCELLANEOUS
   ***********************************************************************************************/

  /**
   * Checks if change tracking is required for deletion of an entity.
   *
   * @return {@code false} if deleting the entity also deletes its change entries, otherwise
   *     {@code true}
   */
  private static boolean requiresDeleteTracking(CdsModel model, CdsEntity target) {
    // Only an association named changes counts; if its target's change element cascades deletes,
    // tracking is not required. Otherwise a projection is followed to its source, e.g. a view over
    // Books without changes is checked as Books.
    Optional<CdsElement> changeLink = target.findElement("changes").filter(a -> a.getType().isAssociation());
    if (changeLink.isPresent()) {
      // no delete tracking when the back link of the change entries cascades the delete
      CdsEntity type = changeLink.get().getType().as(CdsAssociationType.class).getTarget();
      return type.findElement("change")
          .map(e -> !CdsModelUtils.isCascading(CdsModelUtils.CascadeType.DELETE, e))
          .orElse(true);
    }
    // Only a from clause that is a plain ref is followed; any other query, or no query, ends in
    // true.
    Optional<CqnStructuredTypeRef> origin =
        target.query().filter(q -> q.from().isRef()).map(s -> s.from().asRef());
    if (origin.isPresent()) {
      return requiresDeleteTracking(model, CdsModelUtils.entity(model, origin.get()));
    }
    return true;
  }

  private static void wipeContext(EventContext context) {
    ContextParameterHelper.checkInImage(context, null);
  }

  /**
   * The supplier is called only for non-technical entities, so no read happens for skipped
   * targets.
   */
  private static void fetch(EventContext context, Supplier<TrackingImage> image) {
    CdsEntity target = context.getTarget();
    if (isNotTechnicalEntity(target)) {
      TrackingImage oldImage = image.get();
      ContextParameterHelper.checkInImage(context, oldImage);
    }
  }

  private static void track(
      EventContext context,
      Result result,
      Supplier<TrackingImage> image) {
    try {
      // Nothing is tracked when the result is null or no row was affected.
      if (result != null && result.rowCount() > 0) {
        CdsEntity target = context.getTarget();
        if (isNotTechnicalEntity(target)) {
          TrackingImage oldImage = ContextParameterHelper.checkOutImage(context);
          TrackingImage newImage = image.get();
          // Skips the diff when both images have no content.
          if (!oldImage.content().isEmpty() || !newImage.content().isEmpty()) {
            ChangeTracker.apply(context, ChangeTrackableElement.IS_RELEVANT, newImage, oldImage);
          }
        }
      }
    } finally {
      // Runs on every path, including exceptions and skipped targets, so an image never stays on
      // the context after the event.
      wipeContext(context);
    }
  }

  /**
   * Suffix checks exclude draft administrative data and draft tables, an exact name excludes the
   * outbox messages, and the annotation excludes entities marked as change log internal storage.
   */
  private static boolean isNotTechnicalEntity(CdsEntity target) {
    String qualifiedName = target.getQualifiedName();
    return !qualifiedName.endsWith("DraftAdministrativeData")
        && !qualifiedName.endsWith("_drafts")
        && !qualifiedName.equals("cds.outbox.Messages")
        && !CdsAnnotations.CHANGELOG_INTERNAL_STORAGE.isTrue(target);
  }
}
