// Stand-in for Order of the cloud SDK's OData client: sort direction in $orderby.
package com.sap.cloud.sdk.datamodel.odata.client.query;

public enum Order {
	ASC, DESC
}
