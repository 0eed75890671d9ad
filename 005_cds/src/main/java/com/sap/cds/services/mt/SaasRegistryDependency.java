package com.sap.cds.services.mt;

import com.sap.cds.CdsData;
import com.sap.cds.Struct;

public interface SaasRegistryDependency extends CdsData {

    static SaasRegistryDependency create() {
        return Struct.create(SaasRegistryDependency.class);
    }

    static SaasRegistryDependency create(String xsappname) {
        SaasRegistryDependency dependency = create();
        dependency.setXsappname(xsappname);
        return dependency;
    }

    String getXsappname();

    void setXsappname(String xsappname);

    /**
     * Returns the appId of the dependency
     *
     * @return appId of dependency
     */
    @Deprecated
    String getAppId();

    /**
     * Sets the appId of the dependency
     */
    @Deprecated
    void setAppId(String appId);

    /**
     * Returns the appName of the dependency
     *
     * @return appName of dependency
     */
    @Deprecated
    String getAppName();

    /**
     * Sets the appName of the dependency
     */
    @Deprecated
    void setAppName(String appName);

}
