// Stand-in for TenantAccessor of the cloud SDK: static access to the current tenant through a facade the
// application registers (no facade: no tenant).
package com.sap.cloud.sdk.cloudplatform.tenant;

import io.vavr.control.Try;

public final class TenantAccessor {

	private static volatile TenantFacade facade;

	private TenantAccessor() {
	}

	public static void setTenantFacade(TenantFacade tenantFacade) {
		facade = tenantFacade;
	}

	public static Try<Tenant> tryGetCurrentTenant() {
		TenantFacade current = facade;
		if (current == null) {
			return Try.failure(new IllegalStateException("No tenant facade registered"));
		}
		return current.tryGetCurrentTenant();
	}
}
