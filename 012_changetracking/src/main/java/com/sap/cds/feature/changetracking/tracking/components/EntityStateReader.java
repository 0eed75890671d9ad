/*
 * Reads the change-tracked state of entities for create, update, upsert and delete events. Each
 * image is a select of only the tracked columns, with cascaded compositions included according to
 * the predicate for that event kind. SelectionSetBuilder builds the columns and DataReader runs
 * the select. Old images of deletes follow the delete statement, old images of updates and upserts
 * follow the statement's entries, and new images of creates and upserts follow the result rows.
 * For updates, oldImage and newImage run identical queries, so any difference comes from when each
 * is called.
 */
package com.sap.cds.feature.changetracking.tracking.components;

import com.google.common.collect.Maps;
import com.sap.cds.Result;
import com.sap.cds.Row;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.Select;
import com.sap.cds.ql.StructuredType;
import com.sap.cds.ql.cqn.CqnFilterableStatement;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnSelectListItem;
import com.sap.cds.ql.cqn.CqnStatement;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.cds.CdsCreateEventContext;
import com.sap.cds.services.cds.CdsDeleteEventContext;
import com.sap.cds.services.cds.CdsUpdateEventContext;
import com.sap.cds.services.cds.CdsUpsertEventContext;
import com.sap.cds.services.utils.model.CqnUtils;
import com.sap.cds.util.CdsModelUtils;
import com.sap.cds.util.CqnStatementUtils;
import com.sap.cds.util.DataUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/** Reads the new/old image for create, delete, update, and upsert events. */
public final class EntityStateReader {

  /**
   * Caller-supplied rule for which elements are tracked; each cascade predicate below decides
   * which compositions are followed per event kind.
   */
  private final Predicate<CdsElement> isChangeTracked;
  private final Predicate<CdsElement> isCascadedForInsert;
  private final Predicate<CdsElement> isCascadedForUpsert;
  private final Predicate<CdsElement> isCascadedForUpdate;
  private final Predicate<CdsElement> isCascadedForDelete;

  public EntityStateReader(Predicate<CdsElement> isChangeTracked) {
    this.isChangeTracked = isChangeTracked;

    isCascadedForInsert = e -> CdsModelUtils.isCascading(CdsModelUtils.CascadeType.INSERT, e);
    // An upsert can insert or update children, so cascading on either type counts.
    isCascadedForUpsert =
        e ->
            CdsModelUtils.isCascading(CdsModelUtils.CascadeType.UPDATE, e)
                || CdsModelUtils.isCascading(CdsModelUtils.CascadeType.INSERT, e);
    isCascadedForUpdate = e -> CdsModelUtils.isCascading(CdsModelUtils.CascadeType.UPDATE, e);
    isCascadedForDelete = e -> CdsModelUtils.isCascading(CdsModelUtils.CascadeType.DELETE, e);
  }

  public List<Row> oldImage(CdsUpdateEventContext context) {
    return selectImageForUpdate(context).toList();
  }

  public List<Row> oldImage(CdsUpsertEventContext context) {
    // Reads the stored row for each upsert entry by its keys; entries that do not exist yet yield
    // no rows.
    return context.getCqn().entries().stream()
        .flatMap(r -> readImage(context, isChangeTracked, isCascadedForUpsert, r, Map.of()))
        .toList();
  }

  public List<Row> oldImage(CdsDeleteEventContext context) {
    SelectionSetBuilder selectionSetBuilder =
        new SelectionSetBuilder(context.getTarget(), isChangeTracked, isCascadedForDelete);
    List<CqnSelectListItem> trackedShape = selectionSetBuilder.get();
    // Without tracked columns no query is run at all.
    if (!trackedShape.isEmpty()) {
      CqnSelect select = CqnUtils.toSelect(context.getCqn()).columns(trackedShape);
      // For a delete with parameter value sets, the same select runs once per set and the rows are
      // concatenated.
      if (context.getCqnValueSets().iterator().hasNext()) {
        return StreamSupport.stream(context.getCqnValueSets().spliterator(), false)
            .flatMap(p -> DataReader.read(context, select, p).stream())
            .toList();
      } else {
        return DataReader.read(context, select, Map.of()).list();
      }
    } else {
      return Collections.emptyList();
    }
  }

