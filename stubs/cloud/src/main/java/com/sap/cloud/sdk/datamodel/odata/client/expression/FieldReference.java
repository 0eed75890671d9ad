// Stand-in for FieldReference of the cloud SDK's OData client: a reference to a property path (segments
// separated by "/").
package com.sap.cloud.sdk.datamodel.odata.client.expression;

public final class FieldReference {

	private FieldReference() {
	}

	public static FieldUntyped of(String fieldName) {
		return Node.field(fieldName);
	}
}
