package com.sap.cds.repackaged.audit.api;

/**
 * This class represents the message structure of audit log messages with Type: Data Access.
 * 
 */
@Deprecated
public interface DataAccessAuditMessage extends AuditLogMessage {
  /**
   * Sets the channel from which the requested activity is triggered.
   *
   * @param channel the channel where the activity is triggered
   */
  @Deprecated
  void setChannel(String channel);

  /**
   * Sets the ID of the object for which the auditable activity is performed.
   *
   * @param objectId
   *            represents the ID of the object
   */
  @Deprecated
  void setObjectId(String objectId);

  /**
   * Adds the attributes received on the audit log message with values.
   *
   * @param attributeName
   *            represents the name of the attribute
   * @param attributeValue
   *            represents the value of the attribute
   */
  @Deprecated
  void addAttribute(String attributeName, boolean attributeValue);

  /**
   * Adds attachments such as files (small files only), etc. to the data access message. Make
   * sure the size of the data passed here is small.
   *
   * @param attachmentName
   *            represents the name of the attachment
   * @param attachmentData
   *            represents the data of the attachment
   */
  @Deprecated
  void addAttachment(String attachmentName, String attachmentData);
}
