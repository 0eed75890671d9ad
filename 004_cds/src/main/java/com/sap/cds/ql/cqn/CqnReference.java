/*
 * Reference made of segments. rootSegment, targetSegment and their id shortcuts index the segment
 * list directly, so on an empty list they throw IndexOutOfBoundsException.
 */
package com.sap.cds.ql.cqn;

import com.sap.cds.JSONizable;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A path of segments, each with an id and an optional filter.
 */
public interface CqnReference extends CqnToken {

	List<? extends Segment> segments();

	Optional<String> alias();

	default Stream<? extends Segment> stream() {
		return segments().stream();
	}

	default Segment rootSegment() {
		return segments().get(0);
	}

	/**
	 * Reads segments() once and uses that list for both size and get.
	 */
	default Segment targetSegment() {
		List<? extends Segment> segments = segments();
		return segments.get(segments.size() - 1);
	}

	default String firstSegment() {
		return rootSegment().id();
	}

	default String lastSegment() {
		return targetSegment().id();
	}

	default int size() {
		return segments().size();
	}

	/**
	 * @return the segment ids joined by dots
	 */
	default String path() {
		// Joins the ids with dots and ignores filters: segments author and name give author.name.
		return stream().map(Segment::id).collect(Collectors.joining("."));
	}

	interface Segment extends JSONizable {

		String id();

		Optional<CqnPredicate> filter();

	}

}
