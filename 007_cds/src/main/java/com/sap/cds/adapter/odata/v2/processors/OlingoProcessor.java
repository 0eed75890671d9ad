package com.sap.cds.adapter.odata.v2.processors;

import com.google.common.collect.Sets;
import com.sap.cds.adapter.odata.v2.CdsRequestGlobals;
import com.sap.cds.adapter.odata.v2.metadata.MetadataInfo;
import com.sap.cds.adapter.odata.v2.processors.request.CdsODataRequest;
import com.sap.cds.adapter.odata.v2.processors.request.PayloadProcessor;
import com.sap.cds.adapter.odata.v2.processors.response.CdsODataResponse;
import com.sap.cds.adapter.odata.v2.processors.response.ResultSetProcessor;
import com.sap.cds.adapter.odata.v2.query.NextLinkInfo;
import com.sap.cds.adapter.odata.v2.utils.CheckableInputStream;
import com.sap.cds.adapter.odata.v2.utils.ETagHelper;
import com.sap.cds.adapter.odata.v2.utils.MessagesUtils;
import com.sap.cds.adapter.odata.v2.utils.UriInfoUtils;
import com.sap.cds.services.ErrorStatuses;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.request.RequestContext;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ETagUtils;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.olingo.odata2.api.ODataCallback;
import org.apache.olingo.odata2.api.batch.BatchHandler;
import org.apache.olingo.odata2.api.batch.BatchRequestPart;
import org.apache.olingo.odata2.api.batch.BatchResponsePart;
import org.apache.olingo.odata2.api.commons.HttpStatusCodes;
import org.apache.olingo.odata2.api.commons.InlineCount;
import org.apache.olingo.odata2.api.edm.EdmException;
import org.apache.olingo.odata2.api.edm.EdmFunctionImport;
import org.apache.olingo.odata2.api.edm.EdmProperty;
import org.apache.olingo.odata2.api.edm.EdmServiceMetadata;
import org.apache.olingo.odata2.api.edm.EdmType;
import org.apache.olingo.odata2.api.ep.EntityProvider;
import org.apache.olingo.odata2.api.ep.EntityProviderBatchProperties;
import org.apache.olingo.odata2.api.ep.EntityProviderException;
import org.apache.olingo.odata2.api.ep.EntityProviderReadProperties;
import org.apache.olingo.odata2.api.ep.EntityProviderWriteProperties;
import org.apache.olingo.odata2.api.ep.entry.ODataEntry;
import org.apache.olingo.odata2.api.exception.ODataException;
import org.apache.olingo.odata2.api.processor.ODataContext;
import org.apache.olingo.odata2.api.processor.ODataErrorContext;
import org.apache.olingo.odata2.api.processor.ODataRequest;
import org.apache.olingo.odata2.api.processor.ODataResponse;
import org.apache.olingo.odata2.api.processor.ODataSingleProcessor;
import org.apache.olingo.odata2.api.uri.ExpandSelectTreeNode;
import org.apache.olingo.odata2.api.uri.PathInfo;
import org.apache.olingo.odata2.api.uri.PathSegment;
import org.apache.olingo.odata2.api.uri.UriInfo;
import org.apache.olingo.odata2.api.uri.UriParser;
import org.apache.olingo.odata2.api.uri.info.DeleteUriInfo;
import org.apache.olingo.odata2.api.uri.info.GetEntitySetCountUriInfo;
import org.apache.olingo.odata2.api.uri.info.GetEntitySetUriInfo;
import org.apache.olingo.odata2.api.uri.info.GetEntityUriInfo;
import org.apache.olingo.odata2.api.uri.info.GetFunctionImportUriInfo;
import org.apache.olingo.odata2.api.uri.info.GetMediaResourceUriInfo;
import org.apache.olingo.odata2.api.uri.info.GetMetadataUriInfo;
import org.apache.olingo.odata2.api.uri.info.GetServiceDocumentUriInfo;
import org.apache.olingo.odata2.api.uri.info.GetSimplePropertyUriInfo;
import org.apache.olingo.odata2.api.uri.info.PostUriInfo;
import org.apache.olingo.odata2.api.uri.info.PutMergePatchUriInfo;
import org.apache.olingo.odata2.core.ODataRequestImpl;
import org.apache.olingo.odata2.core.commons.ContentType;
import org.apache.olingo.odata2.core.commons.Encoder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class manages the communication with olingo. It handles the incoming olingo request by
 * generating an extended olingo object
 */
public class OlingoProcessor extends ODataSingleProcessor {

	/**
	 * Batch sub-requests are logged under this fixed logger name, separate from the class logger,
	 * so their access logging can be switched on or off by itself.
	 */
	private final static Logger accessLogger = LoggerFactory.getLogger("com.sap.cds.adapter.odata.v2.BatchAccess");

	/**
	 * Parent headers that must not be copied into batched requests. They either describe the outer
	 * multipart body (type, length, encoding, MIME framing) or are per-request preconditions, so
	 * copying them would misdescribe or wrongly guard each inner request. The names are compared
	 * case-insensitively.
	 */
	private static final Set<String> batchHeaderPropagationBlacklist = new HashSet<>(Arrays.asList(
			"Accept", "Accept-Encoding", "Accept-Charset",
			"Content-Type", "Content-Length", "Content-Encoding", "Content-Language", "Content-Location",
			"Content-ID", "Content-Transfer-Encoding",
			"MIME-Version",
			"If-Match", "If-None-Match"));

