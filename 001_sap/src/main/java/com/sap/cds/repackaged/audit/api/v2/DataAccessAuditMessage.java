package com.sap.cds.repackaged.audit.api.v2;

import com.sap.cds.repackaged.audit.api.AuditLogMessage;

/**
 * Should be used for saving valuable audit log messages storing information
 * about reading access
 *
 */
public interface DataAccessAuditMessage extends AuditLogMessage {

	/**
	 * Sets access channel attribute, i.e. example could be: "OData" , "HBA",
	 * "HANA" etc.
	 *
	 * @param channel for accessing the object(s) to be audited
	 */
	public void setChannel(String channel);

	/**
	 * Sets a type for audit log object for the audit log message. See
	 * {@link AuditedObject} for the detailed description of the object concept.
	 * E.g. example values: Invoice, ConfigurationChange, CloudResource ...
	 *
	 * @param object the audited object
	 */
	public void setObject(AuditedObject object);

	/**
	 * Explicitly assigns an existing {@link AuditedDataSubject} object to the
	 * audit log message.
	 * <p>
	 * New instances of {@link AuditedDataSubject} could be created with
	 * {@link AuditLogMessageFactory#createAuditedDataSubject()}.
	 *
	 * @param dataSubject the card holder to be set
	 */
	public void setDataSubject(AuditedDataSubject dataSubject);

	/**
	 * Adds {@link AuditedDataSubject}.
	 *
	 * @param dataSubject card holders to be added
	 */
	public void addDataSubject(AuditedDataSubject dataSubject);

	/**
	 * Adds an attribute to be audited.
	 * <p>
	 * For instance, if some employee attribute has been accessed by some reason
	 * later addAttribute("Social-Insurance-Nr")
	 *
	 * @param name the name of the attribute
	 */
	public void addAttribute(String name);

	/**
	 * Adds an attribute to be audited and explicitly describe whether it is
	 * "sensitive". The user should set manually whether the attribute is sensitive.
	 * <p>
	 * For instance, if some employee attribute has been read addAttribute( "salary"
	 * , true);
	 *
	 * @param name      the name of the attribute
	 * @param sensitive is it a sensitive attribute?
	 */
	public void addAttribute(String name, boolean sensitive);

	/**
	 * Adds attachment information for the data access performed.
	 * <p>
	 * It is the user's responsibility to encrypt the content attached to the audit
	 * log messages to protect it from unauthorized readers and trusted to it
	 * administrators.
	 * <p>
	 * This attachment could be for instance some kind of encrypted files
	 *
	 * @param name    - the name of the attachment
	 * @param content - the content of the attachment
	 */
	public void addAttachment(String name, String content);

}
