package com.sap.cds.services.impl.odata.query.apply;

/**
 * A parameter rendered as "name=value" inside a TrafoFunc call.
 */
public class TrafoNamedParam<T> extends TrafoValueParam<T> {
	private String paramName;

	/**
	 * construct a named parameter with the value to be transferred to the parameter
	 * 
	 * @param paramName
	 * @param value
	 */
	TrafoNamedParam(String paramName, T value) {
		super(value);
		this.paramName = paramName;
	}

	/**
	 * get parameter expression with the value link as named parameter.
	 */
	@Override
	public String toString() {
		// The value must not be null, or toString throws NullPointerException.
		return paramName + "=" + value.toString();
	}
}
