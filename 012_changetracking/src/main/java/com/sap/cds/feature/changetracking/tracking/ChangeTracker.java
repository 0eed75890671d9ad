/*
 * Compares a new and an old data image in one deep diff traversal and turns the differences into
 * Changes entries, which go to ChangeTrackerResultHandler along with the root of the new image, or
 * of the old one when the new root is null. The class is both the traversal filter and the diff
 * visitor. test decides which elements are entered. changed, added and removed collect entries in
 * two maps keyed by path: one for element changes and one for association identifier changes. The
 * maps are per-diff state, so apply builds a fresh tracker for each call and reads both maps only
 * after processing ends.
 */
package com.sap.cds.feature.changetracking.tracking;

import com.sap.cds.CdsData;
import com.sap.cds.CdsDataProcessor;
import com.sap.cds.CdsDiffProcessor;
import com.sap.cds.CdsList;
import com.sap.cds.feature.changetracking.Changes;
import com.sap.cds.feature.changetracking.tracking.components.IdentifierHelper;
import com.sap.cds.feature.changetracking.tracking.components.TrackingImage;
import com.sap.cds.impl.diff.DiffProcessor;
import com.sap.cds.ql.cqn.Path;
import com.sap.cds.ql.impl.PathImpl;
import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsKind;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.reflect.CdsType;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.utils.model.CdsAnnotations;
import com.sap.cds.util.CdsModelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Class used to track all the changes applied to an entity and it's entityElements. It will
 * generate a list of {@link Changes} entries when a new image gets compared to a given old image.
 */
class ChangeTracker implements CdsDiffProcessor.DiffVisitor, CdsDataProcessor.Filter {

  /**
   * Chooses which elements yield entries; it also gates which associations are tracked and which
   * attributes of an added or removed record are recorded.
   */
  private final Predicate<CdsElement> isRelevant;

  /**
   * Element change entries keyed by the path of the owning record; all changed elements of one
   * record collect in the same list.
   */
  private final Map<Path, List<Changes>> changedElements = new HashMap<>();
  /**
   * Entries recording a changed association identifier, keyed by path; changed adds at most one
   * entry per path here.
   */
  private final Map<Path, List<Changes>> changedAssociations = new HashMap<>();

  public ChangeTracker(Predicate<CdsElement> isRelevant) {
    this.isRelevant = isRelevant;
  }

  public static void apply(
      EventContext context,
      Predicate<CdsElement> isRelevant,
      TrackingImage newImage,
      TrackingImage oldImage) {
    // The same tracker is registered as visitor and as filter, so both roles share one predicate
    // and one pair of result maps.
    ChangeTracker changeTracker = new ChangeTracker(isRelevant);
    DiffProcessor.create()
        .forDeepTraversal()
        .add(changeTracker, changeTracker)
        .process(newImage.content(), oldImage.content(), context.getTarget());
    ChangeTrackerResultHandler.handle(
        context, newImage.root() == null ? oldImage.root() : newImage.root(), changeTracker.result());
  }

  /**
   * Traversal goes on for a null element, for every association so nested records get diffed, for
   * anything reached through a tracked association, and otherwise only for elements the predicate
   * accepts.
   */
  @Override
  public boolean test(Path path, CdsElement element, CdsType type) {
    return element == null
        || element.getType().isAssociation()
        || isChangeTrackedAssociation(path.target().element())
        || isRelevant.test(element);
  }

