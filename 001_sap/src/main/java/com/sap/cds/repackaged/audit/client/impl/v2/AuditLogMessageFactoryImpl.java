package com.sap.cds.repackaged.audit.client.impl.v2;

import com.sap.cds.repackaged.audit.api.exception.AuditLogException;
import com.sap.cds.repackaged.audit.api.v2.AuditLogMessageFactory;
import com.sap.cds.repackaged.audit.api.v2.AuditedDataSubject;
import com.sap.cds.repackaged.audit.api.v2.AuditedObject;
import com.sap.cds.repackaged.audit.api.v2.ConfigurationChangeAuditMessage;
import com.sap.cds.repackaged.audit.api.v2.DataAccessAuditMessage;
import com.sap.cds.repackaged.audit.api.v2.DataModificationAuditMessage;
import com.sap.cds.repackaged.audit.api.v2.SecurityEventAuditMessage;
import com.sap.cds.repackaged.audit.client.impl.Communicator;
import com.sap.cds.repackaged.audit.client.impl.ConsoleCommunicator;
import com.sap.cds.repackaged.audit.client.impl.HttpCommunicator;
import com.sap.xs.env.Credentials;
import com.sap.xs.env.VcapServices;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Build with XS 2nd generation (v2) audit log message format.
 */
public class AuditLogMessageFactoryImpl extends AuditLogMessageFactoryImplBase implements AuditLogMessageFactory {

    /**
     * The logger category is the same one the base class uses, so messages from both classes
     * appear together.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("/System/AuditLog");

    /**
     * Audit log service URL path for audit log 'standard' plan
     */
    static final String AUDIT_SERVICE_URL_PATH_STANDARD_PLAN = "/audit-log/v2/";

    /**
     * Audit log service URL path for audit log 'oauth2' plan
     */
    static final String AUDIT_SERVICE_URL_PATH_OAUTH2_PLAN = "/audit-log/oauth2/v2/";
    /**
     * Every constructor sets this, and none leaves it null. Each message created below receives
     * the communicator that is current at the time it is created.
     */
    private Communicator communicator = null;

    /**
     * Instantiates a new Audit log message factory without 'binding_name'.
     *
     * @throws AuditLogException
     *         When no 'binding_name' is provided and there are multiple service bindings or no service bindings
     *         for audit log service.
     *
     * @see #AuditLogMessageFactoryImpl(VcapServices, String)
     */
    public AuditLogMessageFactoryImpl() throws AuditLogException {
        // With no VcapServices, the environment is read. With no binding name, the default audit
        // log binding is used.
        this((VcapServices) null, null);
    }

    /**
     * Instantiates a new Audit log message factory with 'binding_name'.
     *
     * @param bindingName
     *        The service instance name; {@code null} indicates default service binding
     * @throws AuditLogException
     *         When no 'binding_name' is provided and there are multiple service bindings or no service bindings
     *         for audit log service.
     *
     * @see #AuditLogMessageFactoryImpl(VcapServices, String)
     */
    public AuditLogMessageFactoryImpl(String bindingName) throws AuditLogException {
        this((VcapServices) null, bindingName);
    }

    /**
     * Instantiates a new Audit log message factory with the VCAP services.
     * The {@link VcapServices} object will be used to read audit log service credentials from VCAP_SERVICES environment variable.
     * <p> The audit log message factory will have a default audit log service binding in this case.
     * </p>
     *
     * @param vcapServices
     * 		VCAP services.
     * @throws AuditLogException
     *         When no 'binding_name' is provided and there are multiple service bindings or no service bindings
     *         for audit log service.
     *
     * @see #AuditLogMessageFactoryImpl(VcapServices, String)
     */
    public AuditLogMessageFactoryImpl(VcapServices vcapServices) throws AuditLogException {
        this(vcapServices, null);
    }

