/*
 * A mutable builder whose setters each store one value and return the builder, so calls can be
 * chained before build.
 */
package com.sap.cds.feature.mt.lib.subscription;

/**
 * Builder of {@link DataSourceInfo}.
 */
public class DataSourceInfoBuilder {

	/**
	 * These fields are package-private so that DataSourceInfo's constructor can read them
	 * directly.
	 */
	String driver;
	String url;
	String host;
	String port;
	String user;
	String password;
	String statusAsText;
	String schema;
	String tenantId;
	String id;
	String dbKey;
	String databaseId;

	/**
	 * Instances come only from createBuilder.
	 */
	private DataSourceInfoBuilder() {
	}

	public static DataSourceInfoBuilder createBuilder() {
		return new DataSourceInfoBuilder();
	}

	public DataSourceInfoBuilder driver(String driver) {
		this.driver = driver;
		return this;
	}

	public DataSourceInfoBuilder url(String url) {
		this.url = url;
		return this;
	}

	public DataSourceInfoBuilder host(String host) {
		this.host = host;
		return this;
	}

	public DataSourceInfoBuilder port(String port) {
		this.port = port;
		return this;
	}

	public DataSourceInfoBuilder user(String user) {
		this.user = user;
		return this;
	}

	public DataSourceInfoBuilder password(String password) {
		this.password = password;
		return this;
	}

	public DataSourceInfoBuilder statusAsText(String statusAsText) {
		this.statusAsText = statusAsText;
		return this;
	}

	public DataSourceInfoBuilder schema(String schema) {
		this.schema = schema;
		return this;
	}

	public DataSourceInfoBuilder tenantId(String tenantId) {
		this.tenantId = tenantId;
		return this;
	}

	public DataSourceInfoBuilder id(String id) {
		this.id = id;
		return this;
	}

	public DataSourceInfoBuilder dbKey(String dbKey) {
		this.dbKey = dbKey;
		return this;
	}

	public DataSourceInfoBuilder databaseId(String databaseId) {
		this.databaseId = databaseId;
		return this;
	}

	/**
	 * Each call takes a snapshot of the current values, so one builder can produce several
	 * independent infos.
	 */
	public DataSourceInfo build() {
		return new DataSourceInfo(this);
	}
}
