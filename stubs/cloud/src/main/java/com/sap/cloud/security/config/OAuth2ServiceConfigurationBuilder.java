// Stand-in for OAuth2ServiceConfigurationBuilder of the cloud security client library: builds an
// OAuth2ServiceConfiguration from single values or from a binding's credential properties.
package com.sap.cloud.security.config;

import java.net.URI;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class OAuth2ServiceConfigurationBuilder {

	private final Service service;
	private final Map<String, String> properties = new LinkedHashMap<>();

	private OAuth2ServiceConfigurationBuilder(Service service) {
		this.service = service;
	}

	public static OAuth2ServiceConfigurationBuilder forService(Service service) {
		if (service == null) {
			throw new IllegalArgumentException("Service must not be null");
		}
		return new OAuth2ServiceConfigurationBuilder(service);
	}

	/** Takes binding credential properties (keys clientid, clientsecret, url, certurl, certificate, key, credential-type ...). */
	public OAuth2ServiceConfigurationBuilder withProperties(Map<String, String> props) {
		if (props != null) {
			props.forEach(this::withProperty);
		}
		return this;
	}

	public OAuth2ServiceConfigurationBuilder withProperty(String key, String value) {
		if (value == null) {
			properties.remove(key);
		} else {
			properties.put(key, value);
		}
		return this;
	}

	public OAuth2ServiceConfigurationBuilder withClientId(String clientId) {
		return withProperty("clientid", clientId);
	}

	public OAuth2ServiceConfigurationBuilder withClientSecret(String clientSecret) {
		return withProperty("clientsecret", clientSecret);
	}

	public OAuth2ServiceConfigurationBuilder withUrl(String url) {
		return withProperty("url", url);
	}

	public OAuth2ServiceConfigurationBuilder withCertUrl(String certUrl) {
		return withProperty("certurl", certUrl);
	}

	public OAuth2ServiceConfigurationBuilder withCertificate(String certificate) {
		return withProperty("certificate", certificate);
	}

	public OAuth2ServiceConfigurationBuilder withPrivateKey(String key) {
		return withProperty("key", key);
	}

	public OAuth2ServiceConfigurationBuilder withCredentialType(CredentialType type) {
		return withProperty("credential-type", type == null ? null : type.toString());
	}

	public OAuth2ServiceConfiguration build() {
		return new Config(service, Collections.unmodifiableMap(new LinkedHashMap<>(properties)));
	}

	private record Config(Service service, Map<String, String> properties) implements OAuth2ServiceConfiguration {

		@Override
		public Service getService() {
			return service;
		}

		@Override
		public Map<String, String> getProperties() {
			return properties;
		}

		@Override
		public String getClientId() {
			return properties.get("clientid");
		}

		@Override
		public String getClientSecret() {
			return properties.get("clientsecret");
		}

		@Override
		public CredentialType getCredentialType() {
			// Only x509 is known to this stub's CredentialType, so credential-type values such as
			// binding-secret or instance-secret give null here, or X509 if the certificate rule
			// below applies, whereas the library maps them to constants of their own.
			CredentialType type = CredentialType.from(properties.get("credential-type"));
			if (type == null && properties.get("certificate") != null && properties.get("key") != null
					&& getClientSecret() == null) {
				return CredentialType.X509;
			}
			return type;
		}

		@Override
		public URI getUrl() {
			return uri(properties.get("url"));
		}

		@Override
		public URI getCertUrl() {
			return uri(properties.get("certurl"));
		}

		@Override
		public ClientIdentity getClientIdentity() {
			if (getCredentialType() == CredentialType.X509) {
				return new ClientCertificate(properties.get("certificate"), properties.get("key"), getClientId());
			}
			return new ClientCredentials(getClientId(), getClientSecret());
		}

		private static URI uri(String s) {
			return s == null || s.isEmpty() ? null : URI.create(s);
		}
	}
}
