// Stand-in for FieldUntyped of the cloud SDK's OData client: a property path of unknown type, usable as any
// typed value.
package com.sap.cloud.sdk.datamodel.odata.client.expression;

public interface FieldUntyped extends ValueString, ValueNumeric, ValueBoolean, ValueDate, ValueDateTimeOffset,
		ValueTimeOfDay, ValueCollection {

	default ValueString asString() {
		return this;
	}

	default ValueNumeric asNumber() {
		return this;
	}

	default ValueBoolean asBoolean() {
		return this;
	}

	default ValueDate asDate() {
		return this;
	}

	default ValueDateTimeOffset asDateTimeOffset() {
		return this;
	}

	default ValueTimeOfDay asTimeOfDay() {
		return this;
	}

	default ValueCollection asCollection() {
		return this;
	}
}
