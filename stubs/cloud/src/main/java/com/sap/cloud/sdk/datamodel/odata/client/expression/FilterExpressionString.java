// Stand-in for FilterExpressionString of the cloud SDK's OData client: the OData string functions.
package com.sap.cloud.sdk.datamodel.odata.client.expression;

public final class FilterExpressionString {

	private FilterExpressionString() {
	}

	/** V2: substringof(sub,string). */
	public static ValueBoolean substringOf(ValueString substring, ValueString string) {
		return Node.function("substringof", substring, string);
	}

	/** V4: contains(string,sub). */
	public static ValueBoolean contains(ValueString string, ValueString substring) {
		return Node.function("contains", string, substring);
	}

	public static ValueBoolean endsWith(ValueString string, ValueString suffix) {
		return Node.function("endswith", string, suffix);
	}

	public static ValueBoolean startsWith(ValueString string, ValueString prefix) {
		return Node.function("startswith", string, prefix);
	}

	public static ValueNumeric length(ValueString string) {
		return Node.function("length", string);
	}

	public static ValueNumeric indexOf(ValueString string, ValueString substring) {
		return Node.function("indexof", string, substring);
	}

	public static ValueString substring(ValueString string, ValueNumeric start) {
		return Node.function("substring", string, start);
	}

	public static ValueString substring(ValueString string, ValueNumeric start, ValueNumeric length) {
		return Node.function("substring", string, start, length);
	}

	public static ValueString toLower(ValueString string) {
		return Node.function("tolower", string);
	}

	public static ValueString toUpper(ValueString string) {
		return Node.function("toupper", string);
	}

	public static ValueString trim(ValueString string) {
		return Node.function("trim", string);
	}

	public static ValueString concat(ValueString left, ValueString right) {
		return Node.function("concat", left, right);
	}
}
