package com.sap.cds.impl.builder.model;

import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.ql.Parameter;
import com.sap.cds.ql.Value;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A parameter of a statement, written to JSON as {@code {"ref":[name],"param":true}}.
 */
public class CqnParam<T> extends AbstractValue<T> implements Parameter<T> {

	private static final AtomicInteger counter = new AtomicInteger();

	private final String name;

	private CqnParam(String name, String type) {
		super(type);
		this.name = name;
	}

	/**
	 * @return a parameter with a generated name
	 */
	public static <T> Parameter<T> param() {
		return param(null);
	}

	/**
	 * @param name the name; a name is generated if null
	 * @return the parameter
	 */
	public static <T> Parameter<T> param(String name) {
		return new CqnParam<>(name != null ? name : "param" + counter.incrementAndGet(), null);
	}

	@Override
	public String name() {
		return name;
	}

	@Override
	public <U> Value<U> type(String cdsType) {
		return new CqnParam<>(name, cdsType);
	}

	@Override
	protected Jsonizer json() {
		return Jsonizer.object("ref", Collections.singletonList(name)).put("param", true);
	}

}
