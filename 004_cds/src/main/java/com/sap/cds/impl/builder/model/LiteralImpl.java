package com.sap.cds.impl.builder.model;

import com.sap.cds.CdsVector;
import com.sap.cds.impl.parser.token.CqnBinLiteral;
import com.sap.cds.impl.parser.token.CqnBoolLiteral;
import com.sap.cds.impl.parser.token.CqnNumLiteral;
import com.sap.cds.impl.parser.token.CqnStrLiteral;
import com.sap.cds.impl.parser.token.CqnStructLiteral;
import com.sap.cds.impl.parser.token.CqnTempLiteral;
import com.sap.cds.impl.parser.token.CqnUuidLiteralImpl;
import com.sap.cds.impl.parser.token.CqnVectorLiteral;
import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.ql.Literal;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.Value;
import com.sap.cds.ql.cqn.CqnSyntaxException;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.util.CdsTypeUtils;

import java.time.temporal.Temporal;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * Implementation of {@code Literal}s in the public API.
 *
 * @param <T> Concrete Java type of the literal value.
 */
public abstract class LiteralImpl<T> extends AbstractValue<T> implements Literal<T> {

	protected final T val;
	protected final boolean constant;

	protected LiteralImpl(T value, boolean constant, String type) {
		super(type);
		this.val = value;
		this.constant = constant;
	}

	/**
	 * Creates a new {@link Literal} from the provided Java value for use in a {@linkplain CQL} statement.
	 *
	 * @param val The native Java type to be used as literal value
	 * @param isConstant <code>true</code> if the provided value should be treated as a constant literal.
	 *        Constant literal values might be optimized in the database.
	 * @return The new {@link Literal} instance
	 */
	@SuppressWarnings("unchecked")
	public static <T> Literal<T> val(T val, boolean isConstant) {
		return val(val, isConstant, null);
	}

	/**
	 * Creates a new {@link Literal} from the provided Java value for use in a {@linkplain CQL} statement.
	 *
	 * @param val The native Java type to be used as literal value
	 * @param isConstant <code>true</code> if the provided value should be treated as a constant literal.
	 *        Constant literal values might be optimized in the database.
	 * @param type The CDS type of the created value. This type is only used for casting. It does not overwrite or validate the type of the real instance. Can be null.
	 * @return The new {@link Literal} instance
	 * @throws IllegalArgumentException in case val is null
	 */
	@SuppressWarnings("unchecked")
	public static <T> Literal<T> val(T val, boolean isConstant, String type) {
		// Null is rejected here; a null value has to be expressed with CQL NULL instead.
		if (val == null) {
			throw new IllegalArgumentException("Literal value must not be null.");
		} else if (val instanceof String value) {
			// A string declared with the UUID type becomes a UUID literal, and every other string
			// becomes a string literal.
			if (CdsBaseType.UUID.cdsName().equals(type)) {
				return (Literal<T>) CqnUuidLiteralImpl.uuid(value);
			}
			return (Literal<T>) CqnStrLiteral.string(value, isConstant, type);
		} else if (val instanceof UUID uuid) {
			// UUID literals ignore isConstant and type.
			return (Literal<T>) CqnUuidLiteralImpl.uuid(uuid);
		} else if (val instanceof Number number) {
			return (Literal<T>) new CqnNumLiteral<>(number, isConstant, type);
		} else if (val instanceof Boolean bool) {
			// Booleans map to the shared TRUE or FALSE literal, ignoring isConstant and type.
			return (Literal<T>) CqnBoolLiteral.valueOf(bool);
		} else if (val instanceof Temporal temp) {
			return (Literal<T>) new CqnTempLiteral<>(temp, isConstant, type);
		} 	else if (val instanceof byte[] bin) {
			return (Literal<T>) new CqnBinLiteral(bin, isConstant, type);
		} else if(val instanceof Map map) {
			// Any Map becomes a struct literal through a raw-type cast.
			return (Literal<T>) new CqnStructLiteral(map, isConstant, type);
		} else if (val instanceof CdsVector vector) {
			// Vector literals ignore isConstant and type.
			return (Literal<T>) CqnVectorLiteral.vector(vector);
		} else {
			// Any other class, such as a List, throws.
			throw new CqnSyntaxException("unexpected literal type: " + val.getClass());
		}
	}

	/**
	 * Creates a new non-constant {@link Literal} from the provided Java value.
	 *
	 * @param val The value to be used as literal value
	 * @return The new {@link Literal} instance
	 */
	public static <T> Literal<T> val(T val) {
		return val(val, false);
	}

	public static <T> Literal<T> val(T val, String type) {
		return val(val, false, type);
	}

	/**
	 * Creates a new {@link Literal} as constant from the provided Java value for use in a {@linkplain CQL} statement.
	 *
	 * @param val The native Java type to be used as literal value
	 * @return The new {@link Literal} instance
	 */
	public static <T> Literal<T> constant(T val) {
		return val(val, true);
	}

	@Override
	public boolean isConstant() {
		return constant;
	}

	@Override
	public T value() {
		return val;
	}

	@Override
	public Predicate is(T t) {
		// Comparing with null is FALSE at build time.
		if (CqnNull.isNull(t)) {
			return CqnBoolLiteral.FALSE;
		}
		// An equal value folds to TRUE, and anything else falls back to the general comparison.
		if (t.equals(val)) {
			return CqnBoolLiteral.TRUE;
		}
		return super.is(t);
	}

	@Override
	public Predicate is(Value<T> t) {
		if (CqnNull.isNull(t)) {
			return CqnBoolLiteral.FALSE;
		}
		// Only a literal operand can be compared at build time; refs and other values go to the
		// general comparison.
		if (t.isLiteral() && t.asLiteral().value().equals(val)) {
			return CqnBoolLiteral.TRUE;
		}
		return super.is(t);
	}

	@Override
	public <U> Value<U> type(String type) {
		// The CDS type is fixed when the literal is created.
		throw new UnsupportedOperationException("Type of literal values cannot be changed");
	}

	@Override
	public Optional<String> type() {
		return Optional.ofNullable(cdsType);
	}

	@Override
	protected Jsonizer json() {
		return Jsonizer.object("val", value());
	}

	@Override
	public String toJson() {
		Jsonizer cqn = json();
		if (cdsType != null) {
			// A cast is emitted only when a CDS type was given.
			cqn.object("cast").put("type", cdsType);
		}
		return cqn.toJson();
	}

	protected static CdsBaseType baseType(Object value, String type) {
		if (type == null) {
			// Without an explicit type, it is derived from the value's Java class, so value must
			// not be null.
			return CdsTypeUtils.cdsType(value.getClass());
		}else {
			return CdsBaseType.cdsType(type);
		}
	}
}
