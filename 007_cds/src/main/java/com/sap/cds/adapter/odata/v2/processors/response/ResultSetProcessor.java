package com.sap.cds.adapter.odata.v2.processors.response;

import com.sap.cds.Result;
import com.sap.cds.Row;
import com.sap.cds.adapter.odata.v2.processors.ExpandWriteCallback;
import com.sap.cds.adapter.odata.v2.utils.TypeConverterUtils;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.olingo.odata2.api.ODataCallback;
import org.apache.olingo.odata2.api.edm.EdmComplexType;
import org.apache.olingo.odata2.api.edm.EdmEntityType;
import org.apache.olingo.odata2.api.edm.EdmException;
import org.apache.olingo.odata2.api.edm.EdmFunctionImport;
import org.apache.olingo.odata2.api.edm.EdmMultiplicity;
import org.apache.olingo.odata2.api.edm.EdmNavigationProperty;
import org.apache.olingo.odata2.api.edm.EdmProperty;
import org.apache.olingo.odata2.api.edm.EdmType;
import org.apache.olingo.odata2.api.edm.EdmTypeKind;
import org.apache.olingo.odata2.api.edm.EdmTyped;

/**
 * <code>ResultSetProcessor</code> is responsible for post processing the read
 * data returned by the queries. It converts the same into a format that
 * caters the needs of the OData exchange.
 *
 */
public class ResultSetProcessor {

	/**
	 * Processes the result set returned by the CDS backend as per the OData
	 * protocol and returns a list of maps holding the each row as key-value
	 * pairs of properties to their values.
	 *
	 * @param edmType  the type metadata of the entity
	 * @param result   the result to be processed
	 * @param emptyMap map that collects the callbacks registered for navigation
	 *                 properties
	 * @return processed result
	 */
	public static List<Map<String, Object>> postProcessResponsePayload(EdmType edmType, Result result,
			Map<String, ODataCallback> emptyMap, URI baseUri) {
		return ResultSetProcessor.postProcessResponsePayload(edmType, result, emptyMap, baseUri, false, false);
	}

	/**
	 * Processes the result set returned by the CDS backend as per the OData
	 * protocol and returns a list of maps holding the each row as key-value
	 * pairs of properties to their values.
	 *
	 * @param edmType        the type metadata of the entity
	 * @param result         the result to be processed
	 * @param emptyMap       map that collects the callbacks registered for
	 *                       navigation properties
	 * @param baseUri        serviceURI used to complete the media_link_entry
	 * @param generateId     flag showing whether to generate a custom ID for entity
	 *                       by hashing values
	 * @param deferredExpand flag showing whether a navigation expand needs to be
	 *                       inlined or not.
	 * @return processed result
	 */
	public static List<Map<String, Object>> postProcessResponsePayload(EdmType edmType, Result result,
			Map<String, ODataCallback> emptyMap, URI baseUri, boolean generateId, boolean deferredExpand) {
		List<Map<String, Object>> finalResult;

		// A null result or one with no first row yields an immutable empty list. first() is used
		// only to test for at least one row.
		if (null != result && result.first().isPresent()) {
			// The rows are treated as plain mutable maps, so the generated ID below is written
			// into the caller's row objects.
			finalResult = processResultList(edmType, (List) result.stream().collect(Collectors.toList()), emptyMap,
					baseUri, generateId, deferredExpand);
		} else {
			finalResult = Collections.emptyList();
		}
		return finalResult;
	}

	/**
	 * Iterate over all the entities that are returned and process the values of
	 * their properties.
	 *
	 * @param edmType     the type metadata of the entity
	 * @param entityArray the entities to be processed
	 * @param emptyMap    map that collects the callbacks registered for
	 *                    navigation properties
	 * @param baseUri     serviceURI used to complete the media_link_entry
	 * @param generateID  flag showing whether to generate a custom ID for entity by
	 *                    hashing values
	 * @return a the result list
	 */
	private static List<Map<String, Object>> processResultList(EdmType edmType, List<Map<String, Object>> entityArray,
			Map<String, ODataCallback> emptyMap, URI baseUri, boolean generateID, boolean deferredExpand) {

		List<Map<String, Object>> processedResultList = new ArrayList<>();

		for (Map<String, Object> row : entityArray) {
			if (generateID) {
				// The hash is taken before ID__ is added, so it covers only the row's other
				// entries. Rows with equal contents get the same ID. Nested rows are passed the
				// same flag and get one too.
				row.put("ID__", String.valueOf(row.hashCode()));
			}
			processedResultList.add(processRow(edmType, row, emptyMap, baseUri, generateID, deferredExpand));
		}

		return processedResultList;
	}

