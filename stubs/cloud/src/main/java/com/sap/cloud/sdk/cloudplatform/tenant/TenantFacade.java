// Stand-in for TenantFacade of the cloud SDK: where the SDK asks for the current tenant.
package com.sap.cloud.sdk.cloudplatform.tenant;

import io.vavr.control.Try;

@FunctionalInterface
public interface TenantFacade {

	Try<Tenant> tryGetCurrentTenant();
}
