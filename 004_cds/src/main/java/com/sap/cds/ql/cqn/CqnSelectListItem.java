package com.sap.cds.ql.cqn;

import com.sap.cds.ql.Selectable;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * Item of a select list: a value, a star, an expand or an inline.
 */
public interface CqnSelectListItem extends CqnToken, Selectable {

	default boolean isValue() {
		return this instanceof CqnSelectListValue;
	}

	default CqnSelectListValue asValue() {
		return (CqnSelectListValue) this;
	}

	default boolean isRef() {
		return isValue() && asValue().value().isRef();
	}

	default CqnElementRef asRef() {
		return asValue().value().asRef();
	}

	default boolean isStar() {
		return this instanceof CqnStar;
	}

	default boolean isSelectList() {
		return this instanceof CqnSelectList;
	}

	default CqnSelectList asSelectList() {
		return (CqnSelectList) this;
	}

	default boolean isExpand() {
		return this instanceof CqnExpand;
	}

	default CqnExpand asExpand() {
		return (CqnExpand) this;
	}

	default boolean isInline() {
		return this instanceof CqnInline;
	}

	default CqnInline asInline() {
		return (CqnInline) this;
	}

	/**
	 * @param prefixToAllElements gives the names of all elements under a path, used for stars
	 * @return the item as flat select list items; only an inline unfolds into other items
	 */
	default Stream<CqnSelectListItem> unfold(Function<List<? extends CqnReference.Segment>, Stream<String>> prefixToAllElements) {
		return Stream.of(this);
	}

	default CqnToken token() {
		return this;
	}

	/**
	 * @return a stream with the item's element reference, or an empty stream if it is none
	 */
	static Stream<CqnElementRef> ofRef(CqnSelectListItem item) {
		return item.isRef() ? Stream.of(item.asRef()) : Stream.empty();
	}

	/**
	 * @return a stream with the item as select list value, or an empty stream if it is none
	 */
	static Stream<CqnSelectListValue> ofValue(CqnSelectListItem item) {
		return item.isValue() ? Stream.of(item.asValue()) : Stream.empty();
	}

}
