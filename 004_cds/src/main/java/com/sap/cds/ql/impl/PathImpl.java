/*
 * Holds a chain of resolved segments in a linked list that callers can walk from root to target or
 * in reverse, extend with append, or turn into a structured type reference. Each ResolvedSegImpl
 * pairs a model element and structured type with a map of values, and builds its reference segment
 * lazily. For entity types that segment gets a filter matching the key values, or all stored
 * values when none of them are keys. Key lookup first moves a value stored under "$key" onto the
 * first key name, which changes the segment's own map.
 */
package com.sap.cds.ql.impl;

import com.google.common.collect.Maps;
import com.sap.cds.impl.builder.model.ExpressionImpl;
import com.sap.cds.impl.builder.model.StructuredTypeRefImpl;
import com.sap.cds.impl.parser.token.RefSegmentImpl;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.Path;
import com.sap.cds.ql.cqn.ResolvedSegment;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.util.CdsModelUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class PathImpl implements Path {
	private final LinkedList<ResolvedSegment> segments;

	public PathImpl(LinkedList<ResolvedSegment> segments) {
		this.segments = segments;
	}

	@Override
	public Iterator<ResolvedSegment> iterator() {
		return segments.iterator();
	}

	@Override
	public Iterator<ResolvedSegment> reverse() {
		// Starting the list iterator after the last element lets previous() walk from target back
		// to root.
		ListIterator<ResolvedSegment> li = segments.listIterator(segments.size());
		return new Iterator<ResolvedSegment>() {

			@Override
			public boolean hasNext() {
				return li.hasPrevious();
			}

			@Override
			public ResolvedSegment next() {
				return li.previous();
			}
		};
	}

	@Override
	public ResolvedSegment root() {
		// LinkedList.getFirst and getLast throw NoSuchElementException on an empty path.
		return segments.getFirst();
	}

	@Override
	public ResolvedSegment target() {
		return segments.getLast();
	}

	public Path append(CdsElement element, CdsStructuredType type) {
		return append(element, type, new HashMap<>());
	}

	public Path append(CdsElement element, CdsStructuredType type, Map<String, Object> entry) {
		// Appending copies the list, so this path keeps its segments; the segment objects
		// themselves are shared by both paths.
		LinkedList<ResolvedSegment> p = new LinkedList<>(segments);
		p.add(new ResolvedSegImpl(element, type, entry));
		return new PathImpl(p);
	}

	@Override
	public CqnReference toRef() {
		List<CqnReference.Segment> segs = segments.stream().map(ResolvedSegment::segment).collect(Collectors.toList());
		return StructuredTypeRefImpl.typeRef(segs);
	}

	@Override
	public String toString() {
		return toRef().toJson();
	}

	static class ResolvedSegImpl implements ResolvedSegment {
		private CqnReference.Segment segment;
		private final CdsElement element;
		private final CdsStructuredType type;
		private final Map<String, Object> filter;

		ResolvedSegImpl(CdsElement element, CdsStructuredType type, Map<String, Object> filter) {
			this.element = element;
			this.type = type;
			this.filter = filter;
		}

		ResolvedSegImpl(CqnReference.Segment segment, CdsElement element, CdsStructuredType type) {
			this.segment = segment;
			this.element = element;
			this.type = type;
			this.filter = new HashMap<>();
		}

		@Override
		public CqnReference.Segment segment() {
			// The built segment is cached, so later changes to the values map are not reflected in
			// it.
			if (segment == null) {
				Predicate filter = null;
				if (type instanceof CdsEntity) {
					Map<String, Object> values = keyValues();
					// With keys {ID} and values {name: "x"}, keyValues() is empty, so the filter
					// matches name = "x" instead.
					if (values.isEmpty()) {
						values = values();
					}
					filter = ExpressionImpl.matching(values);
				}
				// Without an element, the segment id is the type's qualified name.
				String id = element != null ? element.getName() : type.getQualifiedName();
				segment = RefSegmentImpl.refSegment(id, filter);
			}
			return segment;
		}

		@Override
		public CdsStructuredType type() {
			return type;
		}

		@Override
		public CdsElement element() {
			return element;
		}

		@Override
		public Map<String, Object> values() {
			return filter;
		}

		@Override
		public Map<String, Object> keys() {
			return keyValues(true);
		}

		@Override
		public Map<String, Object> keyValues() {
			return keyValues(false);
		}

		private Map<String, Object> keyValues(boolean emptyToNull) {
			Set<String> keyNames = CdsModelUtils.keyNames(type);
			Map<String, Object> values = values();
			// a value stored under "$key" belongs to the first key element
			if (values.containsKey("$key")) {
				// Takes the first name in the key set's iteration order; this needs the type to
				// have at least one key.
				String key = keyNames.iterator().next();
				values.put(key, values.remove("$key"));
			}
			if (emptyToNull) {
				// For keys {ID, locale} and values {ID: 1}, this writes locale = null into the
				// stored map, so keys() returns {ID: 1, locale: null}.
				keyNames.forEach(k -> values.putIfAbsent(k, null));
			}
			// Returns a new map holding only entries whose names are key names.
			return new HashMap<>(Maps.filterKeys(values, keyNames::contains));
		}

		@Override
		public String toString() {
			return segment().toJson();
		}
	}
}
