// Stand-in for the service-binding API of the cloud environment library (com.sap.cloud.environment.servicebinding.api):
// one bound service instance as key/value data with the usual keys name, label, plan, tags, instance_name, credentials.
package com.sap.cloud.environment.servicebinding.api;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public interface ServiceBinding {

	/** All keys of this binding (e.g. {@code name}, {@code label}, {@code plan}, {@code tags}, {@code credentials}). */
	Set<String> getKeys();

	boolean containsKey(String key);

	Optional<Object> get(String key);

	Optional<String> getName();

	/** The service (label) this binding belongs to, e.g. {@code xsuaa}. */
	Optional<String> getServiceName();

	Optional<String> getServicePlan();

	List<String> getTags();

	Map<String, Object> getCredentials();

	default Optional<ServiceIdentifier> getServiceIdentifier() {
		return getServiceName().map(ServiceIdentifier::of);
	}

	/** The name of the bound service instance ({@code instance_name}), falling back to the binding name. */
	default Optional<String> getServiceInstanceName() {
		Optional<String> instanceName = get("instance_name").filter(String.class::isInstance).map(String.class::cast);
		return instanceName.isPresent() ? instanceName : getName();
	}
}