	private final MetadataInfo metadataInfo;
	private final CdsProcessor cdsProcessor;
	private final CdsRequestGlobals globals;
	private final UriInfoUtils uriUtils;

	/**
	 * Instantiate OlingoProcessor within given request globals
	 * 
	 * @param metadataInfo MetadataInfo of the service
	 * @param globals      CdsRequestGlobals
	 */
	public OlingoProcessor(MetadataInfo metadataInfo, CdsRequestGlobals globals) {
		this.metadataInfo = metadataInfo;
		this.globals = globals;
		this.cdsProcessor = new CdsProcessor(this.globals);
		this.uriUtils = new UriInfoUtils(this.globals);
	}

	/**
	 * This method will process a read entity request. It will process the olingo request and invoke
	 * the cds services for this request.
	 * 
	 * @param uriInfo     GetEntityUriInfo containing the information of the request
	 * @param contentType String with the requested content type of the answer
	 * @return ODataResponse object containing the answer
	 */
	@Override
	public ODataResponse readEntity(GetEntityUriInfo uriInfo, String contentType) {

		// process the incoming request and create the CdsODataRequest
		CdsODataRequest request = new CdsODataRequest(getContext(), (UriInfo) uriInfo, contentType, globals);
		// process the request to cds and return the result
		return cdsProcessor.processRequest(request, cdsProcessor::get, response -> {
			try {

				// build the URI which points to the service
				URI serviceRoot = getContext().getPathInfo().getServiceRoot();
				// On 304 the result is not serialized at all. Only status and headers go back,
				// with no body.
				if (response.getStatusCode() == HttpStatusCodes.NOT_MODIFIED.getStatusCode()) {
					return buildODataResponse(request, null, response, contentType);
				}
				// post process the response of the cds layer - we need to convert it in a format
				// suited for olingo
				Map<String, ODataCallback> callbacks = new HashMap<>();
				List<Map<String, Object>> data = ResultSetProcessor.postProcessResponsePayload(
						uriInfo.getTargetEntitySet().getEntityType(), response.getResult(), callbacks, serviceRoot,
						response.generateID(), true);

				// trigger the olingo processor to write the answer for this request in a
				// content-type specific format
				EntityProviderWriteProperties writeProperties = getPropertiesBuilder(getContext(), (UriInfo) uriInfo)
						.callbacks(callbacks).build();
				// Writing uses the first row only. This relies on the post-processed result
				// holding at least one row.
				ODataResponse odataResponse = EntityProvider.writeEntry(contentType, uriInfo.getTargetEntitySet(),
						data.get(0), writeProperties);

				return buildODataResponse(request, odataResponse, response, contentType);
			} catch (EntityProviderException e) {
				throw new ErrorStatusException(CdsErrorStatuses.RESPONSE_SERIALIZATION_FAILED, e);
			} catch (ODataException e) {
				throw new ServiceException(e);
			}
		});
	}

	/**
	 * This method will process a read entity set request. It will process the olingo request and
	 * invoke the cds services for this request.
	 * 
	 * @param uriInfo     GetEntitySetUriInfo containing the information of the request
	 * @param contentType String with the requested content type of the answer
	 * @return ODataResponse object containing the answer
	 */
	@Override
	public ODataResponse readEntitySet(GetEntitySetUriInfo uriInfo, String contentType) {

		// process the incoming request and create the cds request
		CdsODataRequest request = new CdsODataRequest(getContext(), (UriInfo) uriInfo, contentType, globals);
		// process the request to cds and return the result
		return cdsProcessor.processRequest(request, cdsProcessor::get, response -> {
			try {

				// build the URI which points to the service
				URI serviceRoot = getContext().getPathInfo().getServiceRoot();

				EntityProviderWriteProperties.ODataEntityProviderPropertiesBuilder propertiesBuilder = getPropertiesBuilder(
						getContext(), (UriInfo) uriInfo);

				// The inline count and next link go on the same builder that later carries the
				// callbacks, so all of them end up in one set of write properties.
				long inlineCount = response.getResult().inlineCount();
				// A negative count is not written. Only a count of zero or more is passed to
				// Olingo, narrowed to int.
				if (inlineCount >= 0) {
					propertiesBuilder.inlineCount((int) inlineCount);
					// the inline count always refers to all pages
					propertiesBuilder.inlineCountType(InlineCount.ALLPAGES);
				}

				NextLinkInfo nextLinkInfo = response.getNextLinkInfo();
				// A next link is written only when a full page came back, because only then may
				// more rows follow. Example: page size 100 with 100 rows gives a link; 40 rows
				// gives none.
				if (nextLinkInfo != null && response.getResult().rowCount() >= nextLinkInfo.getPageSize()) {
					final String QT_SKIP_TOKEN = "$skiptoken";
					String odataPath = getContext().getPathInfo().getODataSegments().stream()
							.map(segment -> segment.getPath()).collect(Collectors.joining("/"));
					// The query parameters are read from the raw Olingo request stored in the
					// context under "~odataRequest". This cast requires that object to be an
					// ODataRequestImpl.
					Map<String, String> query = ((ODataRequestImpl) getContext().getParameter("~odataRequest"))
							.getQueryParameters();
					// Any existing $skiptoken is dropped so the link carries only the new one.
					// Values are encoded, keys are not. Example: path Books with query
					// {$format=json} and next token 200 gives "Books?$format=json&$skiptoken=200".
					String filteredQuery = query.entrySet().stream()
							.map(entry -> entry.getKey() + "=" + Encoder.encode(entry.getValue()))
							.filter(q -> !q.startsWith(QT_SKIP_TOKEN)).collect(Collectors.joining("&"));

					String skiptokenQuery = QT_SKIP_TOKEN + "=" + nextLinkInfo.getNextSkipToken();
					// With no other parameters the query is just the skip token, so the link never
					// starts with "&".
					String fullQuery = StringUtils.isEmpty(filteredQuery) ? skiptokenQuery
							: filteredQuery + "&" + skiptokenQuery;
					String nextLink = odataPath + "?" + fullQuery;
					propertiesBuilder.nextLink(nextLink);
				}

				// post process the response of the cds layer
				Map<String, ODataCallback> callbacks = new HashMap<>();
				List<Map<String, Object>> data = ResultSetProcessor.postProcessResponsePayload(
						uriInfo.getTargetEntitySet().getEntityType(), response.getResult(), callbacks, serviceRoot,
						response.generateID(), true);

				EntityProviderWriteProperties writeProperties = propertiesBuilder.callbacks(callbacks).build();
				// trigger the olingo processor to write the answer for this request
				ODataResponse odataResponse = EntityProvider.writeFeed(contentType, uriInfo.getTargetEntitySet(), data,
						writeProperties);

				return buildODataResponse(request, odataResponse, response, contentType);
			} catch (EntityProviderException e) {
				throw new ErrorStatusException(CdsErrorStatuses.RESPONSE_SERIALIZATION_FAILED, e);
			} catch (ODataException e) {
				throw new ServiceException(e);
			}
		});
	}

