// Stand-in for SecurityContext of the cloud security client library: per-thread holder of the service plans
// the identity service granted the caller (header x-osb_plan of its answer).
package com.sap.cloud.security.token;

import java.util.Arrays;
import java.util.List;

public final class SecurityContext {

	private static final ThreadLocal<List<String>> SERVICE_PLANS = new ThreadLocal<>();

	private SecurityContext() {
	}

	/** Takes the plans as sent by the identity service: comma-separated, each optionally quoted; null clears. */
	public static void setServicePlans(String servicePlansHeader) {
		if (servicePlansHeader == null) {
			SERVICE_PLANS.remove();
			return;
		}
		SERVICE_PLANS.set(Arrays.stream(servicePlansHeader.split(",")).map(p -> p.trim().replace("\"", ""))
				.filter(p -> !p.isEmpty()).toList());
	}

	/** The service plans of the current thread, or null if none were set. */
	public static List<String> getServicePlans() {
		return SERVICE_PLANS.get();
	}
}
