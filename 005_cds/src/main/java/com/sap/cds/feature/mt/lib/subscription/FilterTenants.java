package com.sap.cds.feature.mt.lib.subscription;

import java.util.function.Predicate;

/**
 * Tells the tenants of subscribers from the library's own containers.
 */
public class FilterTenants {

	private FilterTenants() {
	}

	public static Predicate<String> realTenants() {
		return tenant -> tenant != null && !tenant.startsWith(InstanceLifecycleManager.MT_LIB_CONTAINER_PREFIX);
	}
}
