/*
 * Builds one ManagedHanaDescriptor for each platform binding whose tags contain the managed-HANA
 * constant. Other bindings are skipped, so with no tagged binding the list is empty.
 */
package com.sap.cds.feature.mt;

import com.sap.cds.feature.platform.PlatformEnvironment;
import com.sap.cds.feature.services.ServiceDescriptor;
import com.sap.cds.feature.services.ServiceDescriptorCreator;

import java.util.List;
import java.util.stream.Collectors;

public class ManagedHanaDescriptorCreator implements ServiceDescriptorCreator {

	@Override
	public List<ServiceDescriptor> create() {
		return PlatformEnvironment.INSTANCE.getServiceBindings()
				.filter(b -> b.getTags().contains(InstanceManagerUtils.MANAGED_HANA))
				.map(ManagedHanaDescriptor::new).collect(Collectors.toList());
	}

}
