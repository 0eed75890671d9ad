package com.sap.cds.repackaged.audit.api;

import com.sap.cds.repackaged.audit.api.exception.AuditLogNotAvailableException;
import com.sap.cds.repackaged.audit.api.exception.AuditLogWriteException;

import java.time.Instant;

/**
 * A generic audit log message interface.
 * 
 */
public interface AuditLogMessage {

	/**
	 * Sends the audit log message to the audit log service.
	 *
	 * @throws AuditLogNotAvailableException
	 * @throws AuditLogWriteException
	 */
	public void log() throws AuditLogNotAvailableException, AuditLogWriteException;

	/**
	 * Sets the name of the logged in user.
	 * <p>
	 * When this field is missing a value will be automatically added when the
	 * message is sent to the audit log service.
	 *
	 * @param user the user to set
	 */
	public void setUser(String user);

	/**
	 * Sets the identity provider to use.
	 *
	 * @param identityProvider the name of the identity provider to set
	 */
	public void setIdentityProvider(String identityProvider);

	/**
	 * Sets the logged in tenant.
	 *
	 * @param tenant the tenant to set.
	 */
	public void setTenant(String tenant);

	/**
	 * Sets the audit message context to a dedicated subscriber tenant.
	 *
	 * @param tenant                  the subscriber tenant name
	 * @param subscriberTokenIssuer   the token issuer URL of the subscriber
	 */
	@Deprecated
	public void setTenant(String tenant, String subscriberTokenIssuer);

	/**
	 * Sets the audit message context to a dedicated subscriber tenant.
	 * Same as <code>setTenant("$SUBSCRIBER", "https://<subscriber-subdomain>.<provider-uaa-domain>")</code>.
	 *
	 * @param subscriberSubdomain the subdomain of the subscriber tenant
	 */
	public void setTenantBySubscriberSubdomain(String subscriberSubdomain);

	/**
	 * Adds a custom detail.
	 * 
	 * <p>
	 * For example:
	 * <ul>
	 * <li><code>addCustomDetails("<b>approval</b>",false)</code>
	 * </li>
	 * <li>or a more complex object like
	 * <code>Map<String, List<String>> we = new HashMap<>();
	 * addCustomDetails("<b>status</b>", we);</code></li>
	 * </ul>
	 * </p>
	 *
	 * @param name  the name of the custom detail.
	 * @param value the value of the custom detail.
	 */
	public void addCustomDetails(String name, Object value);

	/**
	 * Sets the current time of the audit log message.
	 *
	 * @param time the current time of the audit message.
	 * @deprecated Please use setEventTime() instead.
	 */
	@Deprecated
	public void setTime(Instant time);

	/**
	 * Unique identifier of a request. Multiple audit log messages related to the
	 * execution of the same request must share the same uuid.
	 *
	 * @param uuid the unique identifier of a request.
	 */
	@Deprecated
	public void setUuid(String uuid);

	/**
	 * Sets the event time (i.e. actual time when the event has occurred).
	 * <p>
	 * When this field is missing a value will be automatically added when the
	 * message is sent to the audit log service.
	 *
	 * @param eventTime the event time
	 */
	public void setEventTime(Instant eventTime);
}
