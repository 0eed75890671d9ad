/*
 * Captures a service binding's credentials for the service-manager route. The sm_url value is
 * exposed as the data-source URL, while the instance name, token URL, client id and client secret
 * are held for extra getters. Username and password are null, so within this class authentication
 * details come only from those extra getters.
 */
package com.sap.cds.feature.mt;

import com.sap.cds.feature.platform.ServiceBinding;
import com.sap.cds.feature.services.db.DataSourceDescriptor;
import com.sap.cds.feature.mt.lib.runtime.TenantAwareDataSource;

import java.util.Map;

public class ServiceManagerDescriptor implements DataSourceDescriptor {

	private final String serviceName;
	private final String instanceName;
	private final String url;
	private final String tokenUrl;
	private final String clientId;
	private final String clientSecret;

	public ServiceManagerDescriptor(ServiceBinding binding) {
		this.serviceName = binding.getServiceInstanceName();
		Map<String, Object> credentials = binding.getCredentials();
		// Each value is cast to String during construction. An absent key leaves the field null,
		// and a non-String value throws ClassCastException here.
		this.instanceName = (String) credentials.get("xsappname");
		this.url = (String) credentials.get("sm_url");
		// The token URL is read from the plain url key, whereas the data-source URL comes from
		// sm_url.
		this.tokenUrl = (String) credentials.get("url");
		this.clientId = (String) credentials.get("clientid");
		this.clientSecret = (String) credentials.get("clientsecret");
	}

	@Override
	public String getServiceName() {
		return serviceName;
	}

	@Override
	public Class<?> getConnectedType() {
		return TenantAwareDataSource.class;
	}

	@Override
	public String getDriverClassName() {
		return null;
	}

	@Override
	public String getUrl() {
		return this.url;
	}

	@Override
	public String getUsername() {
		return null;
	}

	@Override
	public String getPassword() {
		return null;
	}

	@Override
	public boolean isEmbedded() {
		return false;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public String getTokenUrl() {
		return tokenUrl;
	}

	public String getClientId() {
		return clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

}
