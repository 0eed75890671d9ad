/*
 * Typed wrapper for a callback body with a status, a message and an application URL, all readable
 * and writable.
 */
package com.sap.cds.services.mt;

import com.sap.cds.CdsData;
import com.sap.cds.Struct;

import java.util.Map;

public interface SmsCallback extends CdsData {

    static SmsCallback create() {
        return Struct.create(SmsCallback.class);
    }

    /**
     * Wraps the given map, so the setters write straight into it.
     */
    static SmsCallback create(Map<String, Object> attributes) {
        return Struct.access(attributes).as(SmsCallback.class);
    }

    String getStatus();

    void setStatus(String status);

    String getMessage();

    void setMessage(String message);

    String getApplicationUrl();

    void setApplicationUrl(String applicationUrl);

}
