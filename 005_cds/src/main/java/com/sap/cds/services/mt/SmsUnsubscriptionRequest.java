package com.sap.cds.services.mt;

import com.sap.cds.CdsData;
import com.sap.cds.Struct;

import java.util.Map;

/**
 * Typed wrapper for an unsubscription request with the own service instance, the service instances
 * and a plan name. All three are plain strings here, whereas the subscription request exposes the
 * own service instance as a nested object.
 */
public interface SmsUnsubscriptionRequest extends CdsData {

    static SmsUnsubscriptionRequest create() {
        return Struct.create(SmsUnsubscriptionRequest.class);
    }

    static SmsUnsubscriptionRequest create(Map<String, Object> attributes) {
        return Struct.access(attributes).as(SmsUnsubscriptionRequest.class);
    }

    String getOwnServiceInstance();

    void setOwnServiceInstance(String ownServiceInstance);

    String getServiceInstances();

    void setServiceInstances(String serviceInstances);

    String getPlanName();

    void setPlanName(String planName);

}
