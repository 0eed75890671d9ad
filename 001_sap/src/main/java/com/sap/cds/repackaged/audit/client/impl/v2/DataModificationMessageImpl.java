/*
 * Builds one data-modification audit message on the transactional base. The constructor fixes the
 * endpoint and a random UUID, and setters are guarded by ensureNotLogged. Plain log() is routed to
 * logSuccess, so unless logFailure is called, the message is sent with success set to true.
 */
package com.sap.cds.repackaged.audit.client.impl.v2;

import com.sap.cds.repackaged.audit.api.exception.AuditLogNotAvailableException;
import com.sap.cds.repackaged.audit.api.exception.AuditLogWriteException;
import com.sap.cds.repackaged.audit.api.v2.AuditedDataSubject;
import com.sap.cds.repackaged.audit.api.v2.AuditedObject;
import com.sap.cds.repackaged.audit.api.v2.DataModificationAuditMessage;
import com.sap.cds.repackaged.audit.client.impl.Communicator;
import com.sap.cds.repackaged.audit.client.impl.TransactionalLogImpl;
import com.sap.xs.audit.message.DataModification;

import java.util.UUID;

/**
 * Changes of personal data.
 */
public class DataModificationMessageImpl extends TransactionalLogImpl<DataModification>
		implements DataModificationAuditMessage {

	/**
	 * The endpoint name is appended directly, so the service URL needs a trailing "/".
	 */
	DataModificationMessageImpl(Communicator communicator) {
		super(communicator);
		this.endpoint = communicator.getServiceUrl() + "data-modifications";
		this.message = new DataModification();
		this.message.setUuid(UUID.randomUUID().toString());
	}

	@Override
	public void setObject(AuditedObject object) {
		ensureNotLogged();
		message.setObject(((AuditedObjectImpl) object).getAuditedObjectPOJO());
	}

	@Override
	public void setDataSubject(AuditedDataSubject dataSubject) {
		ensureNotLogged();
		message.setDataSubject(((AuditedDataSubjectImpl) dataSubject).getAuditedDataSubjectPOJO());
	}

	/**
	 * The v2 format has no success per attribute.
	 */
	@Override
	public void addAttribute(String name, String oldValue, String newValue) {
		ensureNotLogged();
		// The null fourth argument is the per-attribute result, and Attribute.validateV2 rejects
		// any result that is not null.
		message.addAttribute(name, oldValue, newValue, null);
	}

	@Override
	public void log() throws AuditLogNotAvailableException, AuditLogWriteException {
		// Both outcomes go through logOutcome, which only logs a warning and returns if the
		// message was already sent.
		logSuccess();
	}
}
