package com.sap.cds.services.mt;

import com.sap.cds.CdsData;
import com.sap.cds.Struct;

import java.util.Map;

/**
 * Typed wrapper for the root application data of a subscription request: the IAS service instance
 * id, display, internal and commercial app names, and the provider subaccount id. It can be built
 * empty or laid over an existing attribute map.
 */
public interface SmsRootApplication extends CdsData {

    static SmsRootApplication create() {
        return Struct.create(SmsRootApplication.class);
    }

    /**
     * The returned view shares the passed map, so the setters change that map.
     */
    static SmsRootApplication create(Map<String, Object> attributes) {
        return Struct.access(attributes).as(SmsRootApplication.class);
    }

    String getIasServiceInstanceId();

    void setIasServiceInstanceId(String iasServiceInstanceId);

    String getAppDisplayName();

    void setAppDisplayName(String appDisplayName);

    String getAppName();

    void setAppName(String appName);

    String getCommercialAppName();

    void setCommercialAppName(String commercialAppName);

    String getProviderSubaccountId();

    void setProviderSubaccountId(String providerSubaccountId);

}
