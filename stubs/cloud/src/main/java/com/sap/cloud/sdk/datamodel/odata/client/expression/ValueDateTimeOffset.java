// Stand-in for ValueDateTimeOffset of the cloud SDK's OData client: an operand of type a date-time with offset.
package com.sap.cloud.sdk.datamodel.odata.client.expression;

public interface ValueDateTimeOffset extends FilterableComparisonRelative {
}
