package com.sap.cds.impl.parser.token;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.sap.cds.ql.RefBuilder.RefSegment;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnReference.Segment;
import com.sap.cds.ql.impl.ExpressionVisitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Mutable segment holding an id and an optional filter; seal() turns it into an immutable
 * RefSegmentImpl segment.
 */
public class RefSegmentBuilder extends AbstractJSONizable implements RefSegment {

	private String id;
	private CqnPredicate filter;

	private RefSegmentBuilder(String id) {
		this.id = id;
	}

	/**
	 * Creates a segment builder for the given id.
	 * @param id segment id
	 * @return a new builder
	 */
	public static RefSegment refSegment(String id) {
		return new RefSegmentBuilder(id);
	}

	/**
	 * Copies a CQN segment.
	 * @param segment the segment
	 * @return a segment builder
	 */
	public static RefSegment copy(Segment segment) {
		// A segment without a filter yields a builder with a null filter.
		CqnPredicate filter = segment.filter().map(ExpressionVisitor::copy).orElse(null);
		return refSegment(segment.id()).filter(filter);
	}

	/**
	 * Copies a list of CQN segments.
	 * @param segments the segments
	 * @return a list of segment builders
	 */
	public static List<RefSegment> copy(List<? extends Segment> segments) {
		List<RefSegment> copy = new ArrayList<>(segments.size());
		segments.forEach(s -> copy.add(copy(s)));
		return copy;
	}

	/**
	 * Seals a CQN segment builder into an immutable CQN segment.
	 * @param segment the segment
	 * @return the sealed segment
	 */
	public static RefSegment seal(Segment segment) {
		if (segment instanceof RefSegmentBuilder) {
			return ((RefSegmentBuilder) segment).seal();
		}
		// Any other segment must already implement RefSegment, or this cast throws
		// ClassCastException.
		return (RefSegment) segment;
	}

	/**
	 * Unseals a CQN segment into a segment builder.
	 * @param segment the segment
	 * @return the unsealed segment
	 */
	public static RefSegment unseal(Segment segment) {
		if (segment instanceof RefSegmentBuilder) {
			// Returns the same builder, not a copy, so later changes also affect the caller's
			// segment.
			return (RefSegmentBuilder) segment;
		}
		return copy(segment);
	}

	/**
	 * Seals a list of CQN segment builders into a list of CQN segments.
	 * @param segments the segments
	 * @return a list of sealed segments
	 */
	public static List<Segment> seal(List<? extends Segment> segments) {
		List<Segment> sealedRefs = new ArrayList<>(segments.size());
		for (Segment segment : segments) {
			sealedRefs.add(seal(segment));
		}
		return sealedRefs;
	}

	/**
	 * Unseals a list of CQN segments into a list of CQN segment builders.
	 * @param segments the segments
	 * @return a list of unsealed segments
	 */
	public static List<RefSegment> unseal(List<? extends Segment> segments) {
		List<RefSegment> unsealedRefs = new ArrayList<>(segments.size());
		for (Segment segment : segments) {
			unsealedRefs.add(unseal(segment));
		}
		return unsealedRefs;
	}

	public RefSegment seal() {
		// Snapshots the current id and filter; later calls to id or filter on this builder do not
		// change the sealed segment.
		return RefSegmentImpl.refSegment(id, filter);
	}

	@Override
	public Optional<CqnPredicate> filter() {
		return Optional.ofNullable(filter);
	}

	@Override
	public String id() {
		return id;
	}

	@Override
	public RefSegment id(String id) {
		this.id = id;
		return this;
	}

	@Override
	public RefSegment filter(CqnPredicate filter) {
		// The TRUE literal is stored as null, so an always-true filter acts as no filter. filter()
		// is then empty and the JSON is just the id.
		this.filter = filter == CqnBoolLiteral.TRUE ? null : filter;
		return this;
	}

	@Override
	public String toJson() {
		return toJson(id, filter);
	}

	/**
	 * Without a filter the segment is a JSON string, e.g. "books". With one it is
	 * {"id":"books","where":[...]}, holding the filter's tokens.
	 */
	static String toJson(String id, CqnPredicate filter) {
		if(filter != null) {
			Jsonizer cqn = Jsonizer.object("id", id);
			ArrayNode where = cqn.array("where");
			filter.tokens().forEach(where::addPOJO);
			return cqn.toJson();
		} else {
			return Jsonizer.json(id);
		}
	}

}