  public List<Row> newImage(CdsCreateEventContext context) {
    Result result = context.getResult();
    // A single created row is read by its own keys. Several rows are read with one batched select.
    if (result.rowCount() == 1) {
      return readImage(context, isChangeTracked, isCascadedForInsert, result.single(), Map.of())
          .toList();
    } else {
      List<CqnSelectListItem> trackedShape =
          new SelectionSetBuilder(context.getTarget(), isChangeTracked, isCascadedForInsert).get();
      if (!trackedShape.isEmpty()) {
        Set<String> keyNames = CdsModelUtils.concreteKeyNames(context.getTarget());
        List<Map<String, Object>> keyValues =
            result.stream().map(e -> DataUtils.keyValues(keyNames, e, true)).toList();
        // Builds a where clause comparing each key with a parameter of the same name, for example
        // ID = :ID. batchSelect binds it once per entry of keyValues.
        CqnSelect select =
            CqnStatementUtils.batchSelect(
                Select.from(context.getCqn().ref())
                    .columns(trackedShape)
                    .where(
                        keyNames.stream()
                            .map(v -> CQL.get(v).eq(CQL.param(v)))
                            .collect(CQL.withAnd())),
                keyValues);
        // The key parameters are bound inside the batched select, so no extra parameters are
        // passed here.
        return DataReader.read(context, select, Map.of()).list();
      }
    }
    return Collections.emptyList();
  }

  public List<Row> newImage(CdsUpdateEventContext context) {
    return selectImageForUpdate(context).toList();
  }

  public List<Row> newImage(CdsUpsertEventContext context) {
    return context.getResult().stream()
        .flatMap(r -> readImage(context, isChangeTracked, isCascadedForUpsert, r, Map.of()))
        .toList();
  }

  private Stream<Row> selectImageForUpdate(CdsUpdateEventContext context) {
    Iterator<Map<String, Object>> iterator = context.getCqnValueSets().iterator();
    List<Map<String, Object>> entries = context.getCqn().entries();
    Map<String, CqnValue> setters = context.getCqn().setters();
    // Without value sets, each entry is read separately by its keys.
    if (!iterator.hasNext()) {
      if (setters.isEmpty()) {
        return entries.stream()
            .flatMap(e -> readImage(context, isChangeTracked, isCascadedForUpdate, e, Map.of()));
      } else {
        // Entries are widened with setter paths so that elements changed by expressions are also
        // selected.
        return entries.stream()
            .map(e -> mergeSetters(setters, e))
            .flatMap(
                e -> readImage(context, isChangeTracked, isCascadedForUpdate, e, Map.of()));
      }
    } else {
      // With value sets, only the first entry serves as the template, and each parameter set runs
      // the same template.
      Map<String, Object> template =
          setters.isEmpty() ? entries.get(0) : mergeSetters(setters, entries.get(0));
      return StreamSupport.stream(context.getCqnValueSets().spliterator(), false)
          .flatMap(
              p -> readImage(context, isChangeTracked, isCascadedForUpdate, template, p));
    }
  }

  private Map<String, Object> mergeSetters(
      Map<String, CqnValue> setters, Map<String, Object> source) {
    // Sized for the entry plus the setter paths that may be added to it.
    Map<String, Object> result = new HashMap<>(source.size() + setters.size());
    result.putAll(source);
    setters.forEach(
        (k, v) ->
            // setter values are expressions that are not evaluated here; only their paths
            // are added so that the elements are selected
            DataUtils.putPath(result, k, null));
    return result;
  }

  private static Stream<Row> readImage(
      EventContext context,
      Predicate<CdsElement> isChangeTracked,
      Predicate<CdsElement> isCascaded,
      Map<String, Object> row,
      Map<String, Object> params) {
    SelectionSetBuilder selectionSetBuilder =
        new SelectionSetBuilder(context.getTarget(), isChangeTracked, isCascaded);
    // The builder receives the row, so the selected columns can follow the data that was supplied.
    List<CqnSelectListItem> trackedColumns = selectionSetBuilder.get(row);
    if (trackedColumns.isEmpty()) {
      return Stream.empty();
    }
    CqnSelect statement = buildStatement(context, row, trackedColumns);
    return DataReader.read(context, statement, params).stream();
  }

  private static CqnSelect buildStatement(
      EventContext context, Map<String, Object> row, List<CqnSelectListItem> trackedColumns) {
    // The statement is taken from the context's "cqn" entry, and its ref becomes the select
    // source.
    CqnStatement cqn = (CqnStatement) context.get("cqn");
    Select<StructuredType<?>> statement = Select.from(cqn.ref()).columns(trackedColumns);
    // Keeps the statement's own where clause so that the select covers the same rows.
    if (cqn instanceof CqnFilterableStatement filterableStatement) {
      statement.where(filterableStatement.where().orElse(null));
    }
    // Keys with null values are dropped. If none remain, the select is limited only by the
    // statement's where clause.
    Map<String, Object> matchingKeys =
        Maps.filterValues(DataUtils.keyValues(context.getTarget(), row), Objects::nonNull);
    if (!matchingKeys.isEmpty()) {
      // Combines the key match with the existing where clause using AND, using CQL.TRUE when there
      // is none.
      statement.where(
          CQL.matching(matchingKeys)
              .and(statement.where().orElse(CQL.TRUE)));
    }
    return statement;
  }
}
