// Stand-in for ClientCertificate of the cloud security client library: client id with PEM certificate
// chain and PEM private key (mTLS), value equality.
package com.sap.cloud.security.config;

import java.util.Objects;

public final class ClientCertificate implements ClientIdentity {

	private final String certificate;
	private final String key;
	private final String id;

	public ClientCertificate(String certificate, String key, String id) {
		this.certificate = certificate;
		this.key = key;
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getCertificate() {
		return certificate;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ClientCertificate c && Objects.equals(c.id, id) && Objects.equals(c.certificate, certificate)
				&& Objects.equals(c.key, key);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, certificate, key);
	}

	@Override
	public String toString() {
		return "ClientCertificate(" + id + ")";
	}
}
