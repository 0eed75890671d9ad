package com.sap.cds.services.mt;

import com.sap.cds.CdsData;
import com.sap.cds.Struct;

import java.util.Map;

/**
 * Typed wrapper for user details: id, GUID, name, email, sub identity provider and sub. It has the
 * same fields as SaasRegistryTriggeredByInfo plus the user GUID, and it also declares setters.
 */
public interface SmsUserInfo extends CdsData {

    static SmsUserInfo create() {
        return Struct.create(SmsUserInfo.class);
    }

    /**
     * The view writes into the given map instead of into a copy.
     */
    static SmsUserInfo create(Map<String, Object> attributes) {
        return Struct.access(attributes).as(SmsUserInfo.class);
    }

    String getUserId();

    void setUserId(String userId);

    String getUserGuid();

    void setUserGuid(String userGuid);

    String getUserName();

    void setUserName(String userName);

    String getEmail();

    void setEmail(String email);

    String getSubIdp();

    void setSubIdp(String subIdp);

    String getSub();

    void setSub(String sub);

}
