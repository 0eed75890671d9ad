// Stand-in for DefaultOAuth2TokenService of the cloud security client library: POSTs form-encoded grant
// requests to the token endpoint with the Apache HTTP client (client secret as form parameters, or mutual TLS
// with the client certificate) and parses the JSON answer.
package com.sap.cloud.security.xsuaa.client;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cloud.security.config.ClientIdentity;
import com.sap.cloud.security.mtls.SSLContextFactory;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class DefaultOAuth2TokenService implements OAuth2TokenService {

	private static final ObjectMapper MAPPER = new ObjectMapper();
	private static final Map<ClientIdentity, CloseableHttpClient> MTLS_CLIENTS = new ConcurrentHashMap<>();
	private static final CloseableHttpClient DEFAULT_CLIENT = HttpClients.createSystem();

	private final HttpClient httpClient;
	private final RequestConfig requestConfig;

	/** Uses a shared client, or a mutual-TLS client per certificate-based identity. */
	public DefaultOAuth2TokenService() {
		this(null, null);
	}

	/** Uses the given client for every request (it must carry the TLS setup for certificate-based clients). */
	public DefaultOAuth2TokenService(HttpClient httpClient) {
		this(httpClient, null);
	}

	public DefaultOAuth2TokenService(HttpClient httpClient, Duration timeout) {
		this.httpClient = httpClient;
		this.requestConfig = timeout == null ? null
				: RequestConfig.custom().setConnectTimeout((int) timeout.toMillis())
						.setSocketTimeout((int) timeout.toMillis())
						.setConnectionRequestTimeout((int) timeout.toMillis()).build();
	}

	@Override
	public OAuth2TokenResponse retrieveAccessTokenViaClientCredentialsGrant(URI tokenEndpoint, ClientIdentity client,
			Map<String, String> optionalParameters, Map<String, String> headers) {
		List<NameValuePair> form = new ArrayList<>();
		form.add(new BasicNameValuePair("grant_type", "client_credentials"));
		return request(tokenEndpoint, client, form, optionalParameters, headers);
	}

	@Override
	public OAuth2TokenResponse retrieveAccessTokenViaJwtBearerTokenGrant(URI tokenEndpoint, ClientIdentity client,
			String jwt, Map<String, String> optionalParameters, Map<String, String> headers) {
		List<NameValuePair> form = new ArrayList<>();
		form.add(new BasicNameValuePair("grant_type", "urn:ietf:params:oauth:grant-type:jwt-bearer"));
		form.add(new BasicNameValuePair("assertion", jwt));
		return request(tokenEndpoint, client, form, optionalParameters, headers);
	}

	/**
	 * Every call posts a fresh request to the token endpoint and nothing is cached in this stub,
	 * unlike the library's token service, which by default keeps token responses in a cache and
	 * answers repeated identical requests from it.
	 */
	private OAuth2TokenResponse request(URI tokenEndpoint, ClientIdentity client, List<NameValuePair> form,
			Map<String, String> optionalParameters, Map<String, String> headers) {
		if (tokenEndpoint == null) {
			throw new OAuth2ServiceException("No token endpoint configured", 0, null);
		}
		form.add(new BasicNameValuePair("client_id", client.getId()));
		if (!client.isCertificateBased() && client.getSecret() != null) {
			form.add(new BasicNameValuePair("client_secret", client.getSecret()));
		}
		if (optionalParameters != null) {
			optionalParameters.forEach((k, v) -> form.add(new BasicNameValuePair(k, v)));
		}
		HttpPost post = new HttpPost(tokenEndpoint);
		post.setEntity(new UrlEncodedFormEntity(form, StandardCharsets.UTF_8));
		post.setHeader("Accept", "application/json");
		if (headers != null) {
			headers.forEach(post::setHeader);
		}
		if (requestConfig != null) {
			post.setConfig(requestConfig);
		}
		HttpResponse response = null;
		try {
			response = clientFor(client).execute(post);
			int status = response.getStatusLine().getStatusCode();
			String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
			if (status != 200) {
				throw new OAuth2ServiceException(
						"Token request to " + tokenEndpoint + " failed with status " + status + ": " + body, status, null);
			}
			JsonNode json = MAPPER.readTree(body);
			JsonNode accessToken = json.get("access_token");
			if (accessToken == null || accessToken.asText().isEmpty()) {
				throw new OAuth2ServiceException("Token response of " + tokenEndpoint + " holds no access_token", status, null);
			}
			return new OAuth2TokenResponse(accessToken.asText(), json.path("expires_in").asLong(0),
					json.path("token_type").asText("bearer"));
		} catch (IOException e) {
			throw new OAuth2ServiceException("Token request to " + tokenEndpoint + " failed: " + e.getMessage(), 0, e);
		} finally {
			if (response instanceof CloseableHttpResponse closeable) {
				try {
					closeable.close();
				} catch (IOException e) {
					// the connection is released anyway
				}
			}
		}
	}

	private HttpClient clientFor(ClientIdentity client) {
		if (httpClient != null) {
			return httpClient;
		}
		if (!client.isCertificateBased()) {
			return DEFAULT_CLIENT;
		}
		return MTLS_CLIENTS.computeIfAbsent(client, c -> {
			try {
				return HttpClients.custom().useSystemProperties()
						.setSSLContext(SSLContextFactory.getInstance().create(c)).build();
			} catch (GeneralSecurityException | IOException e) {
				throw new OAuth2ServiceException("Cannot build TLS context for client " + c.getId(), 0, e);
			}
		});
	}
}
