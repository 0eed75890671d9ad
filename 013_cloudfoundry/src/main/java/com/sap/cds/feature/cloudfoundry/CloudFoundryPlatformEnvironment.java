package com.sap.cds.feature.cloudfoundry;

import com.sap.cds.feature.platform.ApplicationProperties;
import com.sap.cds.feature.platform.PlatformEnvironment;
import com.sap.cds.feature.platform.ServiceBinding;
import com.sap.cds.feature.platform.util.VcapApplicationParser;
import com.sap.cds.feature.platform.util.VcapServicesParser;

import java.util.List;
import java.util.stream.Stream;

/**
 * Implementation of {@link PlatformEnvironment} to retrieve the properties of an application running on Cloud Foundy.
 *
 */
public class CloudFoundryPlatformEnvironment implements PlatformEnvironment {
	private static final String VCAP_APPLICATION = "VCAP_APPLICATION";
	private static final String VCAP_SERVICES = "VCAP_SERVICES";

	private ApplicationProperties appProperties;
	private List<ServiceBinding> serviceBindings;

	@Override
	public ApplicationProperties getApplicationProperties() {
		// Parsed on the first call and reused, so later changes to VCAP_APPLICATION are not seen.
		if (appProperties == null) {
			appProperties = VcapApplicationParser.getApplicationProperties(System.getenv(VCAP_APPLICATION));
		}

		return appProperties;
	}

	@Override
	public Stream<ServiceBinding> getServiceBindings() {
		// Parsed once and cached. Each call returns a fresh stream over the same list.
		if (serviceBindings == null) {
			serviceBindings = VcapServicesParser.getServiceBindings(System.getenv(VCAP_SERVICES));
		}

		return serviceBindings.stream();
	}

	@Override
	public boolean isActiveFeature() {
		// Either variable alone marks Cloud Foundry as active. This check reads the environment on
		// every call and does not use the cached parse results.
		return System.getenv(VCAP_APPLICATION) != null || System.getenv(VCAP_SERVICES) != null;
	}

	@Override
	public String getFeatureName() {
		return "Cloud Foundry Platform Environment";
	}

}
