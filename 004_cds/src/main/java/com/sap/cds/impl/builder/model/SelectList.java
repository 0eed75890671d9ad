/*
 * Base for inline and expand select lists, holding a target ref, a kind and an ordered list of
 * select items. create picks InlineBuilder or ExpandBuilder based on the kind. Items can be
 * appended one by one or replaced as a whole, and all() resets the list to a single star item.
 * items() returns a read-only view.
 */
package com.sap.cds.impl.builder.model;

import com.sap.cds.ql.CQL;
import com.sap.cds.ql.Selectable;
import com.sap.cds.ql.StructuredTypeRef;
import com.sap.cds.ql.cqn.CqnSelectList;
import com.sap.cds.ql.cqn.CqnSelectListItem;
import com.sap.cds.ql.impl.SelectListValueBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public abstract class SelectList implements CqnSelectList {

	public static enum Type {
		INLINE, EXPAND;

		@Override
		public String toString() {
			// Uses the US locale, so EXPAND always gives expand regardless of the default locale.
			return name().toLowerCase(Locale.US);
		}
	}

	protected StructuredTypeRef ref;

	private final List<CqnSelectListItem> items = new ArrayList<>();
	private final Type type;

	SelectList(StructuredTypeRef ref, Type type) {
		// An expand with an empty path gets the ref *, while inline keeps the given ref.
		// ref.segments() is only evaluated for EXPAND, because of the short-circuit.
		this.ref = type == Type.EXPAND && ref.segments().isEmpty() ? StructuredTypeRefImpl.typeRef("*") : ref;
		this.type = type;
	}

	public static SelectList create(StructuredTypeRef ref, Type type) {
		if (type == Type.INLINE) {
			return InlineBuilder.inline(ref);
		} else {
			return ExpandBuilder.expand(ref);
		}
	}

	public Type type() {
		return type;
	}

	@Override
	public StructuredTypeRef ref() {
		return ref;
	}

	@Override
	public List<CqnSelectListItem> items() {
		return Collections.unmodifiableList(items);
	}

	public SelectList all() {
		items.clear();
		items.add(CQL.star());
		return this;
	}

	public SelectList items(Selectable item) {
		Objects.requireNonNull(item, "Select item must not be null");
		// Null items are rejected, and each item is converted through refToSlv before it is
		// stored.
		items.add(SelectListValueBuilder.refToSlv(item));
		return this;
	}

	public SelectList items(Iterable<? extends Selectable> items) {
		// Replaces rather than appends: the list is cleared first, then each item goes through the
		// single-item method.
		this.items.clear();
		items.forEach(this::items);

		return this;
	}

	@Override
	public boolean isInline() {
		return type == Type.INLINE;
	}

	@Override
	public boolean isExpand() {
		return type == Type.EXPAND;
	}

	@Override
	public String toString() {
		return toJson();
	}

}
