/*
 * Mutable builder for element references that holds segment builders, an alias and a cast type,
 * and build() seals them into an immutable ElementRef. copy() turns an existing reference back
 * into a builder. seal() finalizes any CqnValue that may still be a builder and returns other
 * values unchanged.
 */
package com.sap.cds.impl.builder.model;

import com.sap.cds.impl.parser.token.RefSegmentBuilder;
import com.sap.cds.ql.ElementRef;
import com.sap.cds.ql.RefBuilder;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.CqnSyntaxException;
import com.sap.cds.ql.cqn.CqnValue;

import java.util.List;
import java.util.stream.Stream;

public class ElementRefBuilder<T> implements RefBuilder<ElementRef<T>> {

	private final List<RefSegment> segments;
	private String alias;
	private String type;

	private ElementRefBuilder(List<RefBuilder.RefSegment> segments) {
		// Empty segment lists are rejected here, so rootSegment() and targetSegment() always find
		// an element.
		if (segments.isEmpty()) {
			throw new CqnSyntaxException("Reference segments must not be empty");
		}
		// The list is stored as given, and segments() hands out that same list.
		this.segments = segments;
	}

	public static <T> RefBuilder<ElementRef<T>> copy(CqnElementRef ref) {
		List<RefSegment> segments = RefSegmentBuilder.copy(ref.segments());

		ElementRefBuilder<T> copy = new ElementRefBuilder<>(segments);
		// Alias and type are carried over only when the source has them, so an absent value stays
		// null.
		ref.alias().ifPresent(copy::as);
		ref.type().ifPresent(copy::type);
		return copy;
	}

	public static <T extends CqnValue> T seal(T val) {
		if (val instanceof ElementRefBuilder) {
			// This is a raw cast; build() produces an ElementRef, which is returned as T.
			return (T) ((ElementRefBuilder)val).build();
		} else {
			return val;
		}
	}

	@Override
	public List<RefBuilder.RefSegment> segments() {
		return segments;
	}

	@Override
	public RefBuilder.RefSegment rootSegment() {
		return segments().get(0);
	}

	@Override
	public RefBuilder.RefSegment targetSegment() {
		return segments().get(segments.size() - 1);
	}

	@Override
	public Stream<RefBuilder.RefSegment> stream() {
		return segments.stream();
	}

	@Override
	public RefBuilder<ElementRef<T>> as(String alias) {
		this.alias = alias;
		return this;
	}

	@Override
	public RefBuilder<ElementRef<T>> type(String typeName) {
		this.type = typeName;
		return this;
	}

	@Override
	public ElementRef<T> build() {
		List<CqnReference.Segment> sealedSegments = RefSegmentBuilder.seal(segments);
		// A single sealed segment goes to the one-segment factory, which drops an alias equal to
		// the segment id.
		if (sealedSegments.size() == 1) {
			return ElementRefImpl.elementRef(sealedSegments.get(0), alias, type);
		}
		return ElementRefImpl.elementRef(sealedSegments, alias, type);
	}

}
