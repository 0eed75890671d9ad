/*
 * Immutable element references in two shapes: SingleSeg for one segment and MultiSeg for a path of
 * several. The factories parse path strings or take segment lists, and they choose the shape by
 * segment count. as() and type() return new instances instead of mutating. toJson writes the
 * segments under "ref", adds "as" only when an alias exists and adds a "cast" object only when a
 * type exists.
 */
package com.sap.cds.impl.builder.model;

import com.google.common.base.Splitter;
import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.impl.parser.token.RefSegmentImpl;
import com.sap.cds.ql.ElementRef;
import com.sap.cds.ql.RefBuilder.RefSegment;
import com.sap.cds.ql.Value;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public abstract class ElementRefImpl<T> implements ElementRef<T>, ValueDefaults<T> {

	private static final Splitter spaceSplitter = Splitter.on(' ');
	private static final Splitter dotSplitter = Splitter.on('.');

	/**
	 * Shared reference to "$key" that key() returns for every call.
	 */
	private static final CqnElementRef KEY_REF = elementRef("$key");

	protected final String alias;
	protected final String type;

	public static <T> Value<T> key() {
		return (Value<T>) KEY_REF;
	}

	public static <T> ElementRef<T> parse(String path) {
		// In the space-separated form, each part is a dotted path, and all segments join into one
		// reference. The alias is built from the last segment of each part: "a.b c.d" gives
		// segments a, b, c, d and alias "b.d".
		if (path.contains(" ")) {
			Stream.Builder<String> segments = Stream.builder();
			StringJoiner alias = new StringJoiner(".");
			for (String p : spaceSplitter.split(path)) {
				String lastSegment = null;
				for (String seg : dotSplitter.split(p)) {
					segments.add(seg);
					lastSegment = seg;
				}
				alias.add(lastSegment);
			}
			return elementRef(segments.build(), alias.toString());
		}

		// Without a space, the path is split on dots only and gets no alias: "a.b" gives segments
		// a and b.
		return elementRef(dotSplitter.splitToStream(path), null);
	}

	public static <T> ElementRef<T> elementRef(Stream<String> ids, String alias) {
		return elementRef(ids.map(RefSegmentImpl::refSegment).toList(), alias, null);
	}

	public static <T> ElementRef<T> elementRef(String... ids) {
		List<Segment> segments = new ArrayList<>(ids.length);
		for (String id : ids) {
			segments.add(RefSegmentImpl.refSegment(id));
		}
		return elementRef(segments, null, null);
	}

	public static final <T> ElementRef<T> elementRef(Segment segment, String alias, String cdsType) {
		// An alias equal to the segment id is dropped, so "x" aliased as "x" reports no alias; the
		// cast fails if the segment is not a RefSegment.
		return new SingleSeg<>((RefSegment) segment, segment.id().equals(alias) ? null : alias, cdsType);
	}

	public static <T, S extends CqnReference.Segment> ElementRef<T> elementRef(List<S> segments) {
		return elementRef(segments, null, null);
	}

	public static final <T, S extends CqnReference.Segment> ElementRef<T> elementRef(List<S> segments, String alias, String cdsType) {
		// A one-element list always becomes a SingleSeg, even when it comes from a list factory.
		if (segments.size() == 1) {
			return elementRef((RefSegment)segments.get(0), alias, cdsType);
		}
		return new MultiSeg<>(segments, alias, cdsType);
	}

	private ElementRefImpl(String alias, String type) {
		this.alias = alias;
		this.type = type;
	}

	@Override
	public Optional<String> alias() {
		return Optional.ofNullable(alias);
	}

	@Override
	public Optional<String> type() {
		return Optional.ofNullable(type);
	}

	@Override
	public abstract <U> Value<U> type(String cdsType);

	@Override
	public String toJson() {
		Jsonizer cqn = Jsonizer.object("ref", segments());
		if (alias != null) {
			cqn.put("as", alias);
		}
		if (type != null) {
			cqn.object("cast").put("type", type);
		}
		return cqn.toJson();
	}

	@Override
	public String toString() {
		return toJson();
	}

	@Override
	public abstract ElementRef<T> as(String alias);

	private static final class SingleSeg<T> extends ElementRefImpl<T> {

		private final RefSegment segment;
		private final String displayName;

		private SingleSeg(RefSegment segment, String alias, String cdsType) {
			super(alias, cdsType);
			this.segment = segment;
			// With no alias, the display name falls back to the segment id.
			this.displayName = alias == null ? segment.id() : alias;
		}

		@Override
		public int size() {
			return 1;
		}

		@Override
		public RefSegment rootSegment() {
			return segment;
		}

		@Override
		public RefSegment targetSegment() {
			return segment;
		}

		@Override
		public List<Segment> segments() {
			return Collections.singletonList(segment);
		}

		@Override
		public Stream<Segment> stream() {
			return Stream.of(segment);
		}

		@Override
		public String displayName() {
			return displayName;
		}

		@Override
		public String path() {
			return segment.id();
		}

		@Override
		public ElementRef<T> as(String alias) {
			return new SingleSeg<>(segment, alias, type);
		}

		@Override
		public ElementRef<T> type(String cdsType) {
			return new SingleSeg<>(segment, alias, cdsType);
		}

	}

	private static final class MultiSeg<T> extends ElementRefImpl<T> {

		private final List<Segment> segments;
		private final String path;
		private final String displayName;

		private MultiSeg(List<? extends Segment> segments, String alias, String cdsType) {
			super(alias, cdsType);
			// The list is wrapped in a read-only view, while path and displayName are computed
			// once here.
			this.segments = Collections.unmodifiableList(segments);
			// Segment ids are joined with dots, so a, b, c gives "a.b.c".
			this.path = segments.stream().map(Segment::id).collect(Collectors.joining("."));
			// With no alias, the display name comes from lastSegment().
			this.displayName = alias == null ? lastSegment() : alias;
		}

		@Override
		public List<Segment> segments() {
			return segments;
		}

		@Override
		public String path() {
			return path;
		}

		@Override
		public String displayName() {
			return displayName;
		}

		@Override
		public ElementRef<T> as(String alias) {
			// A new instance keeps the segments and type and replaces only the alias.
			return new MultiSeg<>(segments, alias, type);
		}

		@Override
		public ElementRef<?> type(String cdsType) {
			// Only the cast type changes; the declared result is ElementRef<?>.
			return new MultiSeg<>(segments, alias, cdsType);
		}

	}

}
