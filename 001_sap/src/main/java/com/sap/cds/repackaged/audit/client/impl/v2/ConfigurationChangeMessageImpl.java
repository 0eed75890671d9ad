/*
 * Builds a configuration-change audit message and sends it through the communicator shared with
 * the factory. The constructor fixes the endpoint and a random UUID. Every mutator first calls
 * ensureNotLogged, so a message cannot be changed after it is sent. log reports the change only as
 * successful, through logSuccess.
 */
package com.sap.cds.repackaged.audit.client.impl.v2;

import com.sap.cds.repackaged.audit.api.exception.AuditLogNotAvailableException;
import com.sap.cds.repackaged.audit.api.exception.AuditLogWriteException;
import com.sap.cds.repackaged.audit.api.v2.AuditedObject;
import com.sap.cds.repackaged.audit.api.v2.ConfigurationChangeAuditMessage;
import com.sap.cds.repackaged.audit.client.impl.Communicator;
import com.sap.cds.repackaged.audit.client.impl.TransactionalLogImpl;
import com.sap.xs.audit.message.ConfigurationChange;

import java.util.UUID;

/**
 * Represents Configuration change information during send, requires POJO implementation for
 * audit message.
 */
public class ConfigurationChangeMessageImpl extends TransactionalLogImpl<ConfigurationChange> implements ConfigurationChangeAuditMessage{

    protected Object messageId;

    /**
     * Package-private ConfigurationChangeMessageImpl constructor which sets url and uuid of configuration change message.
     *
     * @param communicator
     *        Communicator instance
     *
     * @see com.sap.cds.repackaged.audit.client.impl.AuditLogMessageImpl#AuditLogMessageImpl(Communicator)
     */
    ConfigurationChangeMessageImpl(Communicator communicator) {
        // The endpoint is plain concatenation, so the service URL must end with "/". For example,
        // ".../audit-log/v2/" + "configuration-changes" gives
        // ".../audit-log/v2/configuration-changes", which is why the factory's path constants end
        // with a slash.
        super(communicator);
        this.endpoint = communicator.getServiceUrl() + "configuration-changes";
        this.message = new ConfigurationChange();
        // Each instance gets its own UUID, so two messages built from the same factory are always
        // distinct.
        this.message.setUuid(UUID.randomUUID().toString());
    }

    @Override
    public void addValue(String name, String oldValue, String newValue) {
        ensureNotLogged();
        message.addAttribute(name, oldValue, newValue);
    }

    @Override
    public void log() throws AuditLogNotAvailableException, AuditLogWriteException {
        // Always records a successful change; this class has no failure path.
        logSuccess();
    }

    @Override
    public void setObject(AuditedObject ao) {
        ensureNotLogged();
        // The cast requires the object to come from this package's factory; any other
        // AuditedObject implementation throws ClassCastException. The POJO is shared, not copied.
        message.setObject(((AuditedObjectImpl)ao).getAuditedObjectPOJO());
    }
}
