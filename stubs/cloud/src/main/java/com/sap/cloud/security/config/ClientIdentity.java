// Stand-in for ClientIdentity of the cloud security client library: the identity an OAuth2 client presents
// (client id plus secret, or client id plus X.509 certificate and private key in PEM).
package com.sap.cloud.security.config;

public interface ClientIdentity {

	String getId();

	default String getSecret() {
		return null;
	}

	default String getCertificate() {
		return null;
	}

	default String getKey() {
		return null;
	}

	default boolean isCertificateBased() {
		return getCertificate() != null && getKey() != null;
	}

	default boolean isValid() {
		return getId() != null && (getSecret() != null || isCertificateBased());
	}
}
