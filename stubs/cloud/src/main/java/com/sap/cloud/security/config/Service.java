// Stand-in for the Service enum of the cloud security client library: which identity service issued a
// token or is configured (XSUAA or IAS).
package com.sap.cloud.security.config;

public enum Service {
	XSUAA, IAS
}
