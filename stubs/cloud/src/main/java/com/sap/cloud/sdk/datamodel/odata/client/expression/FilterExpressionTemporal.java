// Stand-in for FilterExpressionTemporal of the cloud SDK's OData client: the OData date and time functions.
package com.sap.cloud.sdk.datamodel.odata.client.expression;

public final class FilterExpressionTemporal {

	private FilterExpressionTemporal() {
	}

	public static ValueNumeric year(ValueDate value) {
		return Node.function("year", value);
	}

	public static ValueNumeric year(ValueDateTimeOffset value) {
		return Node.function("year", value);
	}

	public static ValueNumeric month(ValueDate value) {
		return Node.function("month", value);
	}

	public static ValueNumeric month(ValueDateTimeOffset value) {
		return Node.function("month", value);
	}

	public static ValueNumeric day(ValueDate value) {
		return Node.function("day", value);
	}

	public static ValueNumeric day(ValueDateTimeOffset value) {
		return Node.function("day", value);
	}

	public static ValueNumeric hour(ValueDateTimeOffset value) {
		return Node.function("hour", value);
	}

	public static ValueNumeric hour(ValueTimeOfDay value) {
		return Node.function("hour", value);
	}

	public static ValueNumeric minute(ValueDateTimeOffset value) {
		return Node.function("minute", value);
	}

	public static ValueNumeric minute(ValueTimeOfDay value) {
		return Node.function("minute", value);
	}

	public static ValueNumeric second(ValueDateTimeOffset value) {
		return Node.function("second", value);
	}

	public static ValueNumeric second(ValueTimeOfDay value) {
		return Node.function("second", value);
	}

	public static ValueNumeric fractionalSeconds(ValueDateTimeOffset value) {
		return Node.function("fractionalseconds", value);
	}

	public static ValueNumeric fractionalSeconds(ValueTimeOfDay value) {
		return Node.function("fractionalseconds", value);
	}

	public static ValueDate date(ValueDateTimeOffset value) {
		return Node.function("date", value);
	}

	public static ValueTimeOfDay time(ValueDateTimeOffset value) {
		return Node.function("time", value);
	}

	public static ValueNumeric totalOffsetMinutes(ValueDateTimeOffset value) {
		return Node.function("totaloffsetminutes", value);
	}

	public static ValueDateTimeOffset now() {
		return Node.function("now");
	}

	public static ValueDateTimeOffset minDateTime() {
		return Node.function("mindatetime");
	}

	public static ValueDateTimeOffset maxDateTime() {
		return Node.function("maxdatetime");
	}
}
