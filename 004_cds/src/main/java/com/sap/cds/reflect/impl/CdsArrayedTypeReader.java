package com.sap.cds.reflect.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.sap.cds.reflect.impl.CdsModelReader.Config;
import com.sap.cds.util.CdsModelUtils;
import com.sap.cds.util.StructuredTypeResolver;

import java.util.Collections;

/**
 * Reads arrayed types ("items").
 */
public class CdsArrayedTypeReader {

	private final Config config;
	private final CdsModelBuilder model;
	private final StructuredTypeResolver structResolver;

	public CdsArrayedTypeReader(Config config) {
		this(config, null, null);
	}

	public CdsArrayedTypeReader(Config config, CdsModelBuilder model, StructuredTypeResolver structResolver) {
		this.config = config;
		this.model = model;
		this.structResolver = structResolver;
	}

	/**
	 * Reads a named arrayed type without its items type, which is set in a later pass.
	 */
	public CdsTypeBuilder<?> readWithoutType(String qualifiedName, String name, JsonNode csn) {
		return new CdsArrayedTypeBuilder(CdsAnnotationReader.read(config, csn), qualifiedName, name, null,
				config.readDocs() ? CdsModelUtils.getDoc(csn) : null);
	}

	/**
	 * Reads an anonymous arrayed type with its items type.
	 */
	public CdsTypeBuilder<?> read(String pathToElement, JsonNode csn) {
		JsonNode items = csn.get("items");
		CdsTypeBuilder<?> itemsType = CdsModelReader.findType(items, model)
				.orElseGet(() -> CdsModelReader.readType(config, pathToElement, items, model, structResolver));
		return new CdsArrayedTypeBuilder(Collections.emptyList(), "", "", itemsType, null);
	}

}
