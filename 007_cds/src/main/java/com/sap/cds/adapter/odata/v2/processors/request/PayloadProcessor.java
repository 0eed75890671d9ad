/*
 * Turns an Olingo entry read from a request body into nested maps keyed by property name.
 * processRow looks up each key in the entity type as a plain or navigation property to find its
 * EDM type. processProperty then recurses for inlined entries and feeds, or converts a scalar
 * through TypeConverterUtils. Only entity types are accepted; any other type kind ends in an error
 * status.
 */
package com.sap.cds.adapter.odata.v2.processors.request;

import com.sap.cds.adapter.odata.v2.utils.TypeConverterUtils;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.olingo.odata2.api.edm.EdmAnnotatable;
import org.apache.olingo.odata2.api.edm.EdmEntityType;
import org.apache.olingo.odata2.api.edm.EdmException;
import org.apache.olingo.odata2.api.edm.EdmNavigationProperty;
import org.apache.olingo.odata2.api.edm.EdmProperty;
import org.apache.olingo.odata2.api.edm.EdmType;
import org.apache.olingo.odata2.api.ep.entry.ODataEntry;
import org.apache.olingo.odata2.api.ep.feed.ODataFeed;

public class PayloadProcessor {

	/**
	 * The cast holds because processRow returns a HashMap for entity types and throws for every
	 * other kind.
	 */
	public static Map<String, Object> processRequestPayload(final EdmType edmType, final ODataEntry odataEntry) {
		return (Map)processRow(edmType, odataEntry);
	}
	
	/**
	 * Returns a one-entry map so that processRow can merge it with putAll.
	 */
	private static Map<String,Object> processProperty(EdmType edmType, EdmAnnotatable property, String key, Object value) {
		final Map<String, Object> finalResult = new HashMap<String, Object>();

		if (value instanceof ODataEntry) {
			finalResult.put(key, processRow(edmType, (ODataEntry) value));
		} else if (value instanceof ODataFeed) {
			List<Map<String,Object>> list = new ArrayList<>();
			ODataFeed feed = (ODataFeed) value;
			// Each inlined entry is converted with the navigation target type, so a feed of two
			// entries becomes a list of two maps.
			for (ODataEntry entry : feed.getEntries()) {
				list.add(processRequestPayload(edmType, entry));
			}
			finalResult.put(key, list);
		} else {
			finalResult.put(key, TypeConverterUtils.getValueBasedOnTypeOfRequestPayload(edmType, property, value));
		}
		return finalResult;
		
	}
	
	private static Object processRow(final EdmType edmType, final ODataEntry odataEntry) {
		Object resValue = null;
		try {
			switch (edmType.getKind()) {
			case ENTITY:
				EdmEntityType edmEntityType = (EdmEntityType) edmType;
				// For fetching the data type from navigation properties
				final List<String> properties = edmEntityType.getPropertyNames();
				final List<String> navProperties = edmEntityType.getNavigationPropertyNames();
				// Map to hold Keys and values
				resValue = new HashMap<String, Object>();

				for (Map.Entry<String, Object> entry : odataEntry.getProperties().entrySet()) {
					final String key = entry.getKey();
					final Object value = entry.getValue();
					// Both stay null when the key is neither a property nor a navigation property,
					// and are passed on to processProperty as null.
					EdmType type = null;
					EdmAnnotatable property = null;

					// If its a property key.
					if (properties.contains(key)) {
						try {
							EdmProperty edmProperty = (EdmProperty) edmEntityType.getProperty(key);
							type = edmProperty.getType();
							property = edmProperty;
						} catch (EdmException e) {
							throw new ErrorStatusException(CdsErrorStatuses.MISSING_EDM_PROPERTY, key,
									edmEntityType.getName(), e);
						}
					}
					// If its a navigation key.
					if (navProperties.contains(key)) {
						try {
							EdmNavigationProperty edmNavProperty = (EdmNavigationProperty) edmEntityType
									.getProperty(key);
							type = edmNavProperty.getType();
						} catch (EdmException e) {
							throw new ErrorStatusException(CdsErrorStatuses.MISSING_EDM_PROPERTY,key,
									edmEntityType.getName(), e);
						}
					}
					((Map<String, Object>) resValue).putAll(
							// Recursive for Navigation properties.
							processProperty(type,property,key,value));
				}
				break;
			default:
				// Complex and other non-entity kinds are rejected with their kind name in the
				// error.
				throw new ErrorStatusException(
						CdsErrorStatuses.UNSUPPORTED_ACTION_FUNCTION_RETURN_TYPE,
						edmType.getKind().name());
			}

			return resValue;
		} catch (EdmException ex) {
			// EdmException raised outside the per-key lookups, such as from getKind or the name
			// lists, is rethrown unchecked.
			throw new IllegalStateException(ex);
		}
	}

}