	/**
	 * Returns a one-entry map for the key. Maps and lists are treated as expanded navigation data
	 * and processed with the given type. Any other value is converted as a simple value.
	 */
	private static Map<String, Object> processProperty(EdmType edmType, String key, Object value,
			Map<String, ODataCallback> navigationPropertiesEmptyMap, URI baseUri, boolean generateId,
			boolean deferredExpand) {

		Map<String, Object> finalResult = new HashMap<>();

		if (value instanceof Map) {
			Map<String, Object> nestedRow = processRow(edmType, (Map<String, Object>) value, navigationPropertiesEmptyMap,
					baseUri, generateId, deferredExpand);

			finalResult.put(key, nestedRow);
		} else if (value instanceof List) {
			List<Map<String, Object>> list = processResultList(edmType, ((List<Map<String, Object>>) value),
					navigationPropertiesEmptyMap, baseUri, generateId, deferredExpand);
			finalResult.put(key, list);
		} else {
			// convert the CDS basic datatypes to OData datatypes
			finalResult.put(key, TypeConverterUtils.getValueBasedOnTypeOfResultSet(edmType, value));
		}

		return finalResult;
	}

	/**
	 * Processes each property of the given entity and its value and returns the
	 * processed entity map.
	 *
	 * @param edmType    - metadata imformation of the entity
	 * @param entryValue - the values held by that entity
	 * @param emptyMap   - map that collects the callbacks registered for
	 *                   navigation properties
	 * @param baseUri    serviceURI used to complete the media_link_entry
	 * @param generateID flag showing whether to generate a custom ID for entity by
	 *                   hashing values
	 * @return A map of processed values as prop:value for the given entity.
	 */
	private static Map<String, Object> processRow(EdmType edmType, Map<String, Object> entryValue,
			Map<String, ODataCallback> emptyMap, URI baseUri, boolean generateID, boolean deferredExpand) {

		Map<String, Object> resValue = null;
		Map<String, Object> finalResult = null;
		try {
			EdmType type = null;
			switch (edmType.getKind()) {
			case ENTITY:
				EdmEntityType edmEntityType = (EdmEntityType) edmType;
				List<String> properties = edmEntityType.getPropertyNames();
				List<String> navProperties = edmEntityType.getNavigationPropertyNames();
				resValue = new HashMap<>();
				for (Map.Entry<String, Object> entry : entryValue.entrySet()) {
					String key = entry.getKey();
					Object value = entry.getValue();
					type = null;
					if (properties.contains(key)) {
						try {
							EdmProperty edmProperty = (EdmProperty) edmEntityType.getProperty(key);
							type = edmProperty.getType();
						} catch (EdmException e) {
							throw new ErrorStatusException(CdsErrorStatuses.MISSING_EDM_PROPERTY,
									new Object[] { key, edmEntityType.getName(), e });
						}

					}
					if (navProperties.contains(key)) {
						try {
							EdmNavigationProperty edmNavProperty = (EdmNavigationProperty) edmEntityType.getProperty(key);
							type = edmNavProperty.getType();
							// The key is "<EntityTypeName>.<navProperty>". Every row puts to the
							// same key, so each entity type and navigation property pair keeps one
							// callback.
							String navigationKey = edmEntityType.getName().concat(".").concat(key);
							emptyMap.put(navigationKey, new ExpandWriteCallback(baseUri, deferredExpand));
						} catch (EdmException e) {
							throw new ErrorStatusException(CdsErrorStatuses.MISSING_EDM_PROPERTY,
									new Object[] { key, edmEntityType.getName(), e });
						}
					}
					// A key that is a navigation property is processed with the navigation target
					// type, so nested rows are read against the target entity's properties.
					resValue.putAll(processProperty(type, key, value, emptyMap, baseUri, generateID, deferredExpand));

				}

				finalResult = resValue;
				break;
			// Complex types register no callbacks; only their declared properties change the type
			// used.
			case COMPLEX:
				EdmComplexType edmComplexType = (EdmComplexType) edmType;
				properties = edmComplexType.getPropertyNames();
				resValue = new HashMap<>();
				for (Map.Entry<String, Object> entry : entryValue.entrySet()) {
					String key = entry.getKey();
					Object value = entry.getValue();
					type = null;

					if (properties.contains(key)) {
						try {
							EdmProperty edmProperty = (EdmProperty) edmComplexType.getProperty(key);
							type = edmProperty.getType();
						} catch (EdmException e) {
							throw new ErrorStatusException(CdsErrorStatuses.MISSING_EDM_PROPERTY,
									new Object[] { key, edmComplexType.getName(), e });
						}

					}
					resValue.putAll(processProperty(type, key, value, emptyMap, baseUri, generateID, deferredExpand));
				}

				finalResult = resValue;

				break;
			case SIMPLE:

				for (Map.Entry<String, Object> entry : entryValue.entrySet()) {
					String key = entry.getKey();
					Object value = entry.getValue();

					// The map is recreated for each entry, so the result holds only the row's last
					// entry. An empty row leaves the result null.
					resValue = new HashMap<>();
					// A list value becomes a list of converted elements, each converted with this
					// simple type.
					if (value instanceof List) {
						List values = new ArrayList<>();
						((List) value).forEach(val -> {
							values.add(TypeConverterUtils.getValueBasedOnTypeOfResultSet(edmType, val));
						});
						resValue.put(key, values);
					} else {
						resValue.put(key, TypeConverterUtils.getValueBasedOnTypeOfResultSet(edmType, value));
					}
				}

				finalResult = resValue;
				break;
			default:
				// Only entity, complex and simple kinds are supported; any other kind is reported
				// as an unsupported return type.
				throw new ErrorStatusException(CdsErrorStatuses.UNSUPPORTED_ACTION_FUNCTION_RETURN_TYPE,
						edmType.getKind().name());
			}
		} catch (EdmException ex) {
			// Edm lookup failures are rethrown unchecked, so callers need not declare
			// EdmException.
			throw new IllegalStateException(ex);
		}
		return finalResult;
	}

