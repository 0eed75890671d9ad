// Stand-in for InstanceManagerClientFactory of the instance-manager client library: clients for a managed
// instance manager (URL, user, password), a service manager (OAuth2 client secret or certificate, optionally
// with offering and plan), or both for migration. No server is called: instances are database schemas. If
// the given manager URL is a JDBC URL it is the database, else system property instancemanager.jdbc.url,
// else an in-memory H2 database.
package com.sap.xsa.core.instancemanager.client.impl;

import com.sap.xsa.core.instancemanager.client.ImClientException;
import com.sap.xsa.core.instancemanager.client.InstanceManagerClient;
import com.sap.xsa.core.instancemanager.client.ServiceManagerClient;

public final class InstanceManagerClientFactory {

	private static final String DEFAULT_OFFERING = "hana";
	private static final String DEFAULT_PLAN = "hdi-shared";

	private InstanceManagerClientFactory() {
	}

	public static InstanceManagerClient getInstance(String url, String user, String password) throws ImClientException {
		require(url, "url");
		return new SchemaInstanceManagerClient(url, user, password, null, DEFAULT_OFFERING, DEFAULT_PLAN);
	}

	public static InstanceManagerClient getInstance(String xsappname, String smUrl, String tokenUrl, String clientId,
			String clientSecret) throws ImClientException {
		return getInstance(xsappname, smUrl, tokenUrl, clientId, clientSecret, DEFAULT_OFFERING, DEFAULT_PLAN);
	}

	public static InstanceManagerClient getInstance(String xsappname, String smUrl, String certUrl, String clientId,
			String key, String certificate) throws ImClientException {
		return getInstance(xsappname, smUrl, certUrl, clientId, key, certificate, DEFAULT_OFFERING, DEFAULT_PLAN);
	}

	public static ServiceManagerClient getInstance(String xsappname, String smUrl, String tokenUrl, String clientId,
			String clientSecret, String offering, String plan) throws ImClientException {
		require(smUrl, "sm_url");
		require(tokenUrl, "url");
		require(clientId, "clientid");
		require(clientSecret, "clientsecret");
		return new SchemaInstanceManagerClient(smUrl, null, null, xsappname, offering, plan);
	}

	public static ServiceManagerClient getInstance(String xsappname, String smUrl, String certUrl, String clientId,
			String key, String certificate, String offering, String plan) throws ImClientException {
		require(smUrl, "sm_url");
		require(certUrl, "certurl");
		require(clientId, "clientid");
		require(key, "key");
		require(certificate, "certificate");
		return new SchemaInstanceManagerClient(smUrl, null, null, xsappname, offering, plan);
	}

	/** A client that creates in the service manager and still finds and deletes instances of the old manager. */
	public static InstanceManagerClient getInstance(InstanceManagerClient migrationClient,
			ServiceManagerClient serviceManagerClient) throws ImClientException {
		if (migrationClient == null || serviceManagerClient == null) {
			throw new ImClientException("Migration needs both instance manager clients");
		}
		return new MigratingInstanceManagerClient(migrationClient, serviceManagerClient);
	}

	private static void require(String value, String name) throws ImClientException {
		if (value == null || value.isEmpty()) {
			throw new ImClientException("Credential '" + name + "' is missing");
		}
	}
}
