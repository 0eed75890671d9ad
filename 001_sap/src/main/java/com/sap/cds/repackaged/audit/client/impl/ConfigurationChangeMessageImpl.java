/*
 * Wraps a ConfigurationChange payload as a transactional audit message, giving it a random UUID
 * and a configuration-changes endpoint when it is built. Every setter first calls ensureNotLogged,
 * and log delegates to logSuccess in the base class.
 */
package com.sap.cds.repackaged.audit.client.impl;

import com.sap.cds.repackaged.audit.api.ConfigurationChangeAuditMessage;
import com.sap.cds.repackaged.audit.api.exception.AuditLogNotAvailableException;
import com.sap.cds.repackaged.audit.api.exception.AuditLogWriteException;
import com.sap.xs.audit.message.ConfigurationChange;

import java.util.UUID;

/**
 * A implementation class of the configuration change audit log message.
 * 
 */
@Deprecated
public class ConfigurationChangeMessageImpl
    extends TransactionalLogImpl<ConfigurationChange> implements ConfigurationChangeAuditMessage {
  protected Object messageId;

  public ConfigurationChangeMessageImpl(AuditLogMessageFactoryImpl factory) {
    super(factory);
    // With service URL U/audit-log/v1/ this yields U/audit-log/v1/configuration-changes.
    super.endpoint = factory.getServiceUrl() + "configuration-changes";
    super.message = new ConfigurationChange();
    message.setUuid(UUID.randomUUID().toString());
  }

  @Override
  public void setObjectId(String id) {
    ensureNotLogged();
    message.setObjectId(id);
  }

  @Override
  public void addValue(String attribute, String oldValue, String newValue) {
    ensureNotLogged();
    // A null oldValue records an added attribute and a null newValue a deleted one.
    message.addAttribute(attribute, oldValue, newValue);
  }

  @Override
  public void log() throws AuditLogNotAvailableException, AuditLogWriteException {
    super.logSuccess();
  }
}
