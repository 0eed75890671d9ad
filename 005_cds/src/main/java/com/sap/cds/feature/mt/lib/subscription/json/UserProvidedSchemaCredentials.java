/*
 * Credentials for a user-provided schema; every String starts empty, and tags defaults to the
 * single entry "hana".
 */
package com.sap.cds.feature.mt.lib.subscription.json;

public class UserProvidedSchemaCredentials {
	public String schema = "";
	public String password = "";
	public String hdi_password = "";
	public String driver = "";
	public String port = "";
	public String host = "";
	public String user = "";
	public String certificate = "";
	public String[] tags = new String[] { "hana" };
}
