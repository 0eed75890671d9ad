/*
 * Models a call to a named scalar function with argument values and an optional CDS type string.
 * The create factories put the arguments into a growable list. args(...) refills that list in
 * place, and type(...) returns a new call that shares the same list. JSON output is an object with
 * func, plus args when there are any arguments.
 */
package com.sap.cds.impl.builder.model;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.ql.FunctionCall;
import com.sap.cds.ql.Value;
import com.sap.cds.ql.cqn.CqnToken;
import com.sap.cds.ql.cqn.CqnValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

@SuppressWarnings("unchecked")
public class ScalarFunctionCall<T> extends AbstractValue<T> implements FunctionCall<T> {

	private final String functionName;
	private final List<CqnValue> args;

	private ScalarFunctionCall(String functionName, List<CqnValue> args, String type) {
		super(type);
		this.args = args;
		this.functionName = functionName;
	}

	public static <T> FunctionCall<T> create(String functionName, Class<T> t, CqnValue... args) {
		// The Class argument only binds T and is not stored.
		return create(functionName, args);
	}

	public static <T> FunctionCall<T> create(String functionName, CqnValue... args) {
		// Arrays.asList is wrapped in an ArrayList because args(...) later clears and refills the
		// list, and a fixed-size list would reject that.
		return new ScalarFunctionCall<>(functionName, new ArrayList<>(Arrays.asList(args)), null);
	}

	public static <T> FunctionCall<T> create(String functionName, Iterable<? extends CqnValue> args) {
		return new ScalarFunctionCall<>(functionName,
				StreamSupport.stream(args.spliterator(), false).collect(Collectors.toList()), null);
	}

	public String getFunctionName() {
		return functionName;
	}

	public List<CqnValue> getArgs() {
		return Collections.unmodifiableList(args);
	}

	@Override
	public FunctionCall<T> args(CqnValue... args) {
		return args(Arrays.asList(args));
	}

	/**
	 * Mutates this call. A call derived through type(...) holds the same list object, so it sees
	 * the new arguments as well.
	 */
	private FunctionCall<T> args(Iterable<? extends CqnValue> args) {
		this.args.clear();
		args.forEach(this.args::add);
		return this;
	}

	@Override
	public Stream<CqnToken> tokens() {
		return Stream.of(this);
	}

	@Override
	protected Jsonizer json() {
		Jsonizer cqn = Jsonizer.object("func", functionName);
		// A call without arguments writes no args key, leaving only func.
		if (!args.isEmpty()) {
			ArrayNode arg = cqn.array("args");
			args.forEach(arg::addPOJO);
		}
		return cqn;
	}

	@Override
	public String func() {
		return functionName;
	}

	@Override
	public List<CqnValue> args() {
		return Collections.unmodifiableList(args);
	}

	@Override
	public <U> Value<U> type(String cdsType) {
		return new ScalarFunctionCall<U>(functionName, args, cdsType);
	}

}
