/*
 * Converts values between Olingo OData V2 EDM types and the Java types the CDS layer works with.
 * convertToType parses URI or key literals into typed Java values. getValueBasedOnTypeOfResultSet
 * goes the other way: it turns result values into forms Olingo can serialize and wraps parse
 * failures in ErrorStatusException. getValueBasedOnTypeOfRequestPayload maps deserialized payload
 * calendars and timestamps back to java.time values. The only shared state is the immutable
 * DATE_FORMATTER.
 */
package com.sap.cds.adapter.odata.v2.utils;

import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.util.CdsTypeUtils;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.apache.olingo.odata2.api.edm.EdmAnnotatable;
import org.apache.olingo.odata2.api.edm.EdmAnnotationAttribute;
import org.apache.olingo.odata2.api.edm.EdmException;
import org.apache.olingo.odata2.api.edm.EdmType;
import org.apache.olingo.odata2.core.edm.Bit;
import org.apache.olingo.odata2.core.edm.EdmBinary;
import org.apache.olingo.odata2.core.edm.EdmBoolean;
import org.apache.olingo.odata2.core.edm.EdmByte;
import org.apache.olingo.odata2.core.edm.EdmDateTime;
import org.apache.olingo.odata2.core.edm.EdmDateTimeOffset;
import org.apache.olingo.odata2.core.edm.EdmDecimal;
import org.apache.olingo.odata2.core.edm.EdmDouble;
import org.apache.olingo.odata2.core.edm.EdmGuid;
import org.apache.olingo.odata2.core.edm.EdmInt16;
import org.apache.olingo.odata2.core.edm.EdmInt32;
import org.apache.olingo.odata2.core.edm.EdmInt64;
import org.apache.olingo.odata2.core.edm.EdmSByte;
import org.apache.olingo.odata2.core.edm.EdmSingle;
import org.apache.olingo.odata2.core.edm.EdmString;
import org.apache.olingo.odata2.core.edm.EdmTime;
import org.apache.olingo.odata2.core.edm.Uint7;

public class TypeConverterUtils {

	private TypeConverterUtils() {
	}

