/*
 * One database host entry; port starts at 0 and host starts empty.
 */
package com.sap.cds.feature.mt.lib.subscription.json;

public class DbHost {
	public Integer port = 0;
	public String host = "";
}
