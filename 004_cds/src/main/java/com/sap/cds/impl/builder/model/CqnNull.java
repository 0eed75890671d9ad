package com.sap.cds.impl.builder.model;

import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.ql.NullValue;
import com.sap.cds.ql.cqn.CqnNullValue;

/**
 * The null value; written to JSON as the keyword {@code "null"}.
 */
public class CqnNull extends AbstractValue<Object> implements NullValue {

	public static final CqnNull NULL = new CqnNull();

	private CqnNull() {
		super(null);
	}

	public static CqnNull getInstance() {
		return NULL;
	}

	/**
	 * @return true if the given object is null or the null value
	 */
	public static boolean isNull(Object o) {
		return o == null || o instanceof CqnNullValue;
	}

	@Override
	public String toJson() {
		return "\"null\"";
	}

	@Override
	protected Jsonizer json() {
		throw new UnsupportedOperationException("should not be called as toJson is overwritten");
	}

}
