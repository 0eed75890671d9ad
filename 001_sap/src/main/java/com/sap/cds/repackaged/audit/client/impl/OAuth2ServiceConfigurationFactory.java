/*
 * Builds the XSUAA OAuth2 configuration used for token requests from the audit service's OAuth
 * credentials. A certificate URL selects an X.509 configuration with certificate and private key;
 * otherwise the client id, secret and plain URL are used. In both cases a subscriber token issuer,
 * when set, replaces the token URL, but only if its host has the same domain after the first label
 * as the configured URL. A mismatch, a missing host or an unparsable URI raises
 * InvalidTokenIssuerException.
 */
package com.sap.cds.repackaged.audit.client.impl;

import com.sap.cds.repackaged.audit.api.exception.InvalidTokenIssuerException;
import com.sap.cloud.security.config.CredentialType;
import com.sap.cloud.security.config.OAuth2ServiceConfiguration;
import com.sap.cloud.security.config.OAuth2ServiceConfigurationBuilder;
import com.sap.cloud.security.config.Service;
import com.sap.xs.audit.message.ValidationError;

import java.net.URI;
import java.net.URISyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OAuth2ServiceConfigurationFactory {

	private static final String SUBSCRIBER_TOKEN_ISSUER_IS_INVALID = "Subscriber token issuer is invalid!";

	private static final Logger LOGGER = LoggerFactory.getLogger(OAuth2ServiceConfigurationFactory.class);

	/**
	 * Builds the XSUAA service configuration; X.509 is used when a cert URL is present.
	 */
	public OAuth2ServiceConfiguration getOAuth2ServiceConfiguration(OAuthCredentials oauthCredentials) throws InvalidTokenIssuerException {
		// The presence of certurl alone decides the configuration type; the credentials' type
		// field is not consulted here.
		OAuth2ServiceConfiguration config = (oauthCredentials.getCerturl() == null) ? getOAuth2Config(oauthCredentials)
				: getOAuth2ConfigX509(oauthCredentials);
		return config;
	}

	private OAuth2ServiceConfiguration getOAuth2ConfigX509(OAuthCredentials oauthCredentials) throws InvalidTokenIssuerException {

		String certUrl = decideOnUrl(oauthCredentials.getCerturl(), oauthCredentials.getSubscriberTokenIssuer());
		return OAuth2ServiceConfigurationBuilder
				.forService(Service.XSUAA)
				.withClientId(oauthCredentials.getClientid())
				.withCertUrl(certUrl)
				.withCertificate(oauthCredentials.getCertificate())
				.withPrivateKey(oauthCredentials.getKey())
				.withCredentialType(CredentialType.X509)
				.build();
	}

	private OAuth2ServiceConfiguration getOAuth2Config(OAuthCredentials oauthCredentials) throws InvalidTokenIssuerException {

		String url = decideOnUrl(oauthCredentials.getUrl(), oauthCredentials.getSubscriberTokenIssuer());
		return OAuth2ServiceConfigurationBuilder
				.forService(Service.XSUAA)
				.withClientId(oauthCredentials.getClientid())
				.withClientSecret(oauthCredentials.getClientsecret())
				.withUrl(url)
				.build();
	}

	private String decideOnUrl(String providerTokenIssuer, String subscriberTokenIssuer) throws InvalidTokenIssuerException {
		if (subscriberTokenIssuer != null) {
			LOGGER.debug("Subscriber token issuer is present: {}", subscriberTokenIssuer);
			try {
				validateSubscriberTokenIssuer(providerTokenIssuer, subscriberTokenIssuer);
				return subscriberTokenIssuer;
			} catch (ValidationError e) {
				// ValidationError is translated so that callers see only
				// InvalidTokenIssuerException.
				throw new InvalidTokenIssuerException("Invalid subscriber token issuer was passed, could not validate.", e);
			}
		}
		return providerTokenIssuer;
	}

	private void validateSubscriberTokenIssuer(String providerTokenIssuer, String subscriberTokenIssuer) throws ValidationError {

		String subscriberTokenIssuerDomain = extractDomain(subscriberTokenIssuer);
		String providerTokenIssuerDomain = extractDomain(providerTokenIssuer);

		if (!subscriberTokenIssuerDomain.equals(providerTokenIssuerDomain)) {
			throw new ValidationError(SUBSCRIBER_TOKEN_ISSUER_IS_INVALID);
		}
	}

	private String extractDomain(String tokenIssuer) throws ValidationError {
		try {
			String host = new URI(tokenIssuer).getHost();
			// The leading dot is kept: "t1.auth.example" gives ".auth.example". A URI without a
			// host, or a host without a dot, is rejected with ValidationError.
			if (host == null || host.indexOf(".") < 0) {
				throw new ValidationError(SUBSCRIBER_TOKEN_ISSUER_IS_INVALID);
			}
			return host.substring(host.indexOf("."));
		} catch (URISyntaxException e) {
			// A URI that does not parse is rejected in the same way as one without a host.
			throw new ValidationError(SUBSCRIBER_TOKEN_ISSUER_IS_INVALID);
		}
	}
}
