// Stand-in for ServiceManagerClient of the instance-manager client library: an instance manager bound to
// one service offering and plan (e.g. hana / hdi-shared).
package com.sap.xsa.core.instancemanager.client;

public interface ServiceManagerClient extends InstanceManagerClient {

	String getOfferingName();

	String getPlanName();
}
