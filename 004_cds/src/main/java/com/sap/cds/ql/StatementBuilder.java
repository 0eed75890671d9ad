package com.sap.cds.ql;

import com.sap.cds.ql.cqn.CqnStatement;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the statement builders: keeps the hints of a statement.
 *
 * @param <T> the type returned by the fluent methods
 */
public abstract class StatementBuilder<T> implements CqnStatement {

	protected final Map<String, Object> hints = new HashMap<>();

	/**
	 * Adds the given hints to this statement; hints given earlier stay unless overwritten.
	 *
	 * @param hints the hints to add
	 * @return this statement
	 */
	@SuppressWarnings("unchecked")
	public T hints(Map<String, ?> hints) {
		this.hints.putAll(hints);
		return (T) this;
	}

	@Override
	public Map<String, Object> hints() {
		return hints;
	}

	@Override
	public String toString() {
		return toJson();
	}

}
