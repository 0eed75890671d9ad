package com.sap.cds.services.impl.odata.utils;

import com.google.common.annotations.VisibleForTesting;
import com.sap.cds.CdsData;
import com.sap.cds.impl.DataProcessor;
import com.sap.cds.reflect.CdsArrayedType;
import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsElementDefinition;
import com.sap.cds.reflect.CdsSimpleType;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.reflect.CdsType;
import com.sap.cds.services.utils.StringUtils;
import com.sap.cds.services.utils.model.StreamUtils;
import com.sap.cds.util.CdsModelUtils;
import com.sap.cds.util.DataUtils;
import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;
import com.sap.cloud.sdk.datamodel.odata.client.request.NumberDeserializationStrategy;
import com.sap.cloud.sdk.datamodel.odata.client.request.ODataRequestResultGeneric;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * Utils for OData Data
 */
public class ODataDataUtils {

	private static final String ODATA_V2_RESULTS = "results";
	private static final String ODATA_V2_VALUE = "value";
	/**
	 * Captures the file name with or without surrounding quotes, e.g. attachment;
	 * filename="report.pdf" yields report.pdf. The capture stops only at a double quote.
	 */
	private static final Pattern FILENAME = Pattern.compile("filename=\\\"?(?<f>[^\"]+)\\\"?");

	/**
	 * Converts the result of a count into a {@link CdsData}.
	 *
	 * @param result
	 *            the count result
	 * @return the {@link CdsData} result
	 */
	public static CdsData count(ODataRequestResultGeneric result) {
		// The body is read as an Integer and exposed under the single key "count".
		return CdsData.create(Map.of("count", result.as(Integer.class)));
	}

	/**
	 * Normalizes and casts result data of an odata entity operation to a {@link CdsData}.
	 *
	 * @param result
	 *            the entity result
	 * @param resultType
	 *            the entity Type
	 * @param protocol
	 *            the current OData protocol
	 * @return the entity data as {@link CdsData}
	 */
	public static CdsData entity(ODataRequestResultGeneric result, CdsStructuredType resultType, ODataProtocol protocol) {
		return entity(result, resultType, protocol, true);
	}

	/**
	 * Normalizes and casts result data of an odata entity operation to a {@link CdsData}.
	 *
	 * @param result
	 *            the entity result
	 * @param resultType
	 *            the entity Type
	 * @param protocol
	 *            the current OData protocol
	 * @param sanitize
	 *            whether the data should be sanitized (pruning of unknown elements)
	 * @return the entity data as {@link CdsData}
	 */
	public static CdsData entity(ODataRequestResultGeneric result, CdsStructuredType resultType, ODataProtocol protocol,
			boolean sanitize) {
		// Number handling is switched to BigDecimal before the body is parsed. The ETag header is
		// applied after normalize, so a non-empty header value overrides an etag taken from the
		// payload.
		return withETag(result.getHttpResponse(),
				normalize(preciseNumbers(result).asMap(), resultType, protocol, sanitize));
	}

	/**
	 * Copies the given {@link CdsData} map and extracts ETags if the odata result is enabled for ETags.
	 *
	 * @param result
	 *            the odata result
	 * @param data
	 *            the {@link CdsData} data
	 * @return the {@link CdsData} copy
	 */
	public static CdsData noContent(ODataRequestResultGeneric result, Map<String, Object> data) {
		return withETag(result.getHttpResponse(), DataUtils.copyMap(data));
	}

	/**
	 * Only a present, non-empty ETag header sets the etag metadata. Otherwise the data is returned
	 * unchanged, including any etag it already carries.
	 */
	private static CdsData withETag(HttpResponse result, CdsData data) {
		Header eTagHeader = result.getFirstHeader("ETag");
		if (eTagHeader != null) {
			String eTag = eTagHeader.getValue();
			if (!StringUtils.isEmpty(eTag)) {
				data.putMetadata("etag", eTag);
			}
		}
		return data;
	}

	/**
	 * Normalizes and casts result data of an odata entity collection operation to a {@link List};
	 *
	 * @param result
	 *            the entity collection result
	 * @param resultType
	 *            the entity Type
	 * @param protocol
	 *            the current OData protocol
	 * @return the entity collection data as {@link List}
	 */
	public static List<CdsData> entityCollection(ODataRequestResultGeneric result, CdsStructuredType resultType,
			ODataProtocol protocol) {
		return entityCollection(result, resultType, protocol, true);
	}

	/**
	 * Normalizes and casts result data of an odata entity collection operation to a {@link List};
	 *
	 * @param result
	 *            the entity collection result
	 * @param resultType
	 *            the entity Type
	 * @param protocol
	 *            the current OData protocol
	 * @param sanitize
	 *            whether the data should be sanitized (pruning of unknown elements)
	 * @return the entity collection data as {@link List}
	 */
	public static List<CdsData> entityCollection(ODataRequestResultGeneric result, CdsStructuredType resultType,
			ODataProtocol protocol, boolean sanitize) {
		return normalize(preciseNumbers(result).asListOfMaps(), resultType, protocol, sanitize);
	}

