package com.sap.cds.repackaged.audit.api;

/**
 * Represents a Security Event audit message structure. An {@code SecurityEventAuditMessage}
 * provides information about the incident of a security event such as authentication and
 * authorization problems.
 * 
 */
@Deprecated
public interface SecurityEventAuditMessage extends AuditLogMessage {
  /**
   * Sets the identifier of the system where the security event has occurred.
   *
   * @param ip
   *            the IP address or hostname
   */
  @Deprecated
  void setIp(String ip);

  /**
   * Sets the data describing the security event.
   *
   * @param data
   *            the text data
   */
  @Deprecated
  void setData(String data);
}
