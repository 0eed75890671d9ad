/*
 * Builds a security-event audit message for the communicator's service URL under "security-events"
 * and gives it a random UUID. Each setter checks ensureNotLogged before changing the wrapped
 * SecurityEvent.
 */
package com.sap.cds.repackaged.audit.client.impl.v2;

import com.sap.cds.repackaged.audit.api.v2.SecurityEventAuditMessage;
import com.sap.cds.repackaged.audit.client.impl.AuditLogMessageImpl;
import com.sap.cds.repackaged.audit.client.impl.Communicator;
import com.sap.xs.audit.message.SecurityEvent;

import java.util.UUID;

/**
 * Security relevant events. Example: failed user authentication.
 */
public class SecurityEventMessageImpl extends AuditLogMessageImpl<SecurityEvent> implements SecurityEventAuditMessage {

    SecurityEventMessageImpl(Communicator communicator) {
        super(communicator);
        // Relies on the service URL ending with "/", as with the other message endpoints.
        this.endpoint = communicator.getServiceUrl() + "security-events";
        this.message = new SecurityEvent();
        this.message.setUuid(UUID.randomUUID().toString());
    }

    @Override
    public void setIp(String ip) {
        // Rejects changes to a message that has already been logged.
        ensureNotLogged();

        message.setIp(ip);
    }

    @Override
    public void setData(String data) {
        ensureNotLogged();

        message.setData(data);

    }

    @Override
    public void addAttribute(String name, String value) {
        ensureNotLogged();

        message.addAttribute(name, value);
    }
}
