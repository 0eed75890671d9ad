/*
 * Maps Java classes to CDS base types and converts values between forms. It normalises UUID
 * strings, writes bytes as hex, turns date-time values of many kinds into an Instant and truncates
 * an Instant to a precision. parse() reads the string form of each base type and uses parseUuid,
 * dateTime and instant for UUIDs and date-times. dateTime and timestamp values both pass through
 * instant(). The class has no state apart from the two compiled patterns.
 */
package com.sap.cds.util;

import com.sap.cds.CdsVector;
import com.sap.cds.ql.CdsDataException;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsType;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAccessor;
import java.util.Base64;
import java.util.Date;
import java.util.HexFormat;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Conversions between Java values and the built-in CDS types.
 */
public final class CdsTypeUtils {

	/**
	 * Matches the dashed 8-4-4-4-12 form of a UUID in either case, e.g.
	 * "0123ABCD-89ab-cdef-0123-456789abcdef".
	 */
	private static final Pattern UUID_PATTERN = Pattern
			.compile("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");
	/**
	 * Matches the same 32 hex digits without dashes.
	 */
	private static final Pattern HEX32_PATTERN = Pattern.compile("[0-9a-fA-F]{32}");

	private CdsTypeUtils() {
	}

	/**
	 * @return the CDS type of values of the given Java class
	 * @throws CdsDataException if there is none
	 */
	public static CdsBaseType cdsType(Class<?> javaType) {
		// The checks compare exact classes, so a subclass of a listed class falls through, apart
		// from the isAssignableFrom checks for Number and CdsVector. Character counts as STRING
		// and Byte as INT16.
		if (String.class.equals(javaType) || Character.class.equals(javaType)) {
			return CdsBaseType.STRING;
		}
		if (Integer.class.equals(javaType) || int.class.equals(javaType)) {
			return CdsBaseType.INTEGER;
		}
		if (Long.class.equals(javaType) || long.class.equals(javaType)) {
			return CdsBaseType.INT64;
		}
		if (Short.class.equals(javaType) || short.class.equals(javaType) || Byte.class.equals(javaType)) {
			return CdsBaseType.INT16;
		}
		if (Boolean.class.equals(javaType) || boolean.class.equals(javaType)) {
			return CdsBaseType.BOOLEAN;
		}
		if (Double.class.equals(javaType) || double.class.equals(javaType) || Float.class.equals(javaType)
				|| float.class.equals(javaType)) {
			return CdsBaseType.DOUBLE;
		}
		// This catches any Number left over, e.g. BigInteger gives DECIMAL. It must stay after the
		// Integer, Long, Short and Double checks, which it would otherwise cover.
		if (BigDecimal.class.isAssignableFrom(javaType) || Number.class.isAssignableFrom(javaType)) {
			return CdsBaseType.DECIMAL;
		}
		if (LocalDate.class.equals(javaType) || java.sql.Date.class.equals(javaType)) {
			return CdsBaseType.DATE;
		}
		if (LocalTime.class.equals(javaType) || java.sql.Time.class.equals(javaType)) {
			return CdsBaseType.TIME;
		}
		// Timestamp, Date and the zoned, offset and local date-time classes all map to TIMESTAMP.
		// java.sql.Date was already taken as DATE above.
		if (Instant.class.equals(javaType) || Timestamp.class.equals(javaType) || Date.class.equals(javaType)
				|| ZonedDateTime.class.equals(javaType) || OffsetDateTime.class.equals(javaType)
				|| LocalDateTime.class.equals(javaType)) {
			return CdsBaseType.TIMESTAMP;
		}
		if (byte[].class.equals(javaType)) {
			return CdsBaseType.BINARY;
		}
		if (UUID.class.equals(javaType)) {
			return CdsBaseType.UUID;
		}
		if (CdsVector.class.isAssignableFrom(javaType)) {
			return CdsBaseType.VECTOR;
		}
		// Thrown for any class not matched above, e.g. Object.class.
		throw new CdsDataException("No CDS type for Java type " + javaType.getName());
	}

