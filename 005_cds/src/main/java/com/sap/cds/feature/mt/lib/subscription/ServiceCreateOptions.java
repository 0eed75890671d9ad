/*
 * Copies the provisioning and binding maps of the given options into its own mutable maps, so
 * later additions change only this object. A null options object, or a null map inside it, leaves
 * the matching map empty.
 */
package com.sap.cds.feature.mt.lib.subscription;

import java.util.HashMap;
import java.util.Map;

import com.sap.cds.services.utils.lib.tools.api.InstanceCreationOptions;

/**
 * Provisioning and binding parameters for the creation of a tenant's instance; empty when no options are given.
 */
public class ServiceCreateOptions {

	private final Map<String, Object> provisioningParameters = new HashMap<>();
	private final Map<String, Object> bindingParameters = new HashMap<>();

	public ServiceCreateOptions(InstanceCreationOptions options) {
		if (options != null) {
			if (options.getProvisioningParameters() != null) {
				provisioningParameters.putAll(options.getProvisioningParameters());
			}
			if (options.getBindingParameters() != null) {
				bindingParameters.putAll(options.getBindingParameters());
			}
		}
	}

	/**
	 * The live internal map is returned; HanaEncryptionTool writes the encryption entry into it.
	 */
	public Map<String, Object> getProvisioningParameters() {
		return provisioningParameters;
	}

	public Map<String, Object> getBindingParameters() {
		return bindingParameters;
	}
}
