// Part of the OData client stand-in (cloud SDK): renders Java values as OData V2 or V4 literals.
package com.sap.cloud.sdk.datamodel.odata.client.expression;

import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HexFormat;
import java.util.UUID;

public final class ODataLiterals {

	private ODataLiterals() {
	}

	public static String render(Object value, ODataProtocol protocol) {
		boolean v2 = protocol == ODataProtocol.V2;
		if (value == null) {
			return "null";
		}
		if (value instanceof String s) {
			return "'" + s.replace("'", "''") + "'";
		}
		if (value instanceof Boolean || value instanceof Integer || value instanceof Short || value instanceof Byte
				|| value instanceof BigInteger) {
			return value.toString();
		}
		if (value instanceof Long l) {
			return v2 ? l + "L" : l.toString();
		}
		if (value instanceof BigDecimal d) {
			return v2 ? d.toPlainString() + "M" : d.toPlainString();
		}
		if (value instanceof Double d) {
			return v2 ? d + "d" : d.toString();
		}
		if (value instanceof Float f) {
			return v2 ? f + "f" : f.toString();
		}
		if (value instanceof UUID u) {
			return v2 ? "guid'" + u + "'" : u.toString();
		}
		if (value instanceof Instant i) {
			return render(OffsetDateTime.ofInstant(i, ZoneOffset.UTC), protocol);
		}
		if (value instanceof ZonedDateTime z) {
			return render(z.toOffsetDateTime(), protocol);
		}
		if (value instanceof OffsetDateTime o) {
			String text = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(o);
			return v2 ? "datetimeoffset'" + text + "'" : text;
		}
		if (value instanceof LocalDateTime l) {
			String text = DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(l);
			return v2 ? "datetime'" + text + "'" : text + "Z";
		}
		if (value instanceof LocalDate d) {
			return v2 ? render(d.atStartOfDay(), protocol) : DateTimeFormatter.ISO_LOCAL_DATE.format(d);
		}
		if (value instanceof LocalTime t) {
			if (v2) {
				String seconds = t.getNano() == 0 ? String.valueOf(t.getSecond())
						: BigDecimal.valueOf(t.getSecond()).add(BigDecimal.valueOf(t.getNano(), 9)).stripTrailingZeros()
								.toPlainString();
				return "time'PT" + t.getHour() + "H" + t.getMinute() + "M" + seconds + "S'";
			}
			return DateTimeFormatter.ISO_LOCAL_TIME.format(t);
		}
		if (value instanceof byte[] bytes) {
			return v2 ? "binary'" + HexFormat.of().withUpperCase().formatHex(bytes) + "'"
					: "binary'" + Base64.getUrlEncoder().encodeToString(bytes) + "'";
		}
		if (value instanceof Enum<?> e) {
			return "'" + e.name().replace("'", "''") + "'";
		}
		return "'" + value.toString().replace("'", "''") + "'";
	}
}
