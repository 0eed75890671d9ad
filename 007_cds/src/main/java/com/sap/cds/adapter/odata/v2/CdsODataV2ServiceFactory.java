/*
 * Builds the Olingo OData V2 service for one request. It fills the thread's CdsRequestGlobals with
 * runtime, locale, tenant, the matched application service and a metadata ETag. It then picks the
 * EDMX metadata for that service and wraps it with an OlingoProcessor that reads the same globals.
 * The service is chosen by the longest base path that prefixes the servlet path info. For
 * $metadata requests with a locale, a localized metadata entry is tried first, then the plain one;
 * getCallback supplies the error callback.
 */
package com.sap.cds.adapter.odata.v2;

import com.sap.cds.adapter.odata.v2.metadata.MetadataInfo;
import com.sap.cds.adapter.odata.v2.metadata.mtx.AbstractEdmxProviderAccessor;
import com.sap.cds.adapter.odata.v2.processors.ErrorCallback;
import com.sap.cds.adapter.odata.v2.processors.OlingoProcessor;
import com.sap.cds.services.ErrorStatuses;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.cds.ApplicationService;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.LocaleUtils;
import com.sap.cds.services.utils.StringUtils;
import com.sap.cds.services.utils.path.CdsServicePath;

import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.tuple.MutablePair;
import org.apache.olingo.odata2.api.ODataCallback;
import org.apache.olingo.odata2.api.ODataService;
import org.apache.olingo.odata2.api.ODataServiceFactory;
import org.apache.olingo.odata2.api.exception.ODataException;
import org.apache.olingo.odata2.api.processor.ODataContext;
import org.apache.olingo.odata2.api.uri.PathInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CdsODataV2ServiceFactory extends ODataServiceFactory {

	private static final Logger logger = LoggerFactory.getLogger(CdsODataV2ServiceFactory.class);
	private static final String METADATA_URL = "$metadata";

    private static final String PATHINFO = "~pathInfo";
    private final CdsRuntime cdsRuntime;

    public CdsODataV2ServiceFactory(CdsRuntime cdsRuntime) {
        this.cdsRuntime = cdsRuntime;
    }

    @Override
    public ODataService createService(ODataContext context) throws ODataException {

		// The locale may be null; the localized metadata lookup below is then skipped.
		Locale locale = cdsRuntime.getProvidedParameterInfo().getLocale();

		try {
			// ODataV2ServletProxy.service opens CdsRequestGlobals on this thread.
			CdsRequestGlobals requestGlobals = CdsRequestGlobals.current();

			// Everything set on these globals stays on the thread for the rest of the request, so
			// the processor and the static accessors such as currentTenant see the same values.
			requestGlobals.setRuntime(cdsRuntime);
			requestGlobals.setLocale(locale);

			String tenant = cdsRuntime.getProvidedUserInfo().getTenant();

			requestGlobals.setTenant(tenant);

			HttpServletRequest request = (HttpServletRequest) context.getParameter(ODataContext.HTTP_SERVLET_REQUEST_OBJECT);

			Map<String, ApplicationService> servicePaths = CdsServicePath.basePaths(cdsRuntime.getServiceCatalog(),
					CdsODataV2ServletFactory.PROTOCOL_KEY);

			// Olingo's PathInfo is only used for the null check and the $metadata suffix test,
			// while the service itself is matched on the servlet request's own path info.
			PathInfo path = (PathInfo) context.getParameter(PATHINFO);
			final String pathInfo = path.getRequestUri().getPath();
			if (pathInfo == null) {
				throw new ErrorStatusException(CdsErrorStatuses.INVALID_URI_RESOURCE);
			}
			final MutablePair<ApplicationService, String> serviceInfo = extractServiceInfo(request.getPathInfo(), servicePaths);
			ApplicationService applicationService = serviceInfo.getLeft();
			String serviceName = applicationService.getDefinition().getQualifiedName();
			requestGlobals.setApplicationService(applicationService);

			MetadataInfo metadataInfo = null;
			AbstractEdmxProviderAccessor accessor = AbstractEdmxProviderAccessor.getInstance();
			// Example: service "my.Service" with a bundle locale that renders as "de" is looked up
			// as "my.Service_de".
			if(pathInfo.endsWith(METADATA_URL) && locale != null) {
				String language = LocaleUtils.getLocaleForBundle(locale).toString();
				String localizedServiceName = serviceName + "_" + language;
				metadataInfo = accessor.getMetadataInfo(localizedServiceName);
			}
			// Falls back to the unlocalized entry when the request is not $metadata, there is no
			// locale, or the localized entry has no provider.
			if (null == metadataInfo || null == metadataInfo.getEdmxMetadataProvider()) {
				metadataInfo = accessor.getMetadataInfo(serviceName);
			}
			// Weak ETag form W/"<etag>"; it is set before the provider check, so the globals carry
			// it even when SERVICE_NOT_FOUND is thrown next.
			requestGlobals.setMetadataEtag("W/\"" + metadataInfo.getEtag() + "\"");

			if (null == metadataInfo.getEdmxMetadataProvider()) {
				throw new ErrorStatusException(CdsErrorStatuses.SERVICE_NOT_FOUND, serviceName);
			}

			return createODataSingleProcessorService(metadataInfo.getEdmxMetadataProvider(),
					new OlingoProcessor(metadataInfo, requestGlobals));
		} catch(ServiceException e) {
			// Status 500 to 599 is logged as error and anything lower at debug level; the
			// exception is rethrown either way, so Olingo still handles it.
			int httpStatus = e.getErrorStatus().getHttpStatus();
			if(httpStatus >= 500 && httpStatus < 600) {
				logger.error("An unexpected error occurred during servlet processing", e);
			}
			else {
				logger.debug("An unexpected error occurred during servlet processing", e);
			}
			throw e;
		} catch(Exception e) {
			logger.error("An unexpected error occurred during servlet processing", e);
		}

		return null;
	}

	/**
	 * Trims whitespace and then slashes, and picks the longest service key that is a string prefix
	 * of the rest. Example: with keys "cat" and "catalog", "/catalog/Books/" becomes
	 * "catalog/Books"; both keys match, and sorting by length descending makes "catalog" win. The
	 * prefix test does not check segment boundaries.
	 */
	private MutablePair<ApplicationService, String> extractServiceInfo(String pathInfo, Map<String, ApplicationService> servicePaths) {
		// A null or blank path gives NOT_FOUND, not SERVICE_NOT_FOUND.
		if (pathInfo == null || pathInfo.trim().isEmpty()) {
			throw new ErrorStatusException(ErrorStatuses.NOT_FOUND);
		}

		String path = StringUtils.trim(pathInfo.trim(), '/');
		Optional<String> servicePathKey = servicePaths.keySet()
				.stream()
				// Orders all elements of servicePaths by size, desc
				.sorted((a, b) -> -1 * Integer.compare(a.length(), b.length()))
				// Gets all the elements of servicePaths matching the given path
				.filter(p -> path.startsWith(p))
				// Since the first one will have the longest length, it will be more accurate
				.findFirst();

		if (servicePathKey.isPresent()) {
			String servicePath = servicePathKey.get();
			ApplicationService service = servicePaths.get(servicePath);
			// A key mapped to null is treated the same as no matching key.
			if(service != null) {
				return MutablePair.of(service, servicePath);
			}
		}
		throw new ErrorStatusException(CdsErrorStatuses.SERVICE_NOT_FOUND, path);
	}

    @SuppressWarnings("unchecked")
	@Override
	public <T extends ODataCallback> T getCallback(Class<T> callbackInterface) {
		// Any requested type that ErrorCallback can be assigned to, ErrorCallback itself included,
		// gets a new ErrorCallback on each call; other callback types go to Olingo's default.
		return (callbackInterface.isAssignableFrom(ErrorCallback.class))
			? (T) new ErrorCallback(cdsRuntime)
			: super.getCallback(callbackInterface);
	}

}
