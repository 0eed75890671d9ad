package com.sap.cds.impl.parser;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.sap.cds.CdsVector;
import com.sap.cds.impl.builder.model.CqnNull;
import com.sap.cds.impl.builder.model.CqnParam;
import com.sap.cds.impl.builder.model.ElementRefImpl;
import com.sap.cds.impl.builder.model.ListValue;
import com.sap.cds.impl.builder.model.LiteralImpl;
import com.sap.cds.impl.builder.model.ScalarFunctionCall;
import com.sap.cds.impl.builder.model.StructuredTypeRefImpl;
import com.sap.cds.impl.parser.builder.ExpressionBuilder;
import com.sap.cds.impl.parser.token.CqnPlainImpl;
import com.sap.cds.impl.parser.token.RefSegmentImpl;
import com.sap.cds.ql.CdsDataException;
import com.sap.cds.ql.StructuredTypeRef;
import com.sap.cds.ql.Value;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.CqnSource;
import com.sap.cds.ql.cqn.CqnSyntaxException;
import com.sap.cds.ql.cqn.CqnToken;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.reflect.CdsSimpleType;
import com.sap.cds.reflect.CdsType;
import com.sap.cds.reflect.impl.CdsSimpleTypeReader;
import com.sap.cds.util.CdsTypeUtils;

import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.function.Consumer;

/**
 * Parses the tokens of query JSON: {@code ref}, {@code val}, {@code xpr}, {@code func},
 * {@code list}, {@code SELECT}, parameters ({@code {"ref":[name],"param":true}} or
 * {@code {"=":name}}), enum symbols ({@code {"#":name}}) and plain keywords such as {@code "and"}.
 */
public class TokenParser {

	private TokenParser() {
	}

	/**
	 * @param node a JSON token
	 * @return the token; a JSON string is a keyword or operator, {@code "null"} is the null value
	 */
	public static CqnToken parse(JsonNode node) {
		if (node == null || node.isNull()) {
			return CqnNull.getInstance();
		}
		if (node.isTextual()) {
			String text = node.asText();
			return "null".equalsIgnoreCase(text) ? CqnNull.getInstance() : CqnPlainImpl.plain(text);
		}
		if (node.isNumber() || node.isBoolean()) {
			return LiteralImpl.val(JsonParser.object(node));
		}
		if (node.isArray()) {
			return ExpressionBuilder.create(ExpressionParser.parseTokens((ArrayNode) node)).value();
		}
		if (node.has("SELECT")) {
			return SelectParser.parse(node.toString());
		}
		if (node.has("ref")) {
			if (node.path("param").asBoolean(false)) {
				return cast(node, CqnParam.param(node.get("ref").get(0).asText()));
			}
			return elementRef(node);
		}
		if (node.has("val")) {
			return val(node);
		}
		if (node.has("xpr")) {
			return xpr(node);
		}
		if (node.has("func")) {
			return func(node);
		}
		if (node.has("list")) {
			List<CqnValue> values = new ArrayList<>();
			node.get("list").forEach(v -> values.add(parseValue(v)));
			return ListValue.of(values);
		}
		if (node.has("=")) {
			return CqnParam.param(node.get("=").asText());
		}
		if (node.has("#")) {
			return CqnPlainImpl.plain("#" + node.get("#").asText());
		}
		throw new CqnSyntaxException("Unsupported token: " + node);
	}

	/**
	 * @param node a JSON token that must be a value
	 * @return the value
	 */
	public static CqnValue parseValue(JsonNode node) {
		CqnToken token = parse(node);
		if (token instanceof CqnValue value) {
			return value;
		}
		throw new CqnSyntaxException("Expected a value but found: " + node);
	}

	/**
	 * @param node {@code {"ref":[...], "as":alias, "cast":{"type":t}}}
	 * @return the element reference
	 */
	public static <T> Value<T> elementRef(JsonNode node) {
		return ElementRefImpl.elementRef(segments(node.get("ref")), text(node, "as"), castType(node));
	}

	/**
	 * @param node a ref object {@code {"ref":[...], "as":alias}} or an entity name
	 * @return the structured type reference
	 */
	public static StructuredTypeRef ref(JsonNode node) {
		if (node == null) {
			throw new CqnSyntaxException("Missing ref");
		}
		if (node.isTextual()) {
			return StructuredTypeRefImpl.typeRef(node.asText());
		}
		if (!node.has("ref")) {
			throw new CqnSyntaxException("Expected a ref but found: " + node);
		}
		return StructuredTypeRefImpl.typeRef(segments(node.get("ref")), text(node, "as"));
	}

	/**
	 * @param node the source of a select: a ref, an entity name or a sub-select
	 * @return the source
	 */
	public static CqnSource source(JsonNode node) {
		if (node != null && node.has("SELECT")) {
			return SelectParser.parse(node.toString());
		}
		if (node != null && node.has("join")) {
			throw new CqnSyntaxException("Joins are not supported as source of SELECT");
		}
		return ref(node);
	}

