// Stand-in for ODataProtocol of the cloud SDK's OData client: the protocol version (V2 or V4) that decides
// literal syntax, query options and response formats.
package com.sap.cloud.sdk.datamodel.odata.client;

public enum ODataProtocol {
	V2("2.0"), V4("4.0");

	private final String version;

	ODataProtocol(String version) {
		this.version = version;
	}

	public String getProtocolVersion() {
		return version;
	}
}
