/*
 * Finds the root of a multi-segment reference and, when the root type has identifier elements,
 * reads the root row's identifier. read analyzes the ref into a Path and rejects it if any step
 * leaves the document, meaning an association that is neither a composition nor enclosed, or if
 * any segment's keys cannot be fully determined. It then selects only the identifier columns of
 * the root segment through DataReader. It returns null for single-segment refs, rejected chains or
 * a missing root row, and a Root with a null identifier when the root type defines no identifier
 * elements.
 */
package com.sap.cds.feature.changetracking.tracking.components;

import com.sap.cds.Result;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.Select;
import com.sap.cds.ql.cqn.CqnAnalyzer;
import com.sap.cds.ql.cqn.CqnSelectListItem;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.Path;
import com.sap.cds.ql.cqn.ResolvedSegment;
import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsType;
import com.sap.cds.services.EventContext;
import com.sap.cds.util.OnConditionAnalyzer;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EntityRootReader {

  private EntityRootReader() {
    // hide default constructor
  }

  public static Root read(EventContext context, CqnStructuredTypeRef ref) {
    // A single-segment reference has no separate root, so it yields null.
    if (ref.size() > 1) {
      Path path = CqnAnalyzer.create(context.getModel()).analyze(ref);
      boolean validRoot = isValidRoot(path);
      if (!validRoot) {
        return null;
      } else {
        if (!IdentifierHelper.elementsOfIdentifier(path.root().type()).isEmpty()) {
          List<CqnSelectListItem> columnList = IdentifierHelper.selectIdentifier(path.root().type());
          // The select targets the root segment alone, together with its filter, so it reads at
          // most the root row.
          Result r = DataReader.read(context, Select.from(CQL.to(List.of(path.root().segment()))).columns(columnList), Map.of());
          if (r.rowCount() == 0) {
            return null;
          }
          return new Root(
            path, IdentifierHelper.getIdentifier(path.root().type(), r.single()));
        } else {
          return new Root(path, null);
        }
      }
    }
    return null;
  }

  private static boolean isValidRoot(Path path) {
    Iterator<ResolvedSegment> iterator = path.iterator();
    Map<String, Object> keys = null;
    while (iterator.hasNext()) {
      ResolvedSegment segment = iterator.next();
      if (!isSameDocument(segment)) {
        return false;
      }
      Map<String, Object> next;
      if (segment.element() != null) {
        // Derives the association's foreign-key values from the previous segment's keys. The
        // segment's own filter keys are then added and override them.
        next = new OnConditionAnalyzer(segment.element(), true).getFkValues(keys, true);
        next.putAll(segment.keyValues());
      } else {
        next = segment.keyValues();
      }
      // A null value means some key could not be determined, so the root cannot be identified.
      if (next.containsValue(null)) return false;
      keys = next;
    }
    return true;
  }

  private static boolean isSameDocument(ResolvedSegment segment) {
    if (segment.element() != null) {
      CdsType type = segment.element().getType();
      if (type.isAssociation()) {
        CdsAssociationType associationType = type.as(CdsAssociationType.class);
        return (associationType.isComposition() || associationType.isEnclosed());
      } else {
        return true;
      }
    }
    // Reached only when the element is null, so this is true for segments without an element.
    return segment.element() == null;
  }

  public record Root(Path path, String identifier) {}
}
