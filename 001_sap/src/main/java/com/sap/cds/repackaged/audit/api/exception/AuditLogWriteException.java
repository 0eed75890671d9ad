package com.sap.cds.repackaged.audit.api.exception;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The AuditLogWriteException is thrown when a message cannot be written to the audit log service,
 * for example because it fails validation or the service refuses it. The validation errors, if
 * any, are kept per property.
 */
public class AuditLogWriteException extends AuditLogException {

	private static final long serialVersionUID = 1L;

	private final Map<String, String> errors;

	public AuditLogWriteException(String message) {
		this(message, (Map<String, String>) null);
	}

	public AuditLogWriteException(String message, Throwable cause) {
		super(message, cause);
		this.errors = Collections.emptyMap();
	}

	public AuditLogWriteException(String message, Map<String, String> errors) {
		super(message);
		this.errors = errors == null ? Collections.emptyMap() : new HashMap<>(errors);
	}

	/**
	 * @return the validation errors by property; empty, never null, when there are none
	 */
	public Map<String, String> getErrors() {
		return errors;
	}
}
