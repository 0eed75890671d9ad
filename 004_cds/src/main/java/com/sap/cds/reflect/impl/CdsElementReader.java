package com.sap.cds.reflect.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sap.cds.impl.parser.TokenParser;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.Modifier;
import com.sap.cds.ql.impl.ExpressionVisitor;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.reflect.impl.reader.issuecollector.IssueCollector;
import com.sap.cds.reflect.impl.reader.issuecollector.IssueCollectorFactory;
import com.sap.cds.util.ConstantLiteralSealingModifier;
import com.sap.cds.util.StructuredTypeResolver;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class CdsElementReader {

	private final static IssueCollector issueCollector = IssueCollectorFactory.getIssueCollector(CdsElementReader.class);

	public static final Modifier LITERAL_SEALING_MODIFIER = new ConstantLiteralSealingModifier();
	private final String pathToElement;
	private final String elementName;
	private final CdsModelBuilder model;
	private final CdsModelReader.Config config;

	public CdsElementReader(CdsModelReader.Config config, String pathToElement, String elementName, CdsModelBuilder model) {
		this.pathToElement = pathToElement;
		this.elementName = elementName;
		this.model = model;
		this.config = config;
	}

	public CdsElementBuilder<?> read(JsonNode csn, StructuredTypeResolver structResolver) {
		// default value may be a simple literal value
		JsonNode defaultVal = ((ObjectNode) csn).remove("default");
		Object defaultValue = CdsSimpleTypeReader.defaultValue(defaultVal);

		// A type already known to the model is used first. Otherwise the inline type definition is
		// read.
		CdsTypeBuilder<?> type = CdsModelReader.findType(csn, model)
				.orElseGet(() -> CdsModelReader.readType(config, pathToElement, csn, model, structResolver));

		Iterator<Map.Entry<String, JsonNode>> fields = csn.fields();
		boolean isKey = false, isVirtual = false, isLocalized = false, notNull = false;
		String doc = null;
		CqnValue calculatedBy = null;
		while (fields.hasNext()) {
			String property = fields.next().getKey();

			// Annotations are not handled here. They are read from the same node when the builder
			// is created below.
			if (!CdsAnnotationReader.isAnnotation(property)) {
				switch (property) {
				case "type": // read separately
				case "items": // read separately
				case "enum": // read separately
				case "cds.localized": // @localized is native supported and reflected with own property
				case "value": // read separately
				case "on": // skip. Management Association handling
				case "keys": // skip. Management Association handling
				case "target": // skip. Management Association handling
				case "cardinality": // skip. Management Association handling
				case "targetAspect": // skip. Management Association handling
				case "origin": // skip. runtime internal
				case "length": // skip. is elevated as parameter of type
				case "precision": // skip. is elevated as parameter of type
				case "scale":// skip. is elevated as parameter of type
				case "elements":// skip
				case "indexNo":// skip
				case "$inferred":// skip
					break;
				case "localized":
					isLocalized = csn.get(property).asBoolean();
					break;
				case "key":
					isKey = csn.get(property).asBoolean();
					break;
				case "virtual":
					isVirtual = csn.get(property).asBoolean();
					break;
				case "notNull":
					notNull = csn.get(property).asBoolean();
					break;
				case "doc":
					if (config.readDocs())
						doc = csn.get(property).asText();
					break;
				default:
					// An unknown property is only reported, and reading of the element continues.
					issueCollector.unrecognized(pathToElement, "The element \'%s\' contains an unrecognized property \'%s\'.", pathToElement, property);
				}
			}

			/*
			 * parse calculated element, unless it is marked as stored
			 */
			if ("value".equals(property) && !csn.get(property).has("stored")) {
				calculatedBy = parseCalculatedBy(csn.get(property));
				// In case the 'type' attribute is missing it's inferred from expression
			    if (!csn.has("type") && calculatedBy != null && calculatedBy.isLiteral()) {
					type = calculatedBy.type().map(t -> CdsSimpleTypeBuilder.simpleType(CdsBaseType.cdsType(t), Collections.emptyMap()))
						.orElseGet(() -> CdsSimpleTypeReader.undefined(pathToElement));
			    }
			}
		}

		return new CdsElementBuilder<>(CdsAnnotationReader.read(config, csn), elementName, type, isKey, isVirtual, notNull, isLocalized, defaultValue,
				doc).value(calculatedBy);
	}

	/**
	 * xpr, ref and func are copied with literal sealing. A literal val becomes a constant, and any
	 * other shape yields null.
	 */
	private CqnValue parseCalculatedBy(JsonNode node) {
		if (node.has("xpr")) {
			return ExpressionVisitor.copy(TokenParser.xpr(node), LITERAL_SEALING_MODIFIER);
		} else if (node.has("ref")) {
			return ExpressionVisitor.copy(TokenParser.elementRef(node), LITERAL_SEALING_MODIFIER);
		} else if (node.has("func")) {
			return ExpressionVisitor.copy(TokenParser.func(node), LITERAL_SEALING_MODIFIER);
		} else if (node.has("val")) {
			CqnValue result = TokenParser.val(node);
			if (result != null && result.isLiteral()) {
				return CQL.constant(result.asLiteral().value());
			} else {
				return null;
			}
		}
		return null;
	}

}
