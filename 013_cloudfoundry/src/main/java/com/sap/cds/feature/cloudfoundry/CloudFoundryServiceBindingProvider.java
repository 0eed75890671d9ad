package com.sap.cds.feature.cloudfoundry;

import com.sap.cds.services.environment.ServiceBinding;
import com.sap.cds.services.environment.ServiceBindingProvider;
import com.sap.cds.services.utils.environment.VcapServicesParser;

import java.util.List;
import java.util.stream.Stream;

/**
 * Reads bindings from Cloud Foundry's VCAP_SERVICES environment variable.
 */
public class CloudFoundryServiceBindingProvider implements ServiceBindingProvider {

	private List<ServiceBinding> serviceBindings;

	@Override
	public Stream<ServiceBinding> get() {
		// Parsed once on the first call; later calls reuse the cached list.
		if (serviceBindings == null) {
			serviceBindings = VcapServicesParser.getServiceBindings(System.getenv("VCAP_SERVICES"));
		}
		return serviceBindings.stream();
	}

}
