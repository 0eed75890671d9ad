package com.sap.cds.services.mt;

import com.sap.cds.CdsData;
import com.sap.cds.Struct;

import java.util.Map;

/**
 * Typed wrapper for a subscription request: the subscriber, the root application, the caller's own
 * service instance and an event type. Each nested part is exposed through its own typed interface
 * over the same underlying data.
 */
public interface SmsSubscriptionRequest extends CdsData {

    static SmsSubscriptionRequest create() {
        return Struct.create(SmsSubscriptionRequest.class);
    }

    /**
     * Wraps an existing attribute map instead of copying it.
     */
    static SmsSubscriptionRequest create(Map<String, Object> attributes) {
        return Struct.access(attributes).as(SmsSubscriptionRequest.class);
    }

    SmsSubscriber getSubscriber();

    void setSubscriber(SmsSubscriber subscriber);

    SmsRootApplication getRootApplication();

    void setRootApplication(SmsRootApplication rootApplication);

    SmsServiceInstance getOwnServiceInstance();

    void setOwnServiceInstance(SmsServiceInstance ownServiceInstance);

    String getEventType();

    void setEventType(String eventType);

}
