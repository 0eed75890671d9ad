package com.sap.cds.repackaged.audit.client.impl.v2;

import com.sap.cds.repackaged.audit.api.v2.AuditedObject;
import com.sap.xs.audit.message.v2.AuditedObjectPOJO;

/**
 * An audited object is an object which represents the target or the source of an operation.
 */
public class AuditedObjectImpl implements AuditedObject {

    /**
     * getAuditedObjectPOJO returns this same instance, not a copy. Messages in this package read
     * the object through it.
     */
    AuditedObjectPOJO auditedObject = new AuditedObjectPOJO();

    @Override
    public void addIdentifier(String key, String value) {
        auditedObject.addIdentifier(key, value);

    }

    @Override
    public void setType(String type) {
        auditedObject.setType(type);
    }

    AuditedObjectPOJO getAuditedObjectPOJO() {
        return auditedObject;
    }

}
