package com.sap.cds.services.mt;

import com.sap.cds.CdsData;
import com.sap.cds.Struct;

import java.util.Map;

/**
 * Defines a JSON struct type for SaaS registry onSubscription callback.
 */
public interface SaasRegistryCallback extends CdsData {

    /**
     * Create new instance.
     *
     * @return A new empty instance of {@code SaasRegistryCallback}.
     */
    static SaasRegistryCallback create() {
        // Starts with no attributes set, so getStatus and getMessage return null until a setter is
        // called.
        return Struct.create(SaasRegistryCallback.class);
    }

    /**
     * Create new instance.
     *
     * @param attributes Map with values to be added to new instance.
     *
     * @return A new instance of {@code SaasRegistryCallback} with attributes prefilled.
     */
    static SaasRegistryCallback create(Map<String, Object> attributes) {
        // Use this variant to prefill the callback from an existing map instead of starting empty.
        return Struct.access(attributes).as(SaasRegistryCallback.class);
    }

    /**
     * Returns the status.
     */
    String getStatus();

    /**
     * Sets the status.
     */
    void setStatus(String status);

    /**
     * Returns the message.
     */
    String getMessage();

    /**
     * Sets the message.
     */
    void setMessage(String message);

    /**
     * Sets the subscriptionUrl.
     */
    void setSubscriptionUrl(String subscriptionUrl);
    
}
