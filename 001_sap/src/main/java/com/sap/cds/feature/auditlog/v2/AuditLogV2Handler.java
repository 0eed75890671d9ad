/*
 * Turns CDS audit log service events into v2 audit messages and writes them through the message
 * factory. Data access, data modification and config change events yield one message per entry in
 * their collection. Security events yield a single message. Tenant onboarding, offboarding and
 * unauthorized events read the raw "data" map of their context. Every path ends in logMessage,
 * which sets event time, user and tenant according to usesOAuth2 and maps the library's write
 * exceptions to ErrorStatusException. All state is final and fixed at construction.
 */
package com.sap.cds.feature.auditlog.v2;

import com.google.common.annotations.VisibleForTesting;
import com.sap.cds.CdsData;
import com.sap.cds.repackaged.audit.api.AuditLogMessage;
import com.sap.cds.repackaged.audit.api.exception.AuditLogNotAvailableException;
import com.sap.cds.repackaged.audit.api.exception.AuditLogWriteException;
import com.sap.cds.repackaged.audit.api.v2.AuditLogMessageFactory;
import com.sap.cds.repackaged.audit.api.v2.AuditedDataSubject;
import com.sap.cds.repackaged.audit.api.v2.AuditedObject;
import com.sap.cds.repackaged.audit.api.v2.ConfigurationChangeAuditMessage;
import com.sap.cds.repackaged.audit.api.v2.DataAccessAuditMessage;
import com.sap.cds.repackaged.audit.api.v2.DataModificationAuditMessage;
import com.sap.cds.repackaged.audit.api.v2.SecurityEventAuditMessage;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.auditlog.Access;
import com.sap.cds.services.auditlog.Attachment;
import com.sap.cds.services.auditlog.Attribute;
import com.sap.cds.services.auditlog.AuditLogService;
import com.sap.cds.services.auditlog.ChangedAttribute;
import com.sap.cds.services.auditlog.ConfigChange;
import com.sap.cds.services.auditlog.ConfigChangeLogContext;
import com.sap.cds.services.auditlog.DataAccessLogContext;
import com.sap.cds.services.auditlog.DataModification;
import com.sap.cds.services.auditlog.DataModificationLogContext;
import com.sap.cds.services.auditlog.DataObject;
import com.sap.cds.services.auditlog.DataSubject;
import com.sap.cds.services.auditlog.KeyValuePair;
import com.sap.cds.services.auditlog.SecurityLog;
import com.sap.cds.services.auditlog.SecurityLogContext;
import com.sap.cds.services.auditlog.event.TenantOffboardedEventContext;
import com.sap.cds.services.auditlog.event.TenantOnboardedEventContext;
import com.sap.cds.services.auditlog.event.UnauthorizedRequestEventContext;
import com.sap.cds.services.handler.EventHandler;
import com.sap.cds.services.handler.annotations.On;
import com.sap.cds.services.handler.annotations.ServiceName;
import com.sap.cds.services.mt.TenantProviderService;
import com.sap.cds.services.request.UserInfo;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.StringUtils;

import java.time.Instant;
import java.util.Collection;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The wildcard name with the AuditLogService type makes this handler react to events on every
 * audit log service instance.
 */
