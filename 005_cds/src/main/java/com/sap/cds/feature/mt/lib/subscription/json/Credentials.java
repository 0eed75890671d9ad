/*
 * HANA credential fields whose names match their JSON keys; every String starts empty, while
 * db_hosts starts null.
 */
package com.sap.cds.feature.mt.lib.subscription.json;

public class Credentials {
	public String schema = "";
	public String driver = "";
	public String port = "";
	public String host = "";
	public DbHost[] db_hosts;
	public String user = "";
	public String password = "";
	public String hdi_user = "";
	public String hdi_password = "";
	public String url = "";
	public String certificate = "";
}