	/**
	 * This method will process a count entity set request. It will process the olingo request and
	 * invoke the cds services for this request.
	 * 
	 * @param uriInfo     GetEntitySetCountUriInfo containing the information of the request
	 * @param contentType String with the requested content type of the answer
	 * @return ODataResponse object containing the answer
	 */
	@Override
	public ODataResponse countEntitySet(GetEntitySetCountUriInfo uriInfo, String contentType) {

		CdsODataRequest request = new CdsODataRequest(getContext(), (UriInfo) uriInfo, contentType, globals);
		// process the request to cds and return the result
		return cdsProcessor.processRequest(request, cdsProcessor::get, response -> {
			try {
				// The count is written as plain text, not as a feed.
				ODataResponse odataResponse = EntityProvider.writeText(toText(response));
				return buildODataResponse(request, odataResponse, response, contentType);
			} catch (EntityProviderException e) {
				throw new ErrorStatusException(CdsErrorStatuses.RESPONSE_SERIALIZATION_FAILED, e);
			}
		});
	}

	/**
	 * This method will process a read entity simple property request (only a single property of the
	 * entry. It will process the olingo request and invoke the cds services for this request.
	 * 
	 * @param uriInfo     GetSimplePropertyUriInfo containing the information of the request
	 * @param contentType String with the requested content type of the answer
	 * @return ODataResponse object containing the answer
	 */
	@Override
	public ODataResponse readEntitySimpleProperty(GetSimplePropertyUriInfo uriInfo, String contentType) {

		CdsODataRequest request = new CdsODataRequest(getContext(), (UriInfo) uriInfo, contentType, globals);
		// process the request to cds and return the result
		return cdsProcessor.processRequest(request, cdsProcessor::get, response -> {
			try {

				EdmProperty property = UriInfoUtils.getSimpleProperty((UriInfo) uriInfo);
				ODataResponse odataResponse = EntityProvider.writeProperty(contentType, property,
						toSingleValue(response, property));

				return buildODataResponse(request, odataResponse, response, contentType);
			} catch (EntityProviderException e) {
				throw new ErrorStatusException(CdsErrorStatuses.RESPONSE_SERIALIZATION_FAILED, e);
			}
		});
	}

	/**
	 * This method will process a read entity simple property value request (return the value of the
	 * property). It will process the olingo request and invoke the cds services for this request.
	 * 
	 * @param uriInfo     GetSimplePropertyUriInfo containing the information of the request
	 * @param contentType String with the requested content type of the answer
	 * @return ODataResponse object containing the answer
	 */
	@Override
	public ODataResponse readEntitySimplePropertyValue(GetSimplePropertyUriInfo uriInfo, String contentType) {

		CdsODataRequest request = new CdsODataRequest(getContext(), (UriInfo) uriInfo, contentType, globals);
		// process the request to cds and return the result
		return cdsProcessor.processRequest(request, cdsProcessor::get, response -> {
			try {
				ODataResponse odataResponse = EntityProvider.writeText(toText(response));
				return buildODataResponse(request, odataResponse, response, contentType);
			} catch (EntityProviderException e) {
				throw new ErrorStatusException(CdsErrorStatuses.RESPONSE_SERIALIZATION_FAILED, e);
			}
		});
	}

