// Stand-in for ResilienceIsolationMode of the cloud SDK: whether resilience state is kept per tenant/user.
// Only one mode is used: all callers share the state.
package com.sap.cloud.sdk.cloudplatform.resilience;

public enum ResilienceIsolationMode {
	NO_ISOLATION
}
