/*
 * Builds JMS connections to the message-queuing broker over AMQP 1.0 with the Qpid client, using
 * the url from the binding's amqp10 credentials. The constructor reads the binding once. The uaa
 * section decides between mutual TLS (credential-type x509) and basic authentication, whose user
 * and password then come from amqp10.auth.basic. For each connection, createBrokerConnection picks
 * the matching factory. In mTLS mode it builds a fresh SSL context from the stored uaa credentials
 * every time.
 */
package com.sap.cds.feature.messaging.mq.jms;

import com.sap.cds.services.messaging.jms.BrokerConnection;
import com.sap.cds.services.messaging.jms.BrokerConnectionProvider;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;
import com.sap.cloud.security.config.ClientIdentity;
import com.sap.cloud.security.config.OAuth2ServiceConfiguration;
import com.sap.cloud.security.config.OAuth2ServiceConfigurationBuilder;
import com.sap.cloud.security.config.Service;
import com.sap.cloud.security.mtls.SSLContextFactory;

import jakarta.jms.ConnectionFactory;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.SSLContext;

import org.apache.qpid.jms.JmsConnectionFactory;

public class MessageQueuingConnectionProvider extends BrokerConnectionProvider {

	private final String apiUrl;
	private final Map<String, String> uaaCredentials;
	private final boolean isMtls;
	private String apiUser;
	private String apiPassword;

	public MessageQueuingConnectionProvider(ServiceBinding binding) {
		// The binding name becomes the provider name; the Optional is unwrapped without a check,
		// so a binding without a name throws here.
		super((String) binding.getName().get());
		
		Map<String, Object> clientApi = (Map<String, Object>) binding.getCredentials().get("amqp10");
		this.apiUrl = (String) clientApi.get("url");
		
		// Values are copied as strings and null entries are dropped, because the XSUAA
		// configuration builder below takes a string map.
		uaaCredentials = new HashMap<>();
		((Map<String, Object>) binding.getCredentials().get("uaa")).forEach((k, v) -> { 
			if (v != null) { 
				uaaCredentials.put(k, v.toString()); 
			}
		});
		
		// Any other value, or no credential-type at all, selects basic authentication.
		isMtls = Objects.equals("x509", uaaCredentials.get("credential-type"));
		if (!isMtls) {
			// Only read in basic mode; in mTLS mode user and password stay null and are never
			// used.
			Map<String, Object> credentials = (Map<String, Object>) ((Map<?, ?>)clientApi.get("auth")).get("basic");
			this.apiUser = (String) credentials.get("userName");
			this.apiPassword = (String) credentials.get("password");
		}
	}
	
	@Override
	protected BrokerConnection createBrokerConnection(String name, Map<String, String> clientProperties) {
		ConnectionFactory factory = null;
		if (isMtls) {
			try {
				final JmsConnectionFactory jmsFactory = new JmsConnectionFactory(apiUrl);
				// The TLS handshake presents the client certificate from the uaa credentials
				// instead of a user and password.
				jmsFactory.setSslContext(getSSLContextFromConfig());
				factory = jmsFactory;
			} catch (GeneralSecurityException | IOException e) {
				// Certificate or key problems surface as an ErrorStatusException with status
				// INVALID_SSL_CONTEXT.
				throw new ErrorStatusException(CdsErrorStatuses.INVALID_SSL_CONTEXT, e);
			}
		} else {
			factory = new JmsConnectionFactory(apiUser, apiPassword, apiUrl);
		}
		
		return new BrokerConnection(name, factory);
	}
	
	private SSLContext getSSLContextFromConfig() throws GeneralSecurityException, IOException {
		// Treats the uaa section as an XSUAA configuration so that its client identity can be
		// handed to the SSL context factory.
		OAuth2ServiceConfiguration oAuth2ServiceConfiguration = OAuth2ServiceConfigurationBuilder
				.forService(Service.XSUAA)
				.withProperties(uaaCredentials)
				.build();
		ClientIdentity clientIdentity = oAuth2ServiceConfiguration.getClientIdentity();
		return SSLContextFactory.getInstance().create(clientIdentity);
	}
}
