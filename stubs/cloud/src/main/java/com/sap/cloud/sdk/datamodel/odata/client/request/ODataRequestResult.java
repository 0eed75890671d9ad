// Stand-in for ODataRequestResult of the cloud SDK's OData client: what executing a request yields.
package com.sap.cloud.sdk.datamodel.odata.client.request;

public interface ODataRequestResult {

	ODataRequestGeneric getODataRequest();
}
