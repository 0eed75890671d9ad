/*
 * Builds and checks the credential data that the audit log factories use to reach the audit log
 * service. getCredentials and getServicePlan each look up the auditlog service binding on their
 * own, reading VCAP services from the environment when none is passed, matching the exact binding
 * name when one is given and otherwise taking the default binding. getCredentials then checks that
 * the fields its plan needs are present. The two assembleUaaObject overloads build the "uaa" map
 * for OAuth2 access, one from a client secret and one from an X.509 certificate and key, and both
 * add a uaadomain derived from the token or certificate URL.
 */
package com.sap.cds.repackaged.audit.client.impl.v2;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cds.repackaged.audit.api.exception.AuditLogWriteException;
import com.sap.cds.repackaged.audit.client.impl.OAuthCredentials;
import com.sap.xs.env.Credentials;
import com.sap.xs.env.Service;
import com.sap.xs.env.VcapServices;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common base class for audit log message factories such as {@link AuditLogMessageFactoryImpl}.
 * This class provides common functionalities to be used in the implementations.
 */
public class AuditLogMessageFactoryImplBase {

    /**
     * Keys written into the uaa map; clientid and url are the two that areXsuaaCredentialsExisting
     * requires to be non-null.
     */
    private static final String CERTIFICATE_KEY_MAP_FIELD = "key";
    private static final String CERTIFICATE_KEY = "certificate";
    private static final String CREDENTIAL_TYPE_KEY = "credential-type";
    private static final String CERT_URL_KEY = "certurl";
    private static final String XSUAA_DOMAIN_KEY = "uaadomain";
    private static final String URL_KEY = "url";
    private static final String CLIENT_SECRET_KEY = "clientsecret";
    private static final String CLIENT_ID_KEY = "clientid";

    /**
     * Escaped because split and replaceFirst take a regex, where a bare "." would match any
     * character.
     */
    private static final String DOT_REGEX = "\\.";
    private static final String CANNOT_GET_PLAN_OF_AUDITLOG_SERVICE_ERROR_MESSAGE = "Cannot get plan of auditlog service";
    private static final String UNABLE_TO_GET_XSUAA_DOMAIN_ERROR_MESSAGE = "Could not extract domain from given XSUAA Certificate URL. Please pass a correct URL.";
    private static final String NO_BINDING_WITH_GIVEN_NAME = "There is no service binding with this exact name : ";

    private static final Logger LOGGER = LoggerFactory.getLogger("/System/AuditLog");

    /**
     * One shared mapper, used only to turn the raw uaa value into OAuthCredentials.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final String PARSING_CREDENTIALS_ERROR = "Problem occurred while trying to parse XSUAA credentials";

    /**
     * Audit log service name
     */
    static final String AUDIT_LOG_SERVICE_NAME = "auditlog";

    /**
     * Name of parameter to provide service binding name
     */
    private static final String BINDING_NAME_ATTRIBUTE = "binding_name";

    /**
     * Matches a literal ".cert." label, so the dots around it are kept out of other host labels.
     */
    private static final String CERT_REGEX = "\\.cert\\.";

    /**
     * LinkedHashMap keeps insertion order. If the URL is null, empty or malformed, the error is
     * logged and the map is still returned, just without uaadomain.
     */
    protected LinkedHashMap<String, String> assembleUaaObject(String xsuaaClientId, String xsuaaSecret, String xsuaaUrl) {
        final LinkedHashMap<String, String> uaaObject = new LinkedHashMap<>();
        uaaObject.put(CLIENT_ID_KEY, xsuaaClientId);
        uaaObject.put(CLIENT_SECRET_KEY, xsuaaSecret);
        uaaObject.put(URL_KEY, xsuaaUrl);

        try {
            // additionally add 'uaadomain'
            uaaObject.put(XSUAA_DOMAIN_KEY, getUaaDomainFromXsuaaUrl(xsuaaUrl));
        } catch (AuditLogWriteException e) {
            LOGGER.error(e.getMessage());
        }

        return uaaObject;
    }

    /**
     * The certificate and key bytes are decoded as UTF-8 text, and credential-type is fixed to
     * x509. Null arrays would fail at new String, so callers check them first, as the factory
     * constructor does.
     */
    protected LinkedHashMap<String, String> assembleUaaObject(String xsuaaClientId, String xsuaaCertUrl, byte[] certificate,
            byte[] key) {
        final LinkedHashMap<String, String> uaaObject = new LinkedHashMap<>();
        uaaObject.put(CLIENT_ID_KEY, xsuaaClientId);
        uaaObject.put(CERT_URL_KEY, xsuaaCertUrl);
        uaaObject.put(CREDENTIAL_TYPE_KEY, "x509");
        uaaObject.put(CERTIFICATE_KEY, new String(certificate, StandardCharsets.UTF_8));
        uaaObject.put(CERTIFICATE_KEY_MAP_FIELD, new String(key, StandardCharsets.UTF_8));

        try {
            // additionally add 'uaadomain'
            uaaObject.put(XSUAA_DOMAIN_KEY, getUaaDomainFromXsuaaCertUrl(xsuaaCertUrl));
        } catch (AuditLogWriteException e) {
            LOGGER.error(e.getMessage());
        }

        return uaaObject;
    }

