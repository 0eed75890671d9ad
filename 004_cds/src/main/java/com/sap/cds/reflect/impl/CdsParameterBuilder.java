/*
 * Builds parameters. build() first builds the type and then applies the default-value function to
 * that built type, so the default can depend on the type. Unlike CdsOperationBuilder, this class
 * caches nothing: every build() call builds the type again and creates a new CdsParameterImpl.
 */
package com.sap.cds.reflect.impl;

import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsParameter;
import com.sap.cds.reflect.CdsType;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

/**
 * Builds parameters of operations and entities. The default value is computed from the built type.
 */
public class CdsParameterBuilder extends CdsAnnotableBuilder<CdsParameter> {

	private final String name;
	private final CdsTypeBuilder<?> type;
	/**
	 * Maps the built type to the default value. It may be null, meaning no default.
	 */
	private final Function<CdsType, Object> defaultValue;
	private final String doc;
	private final boolean notNull;

	public CdsParameterBuilder(List<CdsAnnotation<?>> annotations, String name, CdsTypeBuilder<?> type,
			Function<CdsType, Object> defaultValue, String doc, boolean notNull) {
		super(annotations);
		this.name = name;
		this.type = type;
		this.defaultValue = defaultValue;
		this.doc = doc;
		this.notNull = notNull;
	}

	@Override
	public CdsParameter build() {
		CdsType t = type.build();
		// A null function and a function returning null both end in an empty getDefaultValue().
		return new CdsParameterImpl(annotations, name, t, defaultValue == null ? null : defaultValue.apply(t), doc,
				notNull);
	}

	private static class CdsParameterImpl extends CdsAnnotatableImpl implements CdsParameter {

		private final String name;
		private final CdsType type;
		private final Object defaultValue;
		private final boolean notNull;

		private CdsParameterImpl(Collection<CdsAnnotation<?>> annotations, String name, CdsType type,
				Object defaultValue, String doc, boolean notNull) {
			super(annotations, doc);
			this.name = name;
			this.type = type;
			this.defaultValue = defaultValue;
			this.notNull = notNull;
		}

		@Override
		public String getName() {
			return name;
		}

		@SuppressWarnings("unchecked")
		@Override
		public <T extends CdsType> T getType() {
			// The cast is unchecked. If the caller asks for a subtype the parameter's type does
			// not have, a ClassCastException comes at the caller's assignment and not here.
			return (T) type;
		}

		@Override
		public Optional<Object> getDefaultValue() {
			return Optional.ofNullable(defaultValue);
		}

		@Override
		public boolean isNotNull() {
			return notNull;
		}

		@Override
		public String toString() {
			return name;
		}
	}

}
