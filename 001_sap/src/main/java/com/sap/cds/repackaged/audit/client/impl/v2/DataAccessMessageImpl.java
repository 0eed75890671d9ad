/*
 * Builds one read-access audit message. The constructor fixes the endpoint and a fresh random
 * UUID, and every setter calls ensureNotLogged before writing into the wrapped DataAccess, so
 * content can change only until the message is logged. Object and data subject come in as API
 * interfaces and are cast to their Impl classes to reach the POJOs that are serialized.
 */
package com.sap.cds.repackaged.audit.client.impl.v2;

import com.sap.cds.repackaged.audit.api.v2.AuditedDataSubject;
import com.sap.cds.repackaged.audit.api.v2.AuditedObject;
import com.sap.cds.repackaged.audit.api.v2.DataAccessAuditMessage;
import com.sap.cds.repackaged.audit.client.impl.AuditLogMessageImpl;
import com.sap.cds.repackaged.audit.client.impl.Communicator;
import com.sap.xs.audit.message.DataAccess;

import java.util.UUID;

/**
 * Read access to personal data.
 */
public class DataAccessMessageImpl extends AuditLogMessageImpl<DataAccess> implements DataAccessAuditMessage {

	/**
	 * The endpoint name is appended directly, so the service URL needs a trailing "/".
	 */
	DataAccessMessageImpl(Communicator communicator) {
		// super must run first because it stores the communicator whose service URL is read next.
		super(communicator);
		this.endpoint = communicator.getServiceUrl() + "data-accesses";
		this.message = new DataAccess();
		this.message.setUuid(UUID.randomUUID().toString());
	}

	@Override
	public void setChannel(String channel) {
		ensureNotLogged();
		message.setChannel(channel);
	}

	@Override
	public void setObject(AuditedObject object) {
		ensureNotLogged();
		// Any AuditedObject implementation other than AuditedObjectImpl makes this cast throw
		// ClassCastException; the same holds for data subjects below.
		message.setObject(((AuditedObjectImpl) object).getAuditedObjectPOJO());
	}

	@Override
	public void setDataSubject(AuditedDataSubject dataSubject) {
		ensureNotLogged();
		message.setDataSubject(((AuditedDataSubjectImpl) dataSubject).getAuditedDataSubjectPOJO());
	}

	@Override
	public void addDataSubject(AuditedDataSubject dataSubject) {
		ensureNotLogged();
		// Each call hands one more subject to DataAccess.addDataSubject, while setDataSubject goes
		// through setDataSubject instead.
		message.addDataSubject(((AuditedDataSubjectImpl) dataSubject).getAuditedDataSubjectPOJO());
	}

	@Override
	public void addAttribute(String name) {
		ensureNotLogged();
		message.addAttribute(name);
	}

	@Override
	public void addAttribute(String name, boolean sensitive) {
		ensureNotLogged();
		// The sensitive flag is passed through unchanged; the one-argument overload leaves that
		// flag out entirely.
		message.addAttribute(name, sensitive);
	}

	/**
	 * The first argument is the attachment's id, the second its name.
	 */
	@Override
	public void addAttachment(String id, String name) {
		ensureNotLogged();
		message.addAttachment(id, name);
	}
}