	/**
	 * This method will process a delete entity request. It will process the olingo request and
	 * invoke the cds services for this request.
	 * 
	 * @param uriInfo     DeleteUriInfo containing the information of the request
	 * @param contentType String with the requested content type of the answer
	 * @return ODataResponse object containing the answer
	 */
	@Override
	public ODataResponse deleteEntity(DeleteUriInfo uriInfo, String contentType) {

		CdsODataRequest request = new CdsODataRequest(getContext(), (UriInfo) uriInfo, contentType, globals);
		// process the request to cds and return the result
		return cdsProcessor.processRequest(request, cdsProcessor::delete,
				response -> buildODataResponse(request, null, response, contentType));
	}

	/**
	 * This method will process a create entity request. It will process the olingo request and
	 * invoke the cds services for this request.
	 * 
	 * @param uriInfo            PostUriInfo containing the information of the request
	 * @param content            InputStream containing the payload of the request
	 * @param requestContentType String containing the requestContentType
	 * @param contentType        String with the requested content type of the answer
	 * @return ODataResponse object containing the answer
	 */
	@Override
	public ODataResponse createEntity(PostUriInfo uriInfo, InputStream content, String requestContentType,
			String contentType) throws ODataException {

		CdsODataRequest request = new CdsODataRequest(getContext(), (UriInfo) uriInfo, contentType, globals);
		// read the body of the request from the olingo library
		URI serviceRoot = getContext().getPathInfo().getServiceRoot();

		EntityProviderWriteProperties.ODataEntityProviderPropertiesBuilder propertiesBuilder = EntityProviderWriteProperties
				.serviceRoot(serviceRoot);

		// The stream is wrapped so that after a parse failure we can tell an empty body from a
		// malformed one.
		CheckableInputStream checkableContent = new CheckableInputStream(content);

		try {
			// A create never uses merge semantics, so the entry is read as a complete entity.
			EntityProviderReadProperties properties = EntityProviderReadProperties.init().mergeSemantic(false).build();
			ODataEntry entry = EntityProvider.readEntry(requestContentType, uriInfo.getTargetEntitySet(),
					checkableContent, properties);

			// The expand/select tree comes from the posted entry, so deep-inserted navigations are
			// written back in the response.
			propertiesBuilder.expandSelectTree(entry.getExpandSelectTree());
			// process the body (convert the odata format to a cds format)
			request.setBodyMap(PayloadProcessor.processRequestPayload(uriInfo.getTargetType(), entry));
		} catch (EntityProviderException ex) {
			// An unreadable body fails the request only if some of it was actually consumed. When
			// parsing fails before any byte is read, as with an empty body, the create goes on
			// with an empty map.
			if (checkableContent.isDataRead()) {
				throw new ErrorStatusException(CdsErrorStatuses.INVALID_PAYLOAD,
						ExceptionUtils.getRootCause(ex).getLocalizedMessage(), ex);
			}
			request.setBodyMap(new HashMap<>());
		}

		// process the request to cds and return the result
		return cdsProcessor.processRequest(request, cdsProcessor::post, response -> {
			try {
				// post process the response of the cds layer and prepare a olingo compatible
				// format
				Map<String, ODataCallback> callbacks = new HashMap<>();
				List<Map<String, Object>> data = ResultSetProcessor
						.postProcessResponsePayload(uriInfo.getTargetEntitySet().getEntityType(), response.getResult(),
								callbacks, serviceRoot);

				propertiesBuilder.callbacks(callbacks).isDataBasedPropertySerialization(true);
				// trigger the olingo processor to write the answer for this request
				ODataResponse odataResponse = EntityProvider.writeEntry(contentType, uriInfo.getTargetEntitySet(),
						data.get(0), propertiesBuilder.build());

				return buildODataResponse(request, odataResponse, response, contentType);
			} catch (EntityProviderException e) {
				throw new ErrorStatusException(CdsErrorStatuses.RESPONSE_SERIALIZATION_FAILED, e);
			} catch (ODataException e) {
				throw new ServiceException(e);
			}
		});
	}

