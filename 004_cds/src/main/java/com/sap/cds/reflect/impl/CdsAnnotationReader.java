package com.sap.cds.reflect.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.impl.CdsModelReader.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the annotations ("@name": value) of a CSN node. Values become plain Java values: strings,
 * numbers, booleans, lists and maps; expressions like {"=": "path"} stay maps.
 */
public class CdsAnnotationReader {

	private static final ObjectMapper jackson = new ObjectMapper();
	private static final String UI_PREFIX = "@UI.";

	private CdsAnnotationReader() {
	}

	public static boolean isAnnotation(String property) {
		return property.startsWith("@");
	}

	public static List<CdsAnnotation<?>> read(Config config, JsonNode csn) {
		List<CdsAnnotation<?>> annotations = new ArrayList<>();
		csn.fields().forEachRemaining(e -> {
			String name = e.getKey();
			if (isAnnotation(name) && (config.includeUIAnnotations() || !name.startsWith(UI_PREFIX))) {
				annotations.add(CdsAnnotatableImpl.CdsAnnotationImpl.annotation(name, value(e.getValue())));
			}
		});
		return annotations;
	}

	/**
	 * Reads the annotations and adds the given one, if not null.
	 */
	public static List<CdsAnnotation<?>> read(Config config, JsonNode csn, CdsAnnotation<CqnElementRef> annotation) {
		List<CdsAnnotation<?>> annotations = read(config, csn);
		if (annotation != null) {
			annotations.add(annotation);
		}
		return annotations;
	}

	private static Object value(JsonNode node) {
		if (node.isIntegralNumber()) {
			return node.canConvertToInt() ? node.intValue() : node.longValue();
		}
		if (node.isNumber()) {
			return node.decimalValue();
		}
		return jackson.convertValue(node, Object.class);
	}

}
