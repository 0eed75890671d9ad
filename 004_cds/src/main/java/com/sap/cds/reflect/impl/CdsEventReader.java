/*
 * Builds an event definition from its CSN node. An optional query, the annotations and the doc go
 * to CdsEventBuilder.create. Then the event either gets a delegation type name or the element list
 * read from its own "elements".
 */
package com.sap.cds.reflect.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.sap.cds.reflect.impl.CdsModelReader.Config;
import com.sap.cds.util.CdsModelUtils;
import com.sap.cds.util.StructuredTypeResolver;

/**
 * Reads events. An event typed with another structured type takes its elements from that type;
 * otherwise it has its own elements.
 */
public class CdsEventReader {

	private CdsEventReader() {
	}

	public static CdsEventBuilder read(Config config, String qualifiedName, String name, JsonNode csn,
			CdsModelBuilder model, StructuredTypeResolver structResolver) {
		String query = null;
		if (csn.has("projection")) {
			// A projection is wrapped as the SELECT of a query, so both forms are passed on the
			// same way: a projection {P} becomes {"SELECT":{P}}. If both keys exist, the
			// projection is used.
			query = "{\"SELECT\":" + csn.get("projection").toString() + "}";
		} else if (csn.has("query")) {
			query = csn.get("query").toString();
		}
		CdsEventBuilder event = CdsEventBuilder.create(CdsAnnotationReader.read(config, csn), qualifiedName, name,
				query, config.readDocs() ? CdsModelUtils.getDoc(csn) : null);
		// An event is delegated only when it has no elements and does name a type. An event that
		// has elements keeps them even if it also names a type.
		if (!csn.has("elements") && csn.has("type")) {
			event.addDelegationType(csn.get("type").asText());
		} else {
			event.addElements(CdsStructuredTypeReader.readElementList(config, qualifiedName, csn, model, structResolver));
		}
		return event;
	}

}
