package com.sap.xs.audit.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The status of a transactional message (categories "audit.configuration.txn-status" and
 * "audit.data-modification.txn-status").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransactionalStatusMessage extends AuditLogMessageBase {

	public TransactionalStatusMessage() {
	}
}
