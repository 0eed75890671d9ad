/*
 * Serves OData V2 metadata for each service from classpath resources and keeps it in memory.
 * getMetadataInfo reads the service's XML once, derives a provider and an etag from the same bytes
 * through inherited methods, and caches the result by service name. The alias and namespace store
 * and get methods are backed by concurrent maps, as is the metadata cache.
 */
package com.sap.cds.feature.mt.v2;

import com.google.common.io.ByteStreams;
import com.sap.cds.adapter.odata.v2.metadata.MetadataInfo;
import com.sap.cds.adapter.odata.v2.metadata.ODataV2EdmProvider;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultEdmxProviderAccessor extends AbstractEdmxProviderAccessor {
    private static Logger log = LoggerFactory.getLogger(DefaultEdmxProviderAccessor.class);
    private static final String EDMX_FILE_PATH = "edmx/";
    /**
     * Keyed by service name; once an entry exists, even one with a null provider, the resource is
     * not read again.
     */
    private Map<String, MetadataInfo> metadataInfoMap = new ConcurrentHashMap();
    private Map<String, String> aliasMap = new ConcurrentHashMap();
    private Map<String, String> namespaceMap = new ConcurrentHashMap();

    @Override
    public boolean isActiveFeature() {
        return true;
    }

    @Override
    public String getFeatureName() {
        return "Default EDMX Provider";
    }

    private InputStream getEdmxFileStream(final String serviceName) {
        // For example, service "CatalogService" resolves to the classpath resource
        // "edmx/CatalogService.xml".
        final String edmxFileName = EDMX_FILE_PATH + serviceName + ".xml";
        return getClass().getClassLoader().getResourceAsStream(edmxFileName);
    }

    @Override
    protected MetadataInfo getMetadataInfo(String serviceName) {
        // computeIfAbsent runs the loader at most once per key; if the loader throws, nothing is
        // stored, so a later call retries.
        return metadataInfoMap.computeIfAbsent(serviceName, key -> {
            ODataV2EdmProvider provider = null;
            String etag = null;
            InputStream edmxStream = getEdmxFileStream(serviceName);
            // A missing resource skips loading and caches a MetadataInfo with a null provider and
            // etag.
            if (edmxStream != null) {
                try {
                    // Buffering the whole stream lets the provider and the etag be built from
                    // identical content.
                    byte[] edmxBytes = ByteStreams.toByteArray(edmxStream);
                    provider = loadMetadataFiles(serviceName, edmxBytes);
                    etag = calculateMetadataEtag(edmxBytes);
                } catch (IOException e) {
                    final String edmxFileName = EDMX_FILE_PATH + serviceName + ".xml";
                    throw new ErrorStatusException(CdsErrorStatuses.INVALID_METADATA, edmxFileName, e);
                } finally {
                    try {
                        // A failed close is only logged, so it neither replaces the result nor
                        // hides an earlier exception.
                        edmxStream.close();
                    } catch (IOException e) {
                        log.warn("Failed to close edmx input stream", e);
                    }
                }
            }
            return new MetadataInfo(serviceName, serviceName, provider, etag);
        });
    }

    @Override
    protected void storeAlias(String key, String value) {
        aliasMap.put(key, value);
    }

    @Override
    protected void storeNameSpace(String key, String value) {
        namespaceMap.put(key, value);
    }

    @Override
    protected String getAlias(String key) {
        return aliasMap.get(key);
    }

    @Override
    protected String getNameSpace(String key) {
        return namespaceMap.get(key);
    }
}
