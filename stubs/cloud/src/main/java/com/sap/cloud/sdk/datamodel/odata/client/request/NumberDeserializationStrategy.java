// Stand-in for NumberDeserializationStrategy of the cloud SDK's OData client: how JSON numbers with a
// fraction are read (double, or BigDecimal without loss).
package com.sap.cloud.sdk.datamodel.odata.client.request;

public enum NumberDeserializationStrategy {
	DOUBLE, BIG_DECIMAL
}
