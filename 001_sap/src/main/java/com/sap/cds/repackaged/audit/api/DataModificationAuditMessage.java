package com.sap.cds.repackaged.audit.api;

/**
 * This class represents the message structure of audit log messages with Type: Data
 * Modification.
 * <p>
 * An {@code DataModificationAuditMessage} provides information about the data modification
 * which was issued as an {@code UPDATE}, {@code INSERT} or {@code DELETE} operation.
 * </p>
 * 
 */
@Deprecated
public interface DataModificationAuditMessage extends TransactionalAuditLogMessage {
  /**
   * Sets the ID of the changed object.
   *
   * @param objectId
   *            the ID of the changed object
   */
  @Deprecated
  void setObjectId(String objectId);

  /**
   * Adds the attributes received on the audit log {@code UPDATE} message with values.
   *
   * @param attributeName
   *            represents the name of the attribute
   * @param attributeValue
   *            represents the value of the attribute
   */
  @Deprecated
  void addAttribute(String attributeName, boolean attributeValue);

  /**
   * Adds the attributes affected by the {@code UPDATE} statement to the modification audit log
   * message.
   *
   * The parameter {@code attributeName} holds the name of the table or view field affected by
   * the data change operation. You should wrap the values in quotes if their representation in
   * plain form is complex.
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
   *            the name of the attribute (E.g. Hotel Name)
   * @param oldAttributeValue
   *            the old value of the attribute
   * @param newAttributeValue
   *            the new value of the attribute
   */
  @Deprecated
  void addAttribute(String attributeName, String oldAttributeValue, String newAttributeValue);
}
