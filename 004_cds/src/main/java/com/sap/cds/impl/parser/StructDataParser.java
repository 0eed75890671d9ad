package com.sap.cds.impl.parser;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.sap.cds.ql.cqn.CqnSyntaxException;
import com.sap.cds.reflect.CdsArrayedType;
import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsSimpleType;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.reflect.CdsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Reads JSON data of an entity into maps, converting each value to the Java type of its element
 * (e.g. {@code cds.Date} to {@code LocalDate}) and following structures and associations.
 */
public class StructDataParser {

	/**
	 * What to do with JSON fields that are no element of the entity.
	 */
	public enum Include {
		/** keep them as plain JSON values */
		GENERIC,
		/** reject them with a {@link CqnSyntaxException} */
		REJECTING
	}

	private final Include include;

	private StructDataParser(Include include) {
		this.include = include;
	}

	/**
	 * @param entity  the type of the rows
	 * @param array   the rows as JSON objects
	 * @param include how to treat fields that are no element
	 * @return the rows as maps
	 */
	public static List<Map<String, Object>> parseArrayOf(CdsStructuredType entity, ArrayNode array,
			Include include) {
		return new StructDataParser(include).list(entity, array);
	}

	private List<Map<String, Object>> list(CdsStructuredType type, JsonNode array) {
		List<Map<String, Object>> rows = new ArrayList<>(array.size());
		for (JsonNode row : array) {
			rows.add(map(type, row));
		}
		return rows;
	}

	private Map<String, Object> map(CdsStructuredType type, JsonNode object) {
		if (!object.isObject()) {
			throw new CqnSyntaxException("Expected a JSON object for " + type.getQualifiedName() + ": " + object);
		}
		Map<String, Object> data = new HashMap<>();
		Iterator<Map.Entry<String, JsonNode>> fields = object.fields();
		while (fields.hasNext()) {
			Map.Entry<String, JsonNode> field = fields.next();
			String name = field.getKey();
			Optional<CdsElement> element = type.findElement(name);
			if (element.isPresent()) {
				data.put(name, value(element.get().getType(), field.getValue()));
			} else if (include == Include.GENERIC) {
				data.put(name, JsonParser.object(field.getValue()));
			} else {
				throw new CqnSyntaxException(
						"Element '" + name + "' does not exist in " + type.getQualifiedName());
			}
		}
		return data;
	}

	private Object value(CdsType type, JsonNode node) {
		if (node.isNull()) {
			return null;
		}
		if (type.isSimple()) {
			return TokenParser.value(node, type.as(CdsSimpleType.class).getType());
		}
		if (type.isStructured()) {
			return map(type.as(CdsStructuredType.class), node);
		}
		if (type.isAssociation()) {
			CdsStructuredType target = type.as(CdsAssociationType.class).getTarget();
			return node.isArray() ? list(target, node) : map(target, node);
		}
		if (type.isArrayed() && node.isArray()) {
			CdsType itemsType = type.as(CdsArrayedType.class).getItemsType();
			List<Object> items = new ArrayList<>(node.size());
			node.forEach(item -> items.add(value(itemsType, item)));
			return items;
		}
		return JsonParser.object(node);
	}

}
