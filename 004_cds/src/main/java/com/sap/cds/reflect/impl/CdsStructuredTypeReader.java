/*
 * Builds structured-type builders from CSN JSON, either as a shell without elements
 * (readWithoutElements) or with its elements (read). Element reading goes through readElementList,
 * which hands each entry of the "elements" object to a CdsElementReader together with the model
 * builder and resolver. When one element throws InvalidCsnException, the failure is logged and
 * reported to the issue collector and the remaining elements are still read, so the result may
 * lack that element.
 */
package com.sap.cds.reflect.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.sap.cds.reflect.CdsKind;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.reflect.impl.CdsModelReader.Config;
import com.sap.cds.reflect.impl.reader.issuecollector.IssueCollector;
import com.sap.cds.reflect.impl.reader.issuecollector.IssueCollectorFactory;
import com.sap.cds.util.CdsModelUtils;
import com.sap.cds.util.StructuredTypeResolver;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CdsStructuredTypeReader {

	private static final Logger logger = LoggerFactory.getLogger(CdsStructuredTypeReader.class);

	private static final IssueCollector issueCollector = IssueCollectorFactory.getIssueCollector(CdsStructuredTypeReader.class);

	/**
	 * Compared with the "kind" node by JsonNode equality, which is false when kind is missing.
	 */
	private static final TextNode ASPECT = new TextNode("aspect");

	private CdsStructuredTypeReader() {}

	/**
	 * Reads the structured type without its elements.
	 */
	public static CdsStructuredTypeBuilder<CdsStructuredType> readWithoutElements(Config config,
			String qualifiedName, String name, JsonNode jsonStructuredType) {

		CdsKind kind = CdsKind.TYPE;
		// The node must have a "kind" property here. A kind of "aspect" decides; otherwise $syntax
		// may still mark the type as an aspect.
		if(jsonStructuredType.get("kind").asText().equals("aspect")) {
			kind = CdsKind.ASPECT;
		} else if(jsonStructuredType.has("$syntax")) {
			kind = jsonStructuredType.get("$syntax").asText().equals("aspect") ? CdsKind.ASPECT : CdsKind.TYPE;
		}

		// Docs are read only when the config asks for them; otherwise doc stays null.
		CdsStructuredTypeBuilder<CdsStructuredType> struct = new CdsStructuredTypeBuilder<>(
				CdsAnnotationReader.read(config, jsonStructuredType),
				qualifiedName,
				name,
				kind,
				config.readDocs() ? CdsModelUtils.getDoc(jsonStructuredType) : null);

		return struct;
	}

	public static CdsStructuredTypeBuilder<CdsStructuredType> read(Config config,
			String qualifiedName, JsonNode jsonStructuredType, CdsModelBuilder model, StructuredTypeResolver structResolver) {
		List<CdsElementBuilder<?>> elementList = readElementList(config, qualifiedName, jsonStructuredType, model, structResolver);
		// Unlike readWithoutElements, only the kind property decides here and $syntax is ignored;
		// the builder's name is left empty.
		CdsKind kind = CdsKind.TYPE;
		if(ASPECT.equals(jsonStructuredType.get("kind"))) {
			kind = CdsKind.ASPECT;
		}
		CdsStructuredTypeBuilder<CdsStructuredType> struct = new CdsStructuredTypeBuilder<>(
				CdsAnnotationReader.read(config, jsonStructuredType),
				qualifiedName,
				"",
				kind,
				config.readDocs() ? CdsModelUtils.getDoc(jsonStructuredType) : null);
		struct.addElements(elementList);
		return struct;
	}

	public static List<CdsElementBuilder<?>> readElementList(Config config, String qualifiedName,
			JsonNode jsonStructuredType, CdsModelBuilder model, StructuredTypeResolver structResolver) {
		List<CdsElementBuilder<?>> elementList = new LinkedList<>();
		// A node without "elements" yields an empty list.
		if(jsonStructuredType.has("elements")) {
			JsonNode jsonNode = jsonStructuredType.get("elements");
			Iterator<Entry<String, JsonNode>> fields = jsonNode.fields();
			while (fields.hasNext()) {
				String elementName = fields.next().getKey();
				try {
					elementList.add(readElement(config, qualifiedName, jsonNode, elementName, model, structResolver));
				} catch (InvalidCsnException e) {
					String pathToElement = qualifiedName + "." + elementName;
					logger.debug(qualifiedName + ": ", e);
					issueCollector.error(pathToElement, e.getMessage());
				}
			}
			return elementList;
		}
		return elementList;
	}

	private static CdsElementBuilder<?> readElement(Config config, String pathToType, 
			JsonNode elementsObject, String elementName, CdsModelBuilder model, StructuredTypeResolver structResolver) {

		// An empty type path avoids a leading dot, so top-level elements are addressed by their
		// bare name.
		String pathToElement = pathToType.isEmpty() ? elementName : pathToType + "." + elementName;
		JsonNode jsonObject = elementsObject.get(elementName);

		return new CdsElementReader(config, pathToElement, elementName, model).read(jsonObject, structResolver);
	}
}