	/**
	 * Accepts a date, 'T', hours and minutes, then optional seconds and an optional fraction of up
	 * to six digits after a decimal point. For example "2020-01-31T10:15" and
	 * "2020-01-31T10:15:30.123456" both parse.
	 */
	private static final DateTimeFormatter DATE_FORMATTER = new DateTimeFormatterBuilder()
			.append(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm[:ss]")).optionalStart()
			.appendFraction(ChronoField.NANO_OF_SECOND, 0, 6, true).optionalEnd().toFormatter();

	/**
	 * Picks the Java type from the EDM type and parses the literal; a null value yields null.
	 * Parse failures such as NumberFormatException or DateTimeParseException propagate unwrapped
	 * to the caller.
	 */
	public static Object convertToType(EdmType type, String value) {
		if (value == null) {
			return null;
		}

		Object typedValue;

		if (type instanceof EdmDecimal) {
			typedValue = new BigDecimal(value);
		} else if (type instanceof EdmDouble) {
			typedValue = Double.parseDouble(value);
		} else if (type instanceof EdmSingle) {
			typedValue = Float.parseFloat(value);
		} else if (type instanceof EdmInt64) {
			typedValue = Long.parseLong(value);
		} else if ((type instanceof EdmInt32) || (type instanceof EdmInt16) || (type instanceof EdmSByte)
				|| (type instanceof EdmByte) || (type instanceof Uint7) || (type instanceof Bit)) {
			// All narrow integer EDM types become Integer with no range check, so "300" for
			// EdmByte yields 300.
			typedValue = Integer.parseInt(value);
		} else if (type instanceof EdmBinary) {
			// Takes the raw characters in the platform default charset; no base64 or hex decoding
			// is done.
			typedValue = value.getBytes(Charset.defaultCharset());
		} else if (type instanceof EdmString) {
			// Strips one pair of surrounding single quotes, so "'abc'" becomes "abc". A lone "'"
			// stays unchanged because its length is below 2.
			if ((value.length() >= 2) && value.startsWith("'") && value.endsWith("'")) {
				typedValue = value.substring(1, value.length() - 1);
			} else {
				typedValue = value;
			}
		} else if (type instanceof EdmTime) {
			// An ISO-8601 duration such as "PT10H30M" is read as the time since midnight, giving
			// 10:30. A duration of 24 hours or more makes ofNanoOfDay throw.
			if (value.startsWith("PT")) {
				typedValue = LocalTime.ofNanoOfDay(Duration.parse(value).toNanos());
			} else {
				typedValue = LocalTime.parse(value);
			}
		} else if (type instanceof EdmDateTime) {
			// The time part is parsed but dropped, so "2020-01-31T10:15" becomes the LocalDate
			// 2020-01-31.
			typedValue = LocalDate.from(DATE_FORMATTER.parse(value));
		} else if (type instanceof EdmDateTimeOffset) {
			// Needs a zone or offset in the text, e.g. "2020-01-31T10:15:00Z".
			typedValue = ZonedDateTime.parse(value).toInstant();
		} else if (type instanceof EdmBoolean) {
			typedValue = Boolean.parseBoolean(value);
		} else if (type instanceof EdmGuid) {
			typedValue = CdsTypeUtils.parseUuid(value);
		} else {
			typedValue = value;
		}

		return typedValue;
	}

	/**
	 * Builds the form Olingo serializes for each type: a Calendar for Time, epoch millis for
	 * DateTime, a Timestamp for DateTimeOffset and a UUID for Guid. Other types pass through
	 * unchanged.
	 */
	public static Object getValueBasedOnTypeOfResultSet(EdmType type, Object value) {
		if (value == null) {
			return null;
		}

		try {
			if (type instanceof EdmTime) {
				return convertToEdmTimeAsCalendar(value);
			} else if (type instanceof EdmDateTime) {
				return convertToEdmDateTimeAsSqlTimestamp(value);
			} else if (type instanceof EdmDateTimeOffset) {
				return convertToEdmDateTimeOffsetAsSqlTimestamp(value);
			} else if (type instanceof EdmGuid) {
				return UUID.fromString(value.toString());
			} else {
				return value;
			}
		} catch (IllegalArgumentException | DateTimeParseException | ErrorStatusException e) {
			// Rethrows the failure as a VALUE_CONVERSION_FAILED error that keeps the original
			// exception as its cause.
			final ErrorStatusException conversionError = conversionError(value, getTypeName(type));
			conversionError.initCause(e);
			throw conversionError;
		}
	}

	private static String getTypeName(EdmType type) {
		// Drops the first three characters of the class name, e.g. EdmDateTime becomes "DateTime".
		return type.getClass().getSimpleName().substring(3);
	}

	/**
	 * Returns epoch milliseconds and reads every local date or date-time as UTC. For example,
	 * LocalDate 1970-01-02 gives 86400000.
	 */
	private static long convertToEdmDateTimeAsSqlTimestamp(Object value) {
		if (value instanceof LocalDate) {
			LocalDate date = (LocalDate) value;
			LocalDateTime ldt = date.atStartOfDay();
			return utcMillisOfLocalDateTimeUTC(ldt);
		}
		// Tries a local date-time first, then a date only, then a zoned date-time.
		// LocalDateTime.parse rejects "2020-01-31", which is why the date-only attempt follows it.
		// If the last attempt fails, its exception reaches the caller's catch.
		if (value instanceof String) {
			String dateTimeString = (String) value;
			try {
				LocalDateTime ldt = LocalDateTime.parse(dateTimeString);
				return utcMillisOfLocalDateTimeUTC(ldt);
			} catch (DateTimeParseException e) {
				// continue for date only
			}
			try {
				LocalDate ld = LocalDate.parse(dateTimeString);
				return utcMillisOfLocalDateTimeUTC(ld.atStartOfDay());
			} catch (DateTimeParseException e) {
				// continue for zoned datetime
			}
			ZonedDateTime zdt = ZonedDateTime.parse(dateTimeString);
			return zdt.toInstant().truncatedTo(ChronoUnit.MILLIS).toEpochMilli();
		}
		// A java.sql.Date loses any time of day and becomes midnight UTC of its local date.
		if (value instanceof Date) {
			Date sqlDate = (Date) value;
			LocalDateTime ldt = sqlDate.toLocalDate().atStartOfDay();
			return utcMillisOfLocalDateTimeUTC(ldt);
		}
		// Any other value goes through the DateTimeOffset conversion, which raises the conversion
		// error for unsupported types.
		Timestamp ts = convertToEdmDateTimeOffsetAsSqlTimestamp(value);
		return ts.toInstant().truncatedTo(ChronoUnit.MILLIS).toEpochMilli();
	}

	private static Timestamp timestampOfLocalDateTimeUTC(LocalDateTime ldt) {
		return Timestamp.from(ldt.toInstant(ZoneOffset.UTC));
	}

	private static long utcMillisOfLocalDateTimeUTC(LocalDateTime ldt) {
		return ldt.toInstant(ZoneOffset.UTC).toEpochMilli();
	}

	/**
	 * Accepts LocalTime, an ISO time string, java.sql.Time or an existing Calendar; anything else
	 * raises a conversion error.
	 */
	private static Calendar convertToEdmTimeAsCalendar(Object value) {
		if (value instanceof LocalTime) {
			LocalTime time = (LocalTime) value;
			return timeToCalendar(time);
		}
		if (value instanceof String) {
			String string = (String) value;
			return timeToCalendar(LocalTime.parse(string));
		}
		if (value instanceof Time) {
			Time sqlTime = (Time) value;
			return timeToCalendar(sqlTime.toLocalTime());
		}
		if (value instanceof Calendar) {
			return (Calendar) value;
		}
		throw conversionError(value, "Time");
	}

	/**
	 * Only builds the exception; callers throw it. A null value is reported with null text and a
	 * null class name.
	 */
	private static ErrorStatusException conversionError(Object value, String type) {
		return new ErrorStatusException(CdsErrorStatuses.VALUE_CONVERSION_FAILED,
				value == null ? null : value.toString(), value == null ? null : value.getClass().getCanonicalName(),
				type);
	}

	private static Timestamp convertToEdmDateTimeOffsetAsSqlTimestamp(Object value) {
		if (value instanceof Instant) {
			Instant instant = (Instant) value;
			return Timestamp.from(instant);
		}
		if (value instanceof ZonedDateTime) {
			ZonedDateTime time = (ZonedDateTime) value;
			return Timestamp.from(time.toInstant());
		}
		// A LocalDateTime carries no zone, so it is read as UTC.
		if (value instanceof LocalDateTime) {
			LocalDateTime ldt = (LocalDateTime) value;
			return timestampOfLocalDateTimeUTC(ldt);
		}
		if (value instanceof Timestamp) {
			return (Timestamp) value;
		}
		// A Long is taken as epoch milliseconds.
		if (value instanceof Long) {
			Long millis = (Long) value;
			return new Timestamp(millis);
		}
		if (value instanceof String) {
			String string = (String) value;
			ZonedDateTime zdt = ZonedDateTime.parse(string);
			return Timestamp.from(zdt.toInstant());
		}

		throw conversionError(value, "DateTimeOffset");
	}

	/**
	 * Sets only the time fields, so no date fields are set. Nanoseconds are cut to milliseconds:
	 * 10:15:30.123456789 gives millisecond 123.
	 */
	private static Calendar timeToCalendar(LocalTime time) {
		return new Calendar.Builder().set(Calendar.HOUR_OF_DAY, time.getHour())
				.set(Calendar.MINUTE, time.getMinute())
				.set(Calendar.SECOND, time.getSecond())
				.set(Calendar.MILLISECOND, time.getNano() / 1_000_000)
				.build();
	}

	/**
	 * Maps deserialized payload values to java.time types. For Time, DateTime and DateTimeOffset,
	 * a value that is neither a GregorianCalendar nor a Timestamp (or a java.sql.Time for Time)
	 * leaves typedValue null, so null is returned.
	 */
	public static Object getValueBasedOnTypeOfRequestPayload(EdmType type, EdmAnnotatable property, Object value) {
		if (value == null) {
			return null;
		}
		Object typedValue = null;
		if (type instanceof EdmTime) {
			if (value instanceof GregorianCalendar) {
				GregorianCalendar calendar = (GregorianCalendar) value;
				typedValue = calendar.toZonedDateTime().toLocalTime();
			} else if (value instanceof java.sql.Time) {
				java.sql.Time time = (java.sql.Time) value;
				typedValue = time.toLocalTime();
			}
		} else if (type instanceof EdmDateTime) {
			// The property's sap:display-format annotation decides whether a DateTime becomes a
			// LocalDate or an Instant.
			boolean isDate = hasDateAnnotation(property);
			if (value instanceof GregorianCalendar) {
				GregorianCalendar calendar = (GregorianCalendar) value;
				if (isDate) {
					// The local date is taken in the calendar's own time zone.
					typedValue = calendar.toZonedDateTime().toLocalDate();
				} else {
					typedValue = calendar.toZonedDateTime().toInstant();
				}
			} else if (value instanceof Timestamp) {
				Timestamp timestamp = (Timestamp) value;
				if (isDate) {
					// toLocalDateTime reads the Timestamp in the JVM default time zone before the
					// date is taken.
					typedValue = timestamp.toLocalDateTime().toLocalDate();
				} else {
					typedValue = timestamp.toInstant();
				}
			}
		} else if (type instanceof EdmDateTimeOffset) {
			if (value instanceof GregorianCalendar) {
				GregorianCalendar calendar = (GregorianCalendar) value;
				typedValue = calendar.toInstant();
			} else if (value instanceof Timestamp) {
				Timestamp timestamp = (Timestamp) value;
				typedValue = timestamp.toInstant();
			}
		} else if (type instanceof EdmGuid) {
			typedValue = CdsTypeUtils.parseUuid(value);
		} else {
			typedValue = value;
		}

		return typedValue;
	}

	/**
	 * Treats a missing property, or an EdmException while reading annotations, as a date. A
	 * missing attribute list counts as not a date. Otherwise only the first sap:display-format
	 * attribute counts, and only the exact text "Date" matches.
	 */
	private static boolean hasDateAnnotation(EdmAnnotatable property) {
		try {
			if (property == null) {
				return true;
			}
			List<EdmAnnotationAttribute> attributes = property.getAnnotations().getAnnotationAttributes();
			if (attributes == null) {
				return false;
			}

			// CHECKSTYLE:OFF
			EdmAnnotationAttribute attribute = attributes.stream().
					filter(a -> Objects.equals(a.getPrefix(), "sap") && Objects.equals(a.getName(), "display-format"))
					.findFirst().orElse(null);
			return attribute != null && Objects.equals(attribute.getText(), "Date");
			// CHECKSTYLE:ON
		} catch (EdmException e) {
			return true;
		}
	}
}
