package com.sap.cds.reflect.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.sap.cds.reflect.CdsAction;
import com.sap.cds.reflect.CdsFunction;
import com.sap.cds.reflect.impl.CdsModelReader.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the actions and functions bound to an entity (its "actions" member), without their
 * parameters and return types, which are added in a later pass.
 */
public class CdsBoundOperationReader {

	private final List<CdsOperationBuilder<CdsAction>> actions = new ArrayList<>();
	private final List<CdsOperationBuilder<CdsFunction>> functions = new ArrayList<>();

	public CdsBoundOperationReader(Config config, JsonNode entity) {
		JsonNode operations = entity.get("actions");
		if (operations != null) {
			operations.fields().forEachRemaining(e -> {
				String name = e.getKey();
				JsonNode op = e.getValue();
				if ("function".equals(op.path("kind").asText())) {
					functions.add(CdsOperationReader.function(config, true, name, name, op));
				} else {
					actions.add(CdsOperationReader.action(config, true, name, name, op));
				}
			});
		}
	}

	public List<CdsOperationBuilder<CdsAction>> getActions() {
		return actions;
	}

	public List<CdsOperationBuilder<CdsFunction>> getFunctions() {
		return functions;
	}

}
