/*
 * Wraps a SecurityEvent payload as an audit message with a random UUID and a security-events
 * endpoint built from the factory's service URL. Both setters call ensureNotLogged before writing
 * to the payload.
 */
package com.sap.cds.repackaged.audit.client.impl;

import com.sap.cds.repackaged.audit.api.SecurityEventAuditMessage;
import com.sap.xs.audit.message.SecurityEvent;

import java.util.UUID;

/**
 * A implementation class of the security event audit log message.
 * 
 */
@Deprecated
public class SecurityEventMessageImpl extends AuditLogMessageImpl<SecurityEvent>
    implements SecurityEventAuditMessage {

  public SecurityEventMessageImpl(AuditLogMessageFactoryImpl factory) {
    super(factory);
    // With service URL U/audit-log/v1/ this yields U/audit-log/v1/security-events.
    super.endpoint = factory.getServiceUrl() + "security-events";
    super.message = new SecurityEvent();
    message.setUuid(UUID.randomUUID().toString());
  }

  @Override
  public void setIp(String ip) {
    ensureNotLogged();
    message.setIp(ip);
  }

  @Override
  public void setData(String text) {
    ensureNotLogged();
    message.setData(text);
  }
}
