/*
 * Serves OData V2 metadata for the current tenant by loading EDMX from the MTX sidecar through a
 * MetaDataAccessorImpl built with the sidecar access and cache parameters. The constructor
 * supplies a loader that parses each EDMX string into an ODataV2EdmProvider plus a SHA-256 etag,
 * and subscribes to MODEL_CHANGED to refresh a tenant's entries. getMetadataInfo builds a ModelId
 * from the request's tenant, enabled feature toggles, service name and language, then reads
 * through the accessor.
 */
package com.sap.cds.adapter.odata.v2.metadata.mtx;

import com.sap.cds.adapter.odata.v2.metadata.MetadataInfo;
import com.sap.cds.adapter.odata.v2.metadata.ODataV2EdmProvider;
import com.sap.cds.services.utils.lib.mtx.MetaDataAccessor;
import com.sap.cds.services.utils.lib.mtx.ModelId;
import com.sap.cds.mtx.impl.CacheParams;
import com.sap.cds.mtx.impl.MetaDataAccessorImpl;
import com.sap.cds.mtx.impl.SidecarAccess;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.mt.ExtensibilityService;
import com.sap.cds.services.request.RequestContext;
import com.sap.cds.services.request.UserInfo;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.mtx.MtxUtils;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MtxEdmxProviderAccessor extends AbstractEdmxProviderAccessor {

	private static Logger log = LoggerFactory.getLogger(MtxEdmxProviderAccessor.class);

	private final MetaDataAccessor<MetadataInfo> accessor;
	private final CdsRuntime runtime;

	public MtxEdmxProviderAccessor(CdsRuntime runtime) {
		this.runtime = runtime;
		MtxUtils mtxUtils = new MtxUtils(runtime);
		SidecarAccess access = mtxUtils.getSidecarAccess();
		CacheParams cacheParams = mtxUtils.getCacheParams();

		// The loader encodes the EDMX as UTF-8; an empty string yields a MetadataInfo whose
		// provider and etag are null, while a parse failure becomes INVALID_METADATA_V2_MTX naming
		// the service.
		accessor = new MetaDataAccessorImpl<>(access, cacheParams, (edmx, service) -> {
			byte[] edmxBytes = edmx.getBytes(StandardCharsets.UTF_8);
			ODataV2EdmProvider edmProvider;
			try {
				edmProvider = loadMetadataFiles(service, edmxBytes);
			} catch (Exception e) {
				throw new ErrorStatusException(CdsErrorStatuses.INVALID_METADATA_V2_MTX, service, e);
			}
			String etag = calculateMetadataEtag(edmxBytes);
			return new MetadataInfo(edmxBytes, edmProvider, etag);
		}, null);

		ExtensibilityService extService = runtime.getServiceCatalog().getService(ExtensibilityService.class,
				"ExtensibilityService$Default");
		// Refreshing by the tenant of the triggering request means later metadata reads for that
		// tenant see its changed model.
		extService.on("MODEL_CHANGED", null, c -> {
			accessor.refresh(c.getUserInfo().getTenant());
		});
	}

	@Override
	public MetadataInfo getMetadataInfo(String serviceName) {
		RequestContext requestContext = RequestContext.getCurrent(runtime);
		Locale locale = requestContext.getParameterInfo().getLocale();
		// Only the language part is used, so a locale of de_DE gives "de"; with no locale the key
		// falls back to "en".
		String localeString = locale != null ? locale.getLanguage() : Locale.ENGLISH.getLanguage();
		UserInfo userInfo = requestContext.getUserInfo();
		String tenant = userInfo.getTenant();
		Set<String> features = requestContext.getFeatureTogglesInfo().getEnabledFeatureToggles().map(ft -> ft.getName())
				.collect(Collectors.toSet());

		ModelId modelId = ModelId.create(tenant).features(features).service(serviceName)
				.language(localeString).build();

		int maxAgeSeconds = Integer.MAX_VALUE;

		log.debug("Retrieving model for service name '{}', locale '{}' and features {}", serviceName, localeString,
				features);

		try {
			return accessor.getEdmx(modelId, maxAgeSeconds);
		} catch (ServiceException ex) {
			throw ex;

		} catch (Throwable t) {
			throw new ErrorStatusException(CdsErrorStatuses.EDMX_READ_FAILED, serviceName, t);
		}
	}

}