	/**
	 * @return the short, lower-case name of a CDS type, e.g. "timestamp" for "cds.Timestamp"
	 */
	public static String cdsTypeShortName(String cdsName) {
		// Without a dot, lastIndexOf gives -1 and the whole name is lower-cased, so "String"
		// becomes "string" and "cds.Timestamp" becomes "timestamp".
		return cdsName.substring(cdsName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
	}

	/**
	 * @return true if the element's values must be UUIDs; false for UUID elements exposed as plain
	 *         strings ({@code @odata.Type: 'Edm.String'})
	 */
	public static boolean isStrictUUID(CdsElement element, CdsType type) {
		// The annotation lookup defaults to null, so a UUID element without @odata.Type is strict.
		return type.isSimpleType(CdsBaseType.UUID)
				&& !"Edm.String".equals(element.getAnnotationValue("@odata.Type", null));
	}

	/**
	 * @return the UUID in its lower-case 36 character form; a value that is no UUID is returned as
	 *         it is
	 */
	public static String parseUuid(Object uuid) {
		if (uuid == null) {
			return null;
		}
		String s = uuid.toString();
		if (UUID_PATTERN.matcher(s).matches()) {
			return s.toLowerCase(Locale.ROOT);
		}
		// Thirty-two hex digits are lower-cased and split 8-4-4-4-12. For example,
		// "0123456789ABCDEF0123456789ABCDEF" becomes "01234567-89ab-cdef-0123-456789abcdef".
		if (HEX32_PATTERN.matcher(s).matches()) {
			String h = s.toLowerCase(Locale.ROOT);
			return h.substring(0, 8) + "-" + h.substring(8, 12) + "-" + h.substring(12, 16) + "-"
					+ h.substring(16, 20) + "-" + h.substring(20);
		}
		// Any other string comes back unchanged and is not validated.
		return s;
	}

	/**
	 * @return the hexadecimal form of the bytes
	 */
	public static String encodeHex(byte[] bytes) {
		// Writes upper-case digits without separators, so bytes 0x0a and 0xff give "0AFF".
		return HexFormat.of().withUpperCase().formatHex(bytes);
	}

	/**
	 * Converts a date-time value (Instant, java.util.Date, temporal or ISO string) to an Instant.
	 */
	public static Instant instant(String cdsType, Object value) {
		// Null passes through: casting null to Instant yields null.
		if (value == null || value instanceof Instant) {
			return (Instant) value;
		}
		// Timestamp is a subclass of Date and must be checked first. The Date branch uses
		// getTime(), which keeps only milliseconds and would drop the nanoseconds.
		if (value instanceof Timestamp ts) {
			return ts.toInstant();
		}
		if (value instanceof Date d) {
			return Instant.ofEpochMilli(d.getTime());
		}
		if (value instanceof ZonedDateTime z) {
			return z.toInstant();
		}
		if (value instanceof OffsetDateTime o) {
			return o.toInstant();
		}
		if (value instanceof LocalDateTime l) {
			// LocalDateTime and LocalDate carry no zone and are read as UTC. A LocalDate becomes
			// midnight UTC of that day.
			return l.toInstant(ZoneOffset.UTC);
		}
		if (value instanceof LocalDate d) {
			return d.atStartOfDay().toInstant(ZoneOffset.UTC);
		}
		// A number counts as epoch milliseconds, so 1500 is 1.5 seconds after the epoch. The
		// fractional part of a decimal is dropped by longValue().
		if (value instanceof Number n) {
			return Instant.ofEpochMilli(n.longValue());
		}
		// Other temporals go through Instant.from, which throws DateTimeException when the value
		// lacks the fields an instant needs.
		if (value instanceof TemporalAccessor t) {
			return Instant.from(t);
		}
		if (value instanceof String s) {
			return parseInstant(s);
		}
		throw new CdsDataException("Cannot convert " + value.getClass().getName() + " to " + cdsType);
	}

	/**
	 * Tries the formats in this order: an ISO instant, then a date-time with an offset, then a
	 * local date-time read as UTC (a space may stand for the T), and last a plain date at midnight
	 * UTC. If all fail, the last parse exception is thrown.
	 */
	private static Instant parseInstant(String s) {
		try {
			return Instant.parse(s);
		} catch (RuntimeException e) {
			try {
				return OffsetDateTime.parse(s).toInstant();
			} catch (RuntimeException e2) {
				try {
					return LocalDateTime.parse(s.replace(' ', 'T')).toInstant(ZoneOffset.UTC);
				} catch (RuntimeException e3) {
					return LocalDate.parse(s).atStartOfDay().toInstant(ZoneOffset.UTC);
				}
			}
		}
	}

	/**
	 * @return the value as a cds.DateTime, i.e. an Instant with seconds precision
	 */
	public static Instant dateTime(Object value) {
		Instant instant = instant(CdsBaseType.DATETIME.cdsName(), value);
		// Truncating to seconds drops milliseconds and nanoseconds, so 12.345 seconds past a
		// minute becomes 12 seconds.
		return instant == null ? null : instant.truncatedTo(ChronoUnit.SECONDS);
	}

	/**
	 * @return the instant truncated to the given number of fractional digits of a second
	 */
	public static Instant timestamp(Instant instant, int precision) {
		// A precision of 9 or more keeps full nanoseconds, and a negative precision is treated as
		// 0.
		if (instant == null || precision >= 9) {
			return instant;
		}
		int p = Math.max(precision, 0);
		// With precision 3 the unit is 10^6 nanos. For 123456789 nanos, the remainder 456789 is
		// subtracted, leaving 123000000, so only milliseconds remain.
		long unit = (long) Math.pow(10, 9 - p);
		return instant.minusNanos(instant.getNano() % unit);
	}

	/**
	 * Parses the string form of a value of the given type.
	 */
	public static Object parse(CdsBaseType type, String value) {
		if (value == null) {
			return null;
		}
		switch (type) {
		case STRING, LARGE_STRING, HANA_CHAR, HANA_NCHAR, HANA_VARCHAR, HANA_CLOB:
			return value;
		case UUID:
			return parseUuid(value);
		case BOOLEAN:
			return Boolean.valueOf(value);
		// UINT8 values also become Short, whose range covers 0 to 255.
		case UINT8, INT16, HANA_SMALLINT, HANA_TINYINT:
			return Short.valueOf(value);
		case INT32, INTEGER:
			return Integer.valueOf(value);
		case INT64, INTEGER64:
			return Long.valueOf(value);
		case DECIMAL, DECIMAL_FLOAT, HANA_SMALLDECIMAL:
			return new BigDecimal(value);
		case DOUBLE:
			return Double.valueOf(value);
		case HANA_REAL:
			return Float.valueOf(value);
		case DATE:
			return LocalDate.parse(value);
		case TIME:
			return LocalTime.parse(value);
		case DATETIME:
			return dateTime(value);
		case TIMESTAMP:
			// TIMESTAMP keeps full precision, unlike DATETIME above, which is truncated to
			// seconds.
			return instant(type.cdsName(), value);
		case BINARY, LARGE_BINARY, HANA_BINARY:
			// Binary values are expected in Base64. Invalid input makes the decoder throw
			// IllegalArgumentException.
			return Base64.getDecoder().decode(value);
		case VECTOR:
			return CdsVector.of(value);
		default:
			// Thrown for every base type not listed in the cases above.
			throw new CdsDataException("Cannot parse a value of type " + type.cdsName());
		}
	}

}
