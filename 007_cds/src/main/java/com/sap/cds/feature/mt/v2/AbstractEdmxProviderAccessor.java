/*
 * Resolves the OData V2 metadata provider and ETag for a service, where the caller may pass a
 * service name, a schema namespace or a schema alias. Subclasses supply the MetadataInfo lookup
 * and the storage behind the alias and namespace maps. The shared helpers parse EDMX bytes into a
 * provider, record each schema's namespace and alias against the service, and hash the bytes into
 * an ETag. A namespace or alias resolves only after that service's metadata has been loaded once
 * under its own name, because the mapping is recorded while parsing.
 */
package com.sap.cds.feature.mt.v2;

import com.google.common.hash.Hashing;
import com.sap.cds.adapter.odata.v2.metadata.MetadataInfo;
import com.sap.cds.adapter.odata.v2.metadata.ODataV2EdmProvider;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;

import java.io.ByteArrayInputStream;

import org.apache.olingo.odata2.api.exception.ODataException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractEdmxProviderAccessor implements EdmxProviderAccessor
{
    private static Logger log = LoggerFactory.getLogger(AbstractEdmxProviderAccessor.class);
    protected static final String XML = ".xml";
    protected static final String EDMX_FILE_PATH = "edmx/";

    public abstract boolean isActiveFeature();

    public abstract String getFeatureName();

    protected abstract MetadataInfo getMetadataInfo(String serviceName);

    protected abstract void storeAlias(String key, String value);
    protected abstract void storeNameSpace(String key, String value);
    protected abstract String getAlias(String key);
    protected abstract String getNameSpace(String key);

    @Override
    public ODataV2EdmProvider getEdmxMetadataProvider(String serviceName) {
        // An alias match wins over a namespace match. A name that matches neither is taken as the
        // service name itself.
        String name = getServiceByNamespace(serviceName);
        if (name==null) {
            name = serviceName;
        }
        return getMetadataInfo(name).getEdmxMetadataProvider();
    }

    @Override
    public String getMetadataEtag(String serviceName) {
        String name = getServiceByNamespace(serviceName);
        if (name==null) {
            name = serviceName;
        }
        return getMetadataInfo(name).getEtag();
    }

    public void registerSchemaAlias(String alias, String serviceName) {
        // Schemas without an alias are skipped, so no null key reaches storeAlias.
        if (alias != null) {
            storeAlias(alias, serviceName);
        }
    }
    public void registerSchemaNamespace(String namespace, String serviceName) {
        if (namespace!= null) {
            storeNameSpace(namespace,serviceName);
        }
    }

    public String getServiceByNamespace(String namespace) {
        String s = getAlias(namespace);
        if ( s != null ) {
            return s;
        }
        return getNameSpace(namespace);

    }

    protected ODataV2EdmProvider loadMetadataFiles(String serviceName, byte[] edmxBytes) {
        ODataV2EdmProvider edmxProvider = null;
        String edmxFileName = EDMX_FILE_PATH + serviceName + XML;
        // Missing or empty EDMX yields a null provider instead of a parse error, and nothing is
        // registered.
        if (edmxBytes == null || edmxBytes.length == 0) {
            return edmxProvider; // return null, it's not "resolvable"
        }
        log.info("Loading OData metadata file '{}'", edmxFileName);
        try {
            edmxProvider = new ODataV2EdmProvider(new ByteArrayInputStream(edmxBytes));
            // Registration runs on every successful parse. A later load of the same service simply
            // overwrites its entries.
            storeAliasNamespace(edmxProvider, serviceName);

        } catch (ODataException e) {
            // Parse failures surface as an INVALID_METADATA status carrying the expected file
            // path.
            throw new ErrorStatusException(CdsErrorStatuses.INVALID_METADATA, edmxFileName, e);
        }
        return edmxProvider;
    }

    protected String calculateMetadataEtag(byte[] edmxBytes) {
        if (edmxBytes == null || edmxBytes.length == 0) {
            return null;
        }
        // Guava's HashCode.toString renders the SHA-256 digest as 64 lowercase hex characters, so
        // identical bytes always produce the same ETag.
        return Hashing.sha256().hashBytes(edmxBytes).toString();
    }

    private void storeAliasNamespace(ODataV2EdmProvider edmxMetadataProvider, String serviceName) throws ODataException {
        edmxMetadataProvider.getSchemas().forEach( s -> {
            registerSchemaNamespace(s.getNamespace(),serviceName);
            registerSchemaAlias(s.getAlias(),serviceName);
        });
    }
}
