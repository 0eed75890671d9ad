// Stand-in for ManagedServiceInstance of the instance-manager client library: one tenant's service
// instance with its credentials (url, user, password, schema, driver of a database schema).
package com.sap.xsa.core.instancemanager.client;

import java.time.Instant;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ManagedServiceInstance {

	private final String id;
	private final String managedInstanceId;
	private final String status;
	private final Map<String, Object> credentials;
	private final Instant createdAt;

	public ManagedServiceInstance(String id, String managedInstanceId, String status, Map<String, Object> credentials,
			Instant createdAt) {
		this.id = id;
		this.managedInstanceId = managedInstanceId;
		this.status = status;
		this.credentials = Collections.unmodifiableMap(new LinkedHashMap<>(credentials));
		this.createdAt = createdAt;
	}

	/** The instance's own id. */
	public String getId() {
		return id;
	}

	/** The id the instance is managed under: the tenant id. */
	public String getManagedInstanceId() {
		return managedInstanceId;
	}

	public String getStatus() {
		return status;
	}

	public Map<String, Object> getCredentials() {
		return credentials;
	}

	public Instant getCreatedAt() {
		return createdAt;
	}
}