	/**
	 * @param node {@code {"val":v, "literal":kind, "cast":{"type":t}}}
	 * @return the literal, or the null value for {@code {"val":null}}
	 */
	public static CqnValue val(JsonNode node) {
		JsonNode val = node.get("val");
		if (val == null || val.isNull()) {
			return CqnNull.getInstance();
		}
		String type = castType(node);
		if (val.isArray()) {
			List<CqnValue> values = new ArrayList<>();
			val.forEach(v -> values.add(LiteralImpl.val(JsonParser.object(v))));
			return ListValue.of(values);
		}
		Object value = JsonParser.object(val);
		String literal = text(node, "literal");
		if (literal != null && val.isTextual()) {
			switch (literal) {
			case "date":
				value = CdsTypeUtils.parse(CdsBaseType.DATE, val.asText());
				break;
			case "time":
				value = CdsTypeUtils.parse(CdsBaseType.TIME, val.asText());
				break;
			case "timestamp":
				value = CdsTypeUtils.parse(CdsBaseType.TIMESTAMP, val.asText());
				break;
			case "datetime":
				value = CdsTypeUtils.parse(CdsBaseType.DATETIME, val.asText());
				break;
			case "x":
				value = HexFormat.of().parseHex(val.asText());
				break;
			case "vector":
				value = CdsVector.of(val.asText());
				break;
			default:
			}
		}
		return LiteralImpl.val(value, false, type);
	}

	/**
	 * @param node {@code {"xpr":[...], "cast":{"type":t}}}
	 * @return the expression
	 */
	public static <T> Value<T> xpr(JsonNode node) {
		JsonNode xpr = node.get("xpr");
		List<CqnToken> tokens = xpr.isArray() ? ExpressionParser.parseTokens((ArrayNode) xpr)
				: List.of(parse(xpr));
		return ExpressionBuilder.create(tokens).<T>value().type(castType(node));
	}

	/**
	 * @param node {@code {"func":name, "args":[...], "cast":{"type":t}}}
	 * @return the function call
	 */
	public static <T> Value<T> func(JsonNode node) {
		List<CqnValue> args = new ArrayList<>();
		JsonNode argsNode = node.get("args");
		if (argsNode != null && argsNode.isArray()) {
			argsNode.forEach(a -> args.add(parseValue(a)));
		}
		return cast(node, ScalarFunctionCall.create(node.get("func").asText(), args));
	}

	/**
	 * Hands the alias ({@code "as"}) of the node to the consumer, if there is one.
	 */
	public static void alias(JsonNode node, Consumer<String> alias) {
		String as = text(node, "as");
		if (as != null) {
			alias.accept(as);
		}
	}

	/**
	 * Converts a JSON value to the Java value of the given type, e.g. a string to a
	 * {@code LocalDate} for {@code cds.Date}.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T value(JsonNode node, CdsBaseType type) {
		if (node == null || node.isNull()) {
			return null;
		}
		if (type != null && node.isValueNode()) {
			try {
				return (T) CdsTypeUtils.parse(type, node.asText());
			} catch (CdsDataException e) {
				// no conversion for this type: keep the JSON value
			}
		}
		return (T) JsonParser.object(node);
	}

	/**
	 * @param node the default of an element or parameter, e.g. {@code {"val":1}}
	 * @param type the type of the element or parameter
	 * @return the default value as Java value of the type
	 */
	public static Object defaultValue(JsonNode node, CdsType type) {
		if (node != null && node.has("val") && type != null && type.isSimple()) {
			return value(node.get("val"), type.as(CdsSimpleType.class).getType());
		}
		return CdsSimpleTypeReader.defaultValue(node);
	}

	private static List<CqnReference.Segment> segments(JsonNode ref) {
		if (ref == null || !ref.isArray()) {
			throw new CqnSyntaxException("A ref must be an array: " + ref);
		}
		List<CqnReference.Segment> segments = new ArrayList<>(ref.size());
		for (JsonNode segment : ref) {
			if (segment.isTextual()) {
				segments.add(RefSegmentImpl.refSegment(segment.asText()));
			} else if (segment.has("id")) {
				segments.add(RefSegmentImpl.refSegment(segment.get("id").asText(),
						ExpressionParser.parsePredicate(segment.get("where"))));
			} else {
				throw new CqnSyntaxException("Invalid ref segment: " + segment);
			}
		}
		return segments;
	}

	private static <T> Value<T> cast(JsonNode node, Value<?> value) {
		return value.type(castType(node));
	}

	private static String castType(JsonNode node) {
		JsonNode cast = node.get("cast");
		return cast != null ? text(cast, "type") : null;
	}

	private static String text(JsonNode node, String field) {
		JsonNode value = node.get(field);
		return value != null && !value.isNull() ? value.asText() : null;
	}

}
