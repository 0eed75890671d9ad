/*
 * Turns the "uaa" entry of a service binding into an OAuthCredentials object by serializing the
 * entry to JSON with Jackson and reading it back as that type. A missing entry yields null, which
 * HttpCommunicator passes on as its OAuth credentials. A serialization or mapping failure becomes
 * ClientInitializationException.
 */
package com.sap.cds.repackaged.audit.client.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cds.repackaged.audit.api.exception.ClientInitializationException;
import com.sap.xs.env.Credentials;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceCredentialParser {
    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceCredentialParser.class);
    private static final String UAA_PARAMETER_NAME = "uaa";
    private static final String NO_UAA_PARAMETER_DETECTED = "No \"uaa\" parameter detected in the service configuration, this should be the standard plan scenario";
    private static final String PARSING_CREDENTIALS_ERROR = "Problem occurred while trying to parse XSUAA credentials";
    /**
     * Shared across instances and used only to write and read values, with no configuration
     * changes after creation.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private Credentials serviceCredentials;

    public ServiceCredentialParser(Credentials serviceCredentials) {
        this.serviceCredentials = serviceCredentials;
    }

    /**
     * Parse {@link OAuthCredentials} from the passed {@link Credentials} object.
     * @return The parsed OAuthCredentials object, or null if there is no "uaa" parameter.
     */
    public OAuthCredentials parseCredentials() {
        Object uaaObj = serviceCredentials.any().get(UAA_PARAMETER_NAME);
        if (uaaObj == null) {
            LOGGER.info(NO_UAA_PARAMETER_DETECTED);
            return null;
        }

        try {
            // The round trip through JSON converts whatever structure the binding holds for "uaa"
            // into the fields of OAuthCredentials.
            String jsonInString = MAPPER.writeValueAsString(uaaObj);
            return MAPPER.readValue(jsonInString, OAuthCredentials.class);
        } catch (IOException e) {
            throw new ClientInitializationException(PARSING_CREDENTIALS_ERROR, e);
        }
    }

}
