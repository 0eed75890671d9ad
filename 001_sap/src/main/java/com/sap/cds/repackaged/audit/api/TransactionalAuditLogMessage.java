package com.sap.cds.repackaged.audit.api;

import com.sap.cds.repackaged.audit.api.exception.AuditLogNotAvailableException;
import com.sap.cds.repackaged.audit.api.exception.AuditLogWriteException;

/**
 * An audit log message type interface designed to support transactional
 * workflows.
 * 
 */
public interface TransactionalAuditLogMessage extends AuditLogMessage {

	/**
	 * Sends to audit log service the initial part of the transactional audit log
	 * message, which is meant to consist only the technical data, necessary for
	 * the execution of the given business operation.
	 * <p>
	 * The user should be able to set all the "How" related attributes of the
	 * {@code AuditLogMessage} in advance - independently from the particular result
	 * of the business actions. It is answering the question: "HOW the particular
	 * business action was done". More specifically to this type interface - it is
	 * about, how the data between the involved parties will be exchanged.
	 * 
	 * @throws AuditLogNotAvailableException
	 * @throws AuditLogWriteException
	 */
	public void logPrepare() throws AuditLogNotAvailableException, AuditLogWriteException;

	/**
	 * Sends to audit log service the final part of the transactional audit log
	 * message, which is meant to be sent only after:
	 * <ul>
	 * <li>successful execution of the given business action</li>
	 * <li>a successful invocation of {@code logPrepare()}</li>
	 * </ul>
	 * in order to append the technical data, done by the particular business
	 * operation.
	 * <p>
	 * If thrown an exception during the invocation, the audit log message has not
	 * been delivered to the audit log service and should be ignored!
	 * 
	 * @throws AuditLogNotAvailableException
	 * @throws AuditLogWriteException
	 */
	public void logSuccess() throws AuditLogNotAvailableException, AuditLogWriteException;

	/**
	 * In case of error condition this method will log the given action as failed.
	 * It should be invoked only if {@code logPrepare()} has been
	 * invoked successfully and the error condition is really reached.
	 * <p>
	 * If thrown an exception during the invocation, the audit log message has not
	 * been delivered to the audit log service and should be ignored!
	 * 
	 * @throws AuditLogNotAvailableException
	 * @throws AuditLogWriteException
	 */
	public void logFailure() throws AuditLogNotAvailableException, AuditLogWriteException;
}
