/*
 * Turns a platform service binding into the data-source description used to build a tenant-aware
 * data source. The name, URL, user and password are copied once in the constructor and returned
 * unchanged by the getters.
 */
package com.sap.cds.feature.mt;

import com.sap.cds.feature.platform.ServiceBinding;
import com.sap.cds.feature.services.db.DataSourceDescriptor;
import com.sap.cds.feature.mt.lib.runtime.TenantAwareDataSource;

import java.util.Map;

public class ManagedHanaDescriptor implements DataSourceDescriptor {

	private final String name;
	private final String user;
	private final String url;
	private final String password;

	public ManagedHanaDescriptor(ServiceBinding binding) {
		this.name = binding.getServiceInstanceName();
		Map<String, Object> credentials = binding.getCredentials();
		// The URL comes from the get_all_managed_instances_url credential. A missing key leaves it
		// null, and a non-String value fails the cast here in the constructor.
		this.url = (String) credentials.get("get_all_managed_instances_url");

		this.user = (String) credentials.get("user");
		this.password = (String) credentials.get("password");
	}

	@Override
	public Class<?> getConnectedType() {
		return TenantAwareDataSource.class;
	}

	@Override
	public String getServiceName() {
		return name;
	}

	@Override
	public String getDriverClassName() {
		// No driver class is supplied for this descriptor.
		return null;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public String getUsername() {
		return user;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public boolean isEmbedded() {
		return false;
	}

}
