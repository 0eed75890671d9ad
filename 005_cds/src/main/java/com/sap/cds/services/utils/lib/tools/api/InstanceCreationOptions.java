/*
 * Fluent holder for the provisioning and binding parameter maps. Each with method stores its map
 * as given and returns this for chaining. A map that was never set stays null.
 */
package com.sap.cds.services.utils.lib.tools.api;

import java.util.Map;

/**
 * Parameters for creating a tenant's database instance and its binding.
 */
public class InstanceCreationOptions {

	private Map<String, Object> provisioningParameters;
	private Map<String, Object> bindingParameters;

	public InstanceCreationOptions withProvisioningParameters(Map<String, Object> provisioningParameters) {
		this.provisioningParameters = provisioningParameters;
		return this;
	}

	public InstanceCreationOptions withBindingParameters(Map<String, Object> bindingParameters) {
		this.bindingParameters = bindingParameters;
		return this;
	}

	public Map<String, Object> getProvisioningParameters() {
		return provisioningParameters;
	}

	public Map<String, Object> getBindingParameters() {
		return bindingParameters;
	}
}
