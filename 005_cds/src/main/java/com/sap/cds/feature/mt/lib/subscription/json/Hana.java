/*
 * HANA service binding entry with defaults: label "hana", plan "hdi-shared" and three tags.
 * credentials stays null until set.
 */
package com.sap.cds.feature.mt.lib.subscription.json;

public class Hana {
	public String name = "";
	public String label = "hana";
	public  String[] tags= new String[] { "hana", "database", "relational" };
	public String plan = "hdi-shared";
	public Credentials credentials;
}
