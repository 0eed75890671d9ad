/*
 * Turns an entity's CSN JSON node into an entity builder. It derives the abstract flag, the query
 * text and the doc text, which is read only when the config asks for docs. It then adds the bound
 * actions and functions read from the same node. The nested reader converts a params object into
 * built parameters, resolving each type through a supplied lookup.
 */
package com.sap.cds.reflect.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.sap.cds.impl.parser.TokenParser;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsParameter;
import com.sap.cds.reflect.CdsType;
import com.sap.cds.util.CdsModelUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public class CdsEntityReader {

	private CdsEntityReader() {
	}

	public static CdsEntityBuilder read(CdsModelReader.Config config, String name, String qualifiedName, JsonNode csn, CdsAnnotation<CqnElementRef> tenantAnnotation) {
		CdsEntityBuilder newEntity = CdsEntityBuilder.create(name, qualifiedName, CdsAnnotationReader.read(config, csn, tenantAnnotation),
				isAbstract(csn), getQuery(csn), config.readDocs() ? CdsModelUtils.getDoc(csn) : null);

		final CdsBoundOperationReader actionsAndFunctions = new CdsBoundOperationReader(config, csn);

		newEntity.addActions(actionsAndFunctions.getActions());
		newEntity.addFunctions(actionsAndFunctions.getFunctions());

		return newEntity;
	}

	/**
	 * A projection takes precedence over a query; a projection body is wrapped as {"SELECT": ...}
	 * so it parses like a full select. Neither key yields null, which makes the entity a non-view.
	 */
	private static String getQuery(JsonNode csn) {
		String query = null;
		if (csn.has("projection")) {
			// wrap projection in select statement to make parsable
			query = "{\"SELECT\":" + csn.get("projection").toString() + "}";
		} else if (csn.has("query")) {
			query = csn.get("query").toString();
		}
		return query;
	}

	private static boolean isAbstract(JsonNode csn) {
		if (csn.has("abstract")) {
			return csn.get("abstract").asBoolean();
		}
		return false;
	}

	public static class CdsParameterReader {

		public static List<CdsParameter> read(CdsModelReader.Config config, String path, JsonNode csn, Function<String, Optional<CdsTypeBuilder<? extends CdsType>>> typeFinder) {
			if (csn.has("params")) {
				// The double cast only widens the function's generic type so it fits
				// getParameters.
				return getParameters(config, csn.get("params"), (Function<String, Optional<CdsTypeBuilder<?>>>) (Function<?, ?>) typeFinder);
			}
			return Collections.emptyList();
		}

		private static List<CdsParameter> getParameters(CdsModelReader.Config config, JsonNode jsonNode, Function<String, Optional<CdsTypeBuilder<?>>> typeFinder) {
			List<CdsParameter> paramList = new ArrayList<>();
			Iterator<Map.Entry<String, JsonNode>> fields = jsonNode.fields();
			// Parameters are built in the field order of the params object; a missing params key
			// gives an empty list.
			fields.forEachRemaining(field -> {
				String paramName = field.getKey();
				String paramType = field.getValue().get("type").asText();
				
				Optional<CdsTypeBuilder<?>> type = typeFinder.apply(paramType);
				// A type name the lookup cannot resolve is read as a simple type from the
				// parameter's own node.
				CdsTypeBuilder<?> cdsType = type.orElseGet(() -> CdsSimpleTypeReader.read(config, paramType, paramType, field.getValue()));
				List<CdsAnnotation<?>> annotations = CdsAnnotationReader.read(config, field.getValue());

				// The default is computed from the parameter's resolved type when the provider is
				// called, not while reading.
				Function<CdsType, Object> defValProvider = (t) -> TokenParser.defaultValue(field.getValue().get("default"), t);
				// A missing notNull key, or a value that is not a boolean, counts as false.
				boolean notNull = Optional.ofNullable(field.getValue().get("notNull")).map(n -> n.asBoolean(false)).orElse(false);
				paramList.add(new CdsParameterBuilder(annotations, paramName, cdsType, defValProvider, config.readDocs() ? CdsModelUtils.getDoc(field.getValue()) : null,
						notNull).build());
			});

			return paramList;
		}
	}
}
