/*
 * Builds one ServiceManagerDescriptor for each platform binding whose label equals the
 * service-manager constant. Because equals is called on the constant, a binding with a null label
 * is skipped rather than causing a failure.
 */
package com.sap.cds.feature.mt;

import com.sap.cds.feature.platform.PlatformEnvironment;
import com.sap.cds.feature.services.ServiceDescriptor;
import com.sap.cds.feature.services.ServiceDescriptorCreator;

import java.util.List;
import java.util.stream.Collectors;

public class ServiceManagerDescriptorCreator implements ServiceDescriptorCreator {

	@Override
	public List<ServiceDescriptor> create() {
		return PlatformEnvironment.INSTANCE.getServiceBindings()
				.filter(b -> InstanceManagerUtils.SERVICE_MANAGER.equals(b.getLabel()))
				.map(ServiceManagerDescriptor::new)
				.collect(Collectors.toList());
	}

}
