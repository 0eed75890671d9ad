/*
 * Jackson binding of the OAuth2 client taken from the "uaa" object of the audit log credentials.
 * Keys not mapped here are skipped, and any mapped key missing from the JSON leaves its field
 * null. Only the subscriber token issuer can be changed after the object is read.
 */
package com.sap.cds.repackaged.audit.client.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "uaa" part of the audit log service credentials: the OAuth2 client of the oauth2 plan.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OAuthCredentials {

	@JsonProperty("clientid")
	private String clientid;
	@JsonProperty("clientsecret")
	private String clientsecret;
	@JsonProperty("url")
	private String url;
	@JsonProperty("uaadomain")
	private String uaaDomain;
	/**
	 * The certificate-related fields certurl, certificate and key stay null when the binding has
	 * none, just as clientsecret does when it is absent.
	 */
	@JsonProperty("certurl")
	private String certurl;
	@JsonProperty("certificate")
	private String certificate;
	@JsonProperty("key")
	private String key;
	/**
	 * Bound to the hyphenated JSON key "credential-type", whose spelling differs from the Java
	 * field name.
	 */
	@JsonProperty("credential-type")
	private String credentialType;
	/**
	 * Set per send for subscriber tenants; not part of the credentials.
	 */
	@JsonIgnore
	private String subscriberTokenIssuer;

	public String getClientid() {
		return clientid;
	}

	public String getClientsecret() {
		return clientsecret;
	}

	public String getUrl() {
		return url;
	}

	public String getUaaDomain() {
		return uaaDomain;
	}

	public String getCerturl() {
		return certurl;
	}

	public String getCertificate() {
		return certificate;
	}

	public String getKey() {
		return key;
	}

	public String getCredentialType() {
		return credentialType;
	}

	public String getSubscriberTokenIssuer() {
		return subscriberTokenIssuer;
	}

	/**
	 * This is the only mutator on an otherwise read-only object, so if one instance is shared,
	 * every later reader sees the issuer set last; nothing resets it.
	 */
	public void setSubscriberTokenIssuer(String subscriberTokenIssuer) {
		this.subscriberTokenIssuer = subscriberTokenIssuer;
	}
}
