/*
 * Literal holding a value of type T, with is and as pairs for the string, numeric, boolean,
 * temporal, structured and vector kinds. Each is method tests with instanceof, and each as method
 * casts unchecked, throwing ClassCastException when the matching is test is false. accept visits
 * only the literal itself.
 */
package com.sap.cds.ql.cqn;

public interface CqnLiteral<T> extends CqnValue {

	T value();

	default boolean isString() {
		return this instanceof CqnStringLiteral;
	}

	default CqnStringLiteral asString() {
		return (CqnStringLiteral) this;
	}

	default boolean isNumeric() {
		return this instanceof CqnNumericLiteral;
	}

	default CqnNumericLiteral<?> asNumeric() {
		return (CqnNumericLiteral<?>) this;
	}

	default boolean isBoolean() {
		return this instanceof CqnBooleanLiteral;
	}

	default CqnBooleanLiteral asBoolean() {
		return (CqnBooleanLiteral) this;
	}

	default boolean isTemporal() {
		return this instanceof CqnTemporalLiteral;
	}

	default CqnTemporalLiteral<?> asTemporal() {
		return (CqnTemporalLiteral<?>) this;
	}

	default boolean isStructured() {
		return this instanceof CqnStructuredLiteral;
	}

	default CqnStructuredLiteral asStructured() {
		return (CqnStructuredLiteral) this;
	}

	default boolean isVector() {
		return this instanceof CqnVector;
	}

	default CqnVector asVector() {
		return (CqnVector) this;
	}

	@Override
	default void accept(CqnVisitor visitor) {
		visitor.visit(this);
	}

}
