// Stand-in for OAuth2TokenResponse of the cloud security client library: the answer of a token endpoint
// (access_token, token_type, expires_in).
package com.sap.cloud.security.xsuaa.client;

import java.time.Instant;

public class OAuth2TokenResponse {

	private final String accessToken;
	private final String tokenType;
	private final Instant expiredAt;

	public OAuth2TokenResponse(String accessToken, long expiresInSeconds, String tokenType) {
		this.accessToken = accessToken;
		this.tokenType = tokenType;
		this.expiredAt = Instant.now().plusSeconds(Math.max(0, expiresInSeconds));
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getTokenType() {
		return tokenType;
	}

	public Instant getExpiredAt() {
		return expiredAt;
	}

}