    /**
     * Instantiates a new Audit log message factory with the {@link VcapServices} parameter and the 'binding_name'.
     *
     * @param vcapServices The VCAP services to use. If not set, {@link VcapServices#fromEnvironment()} is used.
     * @param bindingName The service instance name. If set to <code>null</code>, the default audit log service binding is taken.
     * @throws AuditLogException
     *         When no 'binding_name' is provided and there are multiple service bindings or no service bindings
     *         for audit log service.
     * 
     * @see VcapServices
     */
    public AuditLogMessageFactoryImpl(VcapServices vcapServices, String bindingName) throws AuditLogException {
        // This throws AuditLogWriteException when a binding name is given but matches no binding.
        // It returns null for a missing or incomplete binding, and that case falls back to console
        // output.
        Credentials credentials = getCredentials(vcapServices, bindingName);
        if (credentials == null) {
            LOGGER.error("Missing audit log service credentials parameters. Cannot send audit log message to the backend.");
            communicator = new ConsoleCommunicator();
        } else {
            String plan = getServicePlan(vcapServices, bindingName);
            String urlFromCredentials = credentials.getUrl();
            String auditlogServiceUrl = plan.equals("oauth2") ? urlFromCredentials + AUDIT_SERVICE_URL_PATH_OAUTH2_PLAN
                    : urlFromCredentials + AUDIT_SERVICE_URL_PATH_STANDARD_PLAN;
            communicator = new HttpCommunicator(credentials, plan, auditlogServiceUrl);
        }
    }

    /**
     * Instantiates a new Audit log message factory to use basic authentication parameters.
     * <p> To use this constructor, a service key to audit log service is required.
     * </p>
     * Audit log message factory will create a http communicator and a service endpoint using the code:
     * <pre>
     * {@code
     * final Credentials credentials = new Credentials();
     * credentials.setUser(serviceUser);
     * credentials.setPassword(servicePassword);
     * credentials.setUrl(serviceUrl);
     * communicator = new HttpCommunicator(credentials, "standard", serviceUrl);
     * </pre>
     *
     * @param serviceUrl
     *            The service endpoint of the audit log service REST API: {host}/audit-log/v2/
     * @param serviceUser
     *            User name for basic authentication
     * @param servicePassword
     *            Password for basic authentication
     */
    public AuditLogMessageFactoryImpl(String serviceUrl, String serviceUser, String servicePassword) {
        // All three values are required, and any null falls back to console output. serviceUrl is
        // used as given, so it must already contain the path with a trailing slash, e.g.
        // "{host}/audit-log/v2/".
        if ((serviceUrl != null) && (serviceUser != null) && (servicePassword != null)) {
            final Credentials credentials = new Credentials();
            credentials.setUser(serviceUser);
            credentials.setPassword(servicePassword);
            credentials.setUrl(serviceUrl);
            communicator = new HttpCommunicator(credentials, "standard", serviceUrl);
        } else {
            LOGGER.error("Missing audit log service credentials parameters. Cannot send audit log message to the backend.");
            communicator = new ConsoleCommunicator();
        }
    }

    /**
     * Instantiates a new Audit log message factory to use Xsuaa authentication parameters.
     * <p> To use this constructor, a service key to the XSUAA service bound to the application is required.
     * </p>
     * Audit log message factory will create a http communicator and a service endpoint using the code:
     * </pre>
     * {@code
     * final Credentials credentials = new Credentials();
     * credentials.set("uaa", assembleUaaObject(xsuaaClientId, xsuaaSecret, xsuaaUrl));
     * credentials.setUrl(serviceUrl);
     * communicator = new HttpCommunicator(credentials, "oauth2", serviceUrl);
     * </pre>
     *
     * @param serviceUrl
     *            The service endpoint of the audit log service REST API
     * @param xsuaaClientId
     *            OAuth2 client id for the application
     * @param xsuaaSecret
     *            OAuth2 secret for the application
     * @param xsuaaUrl
     *            OAuth token endpoint for application
     *            ({xsuaa-url}/oauth/token)
     */
    public AuditLogMessageFactoryImpl(String serviceUrl, String xsuaaClientId, String xsuaaSecret, String xsuaaUrl) {
        // All four values are required. serviceUrl is used unchanged with the "oauth2" plan, and
        // the "uaadomain" entry is derived from the host of xsuaaUrl.
        if (serviceUrl != null && xsuaaClientId != null && xsuaaSecret != null && xsuaaUrl != null) {
            final Credentials credentials = new Credentials();
            credentials.set("uaa", assembleUaaObject(xsuaaClientId, xsuaaSecret, xsuaaUrl));
            credentials.setUrl(serviceUrl);
            communicator = new HttpCommunicator(credentials, "oauth2", serviceUrl);
        } else {
            LOGGER.error("Missing audit log service credentials parameters. Cannot send audit log message to the backend.");
            communicator = new ConsoleCommunicator();
        }
    }

