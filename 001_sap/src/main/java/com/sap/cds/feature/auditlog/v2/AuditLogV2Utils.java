package com.sap.cds.feature.auditlog.v2;

import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

import java.util.Map;

/**
 * Plans, credentials and URLs of audit log v2 service bindings.
 */
public class AuditLogV2Utils {

	static final String PLAN_STANDARD = "standard"; //$NON-NLS-1$
	static final String PLAN_OAUTH2 = "oauth2"; //$NON-NLS-1$

	/** Path of the REST API for the standard plan (basic authentication). */
	static final String URL_PATH_STANDARD_PLAN = "/audit-log/v2/"; //$NON-NLS-1$
	/** Path of the REST API for the OAuth2 plans (bearer token). */
	static final String URL_PATH_OAUTH2_PLAN = "/audit-log/oauth2/v2/"; //$NON-NLS-1$

	private AuditLogV2Utils() {
	}

	public static boolean isOAuth2BasedServicePlan(ServiceBinding binding) {
		return PLAN_OAUTH2.equals(binding.getServicePlan().orElse(null));
	}

	public static boolean isStandardPlan(ServiceBinding binding) {
		return PLAN_STANDARD.equals(binding.getServicePlan().orElse(null));
	}

	/**
	 * Checks that the binding has a known plan and the credentials that plan needs: url, user and
	 * password for the standard plan; url and a "uaa" client with clientid for the OAuth2 plans.
	 *
	 * @throws ErrorStatusException if not
	 */
	public static void validateBinding(ServiceBinding binding) {
		boolean oAuth2 = isOAuth2BasedServicePlan(binding);
		if (!oAuth2 && !isStandardPlan(binding)) {
			throw new ErrorStatusException(CdsErrorStatuses.AUDITLOG_SERVICE_INVALID_PLAN,
					binding.getServicePlan().orElse(null));
		}
		Map<String, Object> credentials = binding.getCredentials();
		boolean complete = credentials != null && credentials.get("url") != null; //$NON-NLS-1$
		if (complete && oAuth2) {
			complete = credentials.get("uaa") instanceof Map<?, ?> uaa && uaa.get("clientid") != null; //$NON-NLS-1$ //$NON-NLS-2$
		} else if (complete) {
			complete = credentials.get("user") != null && credentials.get("password") != null; //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (!complete) {
			throw new ErrorStatusException(CdsErrorStatuses.NO_SERVICE_BINDING, AuditLogV2Configuration.AUDITLOG);
		}
	}

	/**
	 * @return the URL of the REST API of the binding's plan, ending with "/"
	 */
	public static String getServiceUrl(Map<String, Object> credentials, boolean oAuth2) {
		String url = (String) credentials.get("url"); //$NON-NLS-1$
		if (url.endsWith("/")) { //$NON-NLS-1$
			url = url.substring(0, url.length() - 1);
		}
		return url + (oAuth2 ? URL_PATH_OAUTH2_PLAN : URL_PATH_STANDARD_PLAN);
	}
}
