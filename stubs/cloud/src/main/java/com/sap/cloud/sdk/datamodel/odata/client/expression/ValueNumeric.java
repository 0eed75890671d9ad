// Stand-in for ValueNumeric of the cloud SDK's OData client: an operand of type a number.
package com.sap.cloud.sdk.datamodel.odata.client.expression;

public interface ValueNumeric extends FilterableComparisonRelative {
}
