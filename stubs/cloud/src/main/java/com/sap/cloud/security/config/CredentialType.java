// Stand-in for CredentialType of the cloud security client library: the credential-type value of an
// OAuth2 binding; toString() gives the binding value ("x509").
package com.sap.cloud.security.config;

public enum CredentialType {
	X509("x509");

	private final String value;

	CredentialType(String value) {
		this.value = value;
	}

	/** Maps a binding's credential-type value; null for other values (client secrets). */
	public static CredentialType from(String value) {
		for (CredentialType t : values()) {
			if (t.value.equalsIgnoreCase(value)) {
				return t;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return value;
	}
}
