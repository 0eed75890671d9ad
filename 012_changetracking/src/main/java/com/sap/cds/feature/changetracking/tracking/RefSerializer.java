/*
 * Renders a CQN structured reference as a readable path: segment ids joined by "/", each followed
 * by a parenthesized key list taken from the segment's filter. FilterSerializer visits each filter
 * and keeps only EQ or IS comparisons whose left side is an element ref and whose right side is a
 * non-null literal, quoting string values. IsActiveEntity pairs are held back and appended last.
 * For example, Books filtered by IsActiveEntity=true and ID=1, followed by chapters filtered by
 * ID='a', becomes "Books(ID=1,IsActiveEntity=true)/chapters(ID='a')".
 */
package com.sap.cds.feature.changetracking.tracking;

import com.sap.cds.ql.cqn.CqnComparisonPredicate;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnLiteral;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.CqnVisitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

final class RefSerializer {

  private RefSerializer() {
  }

  public static String serialize(CqnStructuredTypeRef ref) {
    // A null reference or one without segments yields an empty string.
    if (ref != null && !ref.segments().isEmpty()) {
      List<CqnReference.Segment> segments = ref.segments();
      List<String> target = new ArrayList<>(ref.segments().size());
      for (CqnReference.Segment segment : segments) {
        String result = segment.id();
        Optional<CqnPredicate> filter = segment.filter();
        if (filter.isPresent()) {
          // A fresh visitor for each segment keeps one segment's keys out of the next segment's
          // parentheses.
          FilterSerializer serializer = new FilterSerializer();
          filter.get().accept(serializer);
          // isEmpty ignores draft keys, so a segment filtered only by IsActiveEntity is written
          // without parentheses.
          if (!serializer.isEmpty()) {
            result += serializer.getResult();
          }
        }
        target.add(result);
      }
      return String.join("/", target);
    }
    return "";
  }

  private static class FilterSerializer implements CqnVisitor {

    private final List<String> filterString = new ArrayList<>(3);
    private final List<String> draftKeys = new ArrayList<>(1);

    @Override
    public void visit(CqnComparisonPredicate predicate) {
      if (predicate.operator() == CqnComparisonPredicate.Operator.EQ
          || predicate.operator() == CqnComparisonPredicate.Operator.IS) {
        CqnValue left = predicate.left();
        CqnValue right = predicate.right();
        CqnValue value = null;
        String key = null;
        // Only comparisons with the element ref on the left are used; a comparison written
        // value-first is skipped.
        if (left instanceof CqnElementRef leftRef) {
          // Only the first segment of the ref is used, so a ref such as a.b is written as a.
          key = leftRef.firstSegment();
          value = right;
        }
        if (key != null) {
          Object theValue = null;
          // Right sides that are not literals, such as parameters or expressions, are dropped, as
          // are literals whose value is null.
          if (value instanceof CqnLiteral<?> literal) {
            theValue = literal.value();
            if (theValue instanceof String) {
              theValue = "'" + theValue + "'";
            }
          }
          if (theValue != null) {
            // Inserting at index 0 stores several draft keys in reverse order of visiting.
            if (key.equals("IsActiveEntity")) {
              draftKeys.add(0, key + "=" + theValue);
            } else {
              filterString.add(key + "=" + theValue);
            }
          }
        }
      }
    }

    public boolean isEmpty() {
      return filterString.isEmpty();
    }

    public String getResult() {
      // Appends the draft keys into filterString, so a second call on the same instance would
      // append them again.
      filterString.addAll(draftKeys);
      return "(" + String.join(",", filterString) + ")";
    }
  }
}