	/**
	 * Normalizes and casts result data of an odata operation.
	 *
	 * @param result
	 *            the result of the OData operation
	 * @param targetType
	 *            the target type of the Operation
	 * @param protocol
	 *            the current OData protocol
	 * @param operationName
	 *            the operation name to cast result in case of OData V2 protocol.
	 * @return the operation data either as entity, entityCollection, simple type, null or as is.
	 */
	public static Object operation(ODataRequestResultGeneric result, CdsType targetType, ODataProtocol protocol, String operationName) {
		// This must happen before any asMap or asListOfMaps call, because those calls parse the
		// body with the current strategy.
		result = preciseNumbers(result);
		if (ODataTypeUtils.isStructuredType(targetType)) {
			CdsStructuredType type = targetType.as(CdsStructuredType.class);
			Map<String, Object> mapResult = result.asMap();
			// A map whose only key is the operation name is a wrapped result and is unwrapped one
			// level. The cast assumes the wrapped value is a map. This check is not limited to V2.
			if (mapResult.size() == 1 && mapResult.containsKey(operationName)) {
				@SuppressWarnings("unchecked")
				Map<String, Object> m = (Map<String, Object>) mapResult.get(operationName);
				mapResult = m;
			}
			// Normalization runs first so that keys pruned by sanitizing are never type converted.
			return ODataTypeUtils.toCdsTypes(type, normalize(mapResult, type, protocol, true));
		}
		if (ODataTypeUtils.isArrayedStructuredType(targetType)) {
			CdsStructuredType type = targetType.as(CdsArrayedType.class).getItemsType().as(CdsStructuredType.class);
			return ODataTypeUtils.toCdsTypes(type, normalize(result.asListOfMaps(), type, protocol, true));
		}
		if (ODataTypeUtils.isSimpleType(targetType)) {
			if (protocol == ODataProtocol.V2) { // OData V2 wraps simple results in the operation name
				return ODataTypeUtils.toCdsType(result.asMap().get(operationName),
						targetType.as(CdsSimpleType.class).getType());
			} else { // OData V4 uses value
				return ODataTypeUtils.toCdsType(result.asMap().get(ODATA_V2_VALUE),
						targetType.as(CdsSimpleType.class).getType());
			}
		}
		if (ODataTypeUtils.isArrayedSimpleType(targetType)) {
			CdsBaseType type = targetType.as(CdsArrayedType.class).getItemsType().as(CdsSimpleType.class).getType();
			if (protocol == ODataProtocol.V2) { // OData V2 wraps arrayed results in results
				// The items list is expected under "results". The cast assumes the value is
				// iterable.
				return ODataTypeUtils.toCdsTypes(type, (Iterable<?>) result.asMap().get(ODATA_V2_RESULTS));
			} else { // OData V4 uses value
				return ODataTypeUtils.toCdsTypes(type, (Iterable<?>) result.asMap().get(ODATA_V2_VALUE));
			}
		}
		// Other target types, including a null target, get the raw result back with the BigDecimal
		// strategy applied.
		return result;
	}

	/**
	 * Sanitizes the OData entries by removing all elements which are not known to the rooting CDS entity.
	 * <p>
	 * E.g. elements which are only populated with explicit $select except of primary keys, or annotation properties like
	 * '@odata.context'.
	 *
	 * @param entryData
	 *            the OData nodes to sanitize
	 * @param entryType
	 *            the CDS root entity type of the nodes
	 */
	public static void sanitize(List<Map<String, Object>> entryData, CdsStructuredType entryType) {
		// Works in place. For every structured type the processor visits, keys that are not
		// element names of that type are removed.
		DataProcessor.create()
				.bulkAction((type, entries) -> {
					Set<String> elements = type.elements().map(CdsElementDefinition::getName)
							.collect(Collectors.toSet());
					entries.forEach(entry -> entry.entrySet().removeIf(e -> !elements.contains(e.getKey())));
				})
				.process(entryData, entryType);
	}

