/*
 * Resolves a reference, or the target of a select, update or delete, segment by segment. The first
 * segment names an entity of the model, and each later one names an association of the previous
 * entity, whose target becomes the next entity. Each segment collects the element values fixed by
 * its filter, and the where clause's values are merged into the last segment. The keys and
 * keyValues methods of a resolved segment then pick the key elements out of those values.
 */
package com.sap.cds.ql.cqn;

import com.sap.cds.impl.builder.model.StructuredTypeRefImpl;
import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.util.CdsModelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Resolves the segments of references and statements against a model: the root entity, the
 * associations followed, the target entity, and the element values fixed by the filters of the
 * segments and by the where clause (equalities joined by "and").
 */
public class CqnAnalyzer {

	private final CdsModel model;

	private CqnAnalyzer(CdsModel model) {
		this.model = model;
	}

	public static CqnAnalyzer create(CdsModel model) {
		return new CqnAnalyzer(model);
	}

	public AnalysisResult analyze(CqnStructuredTypeRef ref) {
		return analyze(ref, Optional.empty());
	}

	public AnalysisResult analyze(CqnSelect select) {
		CqnSource from = select.from();
		if (from.isSelect()) {
			// A sub-select source is analyzed through the inner select, and the outer where clause
			// is not used then.
			return analyze(from.asSelect());
		}
		return analyze(from.asRef(), select.where());
	}

	public AnalysisResult analyze(CqnUpdate update) {
		return analyze(update.ref(), update.where());
	}

	public AnalysisResult analyze(CqnDelete delete) {
		return analyze(delete.ref(), delete.where());
	}

	private AnalysisResult analyze(CqnStructuredTypeRef ref, Optional<CqnPredicate> where) {
		List<Segment> resolved = new ArrayList<>();
		// A null type marks the first segment; element stays null for the root.
		CdsEntity type = null;
		CdsElement element = null;
		for (CqnReference.Segment segment : ref.segments()) {
			if (type == null) {
				type = model.getEntity(segment.id());
			} else {
				element = type.getAssociation(segment.id());
				type = element.getType().as(CdsAssociationType.class).getTarget();
			}
			// A fresh map per segment keeps the values of different segments apart.
			Map<String, Object> values = new HashMap<>();
			segment.filter().ifPresent(f -> values(f, values));
			resolved.add(new Segment(segment, element, type, values));
		}
		// Checked before the where step, which reads the last segment. The where values share that
		// segment's map, so on a name clash the where value replaces the filter value.
		if (resolved.isEmpty()) {
			throw new IllegalArgumentException("Empty reference");
		}
		where.ifPresent(w -> values(w, resolved.get(resolved.size() - 1).values));
		return new Result(resolved);
	}

	/**
	 * Collects the values of "element = value" comparisons that hold for the whole predicate,
	 * i.e. are not below an "or" or "not".
	 */
	private static void values(CqnPredicate predicate, Map<String, Object> values) {
		// Only and recurses; or, negation and other predicate kinds add nothing, so "ID = 1 or ID
		// = 2" fixes no value.
		if (predicate instanceof CqnConnectivePredicate c) {
			if (c.operator() == CqnConnectivePredicate.Operator.AND) {
				c.predicates().forEach(p -> values(p, values));
			}
		} else if (predicate instanceof CqnComparisonPredicate c && (c.operator() == CqnComparisonPredicate.Operator.EQ
				|| c.operator() == CqnComparisonPredicate.Operator.IS)) {
			// Tried both ways round, so "5 = ID" fixes ID just like "ID = 5".
			value(c.left(), c.right(), values);
			value(c.right(), c.left(), values);
		}
	}

	private static void value(CqnValue ref, CqnValue value, Map<String, Object> values) {
		// Only single-segment refs count, so a path such as author.name fixes nothing.
		if (ref.isRef() && ref.asRef().size() == 1) {
			String name = ref.asRef().firstSegment();
			if (value.isLiteral()) {
				values.put(name, value.asLiteral().value());
			} else if (value.isNullValue()) {
				values.put(name, null);
			} else if (value.isParameter()) {
				// resolved by the caller from the value sets
				values.put(name, value);
			}
		}
	}

	private static class Segment implements ResolvedSegment {

		private final CqnReference.Segment segment;
		private final CdsElement element;
		private final CdsEntity type;
		private final Map<String, Object> values;

		private Segment(CqnReference.Segment segment, CdsElement element, CdsEntity type, Map<String, Object> values) {
			this.segment = segment;
			this.element = element;
			this.type = type;
			this.values = values;
		}

		@Override
		public CqnReference.Segment segment() {
			return segment;
		}

		@Override
		public CdsStructuredType type() {
			return type;
		}

		@Override
		public CdsEntity entity() {
			return type;
		}

		@Override
		public CdsElement element() {
			return element;
		}

		@Override
		public Map<String, Object> values() {
			return values;
		}

		@Override
		public Map<String, Object> keys() {
			// Adds each key without a value as null to the fresh map from keyValues: keys a and b
			// with only a = 1 give {a=1, b=null}.
			Map<String, Object> keys = keyValues();
			CdsModelUtils.keyNames(type).forEach(k -> keys.putIfAbsent(k, null));
			return keys;
		}

		@Override
		public Map<String, Object> keyValues() {
			Set<String> keyNames = CdsModelUtils.keyNames(type);
			Map<String, Object> keys = new HashMap<>();
			values.forEach((k, v) -> {
				if (keyNames.contains(k)) {
					keys.put(k, v);
				} else if ("$key".equals(k) && keyNames.size() == 1) {
					keys.put(keyNames.iterator().next(), v);
				}
			});
			return keys;
		}

		@Override
		public String toString() {
			return segment.toJson();
		}
	}

	private static class Result implements AnalysisResult {

		private final List<Segment> segments;

		private Result(List<Segment> segments) {
			this.segments = segments;
		}

		@Override
		public Iterator<ResolvedSegment> iterator() {
			// Iterates over a copy, so removal through the iterator leaves the segments unchanged.
			return new ArrayList<ResolvedSegment>(segments).iterator();
		}

		@Override
		public ResolvedSegment root() {
			return segments.get(0);
		}

		@Override
		public ResolvedSegment target() {
			return segments.get(segments.size() - 1);
		}

		@Override
		public Iterator<ResolvedSegment> reverse() {
			// Starts past the last element and walks backward, from target to root.
			ListIterator<Segment> it = segments.listIterator(segments.size());
			return new Iterator<ResolvedSegment>() {
				@Override
				public boolean hasNext() {
					return it.hasPrevious();
				}

				@Override
				public ResolvedSegment next() {
					return it.previous();
				}
			};
		}

		@Override
		public CqnReference toRef() {
			// Rebuilt from the original segments, so their ids and filters are kept.
			return StructuredTypeRefImpl.typeRef(segments.stream().map(ResolvedSegment::segment).toList());
		}

		@Override
		public CdsEntity rootEntity() {
			return segments.get(0).type;
		}

		@Override
		public CdsEntity targetEntity() {
			return segments.get(segments.size() - 1).type;
		}

		@Override
		public Map<String, Object> targetKeys() {
			return target().keys();
		}

		@Override
		public Map<String, Object> targetKeyValues() {
			return target().keyValues();
		}
	}

}
