/*
 * Exposes the service bindings parsed from the VCAP_SERVICES environment variable, each rebuilt as
 * a DefaultServiceBinding copy and cached after the first call.
 */
package com.sap.cds.feature.cloudfoundry;

import com.sap.cds.services.environment.ServiceBindingProvider;
import com.sap.cds.services.utils.environment.VcapServicesParser;
import com.sap.cloud.environment.servicebinding.api.DefaultServiceBinding;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

import java.util.List;
import java.util.stream.Stream;

public class CloudFoundryServiceBindingProvider implements ServiceBindingProvider {

	private List<ServiceBinding> serviceBindings;

	@Override
	public Stream<ServiceBinding> get() {
		// Parsing and conversion run only while nothing is cached, so later calls reuse the stored
		// list.
		if (serviceBindings == null) {
			serviceBindings = VcapServicesParser.getServiceBindings(System.getenv("VCAP_SERVICES")).stream()
					.map(b -> (ServiceBinding) DefaultServiceBinding.builder().copy(((VcapServicesParser.Binding) b).raw()).build())
					.toList();
		}
		// A new stream is returned per call because a stream cannot be consumed twice.
		return serviceBindings.stream();
	}

}