	/**
	 * This method creates a {@link CdsData} that is used to create a {@link StreamData}. This resulting {@link CdsData} holds an
	 * {@link InputStream} which is the binary content of the {@link HttpResponse}. If the property's type has a media type
	 * and/or file name annotation, the extracted values from the response headers are copied into the {@link CdsData}.
	 *
	 * @param element
	 *            the {@link CdsElement} that has an {@link InputStream} type
	 * @param response
	 *            the {@link HttpResponse}
	 * @return the {@link CdsData} containing the {@link InputStream} for the respective {@code element}
	 */
	public static CdsData streamedProperty(CdsElement element, HttpResponse response) {
		CdsData result = CdsData.create();
		String mediaTypeElement = StreamUtils.getCoreMediaTypeElement(element);
		if (mediaTypeElement != null) {
			// The value comes from the first Content-Type header of the response.
			Header contentTypeHeader = response.getFirstHeader("Content-Type");
			if (contentTypeHeader != null) {
				result.putPath(mediaTypeElement, contentTypeHeader.getValue());
			}
		}

		String fileNameElement = StreamUtils.getContentDispositionFilenameElement(element);
		if (fileNameElement != null) {
			// The file name element is left unset when the Content-Disposition header or its
			// filename parameter is missing.
			String fileNameValue = getFileNameFromHeader(response);
			if (fileNameValue != null) {
				result.putPath(fileNameElement, fileNameValue);
			}
		}
		try {
			// The content stream is handed over unread. Whoever consumes the returned data reads
			// and closes it.
			result.put(element.getName(), response.getEntity().getContent());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}

		return withETag(response, result);
	}

	private static String getFileNameFromHeader(HttpResponse response) {
		Header header = response.getFirstHeader("Content-Disposition");
		if (header != null) {
			Matcher matcher = FILENAME.matcher(header.getValue());
			if (matcher.find()) {
				return matcher.group("f");
			}
		}
		return null;
	}

	@VisibleForTesting
	static CdsData normalize(Map<String, Object> data, CdsStructuredType dataType, ODataProtocol protocol, boolean sanitize){
		// Works on a copy. The given map itself is not modified.
		return normalize(Arrays.asList(data), dataType, protocol, sanitize).get(0);
	}

	@VisibleForTesting
	// try to limit element values flowing through the processing framework to known types
	static List<CdsData> normalize(List<Map<String, Object>> list, CdsStructuredType dataType, ODataProtocol protocol, boolean sanitize){
		// The copy keeps the caller's list untouched and turns the rows into CdsData, which the
		// cast and putMetadata below depend on.
		List<CdsData> data = DataUtils.copyGenericList(list);
		DataProcessor.create()
				.action((currentStructType, entry) -> {
					CdsData row = (CdsData) entry;
					// Iterates a snapshot of the keys because the loop removes and replaces
					// entries.
					for (String key : new HashSet<>(row.keySet())) {
						Optional<CdsElement> element = currentStructType.findElement(key);
						if (element.isPresent()) {
							CdsType elementType = element.get().getType();
							// V2 delivers associations as maps. A to-one is either the inline
							// entity or a link object. A to-many is wrapped as {"results":[...]}.
							if (protocol == ODataProtocol.V2 && elementType.isAssociation() && row.get(key) instanceof Map) {
								Map<?, ?> assocValue = (Map<?, ?>) row.get(key);
								if (CdsModelUtils.isSingleValued(elementType)) {
									// we got a to-one assoc - check for deep entity
									CdsStructuredType assocTarget = elementType.as(CdsAssociationType.class).getTarget();
									// The map is kept when it is empty or has at least one key
									// that is an element of the target. Any other map becomes
									// null.
									if (!assocValue.isEmpty() && !assocValue.keySet().stream().anyMatch(k -> assocTarget.elements().anyMatch(e -> Objects.equals(e.getName(), k)))) {
										// deep entity not present but other representation found, e.g. {"__deferred":{"uri":"..."}
										// is interpreted as null
										row.put(key, null);
									}
									continue;
								} else {
									// didn't get a single valued assoc - check what kind of collection we got
									row.put(key, assocValue.get(ODATA_V2_RESULTS));
									continue;
								}
							}
						} else {
							// map OData facade etag to core path
							if (key.equals("@etag") || key.equals("@odata.etag")) {
								row.putMetadata("etag", row.remove(key));
								continue;
							}
							// __metadata without an etag falls through and is pruned only when
							// sanitizing.
							if (key.equals("__metadata")) {
								Object metadata = row.get(key);
								if (metadata instanceof Map) {
									Map<?, ?> metadataMap = (Map<?, ?>) metadata;
									if (metadataMap.containsKey("etag")) {
										row.putMetadata("etag", metadataMap.get("etag"));
										row.remove(key);
										continue;
									}
								}
							}
							// Without sanitizing, unknown keys stay in the row unconverted.
							if (sanitize) {
								row.remove(key);
							}
						}
					}
				}).process(data, dataType);
		return data;
	}

	private static ODataRequestResultGeneric preciseNumbers(ODataRequestResultGeneric result) {
		// use BigDecimal to avoid precision problems on deserialization
		return result.withNumberDeserializationStrategy(NumberDeserializationStrategy.BIG_DECIMAL);
	}
}
