// Stand-in for UpdateStrategy of the cloud SDK's OData client: PATCH changes the given properties, PUT
// replaces the entity (or media content).
package com.sap.cloud.sdk.datamodel.odata.client.request;

public enum UpdateStrategy {
	MODIFY_WITH_PATCH, REPLACE_WITH_PUT
}
