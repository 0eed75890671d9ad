package com.sap.cds.feature.mt.lib.subscription.json;

/**
 * upgrade / undeploy definition
 */
public class SidecarUpgradePayload {
	/**
	 * tenants that should be upgraded / undeployed
	 */
	public String[] tenants;

	/**
	 * true, if the calling application does not itself trigger undeployment of the tenants
	 */
	public boolean autoUndeploy;
}
