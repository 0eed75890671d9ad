/*
 * User-provided service entry whose label defaults to "user-provided"; its arrays start empty and
 * credentials starts null.
 */
package com.sap.cds.feature.mt.lib.subscription.json;

public class UserProvidedSchema {
	public UserProvidedSchemaCredentials credentials;
	public String syslog_drain_url = "";
	public String name = "";
	public String[] volume_mounts = new String[] {};
	public String label = "user-provided";
	public String[] tags = new String[] {};
}
