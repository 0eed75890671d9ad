/*
 * Gives typed, read-only access to a map of unsubscription options. It has the same getters as the
 * subscription options, except that there is no event type. The two factories either create an
 * empty structure or wrap an existing map.
 */
package com.sap.cds.services.mt;

import com.sap.cds.CdsData;
import com.sap.cds.Struct;

import java.util.List;
import java.util.Map;

public interface SaasRegistryUnsubscriptionOptions extends CdsData {

    static SaasRegistryUnsubscriptionOptions create() {
        return Struct.create(SaasRegistryUnsubscriptionOptions.class);
    }

    /**
     * Views the passed map in place; no copy is made, and each getter reads the entry with the
     * matching name.
     */
    static SaasRegistryUnsubscriptionOptions create(Map<String, Object> options) {
        return Struct.access(options).as(SaasRegistryUnsubscriptionOptions.class);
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

    Integer getSubscriptionAppAmount();

    List<String> getDependentServiceInstanceAppIds();

    String getGlobalAccountGUID();

    String getProviderSubaccountId();

    String getUserId();

    SaasRegistryTriggeredByInfo getUserInfo();

    Map<Object, Object> getSubscriptionParams();

}
