/*
 * Bridges Olingo's processor calls to CdsProcessor. Each read, create, update or delete builds a
 * CdsODataRequest from the OData context, URI info and response content type, shares this
 * instance's request globals, and calls the matching CdsProcessor method. Create and update first
 * parse the request body with EntityProvider into a map. The static to* methods turn the Result of
 * a response into the entry, feed, text or single-value shapes the serializers take.
 */
package com.sap.cds.adapter.odata.v2.processors;

import com.sap.cds.Result;
import com.sap.cds.adapter.odata.v2.CdsRequestGlobals;
import com.sap.cds.adapter.odata.v2.utils.TypeConverterUtils;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.olingo.odata2.api.commons.InlineCount;
import org.apache.olingo.odata2.api.ep.EntityProvider;
import org.apache.olingo.odata2.api.ep.EntityProviderException;
import org.apache.olingo.odata2.api.ep.EntityProviderReadProperties;
import org.apache.olingo.odata2.api.ep.EntityProviderWriteProperties;
import org.apache.olingo.odata2.api.ep.entry.ODataEntry;
import org.apache.olingo.odata2.api.processor.ODataContext;
import org.apache.olingo.odata2.api.uri.UriInfo;

public class ODataProcessor {
	
	/**
	 * Value of result.inlineCount() for which no inline count is written.
	 */
	private static final int NONE = -1;
	private final CdsRequestGlobals globals;
	/**
	 * One CdsProcessor per ODataProcessor, created in the constructor.
	 */
	CdsProcessor cdsProcessor;

	public ODataProcessor(CdsRequestGlobals globals) {
		this.globals = globals;
		cdsProcessor = new CdsProcessor();
	}

	public CdsODataResponse read(ODataContext oDataContext, UriInfo entitySetUriInfo, String contentType) {
		return read(oDataContext, entitySetUriInfo, contentType, null);
	}

	/**
	 * With a null builder no inline count is set. The result is passed on unchanged with the same
	 * status and next-link data; only the builder gains the count.
	 */
	public CdsODataResponse read(ODataContext oDataContext, UriInfo entitySetUriInfo, String contentType,
			EntityProviderWriteProperties.ODataEntityProviderPropertiesBuilder propertiesBuilder) {
		CdsODataRequest cdsRequest = new CdsODataRequest(oDataContext, entitySetUriInfo, contentType, globals);
		CdsODataResponse cdsResponse = cdsProcessor.get(cdsRequest);
		Result result = cdsResponse.getResult();

		if (null != propertiesBuilder) {
			setInlineCount(result, propertiesBuilder);
		}
		return new CdsODataResponse(cdsResponse.getStatusCode(), result, cdsResponse.getNextLinkInfo());
	}

	public CdsODataResponse create(ODataContext odataContext, UriInfo uriInfo, InputStream content,
			String requestContentType, String contentType,
			EntityProviderWriteProperties.ODataEntityProviderPropertiesBuilder propertiesBuilder) {

		try {
			CdsODataRequest cdsRequest = new CdsODataRequest(odataContext, uriInfo, contentType, globals);
			// Create never uses merge semantics; update passes the caller's merge flag through
			// instead.
			EntityProviderReadProperties properties = EntityProviderReadProperties.init().mergeSemantic(false).build();
			ODataEntry entry = EntityProvider.readEntry(requestContentType, uriInfo.getTargetEntitySet(), content,
					properties);
			// Copies the payload's expand/select tree into the write builder, so the response is
			// written with the same nesting the request sent.
			propertiesBuilder.expandSelectTree(entry.getExpandSelectTree());
			cdsRequest.setBodyMap(TypeConverterUtils.entryToMap(entry));
			return cdsProcessor.post(cdsRequest);
		} catch (EntityProviderException e) {
			throw new ErrorStatusException(CdsErrorStatuses.DESERIALIZER_FAILED, e);
		}
	}

	public CdsODataResponse update(ODataContext odataContext, UriInfo uriInfo, InputStream content,
			String requestContentType, boolean merge, String contentType,
			EntityProviderWriteProperties.ODataEntityProviderPropertiesBuilder propertiesBuilder) {
		try {
			CdsODataRequest cdsRequest = new CdsODataRequest(odataContext, uriInfo, contentType, globals);
			EntityProviderReadProperties properties = EntityProviderReadProperties.init().mergeSemantic(merge).build();
			ODataEntry entry = EntityProvider.readEntry(requestContentType, uriInfo.getTargetEntitySet(), content,
					properties);
			// Same hand-off as in create: expand/select tree to the builder, parsed entry to the
			// body map.
			propertiesBuilder.expandSelectTree(entry.getExpandSelectTree());
			cdsRequest.setBodyMap(TypeConverterUtils.entryToMap(entry));
			return cdsProcessor.put(cdsRequest);
		} catch (EntityProviderException e) {
			throw new ErrorStatusException(CdsErrorStatuses.DESERIALIZER_FAILED, e);
		}
	}
	
	public CdsODataResponse delete(ODataContext oDataContext, UriInfo uriInfo, String contentType) {
		CdsODataRequest cdsRequest = new CdsODataRequest(oDataContext, uriInfo, contentType, globals);
		return cdsProcessor.delete(cdsRequest);
	}

	/**
	 * SERIALIZATION
	 */

	public static Map<String, Object> toEntry(CdsODataResponse response) {
		// Only the first row of the result is used; any further rows are dropped.
		return TypeConverterUtils.rowToMap(response.getResult().first());
	}

	public static List<Map<String, Object>> toFeed(CdsODataResponse response) {
		// Every row becomes one map, in result order, for a feed.
		return TypeConverterUtils.resultToMap(response.getResult());
	}

	public static String toText(CdsODataResponse response) {
		return TypeConverterUtils.resultToString(response.getResult());
	}
	
	public static Object toSingleValue(CdsODataResponse response) {
		// Reads the single value from the first row only.
		return TypeConverterUtils.rowToSingleValue(response.getResult().first());
	}

	private static void setInlineCount(Result result,
			EntityProviderWriteProperties.ODataEntityProviderPropertiesBuilder propertiesBuilder) {
		// The long count is cast to int, which keeps only its low 32 bits. ALLPAGES reports the
		// count of all matching entities, not just the returned page.
		long inlineCount = result.inlineCount();
		if (inlineCount != NONE) {
			propertiesBuilder.inlineCount((int) inlineCount);
			propertiesBuilder.inlineCountType(InlineCount.ALLPAGES);
		}
	}

}