    /**
     * Returns null when no service is found, the binding has no credentials, or the standard or
     * oauth2 plan lacks its required fields; any other plan passes unchecked. A binding name with
     * no exact match throws instead.
     */
    protected Credentials getCredentials(VcapServices vcapServices, String bindingName) throws AuditLogWriteException {
        final Service auditService = getAuditService(vcapServices, bindingName);

        Credentials credentials = null;

        // The assignment inside the condition makes credentials non-null for everything after this
        // if/else.
        if ((auditService != null) && ((credentials = auditService.getCredentials()) != null)) {
            final String plan = auditService.getPlan();
            if (plan.equals("standard") && !areStandardCredentialsExisting(credentials)) {
                LOGGER.error(
                        "Cannot send audit log message to the backend: audit log service environment configuration is missing or incomplete.");
                return null;
            } else if (plan.equals("oauth2") && !areXsuaaCredentialsExisting(credentials)) {
                LOGGER.error(
                    "Cannot send audit log message to the backend: audit log service environment configuration is missing or incomplete.");
                return null;
            }
        } else {
            LOGGER.error(
                "Cannot send audit log message to the backend: audit log service environment configuration is missing or incomplete.");
            return null;
        }

        return credentials;
    }

    /**
     * Repeats the service lookup instead of reusing the one from getCredentials. It returns null
     * only when no service is found.
     */
    protected String getServicePlan(VcapServices vcapServices, String bindingName) throws AuditLogWriteException {
        final Service auditService = getAuditService(vcapServices, bindingName);

        if (auditService == null) {
            LOGGER.error(CANNOT_GET_PLAN_OF_AUDITLOG_SERVICE_ERROR_MESSAGE);
            return null;
        } else {
            return auditService.getPlan();
        }
    }

    /**
     * The uaa value can be any shape the environment parser produced, so it is written to JSON and
     * read back as OAuthCredentials. The result is true only when both clientid and url are set. A
     * failure in either step surfaces as AuditLogWriteException.
     */
    boolean areXsuaaCredentialsExisting(Credentials credentials) throws AuditLogWriteException {
        final Object uaaObj = credentials.any().get("uaa");

        if (uaaObj == null) {
            return false;
        } else {
            try {
                String jsonInString = MAPPER.writeValueAsString(uaaObj);
                OAuthCredentials oauthCredentials = MAPPER.readValue(jsonInString, OAuthCredentials.class);
                return oauthCredentials.getClientid() != null && oauthCredentials.getUrl() != null;
            } catch (IOException e) {
                throw new AuditLogWriteException(PARSING_CREDENTIALS_ERROR, e);
            }
        }
    }

    /**
     * The standard plan uses basic authentication, so url, user and password must all be present.
     */
    boolean areStandardCredentialsExisting(Credentials credentials) {
        return credentials.getUrl() != null && credentials.getUser() != null && credentials.getPassword() != null;
    }

    private Service getAuditService(VcapServices vcapServices, String bindingName) throws AuditLogWriteException {
        vcapServices = vcapServices != null ? vcapServices : VcapServices.fromEnvironment();

        return getService(vcapServices, bindingName);
    }

    private String getUaaDomainFromXsuaaUrl(String xsuaaUrl) throws AuditLogWriteException {
        if ((xsuaaUrl == null) || xsuaaUrl.isEmpty()) {
            throw new AuditLogWriteException(UNABLE_TO_GET_XSUAA_DOMAIN_ERROR_MESSAGE);
        }

        String uaaDomain;

        try {
            URL xsuaaCertUrl = new URL(xsuaaUrl);
            uaaDomain = xsuaaCertUrl.getHost();

        } catch (MalformedURLException e) {
            throw new AuditLogWriteException(UNABLE_TO_GET_XSUAA_DOMAIN_ERROR_MESSAGE);
        }

        final String[] splitUrl = uaaDomain.split(DOT_REGEX, 0);
        // split with limit 0 drops trailing empty strings, so the array is empty only for a host
        // made solely of dots; an empty host gives [""] and passes.
        if (splitUrl.length > 0) {
            // strip the leading subdomain label
            uaaDomain = uaaDomain.substring(splitUrl[0].length());
            uaaDomain = uaaDomain.replaceFirst(DOT_REGEX, "");
        } else {
            throw new AuditLogWriteException(UNABLE_TO_GET_XSUAA_DOMAIN_ERROR_MESSAGE);
        }

        return uaaDomain;
    }

    /**
     * Example: host "tenant.auth.cert.eu.example" becomes "auth.cert.eu.example", and ".cert." is
     * then collapsed to ".", giving "auth.eu.example".
     */
    private String getUaaDomainFromXsuaaCertUrl(String xsuaaCertUrl) throws AuditLogWriteException {
        return getUaaDomainFromXsuaaUrl(xsuaaCertUrl).replaceAll(CERT_REGEX, ".");
    }

    /**
     * With a binding name, candidates are filtered by the auditlog label and the binding_name
     * attribute, then rechecked for an exact match; without one, the default lookup uses no
     * attribute filter.
     */
    private Service getService(VcapServices vcapServices, String bindingName) throws AuditLogWriteException {
        if (bindingName != null) {
            final List<Service> auditLogServices = vcapServices.findServices(AUDIT_LOG_SERVICE_NAME, BINDING_NAME_ATTRIBUTE,
                    bindingName);
            return findServiceByBindingName(auditLogServices, bindingName);
        } else {
            return vcapServices.findService(AUDIT_LOG_SERVICE_NAME, null, null);
        }
    }

    /**
     * Throws when nothing matches, including when the list is empty, so a named lookup never
     * returns null.
     */
    private Service findServiceByBindingName(List<Service> services, String bindingName) throws AuditLogWriteException {
        for (Service service : services) {
            if (serviceHasBindingName(service, bindingName)) {
                return service;
            }
        }
        throw new AuditLogWriteException(NO_BINDING_WITH_GIVEN_NAME + bindingName);
    }

    /**
     * equals is called on bindingName, which getService guarantees is non-null, so a service
     * without the attribute gives false instead of an exception.
     */
    private boolean serviceHasBindingName(Service auditlogService, String bindingName) {
        return bindingName.equals((String) auditlogService.get(BINDING_NAME_ATTRIBUTE));
    }

}
