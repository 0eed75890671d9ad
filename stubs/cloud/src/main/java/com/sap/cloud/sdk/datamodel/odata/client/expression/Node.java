// Part of the OData client stand-in (cloud SDK): the one expression-tree node behind every operand type.
// It renders per protocol; inside a lambda (any/all) fields get the lambda variable as prefix.
package com.sap.cloud.sdk.datamodel.odata.client.expression;

import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;

import java.util.List;
import java.util.stream.Collectors;

final class Node implements FieldUntyped {

	/** The lambda scope: prefix for field paths and nesting depth (names the next variable). */
	record Scope(String prefix, int depth) {
		static final Scope ROOT = new Scope("", 0);
	}

	interface Renderer {
		String render(ODataProtocol protocol, Scope scope);
	}

	private final Renderer renderer;

	private Node(Renderer renderer) {
		this.renderer = renderer;
	}

	static Node of(Expressions.Operand operand) {
		if (operand instanceof Node node) {
			return node;
		}
		return new Node((p, s) -> operand.getExpression(p));
	}

	static Node of(Object value) {
		return value instanceof Expressions.Operand operand ? of(operand) : literal(value);
	}

	static Node literal(Object value) {
		return new Node((p, s) -> ODataLiterals.render(value, p));
	}

	static Node field(String path) {
		// "null" stands for the null literal, not for a field of the lambda variable
		return new Node((p, s) -> "null".equals(path) ? path : s.prefix() + path);
	}

	static Node function(String name, Object... args) {
		return new Node((p, s) -> {
			StringBuilder sb = new StringBuilder(name).append('(');
			for (int i = 0; i < args.length; i++) {
				sb.append(i > 0 ? "," : "").append(of(args[i]).render(p, s));
			}
			return sb.append(')').toString();
		});
	}

	static Node binary(Object left, String operator, Object right) {
		return new Node((p, s) -> of(left).render(p, s) + " " + operator + " " + of(right).render(p, s));
	}

	static Node logical(Object left, String operator, Object right) {
		return new Node((p, s) -> "(" + of(left).render(p, s) + " " + operator + " " + of(right).render(p, s) + ")");
	}

	static Node not(Object operand) {
		return new Node((p, s) -> "not (" + of(operand).render(p, s) + ")");
	}

	static Node in(Object left, List<?> values) {
		return new Node((p, s) -> of(left).render(p, s) + " in ("
				+ values.stream().map(v -> of(v).render(p, s)).collect(Collectors.joining(",")) + ")");
	}

	static Node lambda(Object collection, String operator, ValueBoolean predicate) {
		return new Node((p, s) -> {
			String path = of(collection).render(p, s);
			if (predicate == null) {
				return path + "/" + operator + "()";
			}
			String variable = String.valueOf((char) ('a' + s.depth() % 26)) + (s.depth() >= 26 ? s.depth() : "");
			return path + "/" + operator + "(" + variable + ":"
					+ of(predicate).render(p, new Scope(variable + "/", s.depth() + 1)) + ")";
		});
	}

	String render(ODataProtocol protocol, Scope scope) {
		return renderer.render(protocol, scope);
	}

	@Override
	public String getExpression(ODataProtocol protocol) {
		return render(protocol, Scope.ROOT);
	}

	@Override
	public String toString() {
		return getExpression(ODataProtocol.V4);
	}
}
