/*
 * Turns a query-JSON UPDATE statement into an update builder. parse reads the entity reference and
 * collects the rows from "entries", or from a single "data" object. It converts those rows through
 * entries, then adds the "with" setters and the "where" predicate to the same builder. The rows
 * are converted to element types only when a model is given and the reference resolves to an
 * entity in it; otherwise they are read as plain JSON lists.
 */
package com.sap.cds.impl.parser;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.sap.cds.ql.StructuredType;
import com.sap.cds.ql.Update;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnSyntaxException;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.impl.UpdateBuilder;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.util.CdsModelUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses {@code {"UPDATE":{"entity":ref, "data":{...} | "entries":[...], "with":{...}, "where":[...]}}}.
 * With a model, the data is converted to the types of the entity's elements.
 */
public class UpdateParser {

	private UpdateParser() {
	}

	public static Update<StructuredType<?>> parse(CdsModel model, String cqn) {
		JsonNode update = JsonParser.parseJson(cqn).get("UPDATE");
		if (update == null) {
			// A document without a top-level "UPDATE" key, such as a SELECT, is rejected here,
			// before the entity reference is read.
			throw new CqnSyntaxException("Not an UPDATE statement: " + cqn);
		}
		CqnStructuredTypeRef ref = TokenParser.ref(update.get("entity"));
		UpdateBuilder<StructuredType<?>> builder = UpdateBuilder.entity(ref);

		ArrayNode entries;
		if (update.has("entries")) {
			// "entries" wins when both "entries" and "data" are present; a value that is not a
			// JSON array makes this cast throw a ClassCastException.
			entries = (ArrayNode) update.get("entries");
		} else {
			// A single "data" object is wrapped as a one-element array so both shapes go through
			// the same conversion; with neither key the array stays empty and the builder gets an
			// empty entry list.
			entries = JsonNodeFactory.instance.arrayNode();
			if (update.has("data")) {
				entries.add(update.get("data"));
			}
		}
		builder.entries(entries(model, ref, entries));

		JsonNode with = update.get("with");
		if (with != null) {
			Map<String, CqnValue> setters = new HashMap<>();
			// Each field of the "with" object becomes one setter keyed by the element name, with
			// its JSON value parsed as a query value.
			with.fields().forEachRemaining(e -> setters.put(e.getKey(), TokenParser.parseValue(e.getValue())));
			builder.setters(setters);
		}
		builder.where(ExpressionParser.parsePredicate(update.get("where")));
		return builder;
	}

	private static List<Map<String, Object>> entries(CdsModel model, CqnStructuredTypeRef ref, ArrayNode entries) {
		// With no model, the entity lookup is skipped and the null entity sends the rows down the
		// plain JSON path.
		CdsEntity entity = model != null ? CdsModelUtils.entity(model, ref) : null;
		if (entity == null) {
			return JsonParser.list(entries);
		}
		// An entity whose "open" annotation is true (the default is false) uses GENERIC inclusion;
		// every other entity uses REJECTING.
		StructDataParser.Include include = entity.getAnnotationValue("open", false) ? StructDataParser.Include.GENERIC
				: StructDataParser.Include.REJECTING;
		return StructDataParser.parseArrayOf(entity, entries, include);
	}

}
