package com.sap.cds.repackaged.audit.client.impl;

import com.sap.cds.repackaged.audit.api.TransactionalAuditLogMessage;
import com.sap.cds.repackaged.audit.api.exception.AuditLogNotAvailableException;
import com.sap.cds.repackaged.audit.api.exception.AuditLogWriteException;
import com.sap.xs.audit.message.TransactionalMessage;

/**
 * Base of the transactional audit log messages (configuration changes, data modifications).
 * <p>
 * {@link #logPrepare()} fixes the message content before the business operation runs; the message
 * is sent once its outcome is known, by {@link #logSuccess()} or {@link #logFailure()}, with the
 * 'success' property set accordingly. Without a prior prepare step the outcome methods send the
 * message right away.
 *
 * @param <T> type of a particular message flavor
 */
public abstract class TransactionalLogImpl<T extends TransactionalMessage> extends AuditLogMessageImpl<T>
		implements TransactionalAuditLogMessage {

	public TransactionalLogImpl(Communicator communicator) {
		super(communicator);
	}

	@Override
	public void logPrepare() throws AuditLogNotAvailableException, AuditLogWriteException {
		ensureNotLogged();
		alreadyPrepared = true;
	}

	@Override
	public void logSuccess() throws AuditLogNotAvailableException, AuditLogWriteException {
		logOutcome(true);
	}

	@Override
	public void logFailure() throws AuditLogNotAvailableException, AuditLogWriteException {
		logOutcome(false);
	}

	private void logOutcome(boolean success) throws AuditLogNotAvailableException, AuditLogWriteException {
		if (alreadyLogged) {
			LOGGER.warn(ALREADY_LOGGED_WARNING);
			return;
		}
		message.setSuccess(success);
		super.log();
	}
}
