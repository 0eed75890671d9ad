/*
 * Credentials for an HDI deployment, with field names that match the JSON keys; every field starts
 * as an empty string.
 */
package com.sap.cds.feature.mt.lib.subscription.json;

public class ImBasedCredentialsHdiDeployment {
    public String host = "";
    public String port = "";
    public String driver = "";
    public String url = "";
    public String schema = "";
    public String hdi_user = "";
    public String hdi_password = "";
    public String user = "";
    public String password = "";
    public String certificate = "";
}