  /** {@inheritDoc} */
  @Override
  public void changed(Path newPath, Path oldPath, CdsElement element, Object newValue, Object oldValue) {
    // The element through which the record holding the changed value was reached, or null at the
    // top level.
    CdsElement association = newPath.target().element();
    // A changed key inside a tracked association with identifier elements is reported as one
    // update of the association attribute, with old and new identifiers, rather than as a change
    // of the key itself.
    if (element.isKey()
        && isChangeTrackedAssociation(association)
        && !IdentifierHelper.elementsOfIdentifier(association).isEmpty()) {
      // With a compound key, changed fires once per key element; this check keeps only the first
      // entry for the path.
      if (!changedAssociations.containsKey(newPath)) {
        // The association is an attribute of the parent record, so the entry is addressed to the
        // parent path.
        Changes change = ChangesImpl.createFrom(pathToParent(newPath));
        change.setValueDataType(CdsBaseType.STRING.cdsName());
        change.setAttribute(newPath.target().element().getName());
        change.setModification("update");

        // Falls back to the raw key value when no identifier can be built from the target's
        // values.
        Object newIdentifier = Objects.requireNonNullElse(IdentifierHelper.getIdentifier(association, newPath.target().values()), newValue);
        Object oldIdentifier = Objects.requireNonNullElse(IdentifierHelper.getIdentifier(association, oldPath.target().values()), oldValue);
        consume(oldIdentifier, change::setValueChangedFrom);
        consume(newIdentifier, change::setValueChangedTo);

        push(changedAssociations, newPath, List.of(change));
      }
    } else {
      Changes change;
      // Later changes at a path copy the first entry, so fields set on it, such as the
      // modification, carry over; only attribute, data type and values are set again.
      if (changedElements.containsKey(newPath)) {
        Changes template = changedElements.get(newPath).get(0);
        change = ChangesImpl.createFrom(template);
      } else {
        change = ChangesImpl.createFrom(newPath);
        change.setModification("update");
      }
      change.setAttribute(element.getName());
      change.setValueDataType(element.getType().getQualifiedName());
      consume(oldValue, change::setValueChangedFrom);
      consume(newValue, change::setValueChangedTo);

      push(changedElements, newPath, List.of(change));
    }
  }

  /** {@inheritDoc} */
  @Override
  public void added(Path newPath, Path oldPath, CdsElement association, Map<String, Object> newValue) {
    // A newly added record yields entries marked create, with values written as changed-to.
    onAssociationChange(
        newPath, oldPath,
        association, newValue,
        (c, v) -> { c.setModification("create"); consume(v, c::setValueChangedTo); });
  }

  /** {@inheritDoc} */
  @Override
  public void removed(Path newPath, Path oldPath, CdsElement association, Map<String, Object> oldValue) {
    // A removed record yields entries marked delete, with values written as changed-from.
    onAssociationChange(
        newPath, oldPath,
        association, oldValue,
        (c, v) -> { c.setModification("delete"); consume(v, c::setValueChangedFrom); });
  }

  private Stream<Map.Entry<Path, List<Changes>>> result() {
    // Element entries come first, then association entries; order within each follows HashMap
    // iteration.
    return Stream.concat(changedElements.entrySet().stream(), changedAssociations.entrySet().stream());
  }

  /**
   * For a tracked association with a non-null identifier, one entry on the parent records that
   * identifier. Without one, only the target's key values are recorded under the extended path, so
   * the record can still be identified. In every case the relevant values of the added or removed
   * record are then recorded under the extended path.
   */
  private void onAssociationChange(
      Path newPath, Path oldPath,
      CdsElement association,
      Map<String, Object> state,
      BiConsumer<Changes, Object> action) {

    if (isChangeTrackedAssociation(association)) {
      String identifier = IdentifierHelper.getIdentifier(association, state);
      if (identifier != null) {
        // The old path is used when the new path carries no values, as for a removed record.
        Path pathWithValues = selectPathWithValues(newPath, oldPath);
        Changes associationChange = ChangesImpl.createFrom(pathWithValues);
        associationChange.setValueDataType(CdsBaseType.STRING.cdsName());
        associationChange.setAttribute(association.getName());
        action.accept(associationChange, identifier);

        push(changedAssociations, pathWithValues, List.of(associationChange));
      } else {
        Path extendedPath = extendPath(selectPathWithValues(newPath, oldPath), association, state);
        // also add the keys as elements, in case we do not have a change entry to link up the identifier
        Set<String> keys = CdsModelUtils.targetKeys(association);
        push(changedElements, extendedPath,
          handleAssociation(extendedPath, state, e -> keys.contains(e.getName()), action));
      }
    }
    // add the structured element as sub-resource
    Path extendedPath = extendPath(selectPathWithValues(newPath, oldPath), association, state);
    // This also runs for associations that are not tracked, so every added or removed record gives
    // its relevant values.
    push(changedElements, extendedPath,
        handleAssociation(extendedPath, state, this.isRelevant, action));
  }

