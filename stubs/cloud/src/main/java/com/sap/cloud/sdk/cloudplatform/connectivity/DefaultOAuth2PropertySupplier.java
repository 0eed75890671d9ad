// Stand-in for DefaultOAuth2PropertySupplier of the cloud SDK: reads the OAuth2 client data of a service
// binding (clientid, clientsecret or certificate/key, url or certurl; nested under "uaa" if the binding has
// that map, or under the given path) and the service URI (target-URI option, else credential baseurl, uri,
// or url when the client data sit in their own map).
package com.sap.cloud.sdk.cloudplatform.connectivity;

import com.sap.cloud.sdk.cloudplatform.connectivity.exception.DestinationAccessException;
import com.sap.cloud.security.config.ClientCertificate;
import com.sap.cloud.security.config.ClientCredentials;
import com.sap.cloud.security.config.ClientIdentity;

import io.vavr.control.Option;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DefaultOAuth2PropertySupplier implements OAuth2PropertySupplier {

	protected final ServiceBindingDestinationOptions options;
	private final List<String> oAuthPath;

	public DefaultOAuth2PropertySupplier(ServiceBindingDestinationOptions options) {
		this(options, options.getServiceBinding().getCredentials().get("uaa") instanceof Map ? List.of("uaa")
				: Collections.emptyList());
	}

	/** @param oAuthPropertyPath path from the credentials to the map holding the OAuth2 client data */
	public DefaultOAuth2PropertySupplier(ServiceBindingDestinationOptions options, List<String> oAuthPropertyPath) {
		this.options = options;
		this.oAuthPath = List.copyOf(oAuthPropertyPath);
	}

	@Override
	public boolean isOAuth2Binding() {
		Option<String> clientId = getOAuthCredential(String.class, "clientid");
		boolean secret = getOAuthCredential(String.class, "clientsecret").isDefined();
		boolean certificate = getOAuthCredential(String.class, "certificate").isDefined()
				&& getOAuthCredential(String.class, "key").isDefined();
		boolean tokenServer = getOAuthCredential(String.class, "url").isDefined()
				|| getOAuthCredential(String.class, "certurl").isDefined()
				|| getOAuthCredential(String.class, "tokenurl").isDefined();
		return clientId.isDefined() && (secret || certificate) && tokenServer;
	}

	@Override
	public URI getServiceUri() {
		Option<URI> target = options.getOption(BtpServiceOptions.AuthenticationServiceOptions.TargetUri.class);
		if (target.isDefined()) {
			return target.get();
		}
		for (String key : new String[] { "baseurl", "uri", "endpoint" }) {
			Option<URI> uri = getCredential(URI.class, key);
			if (uri.isDefined()) {
				return uri.get();
			}
		}
		if (!oAuthPath.isEmpty()) {
			return getCredentialOrThrow(URI.class, "url");
		}
		throw new DestinationAccessException("The service binding names no service URI");
	}

	@Override
	public URI getTokenUri() {
		Option<URI> tokenUrl = getOAuthCredential(URI.class, "tokenurl");
		if (tokenUrl.isDefined()) {
			return tokenUrl.get();
		}
		boolean x509 = getClientIdentity().isCertificateBased();
		String base = x509 && getOAuthCredential(String.class, "certurl").isDefined()
				? getOAuthCredentialOrThrow(String.class, "certurl")
				: getOAuthCredentialOrThrow(String.class, "url");
		boolean ias = options.getServiceBinding().getServiceName().map("identity"::equals).orElse(false);
		String path = ias ? "/oauth2/token" : "/oauth/token";
		if (base.endsWith(path)) {
			return URI.create(base);
		}
		return URI.create((base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + path);
	}

	@Override
	public ClientIdentity getClientIdentity() {
		String clientId = getOAuthCredentialOrThrow(String.class, "clientid");
		String credentialType = getOAuthCredential(String.class, "credential-type").getOrNull();
		Option<String> secret = getOAuthCredential(String.class, "clientsecret");
		Option<String> certificate = getOAuthCredential(String.class, "certificate");
		Option<String> key = getOAuthCredential(String.class, "key");
		if (certificate.isDefined() && key.isDefined() && ("x509".equals(credentialType) || secret.isEmpty())) {
			return new ClientCertificate(certificate.get(), key.get(), clientId);
		}
		return new ClientCredentials(clientId, secret.getOrNull());
	}

	@Override
	public Map<String, String> getTokenRequestParameters() {
		Option<String> application = options.getOption(BtpServiceOptions.IasOptions.ApplicationName.class);
		return application.isDefined()
				? Map.of("resource", "urn:sap:identity:application:provider:name:" + application.get())
				: Collections.emptyMap();
	}

	/** A value of the binding's credentials, following the path of nested maps; converted to the type. */
	protected <T> Option<T> getCredential(Class<T> type, String... path) {
		Object value = options.getServiceBinding().getCredentials();
		for (String key : path) {
			if (!(value instanceof Map<?, ?> map)) {
				return Option.none();
			}
			value = map.get(key);
		}
		return Option.of(value).map(v -> convert(v, type, path));
	}

	protected <T> T getCredentialOrThrow(Class<T> type, String... path) {
		return getCredential(type, path).getOrElseThrow(() -> new DestinationAccessException(
				"The service binding has no credential " + String.join(".", path)));
	}

	protected <T> Option<T> getOAuthCredential(Class<T> type, String key) {
		String[] path = oAuthPath.toArray(new String[oAuthPath.size() + 1]);
		path[path.length - 1] = key;
		return getCredential(type, path);
	}

	protected <T> T getOAuthCredentialOrThrow(Class<T> type, String key) {
		return getOAuthCredential(type, key).getOrElseThrow(() -> new DestinationAccessException(
				"The service binding has no OAuth2 credential " + key));
	}

	private static <T> T convert(Object value, Class<T> type, String[] path) {
		if (type.isInstance(value)) {
			return type.cast(value);
		}
		if (type == URI.class && value instanceof String s) {
			return type.cast(URI.create(s));
		}
		if (type == String.class && !(value instanceof Map) && !(value instanceof List)) {
			return type.cast(String.valueOf(value));
		}
		throw new DestinationAccessException(
				"Credential " + Arrays.toString(path) + " is no " + type.getSimpleName());
	}
}
