/*
 * Turns the CSN node of an association or composition into a type builder. The target entity and
 * any named target aspect are looked up through suppliers when first asked for, so they can point
 * to definitions read later from the same model builder. Cardinality, the on condition and foreign
 * key refs are read right away.
 */
package com.sap.cds.reflect.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.sap.cds.impl.builder.model.ElementRefImpl;
import com.sap.cds.impl.parser.ExpressionParser;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.reflect.impl.CdsModelReader.Config;
import com.sap.cds.util.StructuredTypeResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.StreamSupport;

/**
 * Reads association and composition types: target, cardinality, keys or on condition.
 */
public class CdsAssociationReader {

	private final Config config;
	private final CdsModelBuilder model;
	private final StructuredTypeResolver structResolver;

	public CdsAssociationReader(Config config, CdsModelBuilder model, StructuredTypeResolver structResolver) {
		this.config = config;
		this.model = model;
		this.structResolver = structResolver;
	}

	public CdsTypeBuilder<?> read(String path, JsonNode csn) {
		// Only "cds.Composition" marks a composition; any other type text is treated as an
		// association.
		String type = csn.get("type").asText();
		boolean composition = "cds.Composition".equals(type);
		// path() and asText(null) give null when "target" is missing; the supplier then yields a
		// null target.
		String targetName = csn.path("target").asText(null);
		// The lookup runs only when the built type first asks for its target, and it yields null
		// if the model has no entity with that name.
		Supplier<CdsEntity> target = () -> targetName == null ? null
				: model.findEntity(targetName).map(CdsEntityBuilder::build).orElse(null);

		CdsAssociationType.Cardinality cardinality = cardinality(csn.get("cardinality"));
		// An association without "on" is managed, and its keys come from "keys" instead.
		CqnPredicate on = csn.has("on") ? ExpressionParser.parsePredicate(csn.get("on")) : null;

		List<CqnElementRef> refs = new ArrayList<>();
		if (csn.has("keys")) {
			for (JsonNode key : csn.get("keys")) {
				// Each key's "ref" segments become one element ref, with its "as" alias or null if
				// none is given.
				refs.add(ElementRefImpl.elementRef(
						StreamSupport.stream(key.get("ref").spliterator(), false).map(JsonNode::asText),
						key.has("as") ? key.get("as").asText() : null));
			}
		}

		// The CSN type text serves as the qualified name, so the built type's name is
		// "Association" or "Composition".
		return new CdsAssociationTypeBuilder(Collections.emptyList(), type, target, targetAspect(path, csn),
				cardinality, composition, isEnclosed(csn), on, refs, null);
	}

	/**
	 * A missing targetAspect gives no aspect, a text value is a named aspect looked up later, and
	 * an object is an inline aspect read now.
	 */
	private Supplier<CdsStructuredType> targetAspect(String path, JsonNode csn) {
		JsonNode aspect = csn.get("targetAspect");
		if (aspect == null) {
			return () -> null;
		}
		if (aspect.isTextual()) {
			String name = aspect.asText();
			return () -> model.findAspect(name).map(a -> (CdsStructuredType) a.build()).orElse(null);
		}
		// An inline aspect can only be read with a structured type resolver, so without one there
		// is no aspect.
		if (structResolver == null) {
			return () -> null;
		}
		CdsStructuredTypeBuilder<CdsStructuredType> inline = CdsStructuredTypeReader.read(config, "", aspect, model,
				structResolver);
		return inline::build;
	}

	private static boolean isEnclosed(JsonNode csn) {
		if (csn.has("@odata.draft.enclosed")) {
			return csn.get("@odata.draft.enclosed").asBoolean(false);
		}
		return csn.path("$enclosed").asBoolean(false);
	}

	/**
	 * Reads {"src": .., "min": .., "max": ..}; the defaults are a source of many and a target of
	 * zero or one.
	 */
	private static CdsAssociationType.Cardinality cardinality(JsonNode csn) {
		// With no cardinality this gives [*, 0..1], and {"max": "*"} gives [*, 0..*].
		String src = "*";
		String min = "0";
		String max = "1";
		if (csn != null) {
			src = csn.has("src") ? csn.get("src").asText() : src;
			min = csn.has("min") ? csn.get("min").asText() : min;
			max = csn.has("max") ? csn.get("max").asText() : max;
		}
		return CdsAssociationTypeBuilder.CardinalityImpl.create(src, min, max);
	}

}
