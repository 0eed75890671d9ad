/*
 * Builds a textual function call: a name followed by parenthesized, comma-separated parameters,
 * collected in call order through chained value calls and rendered by toString.
 */
package com.sap.cds.services.impl.odata.query.apply;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class TrafoFunc {
	private String fName;
	List<TrafoValueParam<?>> params;

	private TrafoFunc(String name) {
		fName = name;
		params = new ArrayList<>();
	}

	public static TrafoFunc create(String name) {
		return new TrafoFunc(name);
	}

	/**
	 * Named parameters render as name=value, so value("n", 3) gives "n=3".
	 */
	public TrafoFunc value(String param, Object value) {
		params.add(new TrafoNamedParam<Object>(param, value));
		return this;
	}

	public TrafoFunc value(Object value) {
		params.add(new TrafoValueParam<>(value));
		return this;
	}

	public TrafoFunc values(List<?> values) {
		for (Object v : values) {
			params.add(new TrafoValueParam<>(v));
		}
		return this;
	}

	@Override
	public String toString() {
		// Example: create("f").value(1).value("a", "x") yields "f(1,a=x)"; with no parameters it
		// yields "f()".
		return fName + "("
				+ params.stream().map(TrafoValueParam::toString).collect(Collectors.joining(",")) + ")";
	}

}
