// Part of the stand-in OData server (ODataServer): parses and evaluates the $filter expressions of OData V2
// and V4 on an entity: eq ne gt ge lt le, and or not, in (V4), parentheses, property paths along to-one
// navigations, V2/V4 literals, and the string functions contains, substringof, startswith, endswith,
// tolower, toupper, length, indexof, trim, concat, substring.
package stubs.servers.odata;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;

final class ODataFilter {

	/** Evaluates to a value for an entity; paths are resolved by the given resolver. */
	interface Expr {
		Object eval(Map<String, Object> row, BiFunction<Map<String, Object>, String, Object> paths);
	}

	private final List<String> tokens;
	private int pos;

	private ODataFilter(String text) {
		this.tokens = tokenize(text);
	}

	/**
	 * The parser takes no OData version, so V2 filters here also accept in and contains, and V4
	 * filters accept substringof, although OData V2 defines neither in nor contains and V4 has no
	 * substringof.
	 */
	static Expr parse(String text) {
		ODataFilter parser = new ODataFilter(text);
		Expr expr = parser.or();
		if (parser.pos != parser.tokens.size()) {
			throw new IllegalArgumentException("Unexpected '" + parser.tokens.get(parser.pos) + "' in filter " + text);
		}
		return expr;
	}

	static boolean isTrue(Object value) {
		return Boolean.TRUE.equals(value);
	}

	private Expr or() {
		Expr left = and();
		while (accept("or")) {
			Expr l = left, r = and();
			left = (row, p) -> isTrue(l.eval(row, p)) || isTrue(r.eval(row, p));
		}
		return left;
	}

	private Expr and() {
		Expr left = not();
		while (accept("and")) {
			Expr l = left, r = not();
			left = (row, p) -> isTrue(l.eval(row, p)) && isTrue(r.eval(row, p));
		}
		return left;
	}

	private Expr not() {
		if (accept("not")) {
			Expr e = not();
			return (row, p) -> !isTrue(e.eval(row, p));
		}
		return comparison();
	}

	private Expr comparison() {
		Expr left = primary();
		String op = peek();
		if (op == null) {
			return left;
		}
		switch (op) {
		case "eq", "ne", "gt", "ge", "lt", "le" -> {
			pos++;
			Expr right = primary();
			return (row, p) -> compare(op, left.eval(row, p), right.eval(row, p));
		}
		case "in" -> {
			pos++;
			expect("(");
			List<Expr> values = new ArrayList<>();
			do {
				values.add(primary());
			} while (accept(","));
			expect(")");
			return (row, p) -> {
				Object v = left.eval(row, p);
				return values.stream().anyMatch(e -> compare("eq", v, e.eval(row, p)));
			};
		}
		default -> {
			return left;
		}
		}
	}

	private Expr primary() {
		String token = next();
		if (token.equals("(")) {
			Expr e = or();
			expect(")");
			return e;
		}
		if (token.startsWith("'") || Character.isDigit(token.charAt(0)) || token.charAt(0) == '-'
				|| token.contains("'") || token.equals("null") || token.equals("true") || token.equals("false")) {
			Object value = literal(token);
			return (row, p) -> value;
		}
		if (accept("(")) {
			List<Expr> args = new ArrayList<>();
			if (!accept(")")) {
				do {
					args.add(or());
				} while (accept(","));
				expect(")");
			}
			return function(token.toLowerCase(Locale.ROOT), args);
		}
		return (row, p) -> p.apply(row, token);
	}

	private static Expr function(String name, List<Expr> args) {
		Function<Integer, Expr> arg = i -> {
			if (i >= args.size()) {
				throw new IllegalArgumentException("Too few arguments for " + name);
			}
			return args.get(i);
		};
		return switch (name) {
		case "contains" -> (row, p) -> str(arg.apply(0).eval(row, p)).contains(str(arg.apply(1).eval(row, p)));
		case "substringof" -> (row, p) -> str(arg.apply(1).eval(row, p)).contains(str(arg.apply(0).eval(row, p)));
		case "startswith" -> (row, p) -> str(arg.apply(0).eval(row, p)).startsWith(str(arg.apply(1).eval(row, p)));
		case "endswith" -> (row, p) -> str(arg.apply(0).eval(row, p)).endsWith(str(arg.apply(1).eval(row, p)));
		case "tolower" -> (row, p) -> str(arg.apply(0).eval(row, p)).toLowerCase(Locale.ROOT);
		case "toupper" -> (row, p) -> str(arg.apply(0).eval(row, p)).toUpperCase(Locale.ROOT);
		case "trim" -> (row, p) -> str(arg.apply(0).eval(row, p)).trim();
		case "length" -> (row, p) -> str(arg.apply(0).eval(row, p)).length();
		case "indexof" -> (row, p) -> str(arg.apply(0).eval(row, p)).indexOf(str(arg.apply(1).eval(row, p)));
		case "concat" -> (row, p) -> str(arg.apply(0).eval(row, p)) + str(arg.apply(1).eval(row, p));
		case "substring" -> (row, p) -> {
			String s = str(arg.apply(0).eval(row, p));
			int from = Math.min(s.length(), number(arg.apply(1).eval(row, p)).intValue());
			return args.size() > 2 ? s.substring(from, Math.min(s.length(), from + number(args.get(2).eval(row, p)).intValue()))
					: s.substring(from);
		};
		default -> throw new IllegalArgumentException("Unsupported function " + name);
		};
	}

