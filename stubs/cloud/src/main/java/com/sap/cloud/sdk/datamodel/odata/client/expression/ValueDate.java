// Stand-in for ValueDate of the cloud SDK's OData client: an operand of type a date.
package com.sap.cloud.sdk.datamodel.odata.client.expression;

public interface ValueDate extends FilterableComparisonRelative {
}