@ServiceName(value = "*", type = AuditLogService.class)
public class AuditLogV2Handler implements EventHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(AuditLogV2Handler.class);
    /**
     * Custom-details key under which the action of a modification or config change is stored.
     */
    private static final String ACTION_DETAILS = "action"; //$NON-NLS-1$
    private final AuditLogMessageFactory factory;
    /**
     * Selects between the placeholder-based OAuth2 rules and the explicit user and tenant rules in
     * logMessage.
     */
    private final boolean usesOAuth2;
	private final TenantProviderService tenantService;
	/**
	 * Additional user attribute consulted instead of the user name when the useLogonName property
	 * is set.
	 */
	private static final String SPECIAL_ATTRIBUTE_LOGON_NAME = "logonName";
	/**
	 * User name written for system and unauthenticated users in OAuth2 mode.
	 */
	private final String clientId;

    /**
     * Only the factory is null-checked; tenantService is dereferenced only on the basic path, and
     * only when the user has no tenant.
     */
    AuditLogV2Handler(AuditLogMessageFactory factory, boolean usesOAuth2,
			TenantProviderService tenantService, String clientId) {
        this.factory = Objects.requireNonNull(factory, "factory must not be null"); //$NON-NLS-1$
        this.usesOAuth2 = usesOAuth2;
		this.tenantService = tenantService;
		this.clientId = clientId;
    }

    @On
    public void handleDataAccessEvent(DataAccessLogContext context) {
        Collection<Access> dataAccesses = context.getData().getAccesses();
        // A null or empty collection logs nothing. Each entry is sent separately, so an exception
        // for one entry stops the rest after earlier entries were already written.
        if (dataAccesses != null) {
            for (Access dataAccess : dataAccesses) {
                DataAccessAuditMessage message = factory.createDataAccessAuditMessage();
                message.setDataSubject(getAuditedDataSubject(factory, dataAccess.getDataSubject()));
                message.setObject(getAuditedObject(factory, dataAccess.getDataObject()));
                Collection<Attachment> attachments = dataAccess.getAttachments();
                if (attachments != null) {
                    // Attachments and attributes are optional; for accesses only attribute names
                    // are recorded, never values.
                    attachments.forEach(attachment -> message.addAttachment(attachment.getId(), attachment.getName()));
                }
                Collection<Attribute> attributes = dataAccess.getAttributes();
                if (attributes != null) {
                    attributes.forEach(attr -> message.addAttribute(attr.getName()));
                }

                logMessage(message, context.getCreatedAt(), context);
                // JSON serialization for the debug line happens only when debug logging is
                // enabled.
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Logged data access with DataObject '{}' and DataSubject '{}'", //$NON-NLS-1$
                            dataAccess.getDataObject().toJson(), dataAccess.getDataSubject().toJson());
                }
            }
        }
    }

    @On
    public void handleDataModificationEvent(DataModificationLogContext context) {
        Collection<DataModification> modifications = context.getData().getModifications();
        if (modifications != null) {
            for (DataModification modification : modifications) {
                DataModificationAuditMessage message = factory.createDataModificationAuditMessage();
                message.setDataSubject(getAuditedDataSubject(factory, modification.getDataSubject()));
                message.setObject(getAuditedObject(factory, modification.getDataObject()));
                Collection<ChangedAttribute> changedAttributes = modification.getAttributes();
                if (changedAttributes != null) {
                    // Each changed attribute carries its old and new value.
                    changedAttributes.forEach(change -> message.addAttribute(change.getName(), change.getOldValue(),
                            change.getNewValue()));
                    // The action detail is added inside the attributes branch, so a modification
                    // without an attribute collection is sent without it.
                    message.addCustomDetails(ACTION_DETAILS, modification.getAction().toString()); // $NON-NLS-I18N$
                }
                logMessage(message, context.getCreatedAt(), context);
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Logged data modification with DataObject '{}' and DataSubject '{}'", //$NON-NLS-1$
                            modification.getDataObject().toJson(), modification.getDataSubject().toJson());
                }
            }
        }
    }

    @On
    public void handleConfigChangeEvent(ConfigChangeLogContext context) {
        Collection<ConfigChange> configurations = context.getData().getConfigurations();
        if (configurations != null) {
            for (ConfigChange config : configurations) {
                ConfigurationChangeAuditMessage message = factory.createConfigurationChangeAuditMessage();
                // Configuration change messages have an object but no data subject.
                message.setObject(getAuditedObject(factory, config.getDataObject()));
                Collection<ChangedAttribute> attributes = config.getAttributes();
                if (attributes != null) {
                    attributes.forEach(attribute -> message.addValue(attribute.getName(), attribute.getOldValue(),
                            attribute.getNewValue()));
                    // Unlike modifications, the action comes from the event's data, so every
                    // config change in one event gets the same action.
                    message.addCustomDetails(ACTION_DETAILS, context.getData().getAction().toString()); // $NON-NLS-I18N$
                }
                logMessage(message, context.getCreatedAt(), context);
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Logged config change with DataObject '{}'", config.getDataObject().toJson()); //$NON-NLS-1$
                }
            }
        }
    }

    @On
    public void handleSecurityEvent(SecurityLogContext context) {
        SecurityEventAuditMessage message = factory.createSecurityEventAuditMessage();
        SecurityLog data = context.getData();
        // For action "login" and data "x" this gives "action: login, data: x"; a null part is
        // rendered as "null".
        message.setData("action: %s, data: %s".formatted(data.getAction(), data.getData())); //$NON-NLS-1$
        // no IP is present for security events
        message.setIp(null);
        logMessage(message, context.getCreatedAt(), context);
        LOGGER.debug("Logged security event with action '{}'", data.getAction()); //$NON-NLS-1$
    }

    @On
    public void handleTenantOnboardedEvent(TenantOnboardedEventContext context) {
        // Reads the untyped "data" entry. A missing entry logs nothing, and a value that is not
        // CdsData fails on the cast.
        Object event = context.get("data"); //$NON-NLS-1$
        if (event != null) {
            CdsData eventData = (CdsData) event;
            ConfigurationChangeAuditMessage message = factory.createConfigurationChangeAuditMessage();
            // Every top-level entry becomes a custom detail and, through setTenantChange, also a
            // tenant identifier and a changed value.
            addCustomDetails(message, eventData);
            setTenantChange(message, eventData, true);
            // The event time is read from the context's "createdAt" entry and must be an Instant.
            logMessage(message, (Instant) context.get("createdAt"), context); //$NON-NLS-1$
            LOGGER.debug("Logged tenant onboarded event '{}'", event); //$NON-NLS-1$
        }
    }

    @On
    public void handleTenantOffboardedEvent(TenantOffboardedEventContext context) {
        Object event = context.get("data"); //$NON-NLS-1$
        if (event != null) {
            CdsData eventData = (CdsData) event;
            ConfigurationChangeAuditMessage message = factory.createConfigurationChangeAuditMessage();
            addCustomDetails(message, eventData);
            // Offboarding reverses the direction, so each entry is an old value with a null new
            // value.
            setTenantChange(message, eventData, false);
            logMessage(message, (Instant) context.get("createdAt"), context); //$NON-NLS-1$
            LOGGER.debug("Logged tenant offboarded event '{}'", event); //$NON-NLS-1$
        }
    }

    @On
    public void handleUnauthorizedEvent(UnauthorizedRequestEventContext context) {
        Object event = context.get("data"); //$NON-NLS-1$
        if (event != null) {
            CdsData eventData = (CdsData) event;
            SecurityEventAuditMessage message = factory.createSecurityEventAuditMessage();
            // The nested "data" map is serialized to JSON as the message data. The outer entries,
            // including that nested map, are also added as custom details.
            message.setData(((CdsData) eventData.get("data")).toJson()); //$NON-NLS-1$
            addCustomDetails(message, eventData);
            logMessage(message, (Instant) context.get("createdAt"), context); //$NON-NLS-1$
            LOGGER.debug("Logged unauthorized event '{}'", event); //$NON-NLS-1$
        }
    }

    /**
     * Copies each top-level key and value as it is, in the map's iteration order.
     */
    private void addCustomDetails(AuditLogMessage message, CdsData event) {
        event.entrySet().forEach(e -> message.addCustomDetails(e.getKey(), e.getValue()));
    }

    /**
     * A configuration change needs an object and changed values: the tenant is the object,
     * identified by the event's entries, and each entry is a value that the onboarding sets or the
     * offboarding removes.
     */
    private void setTenantChange(ConfigurationChangeAuditMessage message, CdsData event, boolean onboarded) {
        AuditedObject tenant = factory.createAuditedObject();
        tenant.setType("tenant"); //$NON-NLS-1$
        // For an event {tenant: "t1"}, onboarding yields identifier tenant=t1 and value tenant
        // from null to "t1". A null value is written as the string "null".
        event.forEach((key, value) -> tenant.addIdentifier(key, String.valueOf(value)));
        message.setObject(tenant);
        event.forEach((key, value) -> message.addValue(key, onboarded ? null : String.valueOf(value),
                onboarded ? String.valueOf(value) : null));
    }

    @VisibleForTesting
    boolean usesOAuth2() {
        return usesOAuth2;
    }

    /**
     * Sets the event time, then user and tenant, then writes the message. Any exception thrown
     * before message.log means nothing is sent.
     */
    private void logMessage(AuditLogMessage message, Instant createdAt, EventContext context) {
        message.setEventTime(createdAt);
        UserInfo userInfo = context.getUserInfo();
        String tenant = userInfo.getTenant();
		String user = userInfo.getName();
        if (usesOAuth2) {
			// In OAuth2 mode the user falls back as follows: client id for system or
			// unauthenticated users, then the logon name if enabled and non-empty, then the user
			// name, and an empty name fails.
			if (userInfo.isSystemUser() || !userInfo.isAuthenticated()) {
				// system users and unauthenticated users are logged with the client_id as user name
				message.setUser(clientId);
			} else {

				// The flag is read from the runtime properties for every message rather than
				// cached.
				boolean useLogonName = context.getCdsRuntime().getEnvironment().getCdsProperties()
						.getAuditLog().getV2().isUseLogonName();
				
				// The attribute is cast to String, so a value of another type fails here.
				String logonName = (String) userInfo.getAdditionalAttribute(SPECIAL_ATTRIBUTE_LOGON_NAME);
				if (useLogonName && !StringUtils.isEmpty(logonName)) {
					// if flag is set, use the logonName attribute of the user
					message.setUser(logonName);
				} else { // NOSONAR
					if (StringUtils.isEmpty(user)) {
						throw new ErrorStatusException(CdsErrorStatuses.AUDITLOG_SERVICE_NO_USER);
					} else {
						message.setUser(user);
					}
				}
				
			}
            // Depending on whether the current tenant is set, which indicates that the handler
            // is executed from within a multi-tenancy call, we either call the v2 service under the
            // $SUBSCRIBER or the $PROVIDER tenant.
            if (StringUtils.isEmpty(tenant)) {
            	LOGGER.debug("User tenant is not set, using the provider tenant."); //$NON-NLS-1$
                // Only the placeholders $PROVIDER or $SUBSCRIBER are sent; the actual subscriber
                // tenant id appears only in the debug log.
                message.setTenant("$PROVIDER"); //$NON-NLS-1$
            } else {
            	LOGGER.debug("User tenant is set, using the subscriber tenant '{}'.", tenant); //$NON-NLS-1$
                message.setTenant("$SUBSCRIBER"); //$NON-NLS-1$
            }
            message.setIdentityProvider("$IDP"); //$NON-NLS-1$
        } else {
			if (StringUtils.isEmpty(user)) {
				throw new ErrorStatusException(CdsErrorStatuses.AUDITLOG_SERVICE_NO_USER);
			} else {
				if (StringUtils.isEmpty(tenant)) {
					// Basic mode needs a real tenant id, so an empty user tenant is replaced by
					// the provider tenant read from the tenant service.
					tenant = tenantService.readProviderTenant();
				}
			}
            LOGGER.debug("Using user '{}' and tenant '{}' to call AuditLog v2 server.", user, tenant); //$NON-NLS-1$
			message.setUser(user);
			message.setTenant(tenant);
        }
        try {
            // Only the two library exceptions are mapped. For a write error with errors {a: "x",
            // b: "y"} the message detail is "x, y"; other runtime exceptions pass through
            // unchanged.
            message.log();
        } catch (AuditLogNotAvailableException e) {
            throw new ErrorStatusException(CdsErrorStatuses.AUDITLOG_SERVICE_NOT_AVAILABLE, e); // $NON-NLS-I18N$
        } catch (AuditLogWriteException e) {
            throw new ErrorStatusException(CdsErrorStatuses.AUDITLOG_SERVICE_INVALID_MESSAGE,
                    String.join(", ", e.getErrors().values()), e); // $NON-NLS-I18N$
        }
    }

    /**
     * Identifiers are added in the order getId returns them, and type and role are copied
     * unchanged.
     */
    private static AuditedDataSubject getAuditedDataSubject(AuditLogMessageFactory factory, DataSubject dataSubject) {
        AuditedDataSubject auditedSubject = factory.createAuditedDataSubject();
        for (KeyValuePair pair : dataSubject.getId()) {
            auditedSubject.addIdentifier(pair.getKeyName(), pair.getValue());
        }
        auditedSubject.setType(dataSubject.getType());
        auditedSubject.setRole(dataSubject.getRole());
        return auditedSubject;
    }

    /**
     * Same mapping as for data subjects, but without a role.
     */
    private static AuditedObject getAuditedObject(AuditLogMessageFactory factory, DataObject dataObject) {
        AuditedObject auditedObject = factory.createAuditedObject();
        for (KeyValuePair pair : dataObject.getId()) {
            auditedObject.addIdentifier(pair.getKeyName(), pair.getValue());
        }
        auditedObject.setType(dataObject.getType());
        return auditedObject;
    }
}
