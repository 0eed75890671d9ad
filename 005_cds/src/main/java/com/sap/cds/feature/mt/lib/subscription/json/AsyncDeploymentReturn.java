/*
 * JSON reply to an asynchronous deployment; only guid is read, and unknown properties are ignored.
 */
package com.sap.cds.feature.mt.lib.subscription.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AsyncDeploymentReturn {
	public String guid;
}
