/*
 * Holds a function name and a copy of its arguments, and acts as a predicate made of one token,
 * itself. Visiting walks every argument first and then the call. The JSON form is built by hand
 * instead of from tokens.
 */
package com.sap.cds.impl.builder.model;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.ql.BooleanFunction;
import com.sap.cds.ql.cqn.CqnFunc;
import com.sap.cds.ql.cqn.CqnToken;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.CqnVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

/**
 * A function call that is used as predicate. It is a single token, written as
 * {@code {"func":name,"args":[...]}}.
 */
public class BooleanFunctionCall extends AbstractPredicate implements BooleanFunction {

	private final String functionName;
	private final List<CqnValue> args;

	protected BooleanFunctionCall(String functionName, List<? extends CqnValue> args) {
		this.functionName = functionName;
		// A null argument list becomes empty. Copying keeps later changes to the caller's list
		// out.
		this.args = args == null ? Collections.emptyList() : new ArrayList<>(args);
	}

	public static BooleanFunction create(String functionName, List<? extends CqnValue> args) {
		return new BooleanFunctionCall(functionName, args);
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
	public Stream<CqnToken> tokens() {
		return Stream.of(this);
	}

	@Override
	public void accept(CqnVisitor visitor) {
		args.forEach(a -> a.accept(visitor));
		visitor.visit((CqnFunc) this);
	}

	@Override
	public String toJson() {
		Jsonizer cqn = Jsonizer.object("func", functionName);
		// With no arguments the "args" key is left out, so the result is just the object holding
		// "func".
		if (!args.isEmpty()) {
			ArrayNode arg = cqn.array("args");
			args.forEach(arg::addPOJO);
		}
		return cqn.toJson();
	}

}
