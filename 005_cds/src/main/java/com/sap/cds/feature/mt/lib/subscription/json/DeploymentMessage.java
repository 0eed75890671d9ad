/*
 * One deployment message, with snake_case field names that match its JSON keys; every field is a
 * String that starts null, including the timestamp.
 */
package com.sap.cds.feature.mt.lib.subscription.json;

public class DeploymentMessage {
	public String id;
	public String origin;
	public String request_id;
	public String row_id;
	public String level;
	public String type;
	public String library_id;
	public String plugin_id;
	public String path;
	public String severity;
	public String message_code;
	public String message;
	public String location;
	public String location_path;
	public String timestamp_utc;

}