	/**
	 * Converts the result to single value String. In case if result contains more
	 * than one row, only first row will be processed.
	 *
	 * @param result
	 * @return single value
	 */
	public static String resultToString(Result result) {
		// An empty result gives an empty map, so findFirstValue throws NoSuchElementException. A
		// null first value fails on toString().
		return findFirstValue(rowToMap(result.first())).toString();
	}

	/**
	 * Obtains the raw values of the row as map from the Optional<Row>.
	 *
	 * @param row
	 * @return map of key-value
	 */
	public static Map<String, Object> rowToMap(Optional<Row> row) {
		if (row.isPresent()) {
			return (Map<String, Object>) row.get();
		} else {
			return Collections.emptyMap();
		}
	}

	/**
	 * Extracts the first value from the rows of the Optional<Row>.
	 *
	 * @param row
	 * @return first value or <code>null</code> if the row is absent
	 */
	public static <T> T rowToSingleValue(Optional<Row> row, Class<T> type) {
		if (row.isPresent()) {
			// The type argument only fixes T. The cast is unchecked, so a mismatch surfaces as a
			// ClassCastException where the caller uses the value.
			return (T) findFirstValue((Map<String, Object>) row.get());
		}
		return null;
	}

	/**
	 * Process the result as per the OData protocol.
	 *
	 * @param functionImport the function import metadata
	 * @param data           the result to be processed
	 * @return value
	 * @throws EdmException
	 */
	public static Object getReturnValueOfFunction(EdmFunctionImport functionImport, List<Map<String, Object>> data)
			throws EdmException {
		EdmTyped returnType = functionImport.getReturnType();
		// Only multiplicity ONE requires data. ZERO_TO_ONE and MANY accept an empty list.
		if (EdmMultiplicity.ONE == returnType.getMultiplicity() && data.isEmpty()) {
			throw new ErrorStatusException(CdsErrorStatuses.FUNCTION_RETURN_VALUE_NOT_FOUND, functionImport.getName());
		}

		if (EdmTypeKind.SIMPLE == returnType.getType().getKind()) {
			// A simple return type takes the first value of the first row. With empty data the
			// result is null.
			Map<String, Object> firstRow = findFirstRow(data);
			return firstRow.isEmpty() ? null : findFirstValue(firstRow);
		} else {
			// MANY returns every row. Otherwise only the first row is returned, or an empty map
			// when there is no data.
			return EdmMultiplicity.MANY == returnType.getMultiplicity() ? data : findFirstRow(data);
		}
	}

	private static Object findFirstValue(Map<String, Object> row) {
		// Which value counts as first depends on the map's iteration order. An empty map throws
		// NoSuchElementException.
		return row.values().stream().findFirst().get();
	}

	private static Map<String, Object> findFirstRow(List<Map<String, Object>> list) {
		if (null == list || list.isEmpty()) {
			return Collections.emptyMap();
		}
		return list.get(0);
	}

}
