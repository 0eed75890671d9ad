/*
 * Value object for a container's IDs and credentials.
 */
package com.sap.cds.feature.mt.lib.subscription;

import java.util.HashMap;
import java.util.Map;

/**
 * A tenant's database container with the credentials to connect to it.
 */
public class ServiceInstance {

	private final String id;
	private final String tenantId;
	private final String databaseId;
	private final Map<String, Object> credentials;

	public ServiceInstance(String id, String tenantId, String databaseId, Map<String, Object> credentials) {
		this.id = id;
		this.tenantId = tenantId;
		this.databaseId = databaseId;
		// The credentials are copied into a new map and null becomes an empty map, so
		// getCredentials never returns null. The getter hands out this internal map, so changes
		// made by callers show up here.
		this.credentials = credentials != null ? new HashMap<>(credentials) : new HashMap<>();
	}

	public String getId() {
		return id;
	}

	public String getTenantId() {
		return tenantId;
	}

	public String getDatabaseId() {
		return databaseId;
	}

	public Map<String, Object> getCredentials() {
		return credentials;
	}
}
