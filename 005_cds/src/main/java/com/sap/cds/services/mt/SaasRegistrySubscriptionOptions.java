/*
 * Gives typed, read-only access to a map of subscription options, with entries such as tenant,
 * subdomain, plan, amount, dependent app ids and triggering user. create() starts from an empty
 * structure, while create(Map) lays the interface over a map that already exists. No setters are
 * declared, so the options can only be read through this view.
 */
package com.sap.cds.services.mt;

import com.sap.cds.CdsData;
import com.sap.cds.Struct;

import java.util.List;
import java.util.Map;

public interface SaasRegistrySubscriptionOptions extends CdsData {

    static SaasRegistrySubscriptionOptions create() {
        return Struct.create(SaasRegistrySubscriptionOptions.class);
    }

    static SaasRegistrySubscriptionOptions create(Map<String, Object> options) {
        // Wraps the given map instead of copying it, so each getter returns the map entry named
        // after its property.
        return Struct.access(options).as(SaasRegistrySubscriptionOptions.class);
    }

    String getSubscriptionGUID();

    String getSubscriptionAppId();

    String getSubscriptionAppName();

    String getSubscribedTenantId();

    String getSubscribedZoneId();

    String getSubscribedLicenseType();

    String getSubscribedCrmId();

    String getSubscribedSubdomain();

    String getSubscribedSubaccountId();

    String getSubscriptionAppPlan();

    /**
     * The amount is boxed, so a missing entry comes back as null rather than zero.
     */
    Integer getSubscriptionAppAmount();

    List<String> getDependentServiceInstanceAppIds();

    String getEventType();

    String getGlobalAccountGUID();

    String getProviderSubaccountId();

    String getUserId();

    /**
     * The nested user entry is exposed through the SaasRegistryTriggeredByInfo interface.
     */
    SaasRegistryTriggeredByInfo getUserInfo();

    Map<Object, Object> getSubscriptionParams();

}