	/**
	 * This method will process an update entity request. It will process the olingo request and
	 * invoke the cds services for this request.
	 * 
	 * @param uriInfo            PutMergePatchUriInfo containing the information of the request
	 * @param content            InputStream containing the payload of the request
	 * @param requestContentType String containing the requestContentType
	 * @param merge              boolean if merge or update
	 * @param contentType        String with the requested content type of the answer
	 * @return ODataResponse object containing the answer
	 */
	@Override
	public ODataResponse updateEntity(PutMergePatchUriInfo uriInfo, InputStream content, String requestContentType,
			boolean merge, String contentType) throws ODataException {

		CdsODataRequest request = new CdsODataRequest(getContext(), (UriInfo) uriInfo, contentType, globals);
		// read the body of the request from the olingo library
		URI serviceRoot = getContext().getPathInfo().getServiceRoot();

		EntityProviderWriteProperties.ODataEntityProviderPropertiesBuilder propertiesBuilder = EntityProviderWriteProperties
				.serviceRoot(serviceRoot);

		try {
			// MERGE/PATCH requests read the body with merge semantics and are sent as patch. Plain
			// PUT is read as a full entity and sent as put.
			EntityProviderReadProperties properties = EntityProviderReadProperties.init().mergeSemantic(merge).build();
			ODataEntry entry = EntityProvider.readEntry(requestContentType, uriInfo.getTargetEntitySet(), content,
					properties);
			propertiesBuilder.expandSelectTree(entry.getExpandSelectTree());
			// process the body (convert the odata format to a cds format)
			request.setBodyMap(PayloadProcessor.processRequestPayload(uriInfo.getTargetType(), entry));
		} catch (EntityProviderException ex) {
			// Unlike create, any parse failure here is rejected, even when the body was empty.
			// Only the root cause's message is passed on.
			throw new ErrorStatusException(CdsErrorStatuses.INVALID_PAYLOAD,
					ExceptionUtils.getRootCause(ex).getLocalizedMessage());
		}

		// process the request to cds and return the result
		return cdsProcessor.processRequest(request, merge ? cdsProcessor::patch : cdsProcessor::put, response -> {
			try {
				// post process the response of the cds layer and prepare a olingo compatible
				// format
				ODataResponse odataResponse = null;
				String etag = null;
				// With 204 there is no body to write. Instead the ETag is computed from the single
				// result row of the last resource's entity and sent as a header, so the client can
				// still learn the new version.
				if (response.getStatusCode() != HttpStatusCodes.NO_CONTENT.getStatusCode()) {
					Map<String, ODataCallback> callbacks = new HashMap<>();
					List<Map<String, Object>> data = ResultSetProcessor.postProcessResponsePayload(
							uriInfo.getTargetEntitySet().getEntityType(), response.getResult(), callbacks, serviceRoot);

					propertiesBuilder.callbacks(callbacks).isDataBasedPropertySerialization(true);
					// trigger the olingo processor to write the answer for this request
					odataResponse = EntityProvider.writeEntry(contentType, uriInfo.getTargetEntitySet(), data.get(0),
							propertiesBuilder.build());
				} else {
					// no content is returned, so only the etag is determined
					etag = ETagHelper.getEtag(response.getResult().single(),
							this.globals.getModel().getEntity(request.getLastResourceName()));
				}

				return buildODataResponse(request, odataResponse, response, contentType, etag);
			} catch (EntityProviderException e) {
				throw new ErrorStatusException(CdsErrorStatuses.RESPONSE_SERIALIZATION_FAILED, e);
			} catch (ODataException e) {
				throw new ServiceException(e);
			}
		});
	}

	/**
	 * This method will process a function import request. It will process the olingo request and
	 * invoke the cds services for this request.
	 * 
	 * @param uriInfo     GetFunctionImportUriInfo containing the information of the request
	 * @param contentType String with the requested content type of the answer
	 * @return ODataResponse object containing the answer
	 */
	@Override
	public ODataResponse executeFunctionImport(GetFunctionImportUriInfo uriInfo, String contentType) {

		CdsODataRequest cdsRequest = new CdsODataRequest(getContext(), (UriInfo) uriInfo, contentType, globals);
		// process the request to cds and return the result
		return cdsProcessor.processRequest(cdsRequest, cdsProcessor::function, response -> {

			try {
				URI serviceRoot = getContext().getPathInfo().getServiceRoot();

				EntityProviderWriteProperties.ODataEntityProviderPropertiesBuilder propertiesBuilder = EntityProviderWriteProperties
						.serviceRoot(serviceRoot);

				ODataResponse odataResponse = null;

				// A 204 result means the function returned nothing, so no body is written and only
				// status and headers go back.
				if (response.getStatusCode() != HttpStatusCodes.NO_CONTENT.getStatusCode()) {
					EdmFunctionImport functionImport = uriInfo.getFunctionImport();
					EdmType returnType = functionImport.getReturnType().getType();
					// post process the response of the cds layer
					Map<String, ODataCallback> callbacks = new HashMap<>();
					List<Map<String, Object>> data = ResultSetProcessor.postProcessResponsePayload(returnType,
							response.getResult(), callbacks, serviceRoot);
					// trigger the olingo processor to write the answer for this request
					odataResponse = EntityProvider.writeFunctionImport(contentType, uriInfo.getFunctionImport(),
							ResultSetProcessor.getReturnValueOfFunction(functionImport, data),
							propertiesBuilder.callbacks(callbacks).build());
				}

				return buildODataResponse(cdsRequest, odataResponse, response, contentType);
			} catch (EntityProviderException e) {
				throw new ErrorStatusException(CdsErrorStatuses.RESPONSE_SERIALIZATION_FAILED, e);
			} catch (ODataException e) {
				throw new ServiceException(e);
			}
		});
	}

