/*
 * The constructor merges explicit values with values parsed from an optional URI. Subclasses
 * supply the database-specific parsing, URL building and database id. A non-empty explicit user,
 * password, host or port always wins, and the URI fills only the gaps.
 */
package com.sap.cds.feature.mt.lib.subscription;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;

/**
 * Credentials of one database. Values not given directly are taken from the URI, if there is one.
 */
public abstract class DbCredentials {

	private final String user;
	private final String password;
	private final String host;
	private final String port;
	private final String driver;
	protected URI uri;

	protected DbCredentials(String user, String password, String host, String port, String driver, String uri)
			throws InternalError {
		if (StringUtils.isNotEmpty(uri)) {
			try {
				this.uri = new URI(uri.startsWith("jdbc:") ? uri.substring("jdbc:".length()) : uri);
			} catch (URISyntaxException e) {
				throw new InternalError("Invalid database uri", e);
			}
		}
		this.driver = driver;
		// getUserFromUri and getHostsFromUri are subclass methods called from this constructor, so
		// they run before any subclass field initializers.
		UserAndPassword fromUri = this.uri != null ? getUserFromUri(this.uri) : new UserAndPassword();
		this.user = StringUtils.isNotEmpty(user) ? user : fromUri.user;
		this.password = StringUtils.isNotEmpty(password) ? password : fromUri.password;
		List<HostAndPort> hosts = this.uri != null ? getHostsFromUri(this.uri) : List.of();
		// Only the first host of the URI is used. When the explicit value is empty and the URI has
		// no hosts, the explicit value is kept as given.
		this.host = StringUtils.isNotEmpty(host) || hosts.isEmpty() ? host : hosts.get(0).host;
		this.port = StringUtils.isNotEmpty(port) || hosts.isEmpty() ? port : hosts.get(0).port;
	}

	/**
	 * Copy constructor: the URI instance is shared, and java.net.URI is immutable.
	 */
	protected DbCredentials(DbCredentials other) {
		this.user = other.user;
		this.password = other.password;
		this.host = other.host;
		this.port = other.port;
		this.driver = other.driver;
		this.uri = other.uri;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}

	public String getDriver() {
		return driver;
	}

	public String getUrl() {
		// The subclass rebuilds the URL on every call; it is not stored.
		return buildUrl();
	}

	public abstract String getDatabaseId();

	protected abstract String buildUrl();

	public abstract DbIdentifiers.DB getDB();

	public abstract DbCredentials createCopy();

	protected abstract List<HostAndPort> getHostsFromUri(URI uri);

	protected abstract UserAndPassword getUserFromUri(URI uri);

	protected static class HostAndPort {
		public String host;
		public String port;
	}

	protected static class UserAndPassword {
		public String user;
		public String password;
	}
}
