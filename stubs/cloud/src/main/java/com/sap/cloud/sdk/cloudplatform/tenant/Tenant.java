// Stand-in for Tenant of the cloud SDK: the tenant a request runs for.
package com.sap.cloud.sdk.cloudplatform.tenant;

@FunctionalInterface
public interface Tenant {

	String getTenantId();
}
