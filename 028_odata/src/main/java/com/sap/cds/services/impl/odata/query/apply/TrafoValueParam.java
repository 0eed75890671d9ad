package com.sap.cds.services.impl.odata.query.apply;

/**
 * A positional parameter rendered as just its value.
 */
public class TrafoValueParam<T> {
	protected T value;

	/**
	 * construct the parameter that links the value provided as parameter to be
	 * later transferred to the parameter.
	 * 
	 * @param value
	 */
	TrafoValueParam(T value) {
		this.value = value;
	}

	/**
	 * get parameter expression with the value link.
	 */
	@Override
	public String toString() {
		// The value must not be null, or this throws NullPointerException.
		return value.toString();
	}
}
