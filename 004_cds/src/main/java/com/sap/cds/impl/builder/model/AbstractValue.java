package com.sap.cds.impl.builder.model;

import com.sap.cds.impl.parser.token.Jsonizer;

import java.util.Optional;

/**
 * Partial implementation of {@link Value} that is based on a {@code cdsType}.
 *
 * @param <T>
 *          the value type
 */
public abstract class AbstractValue<T> implements ValueDefaults<T> {

	protected final String cdsType;

	protected AbstractValue(String cdsType) {
		this.cdsType = cdsType;
	}

	@Override
	public Optional<String> type() {
		return Optional.ofNullable(cdsType);
	}

	@Override
	public String toString() {
		return toJson();
	}

	@Override
	public String toJson() {
		Jsonizer cqn = json();
		if (cdsType != null) {
			cqn.object("cast").put("type", cdsType);
		}
		return cqn.toJson();
	}

	protected abstract Jsonizer json();

}
