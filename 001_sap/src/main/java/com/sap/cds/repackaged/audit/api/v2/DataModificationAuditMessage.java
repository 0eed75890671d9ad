package com.sap.cds.repackaged.audit.api.v2;

import com.sap.cds.repackaged.audit.api.TransactionalAuditLogMessage;

/**
 * Type interface to used for saving records for data changes on the client
 * side.
 *
 *
 * Cannot be directly instantiated by the user. They should be created via a
 * factory and the fields can be set as needed.
 *
 * When the underlying transaction on the client side specified by this type of
 * audit-log message  finishes successfully
 * logSuccess() should be called and if it fails in the meantime 
 * <code>logFailure()</code> should be used in order to clarify it in the audit log
 */
public interface DataModificationAuditMessage extends TransactionalAuditLogMessage {

	/**
	 * Sets the audited object that will be saved in the audit log
	 *
	 * @param object the object to set
	 */
	public void setObject(AuditedObject object);

	/**
	 * Explicitly assigns an existing Data Subject to the audit log message.
	 * <p>
	 * New instances of {@link AuditedDataSubject} could be created with
	 * {@link AuditLogMessageFactory#createAuditedDataSubject()}.
	 *
	 * @param dataSubject the card holders to be set
	 */
	public void setDataSubject(AuditedDataSubject dataSubject);

	/**
	 * Adds an attribute to be audited.
	 * <p>
	 * In case of a change or delete, the user should set both the old and the new
	 * value. In case of create, the new value is omitted.
	 *
	 *
	 * <p>
	 * For example, during employee data modification, a new salary and the old
	 * salary could be saved as addAttribute("salary",
	 * String.valueOf(oldEmployee.getSalary()),
	 * String.valueOf(newEmployee.getSalary()));
	 *
	 *
	 * @param name      the name of the attribute
	 * @param oldValue  the value of the attribute before the modification
	 * @param newValue  the value of the attribute to be set as modification
	 */
	public void addAttribute(String name, String oldValue, String newValue);

}
