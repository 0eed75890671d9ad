/*
 * Copies element references by rebuilding each path segment that has a filter, with the filter
 * copied through a modifier, and keeping segments without a filter as they are. ref applies this
 * same modifier to every segment, while copyRef lets a caller choose a modifier per segment.
 */
package com.sap.cds.util;

import com.sap.cds.ql.CQL;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.CqnReference.Segment;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.Modifier;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

@SuppressWarnings("deprecation")
abstract class AbstractCqnFilterModifier implements Modifier {

  @Override
  public CqnValue ref(CqnElementRef ref) {
    return copyRef(ref, segment -> this);
  }

  final CqnValue copyRef(CqnReference source, Function<Segment, Modifier> modifierSupplier) {
    List<Segment> list = new ArrayList<>(source.segments().size());
    for (Segment segment : source.segments()) {
      // Segment ids and their order are kept; only the filter of a segment is replaced by its
      // modified copy.
      list.add((Segment) segment.filter().map(f -> CQL.refSegment(segment.id(), CQL.copy(f, modifierSupplier.apply(segment)))).orElse(segment));
    }
    return CQL.get(list);
  }

}
