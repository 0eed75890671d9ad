// Stand-in for ValueTimeOfDay of the cloud SDK's OData client: an operand of type a time of day.
package com.sap.cloud.sdk.datamodel.odata.client.expression;

public interface ValueTimeOfDay extends FilterableComparisonRelative {
}
