// Stand-in for DefaultHttpDestination of the cloud SDK: an HTTP destination with URI, name, free
// properties and authentication (none, Basic, or OAuth2 bearer tokens fetched from a token
// endpoint). Value equality, so destinations can serve as cache keys.
package com.sap.cloud.sdk.cloudplatform.connectivity;

import com.sap.cloud.sdk.cloudplatform.security.BasicCredentials;
import com.sap.cloud.security.config.ClientCredentials;

import io.vavr.control.Option;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class DefaultHttpDestination implements HttpDestination {

	private final URI uri;
	private final Map<String, Object> properties;
	private final BasicCredentials basicCredentials;
	private final OAuth2HeaderProvider oAuth2;

	private DefaultHttpDestination(Builder builder) {
		this.uri = builder.uri;
		this.properties = Collections.unmodifiableMap(new LinkedHashMap<>(builder.properties));
		this.basicCredentials = builder.basicCredentials;
		this.oAuth2 = builder.oAuth2;
	}

	public static Builder builder(String uri) {
		return builder(URI.create(uri));
	}

	public static Builder builder(URI uri) {
		return new Builder(uri);
	}

	/**
	 * Reads destination properties as the destination service defines them: {@code Name}, {@code URL},
	 * {@code Authentication} ({@code NoAuthentication}, {@code BasicAuthentication} with {@code User} and
	 * {@code Password}, {@code OAuth2ClientCredentials} with {@code tokenServiceURL}, {@code clientId},
	 * {@code clientSecret}); lower-case keys are accepted too. Every entry stays readable as property.
	 */
	public static Builder fromMap(Map<String, ?> map) {
		// Only URL, Name and the authentication keys are interpreted here; the SDK's destination
		// also reads properties such as the proxy type, trust-all and key store settings.
		Object url = value(map, "URL");
		if (url == null) {
			throw new IllegalArgumentException("A destination needs a URL property");
		}
		Builder builder = builder(String.valueOf(url));
		map.forEach(builder::property);
		Object name = value(map, "Name");
		if (name != null) {
			builder.name(String.valueOf(name));
		}
		Object authentication = value(map, "Authentication");
		Object user = value(map, "User");
		if ("OAuth2ClientCredentials".equals(authentication)) {
			String tokenUrl = String.valueOf(value(map, "tokenServiceURL"));
			builder.oAuth2(new OAuth2HeaderProvider(URI.create(tokenUrl),
					new ClientCredentials(str(value(map, "clientId")), str(value(map, "clientSecret"))),
					OnBehalfOf.TECHNICAL_USER_CURRENT_TENANT, Collections.emptyMap(), null));
		} else if ("BasicAuthentication".equals(authentication) || (authentication == null && user != null)) {
			builder.basicCredentials(new BasicCredentials(str(user), str(value(map, "Password"))));
		}
		return builder;
	}

	private static Object value(Map<String, ?> map, String key) {
		if (map.containsKey(key)) {
			return map.get(key);
		}
		for (Map.Entry<String, ?> e : map.entrySet()) {
			if (e.getKey().equalsIgnoreCase(key)) {
				return e.getValue();
			}
		}
		return null;
	}

	private static String str(Object o) {
		return o == null ? null : String.valueOf(o);
	}

	@Override
	public URI getUri() {
		return uri;
	}

	@Override
	public Option<Object> get(String key) {
		return Option.of(properties.get(key));
	}

	@Override
	public Collection<Header> getHeaders() {
		// Only an Authorization header is produced here, whereas the SDK's destination also turns
		// properties prefixed with URL.headers. into request headers.
		List<Header> result = new ArrayList<>();
		if (basicCredentials != null) {
			result.add(new Header("Authorization", basicCredentials.getHttpHeaderValue()));
		} else if (oAuth2 != null) {
			result.add(new Header("Authorization", "Bearer " + oAuth2.getAccessToken()));
		}
		return result;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DefaultHttpDestination d && d.uri.equals(uri) && d.properties.equals(properties)
				&& Objects.equals(d.basicCredentials, basicCredentials)
				&& Objects.equals(d.oAuth2, oAuth2);
	}

	@Override
	public int hashCode() {
		return Objects.hash(uri, properties, basicCredentials, oAuth2);
	}

	@Override
	public String toString() {
		return "DefaultHttpDestination(name=" + properties.get("Name") + ", uri=" + uri + ")";
	}

	public static final class Builder {
		private final URI uri;
		private final Map<String, Object> properties = new LinkedHashMap<>();
		private BasicCredentials basicCredentials;
		private OAuth2HeaderProvider oAuth2;

		private Builder(URI uri) {
			this.uri = Objects.requireNonNull(uri, "uri");
			properties.put("URL", uri.toString());
		}

		public Builder name(String name) {
			properties.put("Name", name);
			return this;
		}

		public Builder property(String key, Object value) {
			properties.put(key, value);
			return this;
		}

		public Builder basicCredentials(BasicCredentials credentials) {
			this.basicCredentials = credentials;
			this.oAuth2 = null;
			properties.put("Authentication", "BasicAuthentication");
			return this;
		}

		Builder oAuth2(OAuth2HeaderProvider provider) {
			this.oAuth2 = provider;
			this.basicCredentials = null;
			properties.put("Authentication", "OAuth2ClientCredentials");
			return this;
		}

		public DefaultHttpDestination build() {
			return new DefaultHttpDestination(this);
		}
	}
}
