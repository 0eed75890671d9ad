/*
 * Supplies application properties and service bindings for an app on Cloud Foundry, drawing on the
 * VCAP_APPLICATION variable and a Cloud Foundry binding provider. Each result is computed on first
 * request and cached in a field.
 */
package com.sap.cds.feature.cloudfoundry;

import com.sap.cds.feature.platform.PlatformEnvironment;
import com.sap.cds.services.environment.ApplicationInfo;
import com.sap.cds.services.utils.environment.VcapApplicationParser;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

import java.util.List;
import java.util.stream.Stream;

/**
 * Implementation of {@link PlatformEnvironment} to retrieve the properties of an application running on Cloud Foundy.
 *
 */
public class CloudFoundryPlatformEnvironment implements PlatformEnvironment {
	private static final String VCAP_APPLICATION = "VCAP_APPLICATION";
	private static final String VCAP_SERVICES = "VCAP_SERVICES";

	private ApplicationInfo appProperties;
	private List<ServiceBinding> serviceBindings;

	@Override
	public ApplicationInfo getApplicationProperties() {
		// Parsed once; later calls return the cached result even if the environment changes.
		if (appProperties == null) {
			appProperties = VcapApplicationParser.getApplicationInfo(System.getenv(VCAP_APPLICATION));
		}

		return appProperties;
	}

	@Override
	public Stream<ServiceBinding> getServiceBindings() {
		if (serviceBindings == null) {
			// Collecting to a list lets every call return a fresh stream, since a stream can be
			// consumed only once.
			serviceBindings = new CloudFoundryServiceBindingProvider().get().toList();
		}

		return serviceBindings.stream();
	}

	@Override
	public boolean isActiveFeature() {
		// Either variable alone is enough, so an app with only VCAP_SERVICES set still activates
		// this feature.
		return System.getenv(VCAP_APPLICATION) != null || System.getenv(VCAP_SERVICES) != null;
	}

	@Override
	public String getFeatureName() {
		return "Cloud Foundry Platform Environment";
	}

}
