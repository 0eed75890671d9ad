/*
 * Declares the lookup of a service's V2 metadata provider and ETag, and picks the implementation:
 * the loaded feature when there is one, else the default instance.
 */
package com.sap.cds.feature.mt.v2;

import com.sap.cds.adapter.odata.v2.CdsRequestGlobals;
import com.sap.cds.adapter.odata.v2.metadata.ODataV2EdmProvider;
import com.sap.cds.feature.Feature;
import com.sap.cds.feature.FeatureLoader;

public interface EdmxProviderAccessor extends Feature
{
    EdmxProviderAccessor DEFAULT_INSTANCE = new DefaultEdmxProviderAccessor();

    EdmxProviderAccessor INSTANCE = (EdmxProviderAccessor) FeatureLoader.getFeature(
        EdmxProviderAccessor.class, () -> DEFAULT_INSTANCE);

    static EdmxProviderAccessor getInstance() {
        // The loaded feature answers only while a current tenant is set; without a tenant, or with
        // no feature loaded, the default instance answers.
        if (DEFAULT_INSTANCE != INSTANCE && CdsRequestGlobals.currentTenant() != null) {
            return INSTANCE;
        }
        return DEFAULT_INSTANCE;
    }

    ODataV2EdmProvider getEdmxMetadataProvider( String serviceName );

    String getMetadataEtag( String serviceName );

}
