/*
 * Sends one PUT with status, message and application URL to the callback path on the configured
 * destination.
 */
package com.sap.cds.feature.mt.lib.subscription;

import java.util.Collections;

import com.sap.cds.feature.mt.lib.subscription.json.SaasCallbackPayload;
import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;
import com.sap.cds.services.utils.lib.tools.api.ServiceCall;
import com.sap.cds.services.utils.lib.tools.api.ServiceEndpoint;
import com.sap.cds.services.utils.lib.tools.exception.InternalException;
import com.sap.cds.services.utils.lib.tools.exception.ServiceException;
import com.sap.cloud.sdk.cloudplatform.connectivity.HttpDestination;

/**
 * Reports the result of an asynchronous subscription to the SaaS registry.
 */
public class SaasRegistry {

	private final HttpDestination destination;

	public SaasRegistry(HttpDestination destination) {
		this.destination = destination;
	}

	/**
	 * @param saasRegistryUrl the callback path that the registry sent with the request
	 */
	public void callBackSaasRegistry(boolean ok, String message, String applicationUrl, String saasRegistryUrl)
			throws InternalError {
		SaasCallbackPayload payload = new SaasCallbackPayload();
		// Only two statuses are sent: SUCCEEDED when ok is true, FAILED otherwise.
		payload.status = ok ? "SUCCEEDED" : "FAILED";
		payload.message = message;
		payload.subscriptionUrl = applicationUrl;
		try {
			// Any return code of 300 or above, such as 404, becomes an InternalError. The empty
			// code set means no return code is retried. The response body is read as a String and
			// then dropped.
			ServiceCall call = ServiceEndpoint.create().destination(destination).path(saasRegistryUrl)
					.returnCodeChecker(c -> c >= 300 ? new InternalError("SaaS registry returned " + c) : null)
					.retry().forReturnCodes(Collections.emptySet()).end()
					.createServiceCall().http().put().payload(payload).noPathParameter().noQuery().end();
			call.execute(String.class);
		} catch (InternalException | ServiceException e) {
			// Failures of the call library are rethrown as InternalError with the original cause.
			throw new InternalError("Could not call the SaaS registry", e);
		}
	}
}
