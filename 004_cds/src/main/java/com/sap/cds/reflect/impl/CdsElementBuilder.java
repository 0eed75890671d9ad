/*
 * Collects an element's name, flags, type, default value, doc text and optional calculation
 * expression, and turns them into an immutable element. The reader supplies a type builder, while
 * element() and copy() supply a finished type through type(). build() then creates the private
 * implementation, which packs the four boolean flags into one byte. When the element has an enum
 * type, build() also swaps an enumeral-name default for that enumeral's value.
 */
package com.sap.cds.reflect.impl;

import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsElementDefinition;
import com.sap.cds.reflect.CdsEnumType;
import com.sap.cds.reflect.CdsType;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class CdsElementBuilder<T extends CdsType> extends CdsAnnotableBuilder<CdsElement> {

	/**
	 * Bit masks for the packed flags byte; each flag owns a distinct bit, so any combination fits
	 * in the low four bits.
	 */
	private final static byte IS_KEY = 0b1;
	private final static byte IS_VIRTUAL = 0b10;
	private final static byte IS_NOT_NULL = 0b100;
	private final static byte IS_LOCALIZED = 0b1000;

	private String name;
	private final CdsTypeBuilder<T> typeBuilder;
	private T type;
	private boolean isKey;
	private boolean isNotNull;
	private final boolean isVirtual;
	private final boolean isLocalized;
	private final Object defaultValue;
	private final String doc;

	/**
	 * Stays null for ordinary elements; a non-null value makes the built element report this
	 * expression from getExpression().
	 */
	private CqnValue calculatedBy;

	public CdsTypeBuilder<T> getTypeBuilder() {
		return typeBuilder;
	}

	public CdsElementBuilder(List<CdsAnnotation<?>> annotations, String name, CdsTypeBuilder<T> typeBuilder, boolean isKey,
			boolean isVirtual, boolean isNotNull, boolean isLocalized, Object defaultValue, String doc) {
		super(annotations);
		this.name = name;
		this.typeBuilder = typeBuilder;
		this.isKey = isKey;
		this.isVirtual = isVirtual;
		this.isNotNull = isNotNull;
		this.isLocalized = isLocalized;
		this.defaultValue = defaultValue;
		this.doc = doc;
	}

	/**
	 * No type builder is given here, so type(...) must be called before build(); otherwise build()
	 * has no way to obtain a type.
	 */
	public static <T extends CdsType> CdsElementBuilder<T> element(String name) {
		return new CdsElementBuilder<>(Collections.emptyList(), name, null, false, false, false, false, null, null);
	}

	/**
	 * Copies annotations, doc, flags and default value, and reuses the already built type instead
	 * of a type builder.
	 */
	public static CdsElementBuilder<?> copy(CdsElement element) {
		List<CdsAnnotation<?>> annotations = element.annotations().collect(Collectors.toList());
		String doc = null;
		Optional<String> elementDoc = element.getDoc();
		if (elementDoc.isPresent()) {
			doc = elementDoc.get();
		}

		return new CdsElementBuilder<>(annotations, element.getName(), null, element.isKey(), element.isVirtual(), element.isNotNull(), element.isLocalized(),
				element.defaultValue().orElse(null), doc).type(element.getType());
	}

	public CdsElementBuilder<T> name(String name) {
		this.name = name;
		return this;
	}

	public CdsElementBuilder<T> isKey(boolean isKey) {
		this.isKey = isKey;
		return this;
	}

	public CdsElementBuilder<T> isNotNull(boolean isNotNull) {
		this.isNotNull = isNotNull;
		return this;
	}

	public CdsElementBuilder<T> type(T type) {
		this.type = type;
		return this;
	}

	public String getName() {
		return name;
	}

	/**
	 * Marks CdsElementImpl as calculated field and adds Cqn Expression
	 */
	public CdsElementBuilder<T> value(CqnValue value) {
		this.calculatedBy = value;
		return this;
	}

	@Override
	public CdsElementDefinition build() {
		// An explicitly set type wins over the type builder, which is only asked to build when no
		// type was given.
		if (type == null)
			type = typeBuilder.build();
		return new CdsElementImpl<>(annotations, name, type, isKey, isVirtual, isNotNull, isLocalized, defaultValue, doc, calculatedBy);
	}

	private static class CdsElementImpl<U extends CdsType> extends CdsAnnotatableImpl implements CdsElementDefinition {
		private final String name;
		private final U type;
		private final byte flags;
		private final Object defaultValue;
		private final CqnValue expression;

		public CdsElementImpl(Collection<CdsAnnotation<?>> annotations, String name, U type, boolean isKey, boolean isVirtual, boolean isNotNull,
				boolean isLocalized, Object defaultValue, String doc, CqnValue calculatedBy) {
			super(annotations, doc);
			// Interning lets the many elements that share a name share one string instance; the
			// name must not be null.
			this.name = name.intern();
			this.type = type;
			this.defaultValue = resolveDefault(type, defaultValue);
			this.expression = calculatedBy;

			// Example: a key element that is also not null gets 0b1 | 0b100 = 0b101, so isKey()
			// and isNotNull() test true and the other two test false.
			byte flags = 0;
			if (isKey) {
				flags |= IS_KEY;
			}
			if (isVirtual) {
				flags |= IS_VIRTUAL;
			}
			if (isNotNull) {
				flags |= IS_NOT_NULL;
			}
			if (isLocalized) {
				flags |= IS_LOCALIZED;
			}
			this.flags = flags;
		}

		public String getName() {
			return name;
		}

		public U getType() {
			return type;
		}

		public boolean isKey() {
			return (flags & IS_KEY) != 0;
		}

		public boolean isVirtual() {
			return (flags & IS_VIRTUAL) != 0;
		}

		public boolean isNotNull() {
			return (flags & IS_NOT_NULL) != 0;
		}

		public boolean isLocalized() {
			return (flags & IS_LOCALIZED) != 0;
		}

		@Override
		public boolean isUnique() {
			throw new UnsupportedOperationException();
		}

		@Override
		public Optional<Object> defaultValue() {
			return Optional.ofNullable(defaultValue);
		}

		@Override
		public String toString() {
			return name;
		}

		@Override
		public Optional<CqnValue> getExpression() {
			return Optional.ofNullable(expression);
		}

		/**
		 * Only an EnumeralName default on an enum type is resolved, by looking that name up in
		 * enumerals() and storing the enumeral's value; any other default is stored unchanged.
		 */
		private static Object resolveDefault(CdsType type, Object defaultValue) {
			if (type instanceof CdsEnumType<?> && defaultValue instanceof EnumeralName) {
				@SuppressWarnings("unchecked")
				final CdsEnumType.Enumeral<Object> enumeral = ((CdsEnumType<Object>) type).enumerals()
						.get(((EnumeralName) defaultValue).get());
				return enumeral.value();
			} else {
				return defaultValue;
			}
		}
	}
}
