/*
 * Wraps an AuditedDataSubjectPOJO, passing type, role and identifiers straight through to it.
 */
package com.sap.cds.repackaged.audit.client.impl.v2;

import com.sap.cds.repackaged.audit.api.v2.AuditedDataSubject;
import com.sap.xs.audit.message.v2.AuditedDataSubjectPOJO;

/**
 * Represents the persons, whose personal data are processed.
 */
public class AuditedDataSubjectImpl implements AuditedDataSubject {

    /**
     * Created eagerly, so the setters never meet a null POJO.
     */
    AuditedDataSubjectPOJO auditedDataSubject = new AuditedDataSubjectPOJO();

    @Override
    public void setType(String type) {
        auditedDataSubject.setType(type);
    }

    @Override
    public void setRole(String role) {
        auditedDataSubject.setRole(role);
    }

    @Override
    public void addIdentifier(String key, String value) {
        auditedDataSubject.addIdentifier(key, value);
    }

    /**
     * Returns the live instance, not a copy, so later setter calls also change any message that
     * holds it.
     */
    AuditedDataSubjectPOJO getAuditedDataSubjectPOJO() {
        return this.auditedDataSubject;
    }
}
