/*
 * JSON result of a deployment: messages, exit code, deployer log lines and status. Unknown
 * properties are ignored.
 */
package com.sap.cds.feature.mt.lib.subscription.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeploymentReturn {
	public DeploymentMessage[] messages;
	public Integer exitCode;
	public String[] dynamic_deployer_log;
	public String status = null;
}
