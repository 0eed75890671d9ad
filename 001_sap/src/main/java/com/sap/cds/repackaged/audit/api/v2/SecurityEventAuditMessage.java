package com.sap.cds.repackaged.audit.api.v2;

import com.sap.cds.repackaged.audit.api.AuditLogMessage;

/**
 * Audit log message for security events.
 *
 */
public interface SecurityEventAuditMessage extends AuditLogMessage{

	/**
	 * Sets the inet address of the end-user's device.
	 * 
	 * The value is expected in the format "203.0.113.4",
	 * 
	 * @param ip in format "203.0.113.4"
	 */
	public void setIp(String ip);

	/**
	 * Sets extra data that does not fit any of the other attributes of the
	 * audit-log message.   
	 *
	 * @param data the extra data to report
	 */
	public void setData(String data);

	/**
	 * Adds an attribute to be audited.
	 *
	 * @param name the name of the attribute
	 * @param value the value of the attribute
	 */
	public void addAttribute(String name, String value);
}