	/**
	 * This method will process a read metadata request. It will deliver the metadata xml of the
	 * service
	 * 
	 * @param uriInfo     GetMetadataUriInfo containing the information of the request
	 * @param contentType String with the requested content type of the answer
	 * @return ODataResponse object containing the answer
	 */
	@Override
	public ODataResponse readMetadata(GetMetadataUriInfo uriInfo, String contentType) throws ODataException {
		boolean isNotModified = false;
		ODataResponse.ODataResponseBuilder odataResponseBuilder = ODataResponse.newBuilder();

		// The ETag and its precondition check apply only when the metadata has an ETag. Without
		// one the document is always sent in full.
		if (metadataInfo.getEtag() != null) {
			String etag = ETagUtils.createETagHeaderValue(metadataInfo.getEtag());

			odataResponseBuilder.header("ETag", etag);

			// The metadata ETag is checked against the client's If-Match and If-None-Match
			// headers. A true result answers 304 with no body.
			isNotModified = ETagHelper.checkReadPreconditions(etag,
					getContext().getRequestHeader("If-Match"),
					getContext().getRequestHeader("If-None-Match"));

			// max-age=0 makes clients revalidate on every use, so a changed metadata ETag is
			// noticed at once.
			odataResponseBuilder.header("Cache-Control", "max-age=" + 0);
		}

		if (isNotModified) {
			odataResponseBuilder.status(HttpStatusCodes.NOT_MODIFIED);
		} else if (getContext().getHttpMethod().equalsIgnoreCase("HEAD")) {
			odataResponseBuilder.status(HttpStatusCodes.OK);
		} else {
			EdmServiceMetadata edmServiceMetadata = getContext().getService().getEntityDataModel().getServiceMetadata();
			odataResponseBuilder.entity(new ByteArrayInputStream(metadataInfo.getEdmxBytes()))
					.header("Content-Type", contentType)
					.header("DataServiceVersion", edmServiceMetadata.getDataServiceVersion());
		}

		return odataResponseBuilder.build();
	}

	/**
	 * This method will read the service document.
	 * 
	 * @param uriInfo     GetServiceDocumentUriInfo containing the information of the request
	 * @param contentType String with the requested content type of the answer
	 * @return ODataResponse object containing the answer
	 */
	@Override
	public ODataResponse readServiceDocument(GetServiceDocumentUriInfo uriInfo, String contentType)
			throws ODataException {

		boolean isNotModified = false;
		ODataResponse.ODataResponseBuilder odataResponseBuilder = ODataResponse.newBuilder();

		// Same ETag, 304 and HEAD handling as readMetadata, keyed on the metadata ETag, because
		// the service document is derived from the same model.
		if (metadataInfo.getEtag() != null) {
			String etag = ETagUtils.createETagHeaderValue(metadataInfo.getEtag());

			odataResponseBuilder.header("ETag", etag);

			isNotModified = ETagHelper.checkReadPreconditions(etag,
					getContext().getRequestHeader("If-Match"),
					getContext().getRequestHeader("If-None-Match"));

			odataResponseBuilder.header("Cache-Control", "max-age=" + 0);
		}

		if (isNotModified) {
			odataResponseBuilder.status(HttpStatusCodes.NOT_MODIFIED);
		} else if (getContext().getHttpMethod().equalsIgnoreCase("HEAD")) {
			odataResponseBuilder.status(HttpStatusCodes.OK);
		} else {
			EdmServiceMetadata edmServiceMetadata = getContext().getService().getEntityDataModel().getServiceMetadata();
			// The full body is built by the base class; only its entity is kept, and status and
			// headers are set here.
			ODataResponse serviceDocument = super.readServiceDocument(uriInfo, contentType);
			odataResponseBuilder.entity(serviceDocument.getEntity()).header("Content-Type", contentType)
					.header("DataServiceVersion", edmServiceMetadata.getDataServiceVersion());
		}

		return odataResponseBuilder.build();
	}

	/**
	 * This method will parse an incoming batch request and let the batch handler process each of its
	 * parts
	 *
	 * @param handler     BatchHandler
	 * @param contentType String with the requested content type of the answer
	 * @param content     InputStream containing the payload of the request
	 * @return ODataResponse object containing the answer
	 */
	@Override
	public ODataResponse executeBatch(BatchHandler handler, String contentType, InputStream content)
			throws ODataException {

		PathInfo pathInfo = getContext().getPathInfo();
		EntityProviderBatchProperties batchProperties = EntityProviderBatchProperties.init().pathInfo(pathInfo).build();

		List<BatchRequestPart> parts = EntityProvider.parseBatchRequest(contentType, content, batchProperties);

		final long requestLimit = globals.getRuntime().getEnvironment().getCdsProperties().getOdataV2().getBatch()
				.getMaxRequests();
		// A negative limit turns the check off. The count covers every request in every part,
		// including each request inside a changeset. Example: limit 3 with parts of 2 and 2
		// requests gives 4 > 3, so the whole batch is rejected before any part runs.
		if (requestLimit >= 0 && requestLimit < parts.stream().mapToLong(p -> p.getRequests().size()).sum()) {
			throw new ErrorStatusException(CdsErrorStatuses.BATCH_TOO_MANY_REQUESTS);
		}

		List<BatchResponsePart> responseParts = new ArrayList<>();

		// The blacklist match ignores case, since header names arrive in whatever case the client
		// sent. This is a filtered view of the parent's header names, built once and reused for
		// every batched request.
		final Set<String> allowedParentHeaders = Sets.filter(getContext().getRequestHeaders().keySet(),
				header -> batchHeaderPropagationBlacklist.stream().noneMatch(b -> header.equalsIgnoreCase(b)));

		for (BatchRequestPart part : parts) {

			for (ODataRequest req : part.getRequests()) {
				/*
				 * propagate the headers of the parent request, unless they are in
				 * batchHeaderPropagationBlacklist or already set on the batched request
				 */
				for (String header : allowedParentHeaders) {
					// A parent header is copied only when the batched request has no value or an
					// empty value, so a header set inside the batch always wins. Only the parent's
					// single value from getRequestHeader is copied, stored as a new mutable
					// one-element list.
					if (StringUtils.isEmpty(req.getRequestHeaderValue(header))) {
						String parentHeader = getContext().getRequestHeader(header);
						if (!StringUtils.isEmpty(parentHeader)) {
							req.getRequestHeaders().put(header, new ArrayList<>(Arrays.asList(parentHeader)));
						}
					}
				}
			}

			BatchResponsePart responsePart = handler.handleBatchPart(part);
			logBatchRequest(part, responsePart);
			responseParts.add(responsePart);
		}

		return EntityProvider.writeBatchResponse(responseParts);
	}

