package com.sap.cds.ql.cqn;

import java.util.Optional;
import java.util.stream.Stream;

public interface CqnValue extends CqnToken {

	/**
	 * @return the CDS type name of this value, if known
	 */
	default Optional<String> type() {
		return Optional.empty();
	}

	default boolean isRef() {
		return this instanceof CqnElementRef;
	}

	default CqnElementRef asRef() {
		return (CqnElementRef) this;
	}

	default boolean isLiteral() {
		return this instanceof CqnLiteral;
	}

	default CqnLiteral<?> asLiteral() {
		return (CqnLiteral<?>) this;
	}

	default boolean isList() {
		return this instanceof CqnListValue;
	}

	default CqnListValue asList() {
		return (CqnListValue) this;
	}

	default boolean isFunction() {
		return this instanceof CqnFunc;
	}

	default CqnFunc asFunction() {
		return (CqnFunc) this;
	}

	default boolean isExpression() {
		return this instanceof CqnExpression;
	}

	default CqnExpression asExpression() {
		return (CqnExpression) this;
	}

	default boolean isNullValue() {
		return this instanceof CqnNullValue;
	}

	default boolean isParameter() {
		return this instanceof CqnParameter;
	}

	default CqnParameter asParameter() {
		return (CqnParameter) this;
	}

	default boolean isPlain() {
		return this instanceof CqnPlain;
	}

	default CqnPlain asPlain() {
		return (CqnPlain) this;
	}

	/**
	 * @return a stream with the value as element reference, or an empty stream if it is none
	 */
	static Stream<CqnElementRef> ofRef(CqnValue value) {
		return value.isRef() ? Stream.of(value.asRef()) : Stream.empty();
	}

	/**
	 * @return a stream with the value as literal, or an empty stream if it is none
	 */
	static Stream<CqnLiteral<?>> ofLiteral(CqnValue value) {
		return value.isLiteral() ? Stream.of(value.asLiteral()) : Stream.empty();
	}

}
