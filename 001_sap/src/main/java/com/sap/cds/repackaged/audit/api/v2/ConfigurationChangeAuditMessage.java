package com.sap.cds.repackaged.audit.api.v2;

import com.sap.cds.repackaged.audit.api.TransactionalAuditLogMessage;

/**
 * Type interface to used for saving records for configuration changes on the
 * client side.
 * <p>
 * Cannot be directly instantiated by the user. 
 * They should be created via a factory and the fields can be filled as needed.
 * <p>
 * Methods <code>logPrepare(), logSuccess() and logFailure()<code/> of this interface 
 * should be used in order to get more self-explaining and readable client code.
 */
public interface ConfigurationChangeAuditMessage extends TransactionalAuditLogMessage {

	/**
	 * Sets the audited object that will be saved in the audit log
	 *
	 * @param object the object to set
	 */
	public void setObject(AuditedObject object);

	/**
	 * Adds a changed configuration value to be audited.
	 *
	 * @param name      the name of the attribute
	 * @param oldValue  the value of the attribute before the modification
	 * @param newValue  the value of the attribute to be set as modification
	 */
	public void addValue(String name, String oldValue, String newValue);

}
