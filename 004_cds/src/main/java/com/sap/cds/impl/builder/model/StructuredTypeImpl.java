/*
 * Builds references to entities and their paths. It serves as a starting point and as the
 * parameter passed to filter, expand, inline and match callbacks. The StructuredTypeRef it holds
 * is mutable: as and filter change it in place and return this, while to returns a new instance
 * with a longer path. The relative flag decides whether get prefixes element paths with this ref's
 * segments. Callbacks receive the shared BUILDER, whose ref is empty, so the paths they build stay
 * unprefixed. anyMatch, allMatch and exists wrap the current ref in MatchPredicate or
 * ExistsSubquery.
 */
package com.sap.cds.impl.builder.model;

import com.google.common.annotations.Beta;
import com.google.common.collect.Iterables;
import com.sap.cds.impl.parser.PathParser;
import com.sap.cds.impl.parser.token.RefSegmentImpl;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.ElementRef;
import com.sap.cds.ql.Expand;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.Select;
import com.sap.cds.ql.Selectable;
import com.sap.cds.ql.StructuredType;
import com.sap.cds.ql.StructuredTypeRef;
import com.sap.cds.ql.cqn.CqnListValue;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.CqnSelectListItem;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnVisitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class StructuredTypeImpl implements StructuredType<StructuredTypeImpl> {

	/**
	 * Reassigned by as and filter, so these calls change this instance rather than returning a new
	 * one.
	 */
	private StructuredTypeRef ref;
	/**
	 * true for instances made from an existing ref or through to. false for the entity-name
	 * factory and BUILDER, whose get parses the path by itself.
	 */
	private final boolean relative;

	/**
	 * Shared instance with an empty ref, returned by builder() and getType().
	 */
	private static final StructuredTypeImpl BUILDER = new StructuredTypeImpl(
			StructuredTypeRefImpl.typeRef(Collections.emptyList()), false);

	private StructuredTypeImpl(StructuredTypeRef ref, boolean relative) {
		this.ref = ref;
		this.relative = relative;
	}

	@SuppressWarnings("unchecked")
	public static StructuredTypeImpl builder() {
		return BUILDER;
	}

	public static StructuredTypeImpl structuredType(String entityName) {
		return new StructuredTypeImpl(StructuredTypeRefImpl.typeRef(entityName), false);
	}

	/**
	 * A new StructuredTypeRef is created from the given ref's segments and alias, and the result
	 * is relative.
	 */
	public static StructuredTypeImpl structuredType(CqnStructuredTypeRef ref) {
		String alias = ref.alias().orElse(null);
		StructuredTypeRef struct = StructuredTypeRefImpl.typeRef(ref.segments(), alias);
		return new StructuredTypeImpl(struct, true);
	}

	public static StructuredTypeImpl structuredType(StructuredTypeRef ref) {
		return new StructuredTypeImpl(ref, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public StructuredType<StructuredTypeImpl> as(String alias) {
		ref = ref.as(alias);
		return (StructuredType<StructuredTypeImpl>) this;
	}


	@Override
	public final <E> ElementRef<E> get(String path) {
		// The parsed path segments are appended after this ref's segments, so the element is
		// addressed from the ref's first segment.
		if (relative) {
			List<CqnReference.Segment> pathSegments = PathParser.segments(path);

			List<CqnReference.Segment> segments = new ArrayList<>(ref.size() + pathSegments.size());
			segments.addAll(ref.segments());
			segments.addAll(pathSegments);
			return ElementRefImpl.elementRef(segments);
		} else {
			return ElementRefImpl.parse(path);
		}
	}

	@SuppressWarnings("unused")
	@Override
	public final <E> ElementRef<E> get(String path, Class<E> type) {
		// The type argument is not used; it only binds E.
		return get(path);
	}

	@Override
	public <T extends StructuredType<T>> T to(String path, Class<T> type) {
		return StructuredTypeProxy.create(to(path), type);
	}

	@Override
	public StructuredTypeImpl to(String path) {
		return to(PathParser.segments(path));
	}

	private StructuredTypeImpl to(Iterable<? extends CqnReference.Segment> path) {
		// The current segments are copied into a new list, so this instance's ref stays as it is.
		// The new instance is relative.
		List<CqnReference.Segment> segments = new ArrayList<>(ref.segments());
		Iterables.addAll(segments, path);
		return new StructuredTypeImpl(StructuredTypeRefImpl.typeRef(segments), true);
	}

	@Override
	public final StructuredTypeImpl filter(CqnPredicate pred) {
		// Only the last segment is replaced: earlier segments are kept, and the target id is
		// paired with pred. Any previous target filter is not carried over here; MatchPredicate
		// ANDs it in itself before calling this.
		List<CqnReference.Segment> segments = new ArrayList<>(ref.size());
		segments.addAll(ref.segments().subList(0, ref.size() - 1));
		segments.add(RefSegmentImpl.refSegment(ref.targetSegment().id(), pred));

		ref = StructuredTypeRefImpl.typeRef(segments);
		return this;
	}

	@Override
	public final StructuredTypeImpl filter(Function<StructuredTypeImpl, CqnPredicate> p) {
		// The callback receives BUILDER, so element paths inside the predicate are parsed without
		// this ref as a prefix.
		return filter(p.apply(getType()));
	}

	@Override
	public StructuredTypeImpl filterByParams(Collection<String> parameters) {
		return filter(ExpressionImpl.byParams(parameters));
	}

	@Override
	public StructuredTypeImpl matching(Map<String, ?> values) {
		return filter(ExpressionImpl.matching(values));
	}

	@Beta
	public final Expand<StructuredTypeImpl> lazy() {
		// Both lazy and expand() start with all elements selected. lazy differs only in passing
		// true to ExpandBuilder.expand.
		return ExpandBuilder.expand(this, true).all();
	}

	@Override
	public final Expand<StructuredTypeImpl> expand() {
		return ExpandBuilder.expand(this).all();
	}

	@Override
	public final Expand<StructuredTypeImpl> expand(List<Function<StructuredTypeImpl, ? extends Selectable>> items) {
		List<Selectable> slis = items.stream()//
				.map(f -> f.apply(getType()))//
				.collect(Collectors.toList());
		return expand(slis);
	}

	@Override
	public final Expand<StructuredTypeImpl> expand(String... paths) {
		return expand(slis(paths));
	}

	@Override
	public Expand<StructuredTypeImpl> expand(Selectable... items) {
		return expand(Arrays.asList(items));
	}

	@Override
	public Expand<StructuredTypeImpl> expand(Iterable<? extends Selectable> items) {
		return ExpandBuilder.expand(this).items(items);
	}

	@Override
	public final SelectList inline() {
		// Inline builders receive only the ref, while expand builders receive this instance.
		return InlineBuilder.inline(ref).all();
	}

	@Override
	public final SelectList inline(List<Function<StructuredTypeImpl, ? extends Selectable>> items) {
		List<Selectable> slis = items.stream().map(f -> f.apply(getType())).collect(Collectors.toList());
		return inline(slis);
	}

	@Override
	public final SelectList inline(String... paths) {
		return inline(slis(paths));
	}

	/**
	 * Each path string is parsed into an element ref by itself, with no prefix from this type.
	 */
	private static List<Selectable> slis(String... paths) {
		List<Selectable> slis = new ArrayList<>(paths.length);
		for (String path : paths) {
			slis.add(ElementRefImpl.parse(path));
		}
		return slis;
	}

	@Override
	public SelectList inline(Selectable... items) {
		return inline(Arrays.asList(items));
	}

	@Override
	public SelectList inline(Iterable<? extends Selectable> items) {
		return InlineBuilder.inline(ref).items(items);
	}

	@Override
	public final StructuredTypeImpl getType() {
		// Always the shared BUILDER, whatever this instance's ref.
		return BUILDER;
	}

	@Override
	public final CqnSelectListItem _all() {
		return CQL.star();
	}

	@Override
	public void accept(CqnVisitor visitor) {
		ref.accept(visitor);
	}

	@Override
	public String toJson() {
		return ref.toJson();
	}

	@Override
	public String toString() {
		return toJson();
	}

	@Override
	public boolean isRef() {
		return true;
	}

	@Override
	public StructuredTypeRef asRef() {
		return ref;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Predicate exists(Function<StructuredTypeImpl, Select<?>> query) {
		// The subquery callback gets a relative type rooted at $outer, so element paths built from
		// it start with the segment $outer.
		StructuredTypeImpl outer = getType().to("$outer");
		Select subQuery = query.apply(outer);
		return new ExistsSubquery(subQuery);
	}

	@Override
	public Predicate anyMatch(Function<StructuredTypeImpl, CqnPredicate> p) {
		return anyMatch(p.apply(getType()));
	}

	@Override
	public Predicate anyMatch(CqnPredicate p) {
		// Uses the current ref as it is. For ANY, MatchPredicate drops a literal TRUE predicate.
		return MatchPredicate.any(asRef(), p);
	}

	@Override
	public Predicate exists() {
		// A null predicate leaves predicate() empty and the ref unfiltered, which yields a plain
		// EXISTS over the ref.
		return anyMatch((CqnPredicate) null);
	}

	@Override
	public Predicate allMatch(Function<StructuredTypeImpl, CqnPredicate> p) {
		return allMatch(p.apply(getType()));
	}

	@Override
	public Predicate allMatch(CqnPredicate p) {
		// Serializes as NOT EXISTS over the ref filtered by NOT p.
		return MatchPredicate.all(asRef(), p);
	}

	@Override
	public Predicate eTag(Object value) {
		// Does not use this type's ref; the value is passed straight to CQL.eTag.
		return CQL.eTag(value);
	}

	@Override
	public Predicate eTag(CqnListValue values) {
		return CQL.eTag(values);
	}

}
