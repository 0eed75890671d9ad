package com.sap.cds.services.mt;

import com.sap.cds.CdsData;
import com.sap.cds.Struct;
import com.sap.cds.ql.CdsName;

import java.util.Map;

/**
 * Typed wrapper for a subscriber's data: account and subaccount ids, subdomain, subscription GUID,
 * license type, zone details, tenant host, app tenant id and nested user info. Factories create an
 * empty structure or wrap an existing map, and each accessor pair reads and writes one entry.
 */
public interface SmsSubscriber extends CdsData {

    /**
     * Key under which the app tenant id is stored, shared by the getter and the setter below.
     */
    String APP_TID = "app_tid";

    static SmsSubscriber create() {
        return Struct.create(SmsSubscriber.class);
    }

    static SmsSubscriber create(Map<String, Object> attributes) {
        return Struct.access(attributes).as(SmsSubscriber.class);
    }

    String getSubaccountId();

    void setSubaccountId(String subaccountId);

    String getSubaccountSubdomain();

    void setSubaccountSubdomain(String subaccountSubdomain);

    String getGlobalAccountId();

    void setGlobalAccountId(String globalAccountId);

    String getSubscriptionGUID();

    void setSubscriptionGUID(String subscriptionGUID);

    String getLicenseType();

    void setLicenseType(String licenseType);

    String getUserId();

    void setUserId(String userId);

    String getZoneId();

    void setZoneId(String zoneId);

    @CdsName(APP_TID)
    String getAppTid();

    @CdsName(APP_TID)
    void setAppTid(String appTid);

    String getZoneName();

    void setZoneName(String zoneName);

    String getTenantHost();

    void setTenantHost(String tenantHost);

    /**
     * The nested user entry is exposed as SmsUserInfo.
     */
    SmsUserInfo getUserInfo();

    void setUserInfo(SmsUserInfo userInfo);

}
