package com.sap.cds.repackaged.audit.client.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.sap.cds.repackaged.audit.api.exception.AuditLogNotAvailableException;
import com.sap.cds.repackaged.audit.api.exception.AuditLogWriteException;
import com.sap.cds.repackaged.audit.client.impl.v2.AuditLogMessageFactoryImpl;
import com.sap.xs.audit.message.AuditLogMessage;
import com.sap.xs.audit.message.ValidationError;
import com.sap.xs.audit.message.utils.JsonParserUtils;

import java.time.Instant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract class used for implementing the
 * {@link com.sap.cds.repackaged.audit.api.AuditLogMessage} interface.
 * <p>
 * It basically validates and sends {@link AuditLogMessage}.
 *
 *
 * @param <T>  type of a particular message flavor
 */
public abstract class AuditLogMessageImpl<T extends AuditLogMessage>
		implements com.sap.cds.repackaged.audit.api.AuditLogMessage {

	protected static Logger LOGGER = LoggerFactory.getLogger(AuditLogMessageImpl.class);

	private static final String ALREADY_LOGGED = "Audit message has already been logged. No changes possible.";

	protected static final String ALREADY_LOGGED_WARNING = "Audit message ignored as it has already been persisted successfully.";

	private static final String SUBSCRIBER_URL_TEMPLATE_PATH = "https://%s.%s";

	protected boolean alreadyPrepared = false;

	protected boolean alreadyLogged = false;

	protected String endpoint;

	// message data
	protected T message;

	protected Instant eventTime;

	protected AuditLogMessageFactoryImpl factory;

	protected Communicator communicator;

	public AuditLogMessageImpl(Communicator communicator) {
		this.communicator = communicator;
	}

	/**
	 *
	 * @throws IllegalStateException
	 *             if the audit log message has already been sent to the audit log
	 *             service
	 */
	protected void ensureNotLogged() throws IllegalStateException {
		// Either flag locks the message. After a prepare step or a successful log(), setters throw
		// instead of altering a record that was already sent.
		if (alreadyPrepared || alreadyLogged) {
			throw new IllegalStateException(ALREADY_LOGGED);
		}

	}

	
	/**
	 * Serializes the audit log message to JSON.
	 *
	 * @return the serialized audit log message
	 * @throws AuditLogWriteException
	 */
	public String serializeMessage() throws AuditLogWriteException {
		try {
			return JsonParserUtils.serializeMessage(message);
		} catch (JsonProcessingException e) {
			throw new AuditLogWriteException("Cannot serialize audit message " + e);
		}
	}
	
	protected String serializeMessage(Object message) throws AuditLogWriteException {
		try {
			return JsonParserUtils.serializeMessage(message);
		} catch (JsonProcessingException e) {
			throw new AuditLogWriteException("Cannot serialize audit message " + e);
		}
	}

	/**
	 * Logs the {@link AuditLogMessage}.
	 * <p>
	 * If the user ({@link AuditLogMessage#getUser()}) or the event time
	 * is not set, it will use {@link Utils#getUser()} and
	 * {@link Instant#now()}.
	 *
	 *
	 * @throws AuditLogNotAvailableException
	 *             case of technical problems to send the audit log message
	 * @throws AuditLogWriteException
	 *             in case of any other exception
	 */
	@Override
	public void log() throws AuditLogNotAvailableException, AuditLogWriteException {
		// A repeated log() after success only warns and returns. Setters, by contrast, throw.
		if (alreadyLogged) {
			LOGGER.warn(ALREADY_LOGGED_WARNING);
			return;
		}

	    // In case user is either not set or marked for extraction from REST caller
	    if(message.getUser() == null || "$USER".equals(message.getUser())) {

	    	// A null user or the "$USER" placeholder is replaced by the current user from Utils.
	    	// If that is null, the client id is used instead.
	    	String user = Utils.getUser();
	    	
	    	// set the best possible value - authenticated user or client id
	    	message.setUser( user != null
	    			? user : communicator.getClientId());
	    }

		// The event time is stored in the field on the first attempt, so a retry after a failed
		// send reuses the same instant.
		if (eventTime == null) {
			eventTime = Instant.now();
		}
		message.setTime(eventTime);

		// Validate the message
		try {
			
			// These three checks apply only when the service plan is "oauth2". Other plans go
			// straight to message.validate().
			validateUser(message.getUser());
			
			validateIdentityProvider(message.getIdentityProvider());

			validateTenant(message.getTenant());

			message.validate();
		} catch (ValidationError e) {
			throw new AuditLogWriteException("Audit log message cannot be validated. " + e.getMessage(), message.getErrors());
		}

		// alreadyLogged is set only after send returns. If send throws, the message stays editable
		// and log() can be called again.
		communicator.send(serializeMessage(), endpoint, message.getSubscriberTokenIssuer());
		
		alreadyLogged = true;
	}

	@Override
	public void setUser(String user) {
		ensureNotLogged();
		message.setUser(user);
	}

	@Override
	public void setIdentityProvider(String idp) {
		ensureNotLogged();
		message.setIdentityProvider(idp);
	}

	@Override
	public void setTenant(String tenant) {
		ensureNotLogged();
		message.setTenant(tenant);
	}

	@Override
	public void setTenant(String tenant, String subscriberTokenIssuer) {
		ensureNotLogged();
		message.setSubscriberTokenIssuer(subscriberTokenIssuer);
		message.setTenant(tenant);
	}

	@Override
	public void setTenantBySubscriberSubdomain(String subdomain) {
		ensureNotLogged();
		final String uaaDomain = communicator.getUaaDomain();
		final String subscriberTokenIssuer = String.format(SUBSCRIBER_URL_TEMPLATE_PATH, subdomain, uaaDomain);
		message.setSubscriberTokenIssuer(subscriberTokenIssuer);
		message.setTenant("$SUBSCRIBER");
	}

	@Override
	public void addCustomDetails(String name, Object value) {
		ensureNotLogged();
		message.addCustomDetails(name, value);
	}

	@Override
	public void setEventTime(Instant time) {
		// Read only by log(), which uses Instant.now() when this is still null.
		this.eventTime = time;
	}

	@Override
	@Deprecated
	public void setTime(Instant time) {
		message.setTime(time);
	}

	@Override
	@Deprecated
	public void setUuid(String uuid) {
		message.setUuid(uuid);
	}


	private void validateUser(final String user) throws ValidationError {
		final String plan = communicator.getServicePlan();
		if ("oauth2".equals(plan)) {
			if (isUserValueInvalid(user))
				throw new ValidationError(
						"The user field of the Audit log message should not be empty for the 'oauth2' scenario!");
		}
	}

	private void validateIdentityProvider(final String identityProvider) throws ValidationError {
		final String plan = communicator.getServicePlan();
		if ("oauth2".equals(plan)) {
			if (isIdPValueInvalid(identityProvider))
				throw new ValidationError(
						"The identityProvider field of the Audit log message is invaid for the 'oauth2' scenario!");
		}
	}

	private void validateTenant(final String tenant) throws ValidationError {
		final String plan = communicator.getServicePlan();
		if ("oauth2".equals(plan)) {
			if (isTenantValueInvalid(tenant)) {
				throw new ValidationError(
						"The tenant field of the Audit log message is invaid for the 'oauth2' scenario!");
			}
		}
	}

	/**
	 * Only the placeholders "$PROVIDER" and "$SUBSCRIBER" pass. Null or a concrete tenant id is
	 * invalid.
	 */
	private boolean isTenantValueInvalid(final String tenant) {
		return !("$PROVIDER".equals(tenant)
				|| "$SUBSCRIBER".equals(tenant));
	}

	/**
	 * Null, empty and whitespace-only users count as invalid.
	 */
	private boolean isUserValueInvalid(final String user) {
		if (null != user)
			return user.trim().isEmpty();
		return true;
	}
	
	/**
	 * Null is accepted. Any non-null value other than "$IDP" is rejected.
	 */
	private boolean isIdPValueInvalid(final String identityProvider) {
		return null != identityProvider && !"$IDP".equals(identityProvider);
	}
}
