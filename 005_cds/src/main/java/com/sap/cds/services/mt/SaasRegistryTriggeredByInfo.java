package com.sap.cds.services.mt;

import com.sap.cds.CdsData;

/**
 * Read-only typed view of the user details nested in both the subscription and the unsubscription
 * options.
 */
public interface SaasRegistryTriggeredByInfo extends CdsData {

    String getUserId();

    String getUserName();

    String getEmail();

    String getSubIdp();

    String getSub();

}