    /**
     * Instantiates a new Audit log message factory to use Xsuaa authentication parameters based on certificate.
     * <p> To use this constructor, a service key to the XSUAA service bound to the application is required.
     * </p>
     * Audit log message factory will create a http communicator and a service endpoint using the code:
     * </pre>
     * {@code
     * final Credentials credentials = new Credentials();
     * credentials.set("uaa", assembleUaaObject(xsuaaClientId, xsuaaCertUrl, certificate, key));
     * credentials.setUrl(serviceUrl);
     * communicator = new HttpCommunicator(credentials, "oauth2", serviceUrl);
     * </pre>
     *
     * @param serviceUrl
     *            The service endpoint of the audit log service REST API
     * @param xsuaaClientId
     *            OAuth2 client id for the application
     * @param xsuaaCertUrl
     *            OAuth cert endpoint for application
     * @param certificate
     *            certificate of application
     * @param key
     *            key for the certificate of the application
     */
    public AuditLogMessageFactoryImpl(String serviceUrl, String xsuaaClientId, String xsuaaCertUrl, byte[] certificate,
            byte[] key) {
        // All five values are required. This null check also guards the UTF-8 decoding of
        // certificate and key in assembleUaaObject.
        if (serviceUrl != null && xsuaaClientId != null && certificate != null && key != null && xsuaaCertUrl != null) {
            final Credentials credentials = new Credentials();
            credentials.set("uaa", assembleUaaObject(xsuaaClientId, xsuaaCertUrl, certificate, key));
            credentials.setUrl(serviceUrl);
            communicator = new HttpCommunicator(credentials, "oauth2", serviceUrl);
        } else {
            LOGGER.error("Missing audit log service credentials parameters. Cannot send audit log message to the backend.");
            communicator = new ConsoleCommunicator();
        }
    }

    /**
     * Instantiates a new Audit log message factory with a customized communicator.
     *
     * @param customCommunicator
     *            the custom communicator
     */
    public AuditLogMessageFactoryImpl(Communicator customCommunicator) {
        // A null communicator is replaced, so the created messages never receive null from here.
        if (customCommunicator == null) {
            communicator = new ConsoleCommunicator();
        } else {
            communicator = customCommunicator;
        }
    }

    /*
     * TEST-ONLY
     */
    void setCommunicator(Communicator httpCommunicator) {
        this.communicator = httpCommunicator;
    }

    /*
     * TEST-ONLY
     */
    Communicator getCommunicator() {
        return this.communicator;
    }

    /**
     * The message keeps this communicator reference, so a later setCommunicator call does not
     * redirect messages that already exist.
     */
    @Override
    public DataAccessAuditMessage createDataAccessAuditMessage() {
        return new DataAccessMessageImpl(communicator);
    }

    @Override
    public DataModificationAuditMessage createDataModificationAuditMessage() {
        return new DataModificationMessageImpl(communicator);
    }

    @Override
    public ConfigurationChangeAuditMessage createConfigurationChangeAuditMessage() {
        return new ConfigurationChangeMessageImpl(communicator);
    }

    @Override
    public SecurityEventAuditMessage createSecurityEventAuditMessage() {
        return new SecurityEventMessageImpl(communicator);
    }

    /**
     * Audited objects and data subjects carry no communicator; they only hold data for a message.
     */
    @Override
    public AuditedObject createAuditedObject() {
        return new AuditedObjectImpl();
    }

    @Override
    public AuditedDataSubject createAuditedDataSubject() {
        return new AuditedDataSubjectImpl();
    }

}