	/**
	 * This method will be invoked for each changeset of an incoming batch request
	 *
	 * @param handler  BatchHandler
	 * @param requests List containing all requests belonging to the changeset
	 * @return BatchResponsePart object
	 */
	@Override
	public BatchResponsePart executeChangeSet(BatchHandler handler, List<ODataRequest> requests)
			throws ODataException {

		try {
			return globals.getRuntime().changeSetContext().run(changeSetContext -> {
				List<ODataResponse> responses = new ArrayList<>();
				for (ODataRequest request : requests) {
					ODataResponse odataResponse;
					try {
						odataResponse = handler.handleRequest(request);
					} catch (ODataException e) {
						// The changeset is marked for cancel before rethrowing, so nothing from
						// earlier requests in it is kept. The exception leaves run and reaches the
						// outer catch below.
						changeSetContext.markForCancel();
						throw new ErrorStatusException(ErrorStatuses.SERVER_ERROR, e);
					}
					// Any status outside 200–399 cancels the whole changeset. Only that failing
					// response is returned, and the responses already collected are dropped, so
					// the changeset yields a single response.
					if (odataResponse.getStatus().getStatusCode() >= 200
							&& odataResponse.getStatus().getStatusCode() < 400) {
						responses.add(odataResponse);
					} else {
						changeSetContext.markForCancel();
						return BatchResponsePart.responses(Arrays.asList(odataResponse)).changeSet(false).build();
					}
				}
				return BatchResponsePart.responses(responses).changeSet(true).build();
			});
		} catch (Exception e) {
			// Any failure while running the changeset becomes one XML error response in a
			// non-changeset part. The batch as a whole therefore still gets a response for this
			// part.
			ODataErrorContext context = new ODataErrorContext();
			context.setException(e);
			context.setContentType(ContentType.APPLICATION_XML.toContentTypeString());
			ODataResponse response = new ErrorCallback(globals.getRuntime()).handleError(context);
			return BatchResponsePart.responses(Arrays.asList(response)).changeSet(false).build();
		}
	}

	/**
	 * This method will run a read media resource request. It will return the binary content
	 *
	 * @param getMediaResourceUriInfo GetMediaResourceUriInfo containing the information of the request
	 * @param contentType             String with the requested content type of the answer
	 * @return ODataResponse object containing the answer
	 */
	@Override
	public ODataResponse readEntityMedia(GetMediaResourceUriInfo getMediaResourceUriInfo, String contentType) {

		CdsODataRequest request = new CdsODataRequest(getContext(), (UriInfo) getMediaResourceUriInfo, contentType,
				globals);
		return cdsProcessor.processRequest(request, cdsProcessor::get, response -> {
			try {
				// Media without a stored MIME type is served as application/octet-stream.
				String mimeType = response.getMimeType() == null ? ContentType.APPLICATION_OCTET_STREAM.toContentTypeString()
						: response.getMimeType();
				InputStream is = toInputStream(response);
				// A missing stream is treated as a missing entity instead of an empty body.
				if (null == is) {
					throw new ErrorStatusException(CdsErrorStatuses.ENTITY_NOT_FOUND,
							uriUtils.getTargetEntityName(request.getUriInfo()));
				}
				// write a binary response with the mime type of the media
				ODataResponse odataResponse = EntityProvider.writeBinary(mimeType, IOUtils.toByteArray(is));
				return buildODataResponse(request, odataResponse, response, contentType);
			} catch (EntityProviderException | IOException e) {
				throw new ErrorStatusException(CdsErrorStatuses.RESPONSE_SERIALIZATION_FAILED, e);
			}
		});
	}

	/**
	 * This method will run an invocation to delete the media of an media data entity. It will run a
	 * delete operation on reference entity.
	 *
	 * @param uriInfo     DeleteUriInfo containing the information of the request
	 * @param contentType String with the requested content type of the answer
	 * @return ODataResponse object containing the answer
	 */
	@Override
	public ODataResponse deleteEntityMedia(DeleteUriInfo uriInfo, String contentType) {

		CdsODataRequest request = new CdsODataRequest(getContext(), (UriInfo) uriInfo, contentType, globals);
		return cdsProcessor.processRequest(request, cdsProcessor::delete,
				response -> buildODataResponse(request, null, response, contentType));
	}

