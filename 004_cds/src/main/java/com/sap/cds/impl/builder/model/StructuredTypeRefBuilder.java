/*
 * Mutable builder for structured type references, holding a segment list and an optional alias.
 * The factories fill the list by copying a sealed ref, unsealing given segments, or creating one
 * segment per id. `build` seals the segments into an immutable StructuredTypeRefImpl, and `seal`
 * passes through any ref that is not a builder.
 */
package com.sap.cds.impl.builder.model;

import com.sap.cds.impl.parser.token.RefSegmentBuilder;
import com.sap.cds.ql.RefBuilder;
import com.sap.cds.ql.StructuredTypeRef;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class StructuredTypeRefBuilder implements RefBuilder<StructuredTypeRef> {

	private final List<RefSegment> segments;
	/**
	 * Left non-final so that `as` can change it on this builder.
	 */
	private String alias;

	private StructuredTypeRefBuilder(List<RefSegment> segments, String alias) {
		this.segments = segments;
		this.alias = alias;
	}

	public static RefBuilder<StructuredTypeRef> copy(CqnStructuredTypeRef ref) {
		List<RefSegment> segmentList = RefSegmentBuilder.copy(ref.segments());
		// An absent alias becomes null, the builder's marker for "no alias".
		return new StructuredTypeRefBuilder(segmentList, ref.alias().orElse(null));
	}

	public static RefBuilder<StructuredTypeRef> typeRef(List<? extends CqnReference.Segment> segments) {
		List<RefSegment> segmentList = RefSegmentBuilder.unseal(segments);
		return new StructuredTypeRefBuilder(segmentList, null);
	}

	public static RefBuilder<StructuredTypeRef> typeRef(String... ids) {
		List<RefSegment> segments = new ArrayList<>(ids.length);
		for (String id : ids) {
			segments.add(RefSegmentBuilder.refSegment(id));
		}
		return new StructuredTypeRefBuilder(segments, null);
	}

	public static CqnStructuredTypeRef seal(CqnStructuredTypeRef ref) {
		if (ref instanceof StructuredTypeRefBuilder) {
			StructuredTypeRefBuilder builder = (StructuredTypeRefBuilder) ref;
			return builder.build();
		}
		return ref;
	}

	@Override
	public StructuredTypeRef build() {
		List<CqnReference.Segment> segs = RefSegmentBuilder.seal(this.segments);
		// One segment with no alias yields the single-segment form; anything else, even one
		// segment with an alias, yields the multi-segment form.
		if (segs.size() == 1 && alias == null) {
			return StructuredTypeRefImpl.typeRef(segs.get(0));
		}
		return StructuredTypeRefImpl.typeRef(segs, alias);
	}

	@Override
	public RefBuilder<StructuredTypeRef> as(String alias) {
		// Changes this builder and returns it rather than a copy.
		this.alias = alias;
		return this;
	}

	@Override
	public List<RefSegment> segments() {
		// Returns the live list, so changes made through it affect later `build` calls.
		return segments;
	}

	@Override
	public Stream<RefSegment> stream() {
		return segments.stream();
	}

	@Override
	public RefSegment rootSegment() {
		// Throws IndexOutOfBoundsException on an empty segment list, as `targetSegment` does.
		return segments().get(0);
	}

	@Override
	public RefSegment targetSegment() {
		return segments().get(segments.size() - 1);
	}

	@Override
	public RefBuilder<StructuredTypeRef> type(String typeName) {
		throw new UnsupportedOperationException();
	}
}