  /**
   * With an association, a segment for its target carrying the state is appended. With a null
   * association, a new single-segment path is started, typed like the current target.
   */
  private Path extendPath(Path from, CdsElement association, Map<String, Object> state) {
    if (association != null) {
      CdsStructuredType target = association.getType().as(CdsAssociationType.class).getTarget();
      return ((PathImpl) from).append(association, target, state);
    }
    return new PathImpl(new LinkedList<>()).append(null, from.target().type(), state);
  }

  /**
   * A null value leaves the setter uncalled. Maps and lists are written as JSON, so a map with key
   * a and value 1 becomes its JSON object text; any other value uses toString.
   */
  private static void consume(Object value, Consumer<String> setter) {
    if (value != null) {
      if (value instanceof Map) {
        setter.accept(CdsData.create((Map) value).toJson());
      } else if (value instanceof List) {
        setter.accept(CdsList.create((List) value).toJson());
      } else {
        setter.accept(value.toString());
      }
    }
  }

  /**
   * Empty lists are never stored, so a key present in a map always has at least one entry; changed
   * relies on this when it calls get(0).
   */
  private void push(Map<Path, List<Changes>> result, Path path, List<Changes> changes) {
    if (!changes.isEmpty()) {
      result.computeIfAbsent(path, s -> new ArrayList<>()).addAll(changes);
    }
  }

  /**
   * Yields one entry per non-null value whose key the type knows, for a non-association element
   * declared by an entity, not annotated as an injected foreign key, and accepted by takeIf. Every
   * entry copies a template holding the record's identifier.
   */
  private List<Changes>  handleAssociation(
      Path path, Map<String, Object> state,
      Predicate<CdsElement> takeIf,
      BiConsumer<Changes, Object> action) {
    List<Changes> result = new LinkedList<>();

    Changes template = ChangesImpl.createFrom(path);
    template.setTargetIdentifier(IdentifierHelper.getIdentifier(path.target().type(), path.target().values()));
    state.entrySet().stream()
        .filter(e -> e.getValue() != null && path.target().type().findElement(e.getKey()).isPresent())
        .forEach(item -> {
          CdsElement element = path.target().type().getElement(item.getKey());
          if (!element.getType().isAssociation()
              && CdsAnnotations.ODATA_FOREIGN_KEY_FOR.getOrDefault(element) == null // filter injected keys
              && takeIf.test(element)
              && element.getDeclaringType().getKind().equals(CdsKind.ENTITY)) {
            Changes change = ChangesImpl.createFrom(template);
            change.setAttribute(element.getName());
            change.setValueDataType(element.getType().getQualifiedName());
            action.accept(change, item.getValue());
            result.add(change);
          }
        });

    return result;
  }

  private static Path selectPathWithValues(Path newPath, Path oldPath) {
    return newPath.target().values().isEmpty() ? oldPath : newPath;
  }

  private boolean isChangeTrackedAssociation(CdsElement association) {
    return association != null
        && (((association.getType().isAssociation() && CdsModelUtils.isSingleValued(association.getType()))
            || association.getType().as(CdsAssociationType.class).isComposition())
        && isRelevant.test(association));
  }

  /**
   * Returns the path without its last segment, i.e. the path to the parent of the target.
   */
  private static Path pathToParent(Path from) {
    // Segments are copied up to the first one equal to the target, so a path A/B/C gives A/B.
    return new PathImpl(
        StreamSupport.stream(from.spliterator(), false)
            .takeWhile(s -> !s.equals(from.target()))
            .collect(Collectors.toCollection(LinkedList::new)));
  }
}
