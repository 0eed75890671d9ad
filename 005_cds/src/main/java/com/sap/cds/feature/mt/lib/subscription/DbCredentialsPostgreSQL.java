package com.sap.cds.feature.mt.lib.subscription;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;

/**
 * DB credentials for PostgreSQL databases.
 */
public class DbCredentialsPostgreSQL extends DbCredentials {
	private static final String URL_TEMPLATE = "jdbc:postgresql://{host}:{port}/{database}";
	private static final String URL_TEMPLATE_WITHOUT_PORT = "jdbc:postgresql://{host}/{database}";
	private static final String ORG_POSTGRESQL_DRIVER = "org.postgresql.Driver";

	private final String database;
	
	/**
	 * Constructs instance with user, password, host, port, database name and URI.
	 * @param user DB user
	 * @param password DB password
	 * @param host DB host
	 * @param port DB port
	 * @param database DB name
	 * @param uriStr DB URI
	 * @throws InternalError in case of a problem reading the credentials
	 */
	public DbCredentialsPostgreSQL(
			String user, 
			String password, 
			String host, 
			String port, 
			String database, 
			String uriStr) throws InternalError { 
		super(user, password, host, port, ORG_POSTGRESQL_DRIVER, uriStr != null ? uriStr.replace("postgres:", "postgresql:") : "");
		this.database = database;
	}
	

	/**
	 * Copy constructor
	 * 
	 * @param dbCredentials the instance to copy
	 */
	public DbCredentialsPostgreSQL(DbCredentialsPostgreSQL dbCredentials) {
		super(dbCredentials);
		this.database = dbCredentials.database;
	}

	/**
	 * Either returns the postgres database if set or retrieves it from uri.
	 * @return the given database or from uri; otherwise empty
	 */
	@Override
	public String getDatabaseId() {
		// An explicit database name takes precedence over the uri path.
		if (StringUtils.isNotEmpty(database)) {
			return database;
		}

		if (uri == null) {
			return "";
		}

		String path = uri.getPath();
		if (StringUtils.isNotEmpty(path)) {
			// Drops the leading slash, so path "/mydb" gives "mydb".
			return path.substring(1);
		}
		return "";
	}

	@Override
	protected String buildUrl() {
		if (StringUtils.isNotEmpty(getPort())) {
			return URL_TEMPLATE.replace("{host}", getHost()).replace("{port}", getPort()).replace("{database}", getDatabaseId());
		}
		return URL_TEMPLATE_WITHOUT_PORT.replace("{host}", getHost()).replace("{database}", getDatabaseId());
	}

	@Override
	public DbIdentifiers.DB getDB() {
		return DbIdentifiers.DB.POSTGRESQL;
	}

	@Override
	public DbCredentials createCopy() {
		return new DbCredentialsPostgreSQL(this);
	}

	@Override
	protected List<HostAndPort> getHostsFromUri(URI uri) {
		List<HostAndPort> hostAndPorts = new ArrayList<>();
		final String authority = uri.getAuthority();
		if (StringUtils.isEmpty(authority)) {
			return hostAndPorts;
		}

		// The authority may carry "user:pass@" before comma-separated hosts. For example,
		// "u:p@h1:5432,h2" yields h1 with "5432" and h2 with "".
		String hostsStr = optionalADividerBGetB("@", authority);
		String[] hosts = hostsStr.split(",", 0);
		Arrays.stream(hosts).forEach(h -> {
			HostAndPort hostAndPort = new HostAndPort();
			hostAndPort.host = aDividerOptionalBGetA(":", h);
			hostAndPort.port = aDividerOptionalBGetB(":", h);
			hostAndPorts.add(hostAndPort);
		});
		return hostAndPorts;
	}

	@Override
	protected UserAndPassword getUserFromUri(URI uri) {
		UserAndPassword userAndPassword = new UserAndPassword();
		userAndPassword.user = "";
		userAndPassword.password = "";
		final String authority = uri.getAuthority();
		if (StringUtils.isEmpty(authority)) {
			return userAndPassword;
		}
		// Without "@" there is no user info, and user and password both stay "".
		String userStr = optionalADividerBGetA("@", authority);
		userAndPassword.user = aDividerOptionalBGetA(":", userStr);
		userAndPassword.password = aDividerOptionalBGetB(":", userStr);
		return userAndPassword;
	}

	/**
	 * All four helpers split at the first divider only (limit 2), so a password containing ":"
	 * stays whole: "u:a:b" gives user "u" and password "a:b".
	 */
	private String optionalADividerBGetA(String divider, String str) {
		if (!str.contains(divider)) {
			return "";
		}
		String[] components = str.split(divider, 2);
		return components[0];
	}

	private String optionalADividerBGetB(String divider, String str) {
		if (!str.contains(divider)) {
			return str;
		}
		String[] components = str.split(divider, 2);
		return components[1];
	}

	private String aDividerOptionalBGetA(String divider, String str) {
		if (!str.contains(divider)) {
			return str;
		}
		String[] components = str.split(divider, 2);
		return components[0];
	}

	private String aDividerOptionalBGetB(String divider, String str) {
		if (!str.contains(divider)) {
			return "";
		}
		String[] components = str.split(divider, 2);
		return components[1];
	}
}
