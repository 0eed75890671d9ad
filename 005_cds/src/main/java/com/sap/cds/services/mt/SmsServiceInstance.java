package com.sap.cds.services.mt;

import com.sap.cds.CdsData;
import com.sap.cds.Struct;

import java.util.Map;

/**
 * Typed wrapper for a service instance entry that holds only an IAS service instance id and an app
 * display name.
 */
public interface SmsServiceInstance extends CdsData {

    static SmsServiceInstance create() {
        return Struct.create(SmsServiceInstance.class);
    }

    /**
     * Works on the given map in place, without a copy.
     */
    static SmsServiceInstance create(Map<String, Object> attributes) {
        return Struct.access(attributes).as(SmsServiceInstance.class);
    }

    String getIasServiceInstanceId();

    void setIasServiceInstanceId(String iasServiceInstanceId);

    String getAppDisplayName();

    void setAppDisplayName(String appDisplayName);

}
