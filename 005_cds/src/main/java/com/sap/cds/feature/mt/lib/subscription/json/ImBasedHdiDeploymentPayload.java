/*
 * Deployment payload holding tenant id, id, status and nested credentials; all start null.
 */
package com.sap.cds.feature.mt.lib.subscription.json;

public class ImBasedHdiDeploymentPayload {
    public String tenant_id;
    public String id;
    public String status;
    public ImBasedCredentialsHdiDeployment credentials;
}