	/**
	 * This method will run an invocation to update the media of an media data entity. It will run a
	 * patch operation on reference entity.
	 *
	 * @param uriInfo            PutMergePatchUriInfo containing the information of the request
	 * @param content            InputStream containing the payload of the request
	 * @param requestContentType String containing the requestContentType
	 * @param contentType        String with the requested content type of the answer
	 * @return ODataResponse object containing the answer
	 */
	@Override
	public ODataResponse updateEntityMedia(PutMergePatchUriInfo uriInfo, InputStream content,
			String requestContentType, String contentType) {
		CdsODataRequest cdsRequest = new CdsODataRequest(getContext(), (UriInfo) uriInfo, contentType, globals);
		try {
			byte[] binaryContent = EntityProvider.readBinary(content);
			Map<String, Object> data = new HashMap<>();
			// The raw bytes go under the key "$value", which is how the media content is handed to
			// the patch.
			data.put("$value", binaryContent);
			cdsRequest.setBodyMap(data);
		} catch (EntityProviderException ex) {
			throw new ErrorStatusException(CdsErrorStatuses.INVALID_PAYLOAD,
					ExceptionUtils.getRootCause(ex).getLocalizedMessage());
		}
		return cdsProcessor.processRequest(cdsRequest, cdsProcessor::patch,
				response -> buildODataResponse(cdsRequest, null, response, contentType));
	}

	/**
	 * This method will create a ODataEntityProviderPropertiesBuilder which contains select and expand
	 * information.
	 *
	 * @param oDataContext ODataContext containing the information of the request
	 * @param uriInfo      UriInfo containing the information of the request
	 * @return builder object containing the answer
	 */
	private EntityProviderWriteProperties.ODataEntityProviderPropertiesBuilder getPropertiesBuilder(
			final ODataContext oDataContext, final UriInfo uriInfo) throws ODataException {

		URI serviceRoot = oDataContext.getPathInfo().getServiceRoot();

		// The tree is built from the URI's $select and $expand, so only the requested properties
		// and expansions are written.
		ExpandSelectTreeNode expandSelectTree = UriParser.createExpandSelectTree(uriInfo.getSelect(),
				uriInfo.getExpand());

		return EntityProviderWriteProperties.serviceRoot(serviceRoot).expandSelectTree(expandSelectTree);
	}

	private ODataResponse buildODataResponse(final CdsODataRequest cdsRequest, final ODataResponse odataResponse,
			final CdsODataResponse cdsResponse, final String contentType) {
		return buildODataResponse(cdsRequest, odataResponse, cdsResponse, contentType, null);
	}

	private ODataResponse buildODataResponse(final CdsODataRequest cdsRequest, final ODataResponse odataResponse,
			final CdsODataResponse cdsResponse, final String contentType, String etag) {

		ODataResponse.ODataResponseBuilder odataResponseBuilder = null;
		if (odataResponse != null) {
			odataResponseBuilder = ODataResponse.fromResponse(odataResponse);
		} else {
			odataResponseBuilder = ODataResponse.newBuilder();
		}

		// The status always comes from the CDS response, overriding whatever status Olingo gave
		// the written body. Content-Type is set to the requested type even when there is no body.
		odataResponseBuilder = odataResponseBuilder.status(HttpStatusCodes.fromStatusCode(cdsResponse.getStatusCode()))
				.header("Content-Type", contentType);

		// The sap-message header is added only when the current request context holds messages
		// that render to non-empty text.
		String sapMessageHeader = MessagesUtils
				.getSapMessagesHeader(RequestContext.getCurrent(globals.getRuntime()).getMessages(), contentType);
		if (!StringUtils.isEmpty(sapMessageHeader)) {
			odataResponseBuilder.header("sap-message", sapMessageHeader);
		}

		// An ETag header is added only when one was passed in. Through the four-argument overload
		// it is always null.
		if (!StringUtils.isEmpty(etag)) {
			odataResponseBuilder.header("ETag", etag);
		}
		return odataResponseBuilder.build();
	}

	private static String toText(CdsODataResponse response) {
		return ResultSetProcessor.resultToString(response.getResult());
	}

	private static Object toSingleValue(CdsODataResponse response, EdmProperty property) {
		try {
			// This expects exactly one result row and returns that row's value for the property
			// name.
			return response.getResult().single().get(property.getName());
		} catch (EdmException e) {
			throw new ErrorStatusException(CdsErrorStatuses.INVALID_PAYLOAD,
					ExceptionUtils.getRootCause(e).getLocalizedMessage());
		}
	}

	private static InputStream toInputStream(CdsODataResponse response) {
		// Takes the first row, converts its single value to an InputStream, and may yield null,
		// which readEntityMedia treats as not found.
		return ResultSetProcessor.rowToSingleValue(response.getResult().first(), InputStream.class);
	}

	private static void logBatchRequest(final BatchRequestPart part, final BatchResponsePart responsePart) {
		// The guard skips building path strings for every batched request when this logger is
		// below INFO.
		if (accessLogger.isInfoEnabled()) {
			List<ODataRequest> requests = part.getRequests();
			List<ODataResponse> responses = responsePart.getResponses();

			for (int i = 0; i < requests.size(); i++) {
				StringBuilder builder = new StringBuilder();

				ODataRequest request = requests.get(i);

				builder.append("$batch ");
				builder.append(request.getMethod()).append(" ");
				builder.append(request.getPathInfo().getODataSegments().stream().map(PathSegment::getPath)
						.collect(Collectors.joining("/")));

				ODataResponse response;
				// A failed changeset carries only one response while the part may hold several
				// requests. Requests without their own response are logged with the status of the
				// first response.
				if (responses.size() > i) {
					response = responses.get(i);
				} else {
					response = responses.get(0);
				}

				builder.append(" ").append(response.getStatus().getStatusCode());

				accessLogger.info(builder.toString());
			}
		}
	}

}
