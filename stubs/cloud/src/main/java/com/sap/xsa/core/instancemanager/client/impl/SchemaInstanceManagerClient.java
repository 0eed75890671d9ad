// Part of the instance-manager client stand-in: a tenant's instance is a schema in a local database (a
// database file per tenant for SQLite), created and dropped over JDBC; the instances of one manager (database,
// application, offering, plan) are kept in process and shared by all clients of that manager.
package com.sap.xsa.core.instancemanager.client.impl;

import com.sap.xsa.core.instancemanager.client.ImClientException;
import com.sap.xsa.core.instancemanager.client.ManagedServiceInstance;
import com.sap.xsa.core.instancemanager.client.ServiceManagerClient;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for a remote instance or service manager without calling any server, unlike the
 * library's clients. Each tenant's instance is a schema created and dropped over JDBC in one local
 * database; for SQLite it is a separate file instead. The credentials hold only url, schema,
 * driver, any binding parameters, and user and password when a user is set. A manager URL that
 * does not start with jdbc: is ignored, as are the OAuth or certificate credentials.
 */
final class SchemaInstanceManagerClient implements ServiceManagerClient {

	private static final String DEFAULT_JDBC_URL = "jdbc:h2:mem:instancemanager;DB_CLOSE_DELAY=-1";
	private static final Map<String, Map<String, ManagedServiceInstance>> MANAGERS = new ConcurrentHashMap<>();

	private final String jdbcUrl;
	private final String user;
	private final String password;
	private final String offering;
	private final String plan;
	private final Map<String, ManagedServiceInstance> instances;

	SchemaInstanceManagerClient(String managerUrl, String user, String password, String xsappname, String offering,
			String plan) {
		boolean jdbc = managerUrl != null && managerUrl.startsWith("jdbc:");
		this.jdbcUrl = jdbc ? managerUrl : System.getProperty("instancemanager.jdbc.url", DEFAULT_JDBC_URL);
		this.user = jdbc ? user : System.getProperty("instancemanager.jdbc.user");
		this.password = jdbc ? password : System.getProperty("instancemanager.jdbc.password");
		this.offering = offering;
		this.plan = plan;
		// The instance list exists only in this static map, so it is lost when the process ends
		// while the schemas or SQLite files remain. Clients built with the same database URL,
		// application name, offering and plan share one tenant list.
		this.instances = MANAGERS.computeIfAbsent(jdbcUrl + "|" + xsappname + "|" + offering + "|" + plan,
				k -> new ConcurrentHashMap<>());
	}

	@Override
	public String getOfferingName() {
		return offering;
	}

	@Override
	public String getPlanName() {
		return plan;
	}

	@Override
	public synchronized ManagedServiceInstance createManagedInstance(String tenantId,
			Map<String, Object> provisioningParameters, Map<String, Object> bindingParameters) throws ImClientException {
		if (tenantId == null || tenantId.isEmpty()) {
			throw new ImClientException("A tenant id is required");
		}
		if (instances.containsKey(tenantId)) {
			throw new ImClientException("Tenant '" + tenantId + "' already has an instance");
		}
		String schema = schemaName(tenantId);
		String tenantUrl = tenantUrl(schema);
		if (!isSqlite()) {
			execute("CREATE SCHEMA IF NOT EXISTS " + schema);
		}
		Map<String, Object> credentials = new LinkedHashMap<>();
		credentials.put("url", tenantUrl);
		credentials.put("schema", schema);
		if (user != null) {
			credentials.put("user", user);
			credentials.put("password", password);
		}
		credentials.put("driver", driverClass(tenantUrl));
		if (bindingParameters != null) {
			credentials.put("binding_parameters", new LinkedHashMap<>(bindingParameters));
		}
		ManagedServiceInstance instance = new ManagedServiceInstance(UUID.randomUUID().toString(), tenantId,
				"CREATION_SUCCEEDED", credentials, Instant.now());
		instances.put(tenantId, instance);
		return instance;
	}

	@Override
	public ManagedServiceInstance getManagedInstance(String tenantId) {
		return tenantId == null ? null : instances.get(tenantId);
	}

	@Override
	public List<ManagedServiceInstance> getManagedInstances() {
		return new ArrayList<>(instances.values());
	}

	@Override
	public synchronized void deleteManagedInstance(String tenantId) throws ImClientException {
		ManagedServiceInstance instance = instances.get(tenantId);
		if (instance == null) {
			throw new ImClientException("Tenant '" + tenantId + "' has no instance");
		}
		String schema = (String) instance.getCredentials().get("schema");
		if (isSqlite()) {
			try {
				Files.deleteIfExists(Path.of(((String) instance.getCredentials().get("url")).substring("jdbc:sqlite:".length())));
			} catch (IOException e) {
				throw new ImClientException("Cannot delete database of tenant '" + tenantId + "'", e);
			}
		} else {
			execute("DROP SCHEMA IF EXISTS " + schema + " CASCADE");
		}
		instances.remove(tenantId);
	}

	private boolean isSqlite() {
		return jdbcUrl.startsWith("jdbc:sqlite:");
	}

	private static String schemaName(String tenantId) {
		return "T_" + tenantId.replaceAll("[^A-Za-z0-9]", "_").toUpperCase(Locale.ROOT);
	}

	private String tenantUrl(String schema) {
		if (jdbcUrl.startsWith("jdbc:h2:")) {
			return jdbcUrl + ";SCHEMA=" + schema;
		}
		if (jdbcUrl.startsWith("jdbc:postgresql:")) {
			return jdbcUrl + (jdbcUrl.contains("?") ? "&" : "?") + "currentSchema=" + schema.toLowerCase(Locale.ROOT);
		}
		if (isSqlite()) {
			String file = jdbcUrl.substring("jdbc:sqlite:".length());
			int dot = file.lastIndexOf('.');
			return "jdbc:sqlite:" + (dot > file.lastIndexOf('/') ? file.substring(0, dot) + "_" + schema + file.substring(dot)
					: file + "_" + schema);
		}
		return jdbcUrl;
	}

	private static String driverClass(String url) {
		try {
			return DriverManager.getDriver(url).getClass().getName();
		} catch (SQLException e) {
			return null;
		}
	}

	private void execute(String sql) throws ImClientException {
		try (Connection connection = user == null ? DriverManager.getConnection(jdbcUrl)
				: DriverManager.getConnection(jdbcUrl, user, password); Statement statement = connection.createStatement()) {
			statement.execute(sql);
		} catch (SQLException e) {
			throw new ImClientException("Database call failed: " + sql, e);
		}
	}
}
