/*
 * Converts values between the Java types that the OData client produces or accepts and the Java
 * types used for CDS base types. toCloudSdkType prepares values going out, while toCdsType and the
 * toCdsTypes overloads convert values coming in; the structured overloads walk the data with
 * DataProcessor and convert each simple-typed element in place. getCdsType follows an element
 * reference through associations to find its base type. The is...Type predicates classify a CDS
 * type as simple, structured or an array of either, and return false for null.
 */
package com.sap.cds.services.impl.odata.utils;

import com.sap.cds.impl.DataProcessor;
import com.sap.cds.ql.CdsDataException;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.reflect.CdsArrayedType;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsSimpleType;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.reflect.CdsType;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.util.CdsTypeUtils;
import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.apache.commons.codec.binary.Base64;

public class ODataTypeUtils {

	/**
	 * Milliseconds in one day (24 * 60 * 60 * 1000); dividing epoch milliseconds by it gives the
	 * epoch day used for DATE values.
	 */
	public static final long FACTOR_MILLIS_TO_DAYS = 86400000L;

	/**
	 * Converts the given value into Cloud SDK known data types or leaves the value as is.
	 * 
	 * @param value
	 *            the data value
	 * @param type
	 *            the CDS type
	 * @param protocol
	 *            the OData protocol
	 * @return the converted value
	 */
	public static Object toCloudSdkType(Object value, CdsBaseType type, ODataProtocol protocol) {
		if (value == null) {
			return null;
		}

		// With a null type the UUID and STRING handling is skipped, and only the date and instant
		// adjustments below apply.
		if (type != null) { // type may be unknown
			switch (type) {
			case UUID:
				// A value that is not a String makes this cast throw ClassCastException, and this
				// method does not catch it.
				return UUID.fromString((String) value);
			case STRING:
				return value.toString();
			default:
				break; // no special handling
			}
		}

		// V2 does not distinguish between date and datetime, but handle LocalDate to be on the safe side
		if (protocol == ODataProtocol.V2 && value instanceof LocalDate) {
			// The LocalDate becomes a LocalDateTime at 00:00 of the same day.
			return LocalDateTime.of((LocalDate) value, LocalTime.MIDNIGHT);
		}

		// An Instant is sent as an OffsetDateTime with offset UTC.
		if (value instanceof Instant) {
			return OffsetDateTime.ofInstant((Instant) value, ZoneOffset.UTC);
		}

		return value;
	}

