package com.sap.cds.feature.changetracking.tracking.components;

import com.sap.cds.CdsList;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.ElementRef;
import com.sap.cds.ql.StructuredType;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnSelectListItem;
import com.sap.cds.reflect.CdsArrayedType;
import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.reflect.CdsVisitor;
import com.sap.cds.services.draft.Drafts;
import com.sap.cds.services.utils.model.CdsAnnotations;
import com.sap.cds.util.CdsModelUtils;
import com.sap.cds.util.DataUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Selection statement helper
 */
public class SelectionSetBuilder {

  private final CdsStructuredType root;
  private final Predicate<CdsElement> isChangeTracked;
  private final Predicate<CdsElement> isCascaded;

  public SelectionSetBuilder(CdsStructuredType root,
      Predicate<CdsElement> isChangeTracked,
      Predicate<CdsElement> isCascaded) {

    this.root = root;
    this.isChangeTracked = isChangeTracked;
    // Cascading never follows draft elements, nor associations whose target is change log storage.
    this.isCascaded = withoutAssociationToChangeLog(isCascaded);
  }

  /**
   * Select all relevant elements for the entity as defined by change tracking
   * annotations
   *
   * @return selection statement
   */
  public List<CqnSelectListItem> get() {
    ChangeTrackedElementsFromType elementVisitor =
        new ChangeTrackedElementsFromType(isChangeTracked, isCascaded, Set.of(root.getQualifiedName()));
    root.accept(elementVisitor);

    return elementVisitor.getColumns();
  }

  /**
   * Select all relevant elements for the entity, depending on the content
   * definition
   *
   * @param data content that defines the relevant elements
   * @return selection statement
   */
  public List<CqnSelectListItem> get(Map<String, Object> data) {
    return selectColumns(root, data, Set.of(root.getQualifiedName()));
  }

  private List<CqnSelectListItem> selectColumns(CdsStructuredType type,
      Map<String, Object> data, Set<String> visitedTypes) {

    List<CqnSelectListItem> columns = new LinkedList<>();
    Set<CdsElement> assocElements = new HashSet<>();

    for (String item : data.keySet()) {
      CdsElement element = type.getElement(CQL.get(item).firstSegment());
      if (element.getType().isAssociation()
          && (isCascaded.test(element) || isChangeTracked.test(element))) {
        assocElements.add(element);
      } else if (isChangeTracked.test(element)) {
        // foreign key by itself cannot be used to resolve target for comparison
        String assoc = CdsAnnotations.ODATA_FOREIGN_KEY_FOR.getOrDefault(element);
        // A tracked foreign key is replaced by its association, so that the target is read and
        // compared as a whole.
        if (assoc != null) {
          assocElements.add(type.getElement(assoc));
        } else if (!element.isKey()) {
          // key elements are part of selection set
          columns.add(CQL.get(element.getName()));
        }
      }
    }

    assocElements.stream().map(
        assocElement -> expandAssociation(assocElement, data, visitedTypes)).forEach(columns::addAll);

    // Identifier columns are added only when something relevant was selected. An empty list tells
    // the caller that this type contributes nothing.
    if (!columns.isEmpty()) {
      columns.addAll(IdentifierHelper.selectIdentifier(type));
    }

    return columns;
  }

  private List<CqnSelectListItem> expandAssociation(CdsElement element,
      Map<String, Object> data, Set<String> visitedTypes) {

    List<CqnSelectListItem> result = new ArrayList<>();
    var target = element.getType().as(CdsAssociationType.class).getTarget();

    // ensure no cyclic comparison by read
    if (visitedTypes.contains(target.getQualifiedName())) {
      return List.of();
    }

    // append current entity to visited types
    var next = new HashSet<>(visitedTypes);
    next.add(target.getQualifiedName());

    // reference like zero or one is always a to one
    // composition of one is also a to one
    if (CdsModelUtils.isSingleValued(element.getType())) {
      result.addAll(expandToOneAssociation(element, data, next));
    } else {
      result.addAll(expandToManyAssociation(element, data, next));
    }

    return result;
  }

