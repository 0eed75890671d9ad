/*
 * Wraps one Olingo request as a ParameterInfo for the CDS processing layer: parsed URI, response
 * content type, request globals and OData context. Custom query options are copied into a map once
 * at construction. Headers are read from the OData context on each call. The locale is computed on
 * first use and then cached. The request context and body map start as null until their setters
 * are called; ODataProcessor sets the body map for create and update.
 */
package com.sap.cds.adapter.odata.v2.processors;

import com.sap.cds.adapter.odata.v2.CdsRequestGlobals;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.request.ParameterInfo;
import com.sap.cds.services.request.RequestContext;
import com.sap.cds.services.utils.LocaleUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.olingo.odata2.api.edm.EdmEntitySet;
import org.apache.olingo.odata2.api.edm.EdmException;
import org.apache.olingo.odata2.api.processor.ODataContext;
import org.apache.olingo.odata2.api.uri.NavigationSegment;
import org.apache.olingo.odata2.api.uri.UriInfo;

public class CdsODataRequest implements ParameterInfo {
	private final CdsRequestGlobals globals;

	private RequestContext requestContext;

	private final UriInfo uriInfo;

	private final String contentType;

	private Map<String, Object> bodyMap;

	private final Map<String, String> queryParameters = new HashMap<>();

	private final ODataContext odataContext;
	
	private Locale locale;

	public CdsODataRequest(ODataContext odataContext, UriInfo uriInfo, String contentType, CdsRequestGlobals globals) {
		this.uriInfo = uriInfo;
		this.contentType = contentType;
		this.globals = globals;
		this.odataContext = odataContext;
		// Later reads go to this copy. The map returned by getQueryParams is this same instance,
		// so a caller's changes to it show here too.
		queryParameters.putAll(
				uriInfo.getCustomQueryOptions().entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, 
						e -> e.getValue())));
	}

	public RequestContext getRequestContext() {
		return requestContext;
	}

	public void setRequestContext(RequestContext requestContext) {
		this.requestContext = requestContext;
	}

	public String getContentType() {
		return contentType;
	}

	/**
	 * Uses the start entity set, so for a path Orders(1)/Items it names the entity type of Orders
	 * as "namespace.Name". getLastResourceName uses the target set and names the type of Items. An
	 * EdmException is rethrown as a ServiceException.
	 */
	public String getName() {
		try {
			String namespace = uriInfo.getStartEntitySet().getEntityType().getNamespace();
			String name = uriInfo.getStartEntitySet().getEntityType().getName();
			return namespace + "." + name;
		} catch (EdmException e) {
			throw new ServiceException(e);
		}
	}

	public String getLastResourceName() {
		try {
			String namespace = uriInfo.getTargetEntitySet().getEntityType().getNamespace();
			String name = uriInfo.getTargetEntitySet().getEntityType().getName();
			return namespace + "." + name;
		} catch (EdmException e) {
			throw new ServiceException(e);
		}
	}

	public List<NavigationSegment> getNavigationSegments() {
		return uriInfo.getNavigationSegments();
	}

	public EdmEntitySet getTargetEntitySet() {
		return uriInfo.getTargetEntitySet();
	}

	public CdsRequestGlobals getGlobals() {
		return globals;
	}

	public UriInfo getUriInfo() {
		return uriInfo;
	}

	public void setBodyMap(Map<String, Object> data) {
		bodyMap = data;
	}

	public Map<String, Object> getBodyMap() {
		return bodyMap;
	}
	
	public String getHeader(String id) {
		return this.odataContext.getRequestHeader(id);
	}
	/**
	 * Keys come from the context's header map. Each value is fetched again through getHeader,
	 * giving one string per header name.
	 */
	public Map<String,String> getHeaders(){
		return this.odataContext.getRequestHeaders().entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, 
				e -> getHeader(e.getKey())));
	}

	public String getQueryParameter(String key) {
		return queryParameters.get(key);
	}

	public Map<String, String> getQueryParams() {
		return queryParameters;
	}

	/**
	 * Only the option names are streamed; values are read with getQueryParameter.
	 */
	public Stream<String> getQueryParameters() {
		return queryParameters.keySet().stream();
	}
	@Override
	public Locale getLocale() {
		// Candidates are passed in this order: sap-language query option, x-sap-request-language
		// header, then Accept-Language. A null result is not cached, so the next call computes it
		// again.
		if(this.locale == null) {
			this.locale = LocaleUtils.getLocale(getQueryParameter("sap-language"),getHeader("x-sap-request-language"),getHeader("Accept-Language"));
		}
		return locale;
	}
}
