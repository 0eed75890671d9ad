/*
 * Serves OData V2 metadata per tenant and locale from the MTX sidecar, turning the EDMX string it
 * returns into a MetadataInfo. isActiveFeature has to run first: it returns false when there is no
 * sidecar access, and otherwise builds the accessor that getMetadataInfo calls. The alias and
 * namespace maps filled during parsing, and the set of service names that failed to load, are kept
 * in tenant-aware caches. Each tenant and model therefore sees only its own mappings and failures.
 */
package com.sap.cds.feature.mt.v2;

import com.sap.cds.adapter.odata.v2.CdsRequestGlobals;
import com.sap.cds.adapter.odata.v2.metadata.MetadataInfo;
import com.sap.cds.adapter.odata.v2.metadata.ODataV2EdmProvider;
import com.sap.cds.mtx.MetaDataAccessor;
import com.sap.cds.mtx.impl.CacheParams;
import com.sap.cds.mtx.impl.MetaDataAccessorImpl;
import com.sap.cds.mtx.impl.SidecarAccess;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.services.utils.TenantAwareCache;
import com.sap.cds.services.utils.mtx.MtxUtils;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MtxEdmxProviderAccessor extends AbstractEdmxProviderAccessor
{
    private static Logger log = LoggerFactory.getLogger(MtxEdmxProviderAccessor.class);

    /**
     * Assigned by isActiveFeature and null until then; getMetadataInfo depends on it.
     */
    MetaDataAccessor<MetadataInfo> accessor;

    private final TenantAwareCache<Map<String, String>,CdsModel> aliasCache;
    private final TenantAwareCache<Map<String, String>,CdsModel> namespaceCache;
    private final TenantAwareCache<Set<String>, CdsModel> unresolvedCache;

    public MtxEdmxProviderAccessor() {
        // alias, namespace and unresolved service lookups are cached per tenant and model
        Supplier<String> tenant = CdsRequestGlobals::currentTenant;
        Supplier<CdsModel> model = CdsRequestGlobals::currentModel;
        this.aliasCache = TenantAwareCache.create(tenant, () -> new ConcurrentHashMap<>(), model);
        this.namespaceCache
                = TenantAwareCache.create(tenant, () -> new ConcurrentHashMap<>(), model);
        this.unresolvedCache
                = TenantAwareCache.create(tenant, () -> ConcurrentHashMap.newKeySet(), model);
    }

    @Override
    public boolean isActiveFeature() {
        SidecarAccess access = MtxUtils.getSidecarAccess();
        if ( access == null ) {
            return false;
        }
        CacheParams cacheParams = MtxUtils.getCacheParams();
        // The loader encodes the sidecar's EDMX string as UTF-8, parses it through
        // loadMetadataFiles, which stores aliases and namespaces via storeAlias and
        // storeNameSpace, and hashes the same bytes into the ETag. An empty string gives a null
        // provider and ETag.
        accessor = new MetaDataAccessorImpl<>(access, cacheParams,
            (edmx,service) -> {
                byte[] edmxBytes = edmx.getBytes(StandardCharsets.UTF_8);
                ODataV2EdmProvider edmProvider = loadMetadataFiles(service, edmxBytes);
                String etag = calculateMetadataEtag(edmxBytes);
                return new MetadataInfo(service, service, edmProvider, etag);
            },
            null
        );
        return true;
    }

    @Override
    public String getFeatureName() {
        return "MTX EDMX Provider";
    }

    @Override
    protected MetadataInfo getMetadataInfo(String serviceName) {
        // allow requests for diff locales per request
        Locale locale = CdsRequestGlobals.current().getLocale();
        // Only the language part of the locale is sent. For example, a request locale of de_CH
        // asks for "de", and a request with no locale asks for "en".
        final String localeString = locale != null ? locale.getLanguage() : Locale.ENGLISH.getLanguage();
        log.debug(
            "Retrieving model for service name '{}' and locale '{}'",
            serviceName,
            localeString != null  ? localeString : "<none>");

        // if the service could not be resolved before, the accessor from MTX
        // will also not provide a MetadataInfo entry
        // we avoid several expensive metadata loads by caching this situation
        MetadataInfo info;
        // A name recorded as unresolved gets an empty MetadataInfo without provider or ETag, and
        // no further sidecar call is made.
        if ( (unresolvedCache.findOrCreate()).contains(serviceName) ) {
            info = new MetadataInfo(serviceName, serviceName, null, null);
        }
        else {
            String tenant = CdsRequestGlobals.currentTenant();
            try {
                info = (MetadataInfo) accessor.getEdmx(tenant,serviceName, localeString);
            }
            catch (Throwable t) {
                log.debug("Could not find edmx for service '{}'", serviceName, t);
                unresolvedCache.findOrCreate().add(serviceName);
                info = new MetadataInfo(serviceName, serviceName, null, null);
            }
        }
        return info;
    }

    @Override
    protected void storeAlias(String key, String value) {
        // Filled while metadata is parsed, and read back through getAlias when a request names a
        // service by its alias.
        aliasCache.findOrCreate().put(key, value);
    }

    @Override
    protected void storeNameSpace(String key, String value) {
        namespaceCache.findOrCreate().put(key, value);
    }

    @Override
    protected String getAlias(String key) {
        return aliasCache.findOrCreate().get(key);
    }

    @Override
    protected String getNameSpace(String key) {
        return namespaceCache.findOrCreate().get(key);
    }

}