	static boolean compare(String op, Object left, Object right) {
		if (left == null || right == null) {
			boolean same = left == right;
			return op.equals("eq") ? same : op.equals("ne") && !same;
		}
		int c;
		BigDecimal l = asNumber(left), r = asNumber(right);
		if (l != null && r != null && (left instanceof Number || right instanceof Number)) {
			c = l.compareTo(r);
		} else if (left instanceof Boolean || right instanceof Boolean) {
			c = Objects.equals(String.valueOf(left), String.valueOf(right)) ? 0 : 1;
		} else {
			c = str(left).compareTo(str(right));
		}
		return switch (op) {
		case "eq" -> c == 0;
		case "ne" -> c != 0;
		case "gt" -> c > 0;
		case "ge" -> c >= 0;
		case "lt" -> c < 0;
		default -> c <= 0;
		};
	}

	private static BigDecimal asNumber(Object value) {
		if (value instanceof Number n) {
			return new BigDecimal(n.toString());
		}
		try {
			return new BigDecimal(value.toString());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static BigDecimal number(Object value) {
		BigDecimal n = asNumber(value);
		if (n == null) {
			throw new IllegalArgumentException("Not a number: " + value);
		}
		return n;
	}

	private static String str(Object value) {
		return value == null ? "" : value.toString();
	}

	/** A V2 or V4 literal: 'text', 42, 42L, 1.5M, 2d, guid'...', datetime'...', true, null, a bare GUID or date (V4). */
	static Object literal(String token) {
		if (token.equals("null")) {
			return null;
		}
		if (token.equals("true") || token.equals("false")) {
			return Boolean.valueOf(token);
		}
		int quote = token.indexOf('\'');
		if (quote >= 0) {
			// A typed literal such as datetime'...' or guid'...' becomes the bare string between
			// its quotes, so its type prefix is dropped and comparisons with it are made on text,
			// where an OData service parses the typed value.
			return token.substring(quote + 1, token.length() - 1).replace("''", "'");
		}
		String number = token.replaceAll("[LlMmDdFf]$", "");
		try {
			BigDecimal d = new BigDecimal(number);
			return d.scale() <= 0 && d.abs().compareTo(BigDecimal.valueOf(Integer.MAX_VALUE)) <= 0 ? (Object) d.intValue() : d;
		} catch (NumberFormatException e) {
			return token;
		}
	}

	private static List<String> tokenize(String text) {
		List<String> tokens = new ArrayList<>();
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '(' || c == ')' || c == ',') {
				tokens.add(String.valueOf(c));
				i++;
			} else {
				int start = i;
				while (i < text.length() && !Character.isWhitespace(text.charAt(i)) && "(),".indexOf(text.charAt(i)) < 0) {
					if (text.charAt(i) == '\'') {
						i++;
						while (i < text.length() && !(text.charAt(i) == '\'' && (i + 1 >= text.length() || text.charAt(i + 1) != '\''))) {
							i += text.charAt(i) == '\'' ? 2 : 1;
						}
					}
					i++;
				}
				tokens.add(text.substring(start, i));
			}
		}
		return tokens;
	}

	private String peek() {
		return pos < tokens.size() ? tokens.get(pos) : null;
	}

	private String next() {
		if (pos >= tokens.size()) {
			throw new IllegalArgumentException("Unexpected end of filter");
		}
		return tokens.get(pos++);
	}

	private boolean accept(String token) {
		if (token.equalsIgnoreCase(String.valueOf(peek()))) {
			pos++;
			return true;
		}
		return false;
	}

	private void expect(String token) {
		if (!accept(token)) {
			throw new IllegalArgumentException("Expected '" + token + "' but found '" + peek() + "'");
		}
	}
}
