package com.sap.cds.repackaged.audit.api;

/**
 * This class represents the factory for creating different subscriptions of
 * {@link AuditLogMessage} objects.
 * 
 */
@Deprecated
public interface AuditLogMessageFactory {
  /**
   * Creates an {@code AuditLogMessage} object of type data access.
   *
   * @return an {@code AuditLogMessage} object of type data access
   */
  @Deprecated
  DataAccessAuditMessage createDataAccessAuditMessage();

  /**
   * Creates an {@code AuditLogMessage} object of type data modification.
   *
   * @return an {@code AuditLogMessage} object of type data modification
   */
  @Deprecated
  DataModificationAuditMessage createDataModificationAuditMessage();

  /**
   * Creates an {@code AuditLogMessage} object of type configuration change.
   *
   * @return an {@code AuditLogMessage} object of type configuration change
   */
  @Deprecated
  ConfigurationChangeAuditMessage createConfigurationChangeAuditMessage();

  /** Creates an {@code AuditLogMessage} object of type security event.
     *
     * @return an {@code AuditLogMessage} object of type security event
     */
  @Deprecated
  SecurityEventAuditMessage createSecurityEventAuditMessage();
}
