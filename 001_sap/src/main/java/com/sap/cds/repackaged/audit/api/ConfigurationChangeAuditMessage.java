package com.sap.cds.repackaged.audit.api;

/**
 * This class represents the message structure of audit log messages with Type: Configuration
 * Change.
 * <p>
 * An {@code ConfigurationChangeAuditMessage} provides information about the configuration
 * change.
 * </p>
 * 
 */
@Deprecated
public interface ConfigurationChangeAuditMessage extends TransactionalAuditLogMessage {
  /**
   * Sets the ID of the configuration object.
   *
   * @param objectId the ID of the configuration object
   */
  @Deprecated
  void setObjectId(String objectId);

  /**
   * Adds the attributes affected by the configuration change operation to the
   * configuration change audit log message.
   *
   * The parameter {@code attributeName} holds the name of the attribute. You should wrap the
   * values in quotes if their representation in plain form is complex.
   *
   * <p>
   * In case the attribute has been added, the value of the {@code oldAttributeValue} will be
   * equal to null.
   * </p>
   * <p>
   * In case the attribute has been deleted, the value of the {@code newAttributeValue} will be
   * equal to null.
   * </p>
   *
   * @param attributeName
   *            the name of the attribute (E.g. NAME, DESCRIPTION,,…​)
   * @param oldAttributeValue
   *            the old value of the attribute
   * @param newAttributeValue
   *            the new value of the attribute
   */
  @Deprecated
  void addValue(String attributeName, String oldAttributeValue, String newAttributeValue);
}
