package com.sap.cds.repackaged.audit.api.v2;

/**
 * Type interface to be implemented by a factory used for creating audit log
 * messages.
 *
 */
public interface AuditLogMessageFactory {

    /**
     * Implementation for this method should create a data access audit log message
     * object without any attributes set in it.
     *
     * @return an {@link DataAccessAuditMessage} object
     */
    public DataAccessAuditMessage createDataAccessAuditMessage();

    /**
     * Implementation for this method should create a data modification audit log
     * message object without any attributes set in it.
     *
     * @return an {@link DataModificationAuditMessage} object
     */
    public DataModificationAuditMessage createDataModificationAuditMessage();

    /**
     * Implementation for this method should create a configuration change audit log
     * message object without any attributes set in it.
     *
     * @return an {@link ConfigurationChangeAuditMessage} object
     */
    public ConfigurationChangeAuditMessage createConfigurationChangeAuditMessage();

    /**
     * Implementation for this method should create an security event audit log
     * message object without any attributes set in it.
     *
     * @return an {@link SecurityEventAuditMessage} object
     */
    public SecurityEventAuditMessage createSecurityEventAuditMessage();

    /**
     * Creates a new audited object instance.
     *
     * @return the new object instance
     */
    public AuditedObject createAuditedObject();

    /**
     * Creates a new data subject instance.
     *
     * @return the new data subject
     */
    public AuditedDataSubject createAuditedDataSubject();

}
