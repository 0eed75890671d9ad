// Stand-in for ValueString of the cloud SDK's OData client: an operand of type a string.
package com.sap.cloud.sdk.datamodel.odata.client.expression;

public interface ValueString extends FilterableComparisonRelative {
}