  private List<CqnSelectListItem> expandToOneAssociation(CdsElement element,
      Map<String, Object> data, Set<String> visitedTypes) {

    var target = element.getType().as(CdsAssociationType.class).getTarget();
    // Content is null only when data holds an explicit null for the association. In that case,
    // every tracked column of the target is read.
    Map<String, Object> content = DataUtils.getOrDefault(data, element.getName(), Map.of());
    // association is cascaded to target entity for readable
    // when relevant columns are defined
    List<CqnSelectListItem> selectList = new LinkedList<>();
    if (isCascaded.test(element)) {
      // when no content is defined, target is only relevant if element itself is tracked
      // readable of element is already added
      if (content != null) {
        // target entity update of composition key is not relevant
        List<CqnSelectListItem> expandedColumns = selectColumns(target, content, visitedTypes);
        if (!expandedColumns.isEmpty()) {
          selectList.addAll(expandedColumns);
        }
      } else {
        // possibility to read complete content of to one entity
        var elementVisitor =
            new ChangeTrackedElementsFromType(isChangeTracked, isCascaded, visitedTypes);
        target.accept(elementVisitor);
        if (!elementVisitor.getColumns().isEmpty()) {
          selectList.addAll(elementVisitor.getColumns());
        }
      }
    }

    List<ElementRef<Object>> identifierElements = IdentifierHelper.elementsOfIdentifier(element);

    // nothing to expand if only to ones element reference is used or on composition the
    // target does not define any column
    if (identifierElements.isEmpty() && selectList.isEmpty() && isChangeTracked.test(element)) {
      return List.of(CQL.get(element.getName()));
    }

    // keys are needed to create target UUID
    CdsModelUtils.targetKeys(element).stream().map(CQL::get).forEach(selectList::add);
    addElementIdentifier(element, selectList);
    return List.of(CQL.to(element.getName()).expand(selectList));
  }

  private List<CqnSelectListItem> expandToManyAssociation(CdsElement element,
      Map<String, Object> data, Set<String> visitedTypes) {

    var target = element.getType().as(CdsAssociationType.class).getTarget();
    List<CqnSelectListItem> selectList = new ArrayList<>();

    // add id if not empty
    if (element.getType().as(CdsAssociationType.class).isComposition()
        && !IdentifierHelper.elementsOfIdentifier(element).isEmpty()) {
      addElementIdentifier(element, selectList);
    }
    // on many relation we always cascade if the is tracked case was passed
    // constructor
    ChangeTrackedElementsFromType elementVisitor =
        new ChangeTrackedElementsFromType(isChangeTracked, isCascaded, visitedTypes);
    target.accept(elementVisitor);
    selectList.addAll(elementVisitor.getColumns());

    // If nothing is selected for the target, the association is left out entirely.
    if (!selectList.isEmpty()) {
      // get only relevant entries
      List<Map<String, Object>> content = DataUtils.getOrDefault(data, element.getName(), List.of());
      // Only a delta list narrows the read to the children it contains. A full or plain list reads
      // all children.
      var filter = toFilter(content, target);
      StructuredType<?> path = CQL.to(element.getName());
      if (filter != null) {
        path = path.filter(filter);
      }

      // keys are needed to create target UUID
      CdsModelUtils.targetKeys(element).stream().map(CQL::get).forEach(selectList::add);
      return List.of(path.expand(selectList));
    }

    return List.of();
  }

  /**
   * Two delta entries with keys ID=1 and ID=2 give "ID=1 or ID=2". Returns null for an empty list
   * or a list that is not a delta list.
   */
  private static CqnPredicate toFilter(List<Map<String, Object>> content, CdsEntity target) {
    CqnPredicate filter = null;
    if (content instanceof CdsList<Map<String, Object>> cdsList) {
      if (!cdsList.isEmpty() && cdsList.isDelta()) {
        filter =
            cdsList.stream()
                .map(l -> CQL.matching(DataUtils.keyValues(target, l)))
                .collect(CQL.withOr());
      }
    }
    return filter;
  }

  /**
   * Derives columns from the model alone, without data. The entity visit adds identifier and key
   * columns only if an element visit has already produced a column.
   */
  private static class ChangeTrackedElementsFromType implements CdsVisitor {

    private final Predicate<CdsElement> isChangeTracked;
    private final Predicate<CdsElement> isCascaded;
    private final List<CqnSelectListItem> columns = new LinkedList<>();
    private final Set<String> visitedTypes;

    private ChangeTrackedElementsFromType(Predicate<CdsElement> isChangeTracked,
        Predicate<CdsElement> isCascaded, Set<String> visitedTypes) {

      this.isChangeTracked = isChangeTracked;
      this.isCascaded = isCascaded;
      this.visitedTypes = visitedTypes;
    }

    @Override
    public void visit(CdsEntity entity) {
      if (!columns.isEmpty()) {
        columns.addAll(IdentifierHelper.selectIdentifier(entity));
      }
    }

