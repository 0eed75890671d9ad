// Part of the cloud SDK stand-in (connectivity): obtains OAuth2 access tokens for a destination from its
// token endpoint (client credentials, with header X-zid for the current tenant, or jwt-bearer with the
// current user's token), caches them until shortly before expiry, and maps failures to the SDK's exceptions.
package com.sap.cloud.sdk.cloudplatform.connectivity;

import com.sap.cloud.sdk.cloudplatform.connectivity.exception.DestinationAccessException;
import com.sap.cloud.sdk.cloudplatform.resilience.ResilienceConfiguration.TimeLimiterConfiguration;
import com.sap.cloud.sdk.cloudplatform.security.AuthToken;
import com.sap.cloud.sdk.cloudplatform.security.AuthTokenAccessor;
import com.sap.cloud.sdk.cloudplatform.security.exception.TokenRequestDeniedException;
import com.sap.cloud.sdk.cloudplatform.security.exception.TokenRequestFailedException;
import com.sap.cloud.sdk.cloudplatform.tenant.Tenant;
import com.sap.cloud.sdk.cloudplatform.tenant.TenantAccessor;
import com.sap.cloud.security.config.ClientIdentity;
import com.sap.cloud.security.xsuaa.client.DefaultOAuth2TokenService;
import com.sap.cloud.security.xsuaa.client.OAuth2ServiceException;
import com.sap.cloud.security.xsuaa.client.OAuth2TokenResponse;

import java.net.URI;
import java.time.Instant;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

final class OAuth2HeaderProvider {

	private static final long EXPIRY_MARGIN_SECONDS = 60;

	private final URI tokenUri;
	private final ClientIdentity identity;
	private final OnBehalfOf onBehalfOf;
	private final Map<String, String> parameters;
	private final TimeLimiterConfiguration timeout;
	private final Map<String, OAuth2TokenResponse> cache = new ConcurrentHashMap<>();

	OAuth2HeaderProvider(URI tokenUri, ClientIdentity identity, OnBehalfOf onBehalfOf, Map<String, String> parameters,
			TimeLimiterConfiguration timeout) {
		this.tokenUri = tokenUri;
		this.identity = identity;
		this.onBehalfOf = onBehalfOf == null ? OnBehalfOf.TECHNICAL_USER_CURRENT_TENANT : onBehalfOf;
		this.parameters = Collections.unmodifiableMap(new LinkedHashMap<>(parameters));
		this.timeout = timeout;
	}

	String getAccessToken() {
		String userToken = null;
		String tenant = null;
		if (onBehalfOf == OnBehalfOf.NAMED_USER_CURRENT_TENANT) {
			userToken = AuthTokenAccessor.tryGetCurrentToken().map(AuthToken::getJwt).getOrElseThrow(
					e -> new DestinationAccessException("A named-user destination needs the current user's token", e));
		} else if (onBehalfOf == OnBehalfOf.TECHNICAL_USER_CURRENT_TENANT) {
			tenant = TenantAccessor.tryGetCurrentTenant().map(Tenant::getTenantId).getOrNull();
		}
		String key = userToken != null ? "user:" + userToken : "tenant:" + tenant;
		OAuth2TokenResponse cached = cache.get(key);
		if (cached != null && cached.getExpiredAt().isAfter(Instant.now().plusSeconds(EXPIRY_MARGIN_SECONDS))) {
			return cached.getAccessToken();
		}
		OAuth2TokenResponse response = requestToken(userToken, tenant);
		cache.put(key, response);
		return response.getAccessToken();
	}

	private OAuth2TokenResponse requestToken(String userToken, String tenant) {
		if (identity == null || !identity.isValid()) {
			throw new TokenRequestFailedException("The OAuth2 client data of the destination are incomplete");
		}
		DefaultOAuth2TokenService service = new DefaultOAuth2TokenService(null,
				timeout != null && timeout.isEnabled() ? timeout.getTimeoutDuration() : null);
		try {
			if (userToken != null) {
				return service.retrieveAccessTokenViaJwtBearerTokenGrant(tokenUri, identity, userToken, parameters,
						Collections.emptyMap());
			}
			Map<String, String> headers = tenant == null ? Collections.emptyMap() : Map.of("X-zid", tenant);
			return service.retrieveAccessTokenViaClientCredentialsGrant(tokenUri, identity, parameters, headers);
		} catch (OAuth2ServiceException e) {
			int status = e.getHttpStatusCode();
			if (status == 401 || status == 403) {
				throw new TokenRequestDeniedException("Token request denied by " + tokenUri, e);
			}
			throw new TokenRequestFailedException("Token request to " + tokenUri + " failed", e);
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof OAuth2HeaderProvider p && Objects.equals(p.tokenUri, tokenUri)
				&& Objects.equals(p.identity, identity) && p.onBehalfOf == onBehalfOf && p.parameters.equals(parameters)
				&& Objects.equals(timeout == null ? null : timeout.getTimeoutDuration(),
						p.timeout == null ? null : p.timeout.getTimeoutDuration());
	}

	@Override
	public int hashCode() {
		return Objects.hash(tokenUri, identity, onBehalfOf, parameters);
	}
}
