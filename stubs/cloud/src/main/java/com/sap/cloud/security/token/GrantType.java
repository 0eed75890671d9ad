// Stand-in for GrantType of the cloud security client library: the OAuth2 grant a token was issued with
// (claim grant_type).
package com.sap.cloud.security.token;

public enum GrantType {
	CLIENT_CREDENTIALS("client_credentials"),
	CLIENT_X509("client_x509"),
	PASSWORD("password"),
	AUTHORIZATION_CODE("authorization_code"),
	REFRESH_TOKEN("refresh_token"),
	JWT_BEARER("urn:ietf:params:oauth:grant-type:jwt-bearer"),
	SAML2_BEARER("urn:ietf:params:oauth:grant-type:saml2-bearer"),
	USER_TOKEN("user_token"),
	IMPLICIT("implicit");

	private final String claimValue;

	GrantType(String claimValue) {
		this.claimValue = claimValue;
	}

	public static GrantType from(String claimValue) {
		for (GrantType t : values()) {
			if (t.claimValue.equals(claimValue)) {
				return t;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return claimValue;
	}
}