    @Override
    public void visit(CdsElement element) {
      // Keys and foreign keys never become plain columns here. Keys come in through
      // selectIdentifier, and foreign keys through their association.
      if (element.getType().isAssociation() || element.isKey()
          || CdsAnnotations.ODATA_FOREIGN_KEY_FOR.getOrDefault(element) != null) {
        // associations are only followed when cascaded or tracked
        if (element.getType().isAssociation()
            && (isCascaded.test(element) || isChangeTracked.test(element))) {
          onAssociation(element);
        }
      } else if (element.getType().isSimple() && isChangeTracked.test(element)) {
        columns.add(CQL.get(element.getName()));
      } else {
        // no simple select the whole element
        RelevancyChecker checker = new RelevancyChecker(isChangeTracked);
        element.getType().accept(checker);

        // if any change tracked element is inside, use it
        if (checker.getResult()) {
          columns.add(CQL.get(element.getName()));
        }
      }
    }

    private void onAssociation(CdsElement element) {
      // Associations flagged as change log storage are never expanded.
      if (CdsAnnotations.CHANGELOG_INTERNAL_STORAGE.isTrue(element)) {
        return;
      }

      List<CqnSelectListItem> selectList = new ArrayList<>();
      CdsAssociationType associationType =
          element.getType().as(CdsAssociationType.class);

      // break cyclic loops
      if (visitedTypes.contains(associationType.getTarget().getQualifiedName())) {
        return;
      }

      if (isCascaded.test(element)) {
        // append current entity to visited types
        var next = new HashSet<>(visitedTypes);
        next.add(associationType.getTarget().getQualifiedName());
        // in case association is to be cascaded
        ChangeTrackedElementsFromType elementVisitor =
            new ChangeTrackedElementsFromType(isChangeTracked, isCascaded, next);
        associationType.getTarget().accept(elementVisitor);
        selectList.addAll(elementVisitor.getColumns());
      }

      // is tracked information has impact regarding the readable, if it points
      // to a single
      if (isChangeTracked.test(element) && (associationType.isComposition()
          || CdsModelUtils.isSingleValued(associationType))) {
        // keys are needed to create target UUID
        if (selectList.isEmpty()) {
          // Keys are needed only when cascading selected nothing. Cascaded columns already include
          // the target keys via selectIdentifier.
          CdsModelUtils.targetKeys(element).stream().map(CQL::get).forEach(selectList::add);
        }

        SelectionSetBuilder.addElementIdentifier(element, selectList);
        if (!selectList.isEmpty()) {
          columns.add(CQL.to(element.getName()).expand(selectList));
        } else {
          // With no keys and no identifier, the association is selected as a plain element.
          columns.add(CQL.get(element.getName()));
        }
      } else if (!selectList.isEmpty()) {
        columns.add(CQL.to(element.getName()).expand(selectList));
      }
    }

    List<CqnSelectListItem> getColumns() {
      return columns;
    }

    private static class RelevancyChecker implements CdsVisitor {
      private boolean result = false;
      private final Predicate<CdsElement> isRelevant;

      private RelevancyChecker(Predicate<CdsElement> isRelevant) {
        this.isRelevant = isRelevant;
      }

      private boolean getResult() {
        return result;
      }

      @Override
      public void visit(CdsArrayedType type) {
        // An arrayed type is relevant exactly when its item type is.
        type.getItemsType().accept(this);
      }

      @Override
      public void visit(CdsElement element) {
        // Stops testing once one element is relevant.
        if (!result) {
          result = isRelevant.test(element);
        }
      }
    }
  }

  private static void addElementIdentifier(CdsElement element, List<CqnSelectListItem> columns) {
    // Keeps only identifier paths under this element. The element name is stripped and the rest is
    // aliased, so that getIdentifier(CdsElement, Map) can find the value in the expanded row.
    IdentifierHelper.elementsOfIdentifier(element).stream()
            .filter(r -> element.getName().equals(r.firstSegment()))
            .map(v -> CQL.get(v.segments().stream().skip(1).toList()))
            .map(v -> v.as(IdentifierHelper.toIdentifierMarker(v.path())))
            .forEach(columns::add);
  }

  private Predicate<CdsElement> withoutAssociationToChangeLog(
      Predicate<CdsElement> predicate) {

    return predicate
        .and(e -> !Drafts.ELEMENTS.contains(e.getName()))
        .and(
            e -> {
              if (e.getType().isAssociation()) {
                return !CdsAnnotations.CHANGELOG_INTERNAL_STORAGE.isTrue(
                    e.getType().as(CdsAssociationType.class).getTarget());
              }
              return true;
            });
  }



}
