/*
 * Resolves a type reference array such as ["Books", "author", "name"] to the JSON node of its last
 * element, using a map from definition names to JSON definitions. Each intermediate element is
 * followed through its "target" or "type" to the definition named there before the next name is
 * looked up in that definition's "elements". For example, "author" with target "Authors" leads to
 * the Authors definition, whose "name" element is returned.
 */
package com.sap.cds.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.sap.cds.CdsException;
import com.sap.cds.reflect.CdsDefinitionNotFoundException;
import com.sap.cds.reflect.CdsKind;

import java.util.Map;

public class StructuredTypeResolver {
	private final Map<String, JsonNode> structuredObjects;

	public StructuredTypeResolver(Map<String, JsonNode> structuredObjects) {
		this.structuredObjects = structuredObjects;
	}

	/**
	 * Returns null when the node has no elements or no element with that name. A null container
	 * means the previous step found no definition, which is reported as a missing type.
	 */
	private static JsonNode extractNode(JsonNode entityNode, String elementName) {
		if (entityNode != null) {
			if (entityNode.has("elements")) {
				JsonNode elementsNode = entityNode.get("elements");
				JsonNode elementNode = elementsNode.get(elementName);
				if (elementNode != null) {
					return elementNode;
				}
			}
		} else {
			throw new CdsDefinitionNotFoundException(CdsKind.TYPE, elementName);
		}
		return null;
	}

	public JsonNode getElementNode(ArrayNode arrayNode) {
		int size = arrayNode.size();
		String defName = arrayNode.get(0).asText();
		JsonNode currNode;
		if (size < 2) {
			throw new CdsException("TypeRef contains invalid number of arguments");
		} else if (size == 2 && structuredObjects.containsKey(defName)) {
			currNode = structuredObjects.get(defName);
			return extractNode(currNode, arrayNode.get(1).asText());
		}

		currNode = structuredObjects.get(defName);

		for (int i = 1; i < size; i++) {
			currNode = extractNode(currNode, arrayNode.get(i).asText());
			// relevant output always last arg, so no check needed here for last entry

			if (i < (size - 1)) {
				// An element with neither target nor type stays the current node, so the next name
				// is looked up in its own inline elements. A target or type name that is missing
				// from the map gives null, and the next extractNode then throws.
				if (currNode.has("target")) {
					currNode = structuredObjects.get(currNode.get("target").asText());
				} else if (currNode.has("type")) {
					currNode = structuredObjects.get(currNode.get("type").asText());
				}
			}
		}
		return currNode;
	}
}
