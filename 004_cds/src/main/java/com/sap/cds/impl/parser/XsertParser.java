/*
 * Parses a CQN JSON string that holds an INSERT or UPSERT object into an Insert or Upsert
 * statement. The constructor selects the statement object under the given kind key and reads the
 * target ref from its "into" member. entries() then turns the "entries" array into row maps and
 * hands them to XsertBuilder with that ref. Rows are parsed against the model's entity when one
 * resolves for the ref, and as plain JSON otherwise.
 */
package com.sap.cds.impl.parser;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.sap.cds.ql.Insert;
import com.sap.cds.ql.Upsert;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnSyntaxException;
import com.sap.cds.ql.impl.XsertBuilder;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.util.CdsModelUtils;

import java.util.List;
import java.util.Map;

public class XsertParser {

	private final JsonNode xsert;
	private final CdsModel model;
	private final CqnStructuredTypeRef ref;

	private XsertParser(CdsModel model, String cqn, String kind) {
		this.model = model;
		this.xsert = JsonParser.parseJson(cqn).get(kind);
		this.ref = TokenParser.ref(xsert.get("into"));
	}

	public static Insert parseInsert(CdsModel model, String cqn) {
		XsertParser parser = new XsertParser(model, cqn, "INSERT");
		return XsertBuilder.insert(parser.ref()).entries(parser.entries());
	}

	public static Upsert parseUpsert(CdsModel model, String cqn) {
		XsertParser parser = new XsertParser(model, cqn, "UPSERT");
		return XsertBuilder.upsert(parser.ref()).entries(parser.entries());
	}

	private CqnStructuredTypeRef ref() {
		return ref;
	}

	private List<Map<String, Object>> entries() {
		// A null model skips the entity lookup, so the rows are read as plain JSON with no element
		// checks.
		CdsEntity entity = model != null ? CdsModelUtils.entity(model, ref) : null;
		// Jackson's withArray returns the existing array, or adds and returns an empty one when
		// "entries" is absent, so a missing member also ends in the empty-entries error below.
		ArrayNode entriesArray = xsert.withArray("entries");
		List<Map<String, Object>> entries = null;
		if (entity != null) {
			// open entities accept elements that are not declared in the model
			StructDataParser.Include include = entity.getAnnotationValue("open", false)
					? StructDataParser.Include.GENERIC
					: StructDataParser.Include.REJECTING;
			entries = StructDataParser.parseArrayOf(entity, entriesArray, include);
		} else {
			entries = JsonParser.list(entriesArray);
		}
		// A missing "entries" member and an empty array both reach this check and are rejected
		// alike.
		if (entries.isEmpty()) {
			throw new CqnSyntaxException("INSERT/UPSERT without or with empty entries is not supported");
		}
		return entries;
	}

}
