/*
 * Immutable holder of a tenant's connection data. Its constructor is package-private, so outside
 * the package it can only be built through DataSourceInfoBuilder.
 */
package com.sap.cds.feature.mt.lib.subscription;

/**
 * Where and how to connect to a tenant's database container.
 */
public class DataSourceInfo {

	private final String driver;
	private final String url;
	private final String host;
	private final String port;
	private final String user;
	private final String password;
	private final String statusAsText;
	private final String schema;
	private final String tenantId;
	private final String id;
	private final String dbKey;
	private final String databaseId;

	/**
	 * Copies every builder field at construction, so later changes to the builder do not affect
	 * this object, and fields never set stay null.
	 */
	DataSourceInfo(DataSourceInfoBuilder b) {
		this.driver = b.driver;
		this.url = b.url;
		this.host = b.host;
		this.port = b.port;
		this.user = b.user;
		this.password = b.password;
		this.statusAsText = b.statusAsText;
		this.schema = b.schema;
		this.tenantId = b.tenantId;
		this.id = b.id;
		this.dbKey = b.dbKey;
		this.databaseId = b.databaseId;
	}

	public String getDriver() {
		return driver;
	}

	public String getUrl() {
		return url;
	}

	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getStatusAsText() {
		return statusAsText;
	}

	public String getSchema() {
		return schema;
	}

	public String getTenantId() {
		return tenantId;
	}

	public String getId() {
		return id;
	}

	/**
	 * DataSourceLookup uses this key to decide which tenants share one combined pool.
	 */
	public String getDbKey() {
		return dbKey;
	}

	public String getDatabaseId() {
		return databaseId;
	}
}
