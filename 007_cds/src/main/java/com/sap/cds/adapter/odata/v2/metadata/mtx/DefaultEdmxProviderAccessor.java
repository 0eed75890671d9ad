package com.sap.cds.adapter.odata.v2.metadata.mtx;

import com.google.common.io.ByteStreams;
import com.sap.cds.adapter.odata.v2.metadata.MetadataInfo;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads the V2 metadata of a service from the classpath resource {@code edmx/<service>.xml}, once
 * per name. A missing resource is cached too, as metadata without provider and ETag.
 */
public class DefaultEdmxProviderAccessor extends AbstractEdmxProviderAccessor {

	private static final String EDMX_FILE_PATH = "edmx/";

	private final Map<String, MetadataInfo> metadataInfoMap = new ConcurrentHashMap<>();

	public DefaultEdmxProviderAccessor(CdsRuntime runtime) {
		// the classpath holds one model for all tenants
	}

	@Override
	public MetadataInfo getMetadataInfo(String serviceName) {
		return metadataInfoMap.computeIfAbsent(serviceName, key -> {
			String fileName = EDMX_FILE_PATH + serviceName + XML;
			try (InputStream edmxStream = getClass().getClassLoader().getResourceAsStream(fileName)) {
				if (edmxStream == null) {
					return new MetadataInfo(serviceName, fileName, null, null, null);
				}
				byte[] edmxBytes = ByteStreams.toByteArray(edmxStream);
				return new MetadataInfo(serviceName, fileName, edmxBytes, loadMetadataFiles(serviceName, edmxBytes),
						calculateMetadataEtag(edmxBytes));
			} catch (IOException | IllegalArgumentException e) {
				throw new ErrorStatusException(CdsErrorStatuses.INVALID_METADATA, fileName, e);
			}
		});
	}

}
