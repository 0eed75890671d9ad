/*
 * Fluent builder for an expand select-list item that holds the target type, the selected items
 * through SelectList, the sort order, a top/skip limit, an inline-count flag and a lazy flag, and
 * renders them as CQN JSON. Setters change this instance and return it, so calls can be chained.
 * The typed orderBy variants apply each function to the type held in typeRef to get sort specs,
 * then replace the current order with them.
 */
package com.sap.cds.impl.builder.model;

import com.sap.cds.impl.parser.builder.LimitImpl;
import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.Expand;
import com.sap.cds.ql.Selectable;
import com.sap.cds.ql.StructuredType;
import com.sap.cds.ql.cqn.CqnSortSpecification;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ExpandBuilder<T extends StructuredType<T>> extends SelectList implements Expand<T> {

	private final List<CqnSortSpecification> orderBy = new ArrayList<>();
	/**
	 * Top -1 and skip 0 stay in place until limit is called; toJson writes a limit only when
	 * hasLimit holds.
	 */
	private long top = -1;
	private long skip = 0;
	private boolean inlineCount = false;
	/**
	 * Kept so the function-based orderBy variants can apply their functions to its type.
	 */
	private final T typeRef;
	/**
	 * False unless set in expand(entity, true) or later through lazy(boolean).
	 */
	private boolean lazy;

	private ExpandBuilder(T typeRef, boolean lazy) {
		// The select list's ref is derived from the typed ref, while the typed ref itself is kept
		// for the function-based orderBy.
		super(StructuredTypeRefImpl.typeRef(typeRef), SelectList.Type.EXPAND);
		this.typeRef = typeRef;
		this.lazy = lazy;
	}

	public static ExpandBuilder<StructuredTypeImpl> expand(CqnStructuredTypeRef ref) {
		return new ExpandBuilder<>(StructuredTypeImpl.structuredType(ref), false);
	}

	public static <T extends StructuredType<T>> ExpandBuilder<T> expand(T entity) {
		return expand(entity, false);
	}

	public static <T extends StructuredType<T>> ExpandBuilder<T> expand(T entity, boolean lazy) {
		return new ExpandBuilder<>(entity, lazy);
	}

	@Override
	public ExpandBuilder<T> all() {
		super.all();
		return this;
	}

	@Override
	public ExpandBuilder<T> items(Selectable item) {
		super.items(item);
		return this;
	}

	@Override
	public ExpandBuilder<T> items(Iterable<? extends Selectable> items) {
		super.items(items);
		return this;
	}

	@Override
	public Expand<T> limit(long top, long skip) {
		this.top = top;
		this.skip = skip;
		return this;
	}

	@Override
	public long top() {
		return top;
	}

	@Override
	public long skip() {
		return skip;
	}

	@Override
	public Expand<T> orderBy(List<CqnSortSpecification> sortSpec) {
		// Replaces any earlier order. Each spec goes through addOrderBy, so a null entry throws a
		// NullPointerException, and the specs added before it stay in place.
		orderBy.clear();
		sortSpec.forEach(this::addOrderBy);
		return this;
	}

	public Expand<T> addOrderBy(CqnSortSpecification sortSpec) {
		Objects.requireNonNull(sortSpec, "OrderBy spec must not be null");
		orderBy.add(sortSpec);
		return this;
	}

	@Override
	public Expand<T> orderBy(String... refs) {
		orderBy.clear();
		for (String ref : refs) {
			// Each string is parsed as an element ref and sorted ascending, so orderBy("name",
			// "age") gives name ASC, age ASC and drops any earlier order.
			orderBy.add(CQL.sort(ElementRefImpl.parse(ref), CqnSortSpecification.Order.ASC));
		}
		return this;
	}

	@Override
	public List<CqnSortSpecification> orderBy() {
		// A read-only view over the live list, so later orderBy calls show through it.
		return Collections.unmodifiableList(orderBy);
	}


	@Override
	public String displayName() {
		// Without an alias, the last segment of the ref serves as the display name.
		return alias().orElse(ref().lastSegment());
	}

	@Override
	public ExpandBuilder<T> as(String alias) {
		// Swaps in an aliased copy of the ref, which alias() and displayName() then read back.
		ref = ref().as(alias);
		return this;
	}

	@Override
	public Optional<String> alias() {
		return ref().alias();
	}

	@Override
	public CqnToken token() {
		return this;
	}

	public boolean lazy() {
		return lazy;
	}

	public void lazy(boolean l) {
		lazy = l;
	}

	@Override
	public String toJson() {
		// Starts from the ref and puts the items under the select-list type name; the limit,
		// orderBy and inlineCount keys appear only when they are set.
		Jsonizer cqn = Jsonizer.object(ref());
		cqn.put(type().toString(), items());
		if (hasLimit()) {
			cqn.put("limit", LimitImpl.create(top, skip));
		}
		if (!orderBy.isEmpty()) {
			cqn.put("orderBy", orderBy);
		}
		if (inlineCount) {
			cqn.put("inlineCount", true);
		}
		return cqn.toJson();
	}

	@Override
	public Expand<T> orderBy(Function<T, CqnSortSpecification> sort) {
		return orderBy(list(sort));
	}

	@Override
	public Expand<T> orderBy(Function<T, CqnSortSpecification> sort1, Function<T, CqnSortSpecification> sort2) {
		return orderBy(list(sort1, sort2));
	}

	@Override
	public Expand<T> orderBy(Function<T, CqnSortSpecification> sort1, Function<T, CqnSortSpecification> sort2,
			Function<T, CqnSortSpecification> sort3) {
		return orderBy(list(sort1, sort2, sort3));
	}

	@Override
	public Expand<T> orderBy(Function<T, CqnSortSpecification> sort1, Function<T, CqnSortSpecification> sort2,
			Function<T, CqnSortSpecification> sort3, Function<T, CqnSortSpecification> sort4) {
		return orderBy(list(sort1, sort2, sort3, sort4));
	}

	@Override
	public Expand<T> orderBy(Function<T, CqnSortSpecification> sort1, Function<T, CqnSortSpecification> sort2,
			Function<T, CqnSortSpecification> sort3, Function<T, CqnSortSpecification> sort4,
			Function<T, CqnSortSpecification> sort5) {
		return orderBy(list(sort1, sort2, sort3, sort4, sort5));
	}

	@Override
	public Expand<T> orderBy(Function<T, CqnSortSpecification>... sortSpec) {
		return orderBy(list(sortSpec));
	}

	@Override
	public boolean hasInlineCount() {
		return inlineCount;
	}

	@Override
	public Expand<T> inlineCount() {
		this.inlineCount = true;
		return this;
	}

	@Override
	public Expand<T> inlineCount(boolean inlineCount) {
		this.inlineCount = inlineCount;
		return this;
	}

	@SafeVarargs
	private final <R> List<R> list(Function<T, R>... functions) {
		// Each function receives typeRef.getType(), and the results keep the argument order, which
		// becomes the sort order.
		return Arrays.stream(functions).map(f -> f.apply(typeRef.getType())).collect(Collectors.toList());
	}

}
