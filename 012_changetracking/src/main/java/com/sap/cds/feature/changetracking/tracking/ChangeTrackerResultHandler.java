package com.sap.cds.feature.changetracking.tracking;

import com.sap.cds.feature.changetracking.ChangeTrackingService;
import com.sap.cds.feature.changetracking.Changes;
import com.sap.cds.feature.changetracking.tracking.components.EntityRootReader;
import com.sap.cds.feature.changetracking.tracking.components.IdentifierHelper;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.Path;
import com.sap.cds.ql.cqn.ResolvedSegment;
import com.sap.cds.services.EventContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

/**
 * Completes the changes found by the {@link ChangeTracker} with their root, path and identifiers
 * and hands them to the change tracking service.
 */
final class ChangeTrackerResultHandler {

  private ChangeTrackerResultHandler() {}

  /**
   * @param root the document root of the statement's target, or {@code null} when the target is
   *     the root itself (the root of each change's path is taken then)
   * @param result the changes per path of the changed row, the path starting at the target
   */
  static void handle(
      EventContext context,
      EntityRootReader.Root root,
      Stream<Map.Entry<Path, List<Changes>>> result) {
    // all changes of one statement share one change log ID
    String changeLogId = UUID.randomUUID().toString();
    List<Changes> changes = new ArrayList<>();
    result.forEach(
        entry -> {
          Path path = entry.getKey();
          String rootEntity;
          String rootIdentifier;
          if (root != null) {
            rootEntity = root.path().root().entity().getQualifiedName();
            rootIdentifier = root.identifier();
          } else {
            rootEntity = path.root().entity().getQualifiedName();
            rootIdentifier = IdentifierHelper.getIdentifier(path.root().type(), path.root().values());
          }
          String ref = toRef(root, path).toJson();
          for (Changes change : entry.getValue()) {
            change.setId(UUID.randomUUID().toString());
            change.setChangeLogID(changeLogId);
            change.setRootEntity(rootEntity);
            change.setRootIdentifier(rootIdentifier);
            change.setPath(ref);
            changes.add(change);
          }
        });
    if (!changes.isEmpty()) {
      context
          .getServiceCatalog()
          .getService(ChangeTrackingService.class, ChangeTrackingService.DEFAULT_NAME)
          .createChanges(changes);
    }
  }

  /**
   * The ref from the document root to the changed row: the statement's path up to its target,
   * continued by the path of the change below the target.
   */
  private static CqnReference toRef(EntityRootReader.Root root, Path path) {
    List<CqnReference.Segment> segments = new ArrayList<>();
    Iterator<ResolvedSegment> changed = path.iterator();
    if (root != null) {
      Iterator<ResolvedSegment> statement = root.path().iterator();
      while (statement.hasNext()) {
        ResolvedSegment segment = statement.next();
        if (statement.hasNext()) {
          segments.add(segment.segment());
        } else {
          // the target segment, with the keys of the changed row
          ResolvedSegment target = changed.next();
          segments.add(
              CQL.refSegment(segment.segment().id(), target.segment().filter().orElse(null)));
        }
      }
    }
    changed.forEachRemaining(s -> segments.add(s.segment()));
    return CQL.to(segments).asRef();
  }
}
