// Stand-in for OnBehalfOf of the cloud SDK: whose token a service-binding destination uses (the provider's
// technical user, the current tenant's technical user, or the current named user).
package com.sap.cloud.sdk.cloudplatform.connectivity;

public enum OnBehalfOf {
	TECHNICAL_USER_PROVIDER, TECHNICAL_USER_CURRENT_TENANT, NAMED_USER_CURRENT_TENANT
}
