/*
 * Immutable StructuredTypeRef implementations with their factories. SingleSeg holds one segment
 * and no alias; MultiSeg holds any segment list plus an optional alias, with its dotted path
 * computed once. The factories choose SingleSeg only for one segment without an alias, except
 * `typeRef(String...)`, which always builds MultiSeg. `typeRef(CqnSource)` turns refs, entities
 * and structured-type proxies into a reference.
 */
package com.sap.cds.impl.builder.model;

import com.sap.cds.CdsException;
import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.impl.parser.token.RefSegmentImpl;
import com.sap.cds.ql.RefBuilder;
import com.sap.cds.ql.StructuredTypeRef;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.CqnSource;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class StructuredTypeRefImpl {

	/**
	 * Always returns MultiSeg with no alias, even for a single id.
	 */
	public static StructuredTypeRef typeRef(String... ids) {
		List<CqnReference.Segment> segments = new ArrayList<>(ids.length);
		for (String id : ids) {
			segments.add(RefSegmentImpl.refSegment(id));
		}
		return new MultiSeg(segments, null);
	}

	public static StructuredTypeRef typeRef(CqnReference.Segment segment) {
		// The segment must be a RefBuilder.RefSegment, otherwise the cast throws
		// ClassCastException.
		return new SingleSeg((RefBuilder.RefSegment) segment);
	}

	public static <S extends CqnReference.Segment> StructuredTypeRef typeRef(List<S> segs) {
		return typeRef(segs, null);
	}

	public static <S extends CqnReference.Segment> StructuredTypeRef typeRef(List<S> segs, String alias) {
		if (segs.size() == 1 && alias == null) {
			return new SingleSeg((RefBuilder.RefSegment) segs.get(0));
		}
		return new MultiSeg((List<CqnReference.Segment>) segs, alias);
	}

	public static StructuredTypeRef typeRef(CqnSource source) {
		// The checks run in order: an existing ref is returned as is, an entity gives its own ref,
		// and a proxy is unwrapped to its entity and converted again.
		if (source instanceof StructuredTypeRef) {
			return (StructuredTypeRef) source;
		}
		if (source instanceof StructuredTypeImpl) {
			return ((StructuredTypeImpl) source).asRef();
		}
		if (source instanceof Proxy) {
			return typeRef(StructuredTypeProxy.entity((Proxy) source));
		}
		throw new CdsException("Cannot convert " + source + " to StructuredTypeRef");
	}

	private static class SingleSeg implements StructuredTypeRef {
		private final RefBuilder.RefSegment segment;

		private SingleSeg(RefBuilder.RefSegment segment) {
			this.segment = segment;
		}

		@Override
		public List<CqnReference.Segment> segments() {
			return Collections.singletonList(segment);
		}

		@Override
		public Stream<CqnReference.Segment> stream() {
			return Stream.of(segment);
		}

		@Override
		public RefBuilder.RefSegment rootSegment() {
			return segment;
		}

		@Override
		public RefBuilder.RefSegment targetSegment() {
			return segment;
		}

		@Override
		public String path() {
			return segment.id();
		}

		@Override
		public String toJson() {
			// Produces a JSON object whose "ref" key holds the segments; SingleSeg never writes an
			// "as" key.
			Jsonizer cqn = Jsonizer.object("ref", segments());
			return cqn.toJson();
		}

		@Override
		public String toString() {
			return toJson();
		}

		@Override
		public Optional<String> alias() {
			return Optional.empty();
		}

		@Override
		public StructuredTypeRef as(String alias) {
			// SingleSeg cannot hold an alias, so aliasing switches to a MultiSeg over the same
			// segment; a null alias returns this.
			if (alias != null) {
				return new MultiSeg(Collections.singletonList(segment), alias);
			}
			return this;
		}
	}

	private static class MultiSeg implements StructuredTypeRef {
		private final List<CqnReference.Segment> segments;
		private final String path;
		private final String alias;

		private MultiSeg(List<CqnReference.Segment> segments, String alias) {
			// The unmodifiable view still reflects later changes to the passed list, but the path
			// is fixed here; segments "a" and "b" give path "a.b".
			this.segments = Collections.unmodifiableList(segments);
			this.alias = alias;
			this.path = segments.stream().map(CqnReference.Segment::id).collect(Collectors.joining("."));
		}

		@Override
		public List<CqnReference.Segment> segments() {
			return segments;
		}

		@Override
		public String path() {
			return path;
		}

		@Override
		public String toJson() {
			Jsonizer cqn = Jsonizer.object("ref", segments);
			// The "as" key is written only when an alias is set.
			if (alias != null) {
				cqn.put("as", alias);
			}
			return cqn.toJson();
		}

		@Override
		public String toString() {
			return toJson();
		}

		@Override
		public Optional<String> alias() {
			return Optional.ofNullable(this.alias);
		}

		@Override
		public StructuredTypeRef as(String alias) {
			// Equal aliases, including both null, return this; otherwise a new instance is built,
			// so this one never changes.
			if (!Objects.equals(this.alias, alias)) {
				return new MultiSeg(segments, alias);
			}
			return this;
		}
	}

}
