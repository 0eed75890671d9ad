package com.sap.cds.adapter.odata.v2.metadata.mtx;

import com.google.common.hash.Hashing;
import com.sap.cds.adapter.odata.v2.CdsRequestGlobals;
import com.sap.cds.adapter.odata.v2.metadata.MetadataInfo;
import com.sap.cds.adapter.odata.v2.metadata.ODataV2EdmProvider;
import com.sap.cds.adapter.odata.v2.metadata.model.DynamicEdmxProviderAccessor;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.model.DynamicModelUtils;
import com.sap.cds.services.utils.mtx.MtxUtils;

import java.io.ByteArrayInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Retrieve OData V2 metadata for a service.
 * <p>
 * This class serves as an abstraction layer for accessing OData V2 metadata
 * across different contexts such as MTX and non-MTX.
 */
public abstract class AbstractEdmxProviderAccessor {

	private static Logger log = LoggerFactory.getLogger(AbstractEdmxProviderAccessor.class);

	protected static final String XML = ".xml";
	private static AbstractEdmxProviderAccessor defaultInstance;
	private static AbstractEdmxProviderAccessor instance;

	/**
	 * Must run before getInstance. defaultInstance is always created, even with MTX enabled,
	 * because requests without a tenant are served from it.
	 */
	public static void initialize(CdsRuntime runtime) {
		defaultInstance = new DefaultEdmxProviderAccessor(runtime);
		MtxUtils mtxUtils = new MtxUtils(runtime);
		// the classic sidecar serves the tenant's EDMX; with MTXS the dynamic model's sidecar does
		if (mtxUtils.mtxEnabled()) {
			instance = new MtxEdmxProviderAccessor(runtime);
			log.info("Initialized MTX EDMX V2 Provider");
		} else if (new DynamicModelUtils(runtime).isDynamicModelEnabled()) {
			instance = new DynamicEdmxProviderAccessor(runtime);
			log.info("Initialized Dynamic EDMX V2 Provider");
		} else {
			instance = defaultInstance;
			log.info("Initialized Default EDMX V2 Provider");
		}
	}

	public static AbstractEdmxProviderAccessor getInstance() {
		// When MTX is disabled, both fields hold the same object, so the check returns before
		// reading the request context.
		if ((defaultInstance == instance) || (CdsRequestGlobals.currentContext().getUserInfo().getTenant() == null)) {
			return defaultInstance;
		}
		return instance;
	}

	/**
	 * Returns the EDMX metadata provider for the given service.
	 *
	 * @param serviceName the name of the service
	 * @return an instance of ODataV2EdmProvider holding the EDMX metadata
	 */
	public ODataV2EdmProvider getEdmxMetadataProvider(String serviceName) {
		return getMetadataInfo(serviceName).getEdmxMetadataProvider();
	}

	/**
	 * Returns the etag hash value calculated for the metadata of a model.
	 *
	 * @param serviceName the name of the service for which the metadata etag is
	 *                    returned
	 * @return the etag value for the metadata
	 */
	public String getMetadataEtag(String serviceName) {
		return getMetadataInfo(serviceName).getEtag();
	}

	public abstract MetadataInfo getMetadataInfo(String serviceName);

	/**
	 * Null or empty bytes give null rather than an error. Parse failures are rethrown as
	 * IllegalArgumentException with the cause kept.
	 */
	protected ODataV2EdmProvider loadMetadataFiles(String serviceName, byte[] edmxBytes) {
		if ((edmxBytes == null) || (edmxBytes.length == 0)) {
			return null;
		}
		log.info("Loading OData V2 metadata for service '{}'", serviceName);
		try {
			return new ODataV2EdmProvider(new ByteArrayInputStream(edmxBytes));
		} catch (Exception e) {
			throw new IllegalArgumentException("The provided bytes don't contain OData V2 metadata", e);
		}
	}

	/**
	 * The etag is the SHA-256 of the exact bytes, shown as 64 hex characters. The same bytes
	 * always give the same etag. Null or empty input gives null.
	 */
	protected String calculateMetadataEtag(byte[] edmxBytes) {
		if ((edmxBytes == null) || (edmxBytes.length == 0)) {
			return null;
		}
		return Hashing.sha256().hashBytes(edmxBytes).toString();
	}

}