	/**
	 * Each segment is looked up in the current structured type, and an association moves the
	 * lookup into its target; for the ref author.name, name is found in the target of author.
	 */
	public static CdsBaseType getCdsType(CdsStructuredType structuredType, CqnElementRef ref) {
		CdsElement element = null;
		for (CqnReference.Segment segment : ref.segments()) {
			element = structuredType.getElement(segment.id());
			if (element.getType().isAssociation()) {
				structuredType = structuredType.getTargetOf(element.getName());
			}
		}

		// element stays null only when the reference has no segments.
		if (element != null) {
			if (element.getType().isSimple()) {
				return element.getType().as(CdsSimpleType.class).getType();
			}

			// Nested arrays are unwrapped until a non-arrayed item type is reached.
			if (element.getType().isArrayed()) {
				CdsType type = element.getType();
				while (type.isArrayed()) {
					type = type.as(CdsArrayedType.class).getItemsType();
				}
				if(type.isSimple()) {
					return type.as(CdsSimpleType.class).getType();
				}
			}
		}

		// Reached for an empty reference, a structured or association element, or an array whose
		// innermost items are not simple; the message names the path and the last structured type
		// visited.
		throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_REF_TYPE, ref.path(), structuredType.getQualifiedName());
	}

	/**
	 * Wraps the single map in a list to reuse the bulk overload; the map is converted in place and
	 * returned.
	 */
	public static <T extends Map<String, Object>> T toCdsTypes(CdsStructuredType structuredType, T data) {
		return toCdsTypes(structuredType, Arrays.asList(data)).get(0);
	}

	public static <T extends Iterable<? extends Map<String, Object>>> T toCdsTypes(CdsStructuredType structuredType, T data) {
		DataProcessor.create()
				.action((currentStructType, row) -> {
					// Iterates over a copy of the keys so that replacing values does not run over
					// the map's own key set; unknown keys and non-simple elements are left
					// unchanged.
					for (String key : new HashSet<>(row.keySet())) {
						Optional<CdsElement> element = currentStructType.findElement(key);
						if (element.isPresent()) {
							CdsType elementType = element.get().getType();
							if (elementType.isSimple()) {
								row.put(key, ODataTypeUtils.toCdsType(row.get(key), elementType.as(CdsSimpleType.class).getType()));
							}
						}
					}
				}).process(data, structuredType);
		return data;
	}

	/**
	 * Builds a new list; null items stay null because toCdsType returns null for them.
	 */
	public static Iterable<?> toCdsTypes(CdsBaseType type, Iterable<? extends Object> data) {
		List<Object> result = new ArrayList<>();
		data.forEach(e -> result.add(toCdsType(e, type)));
		return result;
	}

	/**
	 * Values already of the type's Java class pass unchanged; cases that neither return nor throw
	 * fall through to parsing the value's string form, and cast or parse failures are wrapped in
	 * ErrorStatusException.
	 */
	public static Object toCdsType(Object value, CdsBaseType type) {

		if (value == null) {
			return value;
		}

		try {

			if (type.javaType().isInstance(value)) {
				return value;
			}

			switch (type) {
			case UUID:
				if (value instanceof UUID) {
					return value.toString();
				}
				break;
			case STRING:
				return value.toString();
			case DECIMAL:
			case DECIMAL_FLOAT: // this is not very good a scale is lost this way
				if (value instanceof Double || value instanceof Float) {
					// The shortest decimal text of the value is used, so 0.1 stays 0.1.
					return new BigDecimal(value.toString());
				} else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
					// Integral boxes are widened to long first, so Integer 5 becomes BigDecimal 5.
					return new BigDecimal(handlePrimitiveTypesLong(value));
				} else if (value instanceof BigInteger) {
					return new BigDecimal((BigInteger) value);
				}
				break;
			case DOUBLE:
				if (value instanceof BigDecimal) {
					return ((BigDecimal) value).doubleValue();
				} else if (value instanceof BigInteger) {
					return ((BigInteger) value).doubleValue();
				} else if (value instanceof Number) {
					return handlePrimitiveTypesDouble(value);
				}
				break;
			case INTEGER:
				if (value instanceof BigDecimal) {
					// intValue drops the fraction, so BigDecimal 3.9 becomes 3.
					return ((BigDecimal) value).intValue();
				} else if (value instanceof BigInteger) {
					return ((BigInteger) value).intValue();
				} else if (value instanceof Number) {
					return (int) handlePrimitiveTypesLong(value);
				}
				break;
			case INTEGER64:
				if (value instanceof BigDecimal) {
					return ((BigDecimal) value).longValue();
				} else if (value instanceof BigInteger) {
					return ((BigInteger) value).longValue();
				} else if (value instanceof Number) {
					return handlePrimitiveTypesLong(value);
				}
				break;
			case DATETIME:
			case TIMESTAMP:
				if (value instanceof LocalDateTime) {
					// A LocalDateTime is read as UTC wall-clock time.
					return ((LocalDateTime) value).toInstant(ZoneOffset.UTC);
				} else if (value instanceof OffsetDateTime) {
					return ((OffsetDateTime) value).toInstant();
				} else if (value instanceof LocalDate) {
					return ((LocalDate) value).atStartOfDay().toInstant(ZoneOffset.UTC);
				} else if (isJsDate(value)) {
					// "/Date(86400000)/" becomes the Instant 86400000 ms after the epoch; any
					// offset suffix is ignored.
					return Instant.ofEpochMilli(jsDateToEpochMillis((String) value));
				}
				break;
			case DATE:
				if (value instanceof LocalDateTime) {
					return ((LocalDateTime) value).toLocalDate();
				} else if (value instanceof OffsetDateTime) {
					return ((OffsetDateTime) value).toLocalDate();
				} else if (isJsDate(value)) {
					long epochMillis = jsDateToEpochMillis((String) value);
					// 172800000 ms divided by 86400000 gives epoch day 2.
					return LocalDate.ofEpochDay(epochMillis / FACTOR_MILLIS_TO_DAYS);
				}
				break;
			case TIME:
				if (value instanceof LocalDateTime) {
					return ((LocalDateTime) value).toLocalTime();
				} else if (value instanceof OffsetDateTime) {
					return ((OffsetDateTime) value).toLocalTime();
				} else if (value instanceof String && ((String) value).startsWith("P")) { // assume relative time span
					// "PT2H30M" parses to a 2 h 30 min duration and yields 02:30; LocalTime wraps
					// at midnight, so "PT25H" yields 01:00.
					Duration duration = Duration.parse((String) value);
					// LocalTime expected
					return LocalTime.of(0, 0).plus(duration);
				}
				break;
			case LARGE_STRING:
				if (value instanceof InputStream) {
					// The reader decodes the stream with the platform default charset.
					return new InputStreamReader((InputStream) value);
				}
				return value.toString();
			case BINARY:
			case LARGE_BINARY:
				if (value instanceof String) {
					// A String for a binary type is read as Base64 and decoded to bytes.
					return Base64.decodeBase64((String) value);
				} else if (value instanceof InputStream) {
					// StreamData needs InputStream datatype
					return value;
				}
				break;
			default:
			}

			// Cases that fall through end up here, for example a String for INTEGER.
			return CdsTypeUtils.parse(type, value.toString());

		} catch (ClassCastException | CdsDataException e) {
			throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_TYPE_CONV, value, value.getClass(), type, e);
		}
	}

	private static boolean isJsDate(Object value) {
		return value instanceof String && ((String) value).startsWith("/Date(");
	}

	private static long jsDateToEpochMillis(String jsDate) {
		// format /Date(2321432)/ or /Date(2321432+0530)/
		String time = jsDate.substring(6, jsDate.length() - 2);
		int zoneStart = time.lastIndexOf("+");
		// A minus at index 0 is the sign of negative milliseconds, not an offset: "-5" parses
		// whole to -5, while "-5-0100" splits at index 2.
		if (zoneStart < 1) {
			zoneStart = time.lastIndexOf("-");
		}
		return Long.parseLong(time.substring(0, zoneStart > 0 ? zoneStart : time.length()));
	}

	/**
	 * Widens boxed numbers to long, truncating Float and Double toward zero (2.7 becomes 2); any
	 * other type goes through the final cast, which unboxes a Long and throws ClassCastException
	 * otherwise.
	 */
	private static long handlePrimitiveTypesLong(Object value) {
		if (value instanceof Byte) {
			return ((Byte) value).longValue();
		} else if (value instanceof Short) {
			return ((Short) value).longValue();
		} else if (value instanceof Integer) {
			return ((Integer) value).longValue();
		} else if (value instanceof Float) {
			return ((Float) value).longValue();
		} else if (value instanceof Double) {
			return ((Double) value).longValue();
		} else {
			return (long) value;
		}
	}

	/**
	 * Widens boxed numbers to double; the final cast unboxes a Double and throws
	 * ClassCastException for other Number types such as AtomicInteger.
	 */
	private static double handlePrimitiveTypesDouble(Object value) {
		if (value instanceof Byte) {
			return ((Byte) value).doubleValue();
		} else if (value instanceof Short) {
			return ((Short) value).doubleValue();
		} else if (value instanceof Integer) {
			return ((Integer) value).doubleValue();
		} else if (value instanceof Long) {
			return ((Long) value).doubleValue();
		} else if (value instanceof Float) {
			return ((Float) value).doubleValue();
		} else {
			return (double) value;
		}
	}

	public static boolean isSimpleType(CdsType type) {
		return type != null && type.isSimple();
	}

	/**
	 * Only the immediate item type is checked, so an array of arrays is not counted as simple.
	 */
	public static boolean isArrayedSimpleType(CdsType type) {
		return type != null && type.isArrayed() && type.as(CdsArrayedType.class).getItemsType().isSimple();
	}

	public static boolean isStructuredType(CdsType type) {
		return type != null && type.isStructured();
	}

	public static boolean isArrayedStructuredType(CdsType type) {
		return type != null && type.isArrayed() && type.as(CdsArrayedType.class).getItemsType().isStructured();
	}
}
