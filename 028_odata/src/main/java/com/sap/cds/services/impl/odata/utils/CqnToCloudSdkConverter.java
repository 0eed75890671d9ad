/*
 * Turns CQN operands (element refs, literals, function calls, null values, parameters and plain
 * Java values) into Cloud SDK OData filter operands for the protocol in the ConversionContext. An
 * instance converts a left and a right operand and keeps one CdsBaseType, which the first typed
 * operand fixes, so a literal on either side is rendered with the type of the ref or function
 * beside it. Literals wait until that type is known: convert() runs both operands once, then
 * retries any that came back null without requiring a type. The static convert methods reuse this
 * and return only the left result.
 */
package com.sap.cds.services.impl.odata.utils;

import com.sap.cds.impl.localized.LocaleUtils;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnFunc;
import com.sap.cds.ql.cqn.CqnParameter;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;
import com.sap.cloud.sdk.datamodel.odata.client.expression.Expressions;
import com.sap.cloud.sdk.datamodel.odata.client.expression.Expressions.OperandSingle;
import com.sap.cloud.sdk.datamodel.odata.client.expression.FieldReference;
import com.sap.cloud.sdk.datamodel.odata.client.expression.FieldUntyped;
import com.sap.cloud.sdk.datamodel.odata.client.expression.FilterExpressionArithmetic;
import com.sap.cloud.sdk.datamodel.odata.client.expression.FilterExpressionString;
import com.sap.cloud.sdk.datamodel.odata.client.expression.FilterExpressionTemporal;
import com.sap.cloud.sdk.datamodel.odata.client.expression.ValueDate;
import com.sap.cloud.sdk.datamodel.odata.client.expression.ValueDateTimeOffset;
import com.sap.cloud.sdk.datamodel.odata.client.expression.ValueNumeric;
import com.sap.cloud.sdk.datamodel.odata.client.expression.ValueString;
import com.sap.cloud.sdk.datamodel.odata.client.expression.ValueTimeOfDay;

import java.time.Instant;
import java.util.Locale;
import java.util.stream.Collectors;

public class CqnToCloudSdkConverter {
	private final Object left;
	private final Object right;
	private final CdsEntity entity;
	private final ConversionContext context;

	/**
	 * Results of convert(); both stay null until it runs.
	 */
	private OperandSingle operandLeft;
	private OperandSingle operandRight;

	/**
	 * Shared by both operands and set once through setType, never replaced, so whichever ref,
	 * function or caller sets it first decides how later literals are rendered.
	 */
	private CdsBaseType type = null;

	public CqnToCloudSdkConverter(Object left, Object right, CdsEntity entity, ConversionContext context) {
		this.left = left;
		this.right = right;
		this.entity = entity;
		this.context = context;
	}

	/**
	 * The first pass converts refs and functions, which set type, but gives null for a CQN literal
	 * while type is still null. The second pass renders such literals with whatever type the other
	 * operand set, or with none. Example: for 5 = price, the left literal is null at first, price
	 * sets type from its element in the entity, and the retry renders 5 with that type.
	 */
	public void convert() {
		operandLeft = toOperand(left, type);
		operandRight = toOperand(right, type);

		if (operandLeft == null) {
			operandLeft = toOperand(left, type, false);
		}

		if (operandRight == null) {
			operandRight = toOperand(right, type, false);
		}
	}

	public OperandSingle getLeft() {
		return operandLeft;
	}

	public OperandSingle getRight() {
		return operandRight;
	}

	/**
	 * With no type source, a CQN literal here is rendered untyped in the retry.
	 */
	public static OperandSingle convert(Object obj, CdsEntity entity, ConversionContext context) {
		CqnToCloudSdkConverter converter = new CqnToCloudSdkConverter(obj, null, entity, context);
		converter.convert();
		return converter.getLeft();
	}

	/**
	 * Converts obj with the type that typeSource gives, for example the element of a ref: in
	 * price between 1 and 5 the bounds are rendered with the type of price.
	 */
	public static OperandSingle convert(Object obj, CdsEntity entity, CqnValue typeSource, ConversionContext context) {
		CqnToCloudSdkConverter converter = new CqnToCloudSdkConverter(obj, typeSource, entity, context);
		converter.convert();
		return converter.getLeft();
	}

	/**
	 * The type is set before convert(), so it wins over any type a ref or function inside obj
	 * would set.
	 */
	public static OperandSingle convert(Object obj, CdsEntity entity, CdsBaseType type, ConversionContext context) {
		CqnToCloudSdkConverter converter = new CqnToCloudSdkConverter(obj, null, entity, context);
		converter.setType(type);
		converter.convert();
		return converter.getLeft();
	}

    /**
     * Maps a CQN function by its lower-cased name onto the Cloud SDK filter function, first
     * recording the function's result type so that a literal compared with it takes that type. Too
     * few arguments make args().get throw IndexOutOfBoundsException, which becomes a
     * REMOTE_ODATA_NUM_ARGS error; an unknown name becomes REMOTE_ODATA_FUNCTION.
     */
    private OperandSingle toFunction(CqnFunc func) {
        final ODataProtocol protocol = context.getProtocol();

        try {
	        // Locale.US keeps the lower-casing independent of the JVM default locale.
	        switch (func.func().toLowerCase(Locale.US)) {
	        case "contains":
	            setType(CdsBaseType.BOOLEAN);
	            // OData V2 offers substringof with the searched-for string first, so the two
	            // arguments are passed in the opposite order to V4's contains.
	            if (protocol == ODataProtocol.V2) {
	            	return FilterExpressionString.substringOf(toValueString(func.args().get(1)), toValueString(func.args().get(0)));
	            } else {
	            	return FilterExpressionString.contains(toValueString(func.args().get(0)), toValueString(func.args().get(1)));
	            }
	        case "endswith":
	            setType(CdsBaseType.BOOLEAN);
	            return FilterExpressionString.endsWith(toValueString(func.args().get(0)), toValueString(func.args().get(1)));
	        case "startswith":
	            setType(CdsBaseType.BOOLEAN);
	            return FilterExpressionString.startsWith(toValueString(func.args().get(0)), toValueString(func.args().get(1)));
	        case "length":
	            setType(CdsBaseType.INTEGER);
	            return FilterExpressionString.length(toValueString(func.args().get(0)));
	        case "indexof":
	            setType(CdsBaseType.INTEGER);
	            return FilterExpressionString.indexOf(toValueString(func.args().get(0)), toValueString(func.args().get(1)));
	        case "substring":
	            setType(CdsBaseType.STRING);
	            // A third argument, when given, is the length.
	            if (func.args().size() > 2) {
	            	return FilterExpressionString.substring(toValueString(func.args().get(0)), toValueNumeric(func.args().get(1)), toValueNumeric(func.args().get(2)));
	            }
	            return FilterExpressionString.substring(toValueString(func.args().get(0)), toValueNumeric(func.args().get(1)));
	        case "tolower":
	            setType(CdsBaseType.STRING);
	            return FilterExpressionString.toLower(toValueString(func.args().get(0)));
	        case "toupper":
	            setType(CdsBaseType.STRING);
	            return FilterExpressionString.toUpper(toValueString(func.args().get(0)));
	        case "trim":
	            setType(CdsBaseType.STRING);
	            return FilterExpressionString.trim(toValueString(func.args().get(0)));
	        case "concat":
	            setType(CdsBaseType.STRING);
	            return FilterExpressionString.concat(toValueString(func.args().get(0)), toValueString(func.args().get(1)));
	        // Only a literal holding an Instant counts as a timestamp here; any other argument,
	        // refs included, is read as a date.
	        case "year":
	            setType(CdsBaseType.INTEGER);
	            return isInstant(func.args().get(0))
	                    ? FilterExpressionTemporal.year(toValueDateTimeOffset(func.args().get(0)))
	                    : FilterExpressionTemporal.year(toValueDate(func.args().get(0)));
	        case "month":
	            setType(CdsBaseType.INTEGER);
	            return isInstant(func.args().get(0))
	                    ? FilterExpressionTemporal.month(toValueDateTimeOffset(func.args().get(0)))
	                    : FilterExpressionTemporal.month(toValueDate(func.args().get(0)));
	        case "day":
	            setType(CdsBaseType.INTEGER);
	            return isInstant(func.args().get(0))
	                    ? FilterExpressionTemporal.day(toValueDateTimeOffset(func.args().get(0)))
	                    : FilterExpressionTemporal.day(toValueDate(func.args().get(0)));
	        // As with the date parts, but a non-Instant argument is read as a time of day.
	        case "hour":
	            setType(CdsBaseType.INTEGER);
	            return isInstant(func.args().get(0))
	                    ? FilterExpressionTemporal.hour(toValueDateTimeOffset(func.args().get(0)))
	                    : FilterExpressionTemporal.hour(toValueTimeOfDay(func.args().get(0)));
	        case "minute":
	            setType(CdsBaseType.INTEGER);
	            return isInstant(func.args().get(0))
	                    ? FilterExpressionTemporal.minute(toValueDateTimeOffset(func.args().get(0)))
	                    : FilterExpressionTemporal.minute(toValueTimeOfDay(func.args().get(0)));
	        case "second":
	            setType(CdsBaseType.INTEGER);
	            return isInstant(func.args().get(0))
	                    ? FilterExpressionTemporal.second(toValueDateTimeOffset(func.args().get(0)))
	                    : FilterExpressionTemporal.second(toValueTimeOfDay(func.args().get(0)));
	        case "fractionalseconds":
	        	// Each function from here through maxdatetime is rejected for OData V2 with
	        	// REMOTE_ODATA_FUNCTION_VERSION before any argument is read.
	        	if (protocol == ODataProtocol.V2) {
	                throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_FUNCTION_VERSION, func.func(), protocol);
	            }
	            setType(CdsBaseType.INTEGER);
	            return isInstant(func.args().get(0))
	                    ? FilterExpressionTemporal.fractionalSeconds(toValueDateTimeOffset(func.args().get(0)))
	                    : FilterExpressionTemporal.fractionalSeconds(toValueTimeOfDay(func.args().get(0)));
	        case "date":
	        	if (protocol == ODataProtocol.V2) {
	                throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_FUNCTION_VERSION, func.func(), protocol);
	            }
	            setType(CdsBaseType.DATE);
	            return FilterExpressionTemporal.date(toValueDateTimeOffset(func.args().get(0)));
	        case "time":
	        	if (protocol == ODataProtocol.V2) {
	                throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_FUNCTION_VERSION, func.func(), protocol);
	            }
	            setType(CdsBaseType.TIME);
	            return FilterExpressionTemporal.time(toValueDateTimeOffset(func.args().get(0)));
	        case "totaloffsetminutes":
	        	if (protocol == ODataProtocol.V2) {
	                throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_FUNCTION_VERSION, func.func(), protocol);
	            }
	            setType(CdsBaseType.INTEGER);
	            return FilterExpressionTemporal.totalOffsetMinutes(toValueDateTimeOffset(func.args().get(0)));
	        case "now":
	        	if (protocol == ODataProtocol.V2) {
	                throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_FUNCTION_VERSION, func.func(), protocol);
	            }
	            setType(CdsBaseType.TIMESTAMP);
	            return FilterExpressionTemporal.now();
	        case "mindatetime":
	        	if (protocol == ODataProtocol.V2) {
	                throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_FUNCTION_VERSION, func.func(), protocol);
	            }
	            setType(CdsBaseType.TIMESTAMP);
	            return FilterExpressionTemporal.minDateTime();
	        case "maxdatetime":
	        	if (protocol == ODataProtocol.V2) {
	                throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_FUNCTION_VERSION, func.func(), protocol);
	            }
	            setType(CdsBaseType.TIMESTAMP);
	            return FilterExpressionTemporal.maxDateTime();
	        // round, floor and ceiling all report INTEGER as their result type.
	        case "round":
	            setType(CdsBaseType.INTEGER);
	            return FilterExpressionArithmetic.round(toValueNumeric(func.args().get(0)));
	        case "floor":
	            setType(CdsBaseType.INTEGER);
	            return FilterExpressionArithmetic.floor(toValueNumeric(func.args().get(0)));
	        case "ceiling":
	            setType(CdsBaseType.INTEGER);
	            return FilterExpressionArithmetic.ceiling(toValueNumeric(func.args().get(0)));
	        default:
	            throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_FUNCTION, func.func());
	        }
        } catch (IndexOutOfBoundsException e) {
            throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_NUM_ARGS, func.func(), e);
        }
    }

    /**
     * Refs and null come back as FieldUntyped and are reinterpreted as strings; any other result
     * is cast, so it must already be a ValueString. The other toValue methods follow the same
     * pattern with their own types.
     */
    private ValueString toValueString(CqnValue value) {
        OperandSingle result = toOperand(value, CdsBaseType.STRING);
        if (result instanceof FieldUntyped) {
            return ((FieldUntyped) result).asString();
        } else {
            return (ValueString) result;
        }
    }

    private ValueNumeric toValueNumeric(CqnValue value) {
        // No type is passed and none is required, so a numeric literal goes to ODataTypeUtils with
        // a null type.
        OperandSingle result = toOperand(value, null, false);
        if (result instanceof FieldUntyped) {
            return ((FieldUntyped) result).asNumber();
        } else {
            return (ValueNumeric) result;
        }
    }

    private ValueDate toValueDate(CqnValue value) {
        OperandSingle result = toOperand(value, CdsBaseType.DATE);
        if (result instanceof FieldUntyped) {
            return ((FieldUntyped) result).asDate();
        } else {
            return (ValueDate) result;
        }
    }

    private ValueDateTimeOffset toValueDateTimeOffset(CqnValue value) {
        OperandSingle result = toOperand(value, CdsBaseType.TIMESTAMP);
        if (result instanceof FieldUntyped) {
            return ((FieldUntyped) result).asDateTimeOffset();
        } else {
            return (ValueDateTimeOffset) result;
        }
    }

    private ValueTimeOfDay toValueTimeOfDay(CqnValue value) {
        OperandSingle result = toOperand(value, CdsBaseType.TIME);
        if (result instanceof FieldUntyped) {
            return ((FieldUntyped) result).asTimeOfDay();
        } else {
            return (ValueTimeOfDay) result;
        }
    }

    /**
     * ODataTypeUtils turns the Java value into a Cloud SDK value for the given type and protocol,
     * which is then wrapped as an operand.
     */
    private OperandSingle toOdataLiteral(Object obj, CdsBaseType type) {
        final ODataProtocol protocol = context.getProtocol();

        return Expressions.createOperand(ODataTypeUtils.toCloudSdkType(obj, type, protocol));
    }

    /**
     * Resolves the pseudo-variables $now, $at.from, $at.to, $user.locale and $user.id to literals
     * from the current time or the request's parameter and user info. Each such literal is
     * rendered with the converter's type, which is the one just set unless an earlier operand
     * already fixed it. Any other ref becomes a field path typed from the entity.
     */
    private OperandSingle handleRef(CqnElementRef ref) {
        final EventContext eventContext = context.getEventContext();

        if (ref.firstSegment().equals("$now") && ref.segments().size() == 1) {
            setType(CdsBaseType.TIMESTAMP);
            return toOdataLiteral(Instant.now(), type);
        } else if (ref.firstSegment().equals("$at") && ref.segments().size() == 2) {
            // An $at or $user ref with any other last segment falls through to the plain field
            // path below.
            if (ref.lastSegment().equals("from")) {
                setType(CdsBaseType.TIMESTAMP);
                return toOdataLiteral(eventContext.getParameterInfo().getValidFrom(), type);
            } else if (ref.lastSegment().equals("to")) {
                setType(CdsBaseType.TIMESTAMP);
                return toOdataLiteral(eventContext.getParameterInfo().getValidTo(), type);
            }
        } else if (ref.firstSegment().equals("$user") && ref.segments().size() == 2) {
            if (ref.lastSegment().equals("locale")) {
                setType(CdsBaseType.STRING);
                return toOdataLiteral(LocaleUtils.getLocaleString(eventContext.getParameterInfo().getLocale()), type);
            } else if (ref.lastSegment().equals("id")) {
                setType(CdsBaseType.STRING);
                return toOdataLiteral(eventContext.getUserInfo().getName(), type);
            }
        } else if (ref.firstSegment().equals("$key") && ref.segments().size() == 1 && entity.keyElements().count() == 1) {
            ref = CQL.get(entity.keyElements().findFirst().get().getName());
        }

        setType(ODataTypeUtils.getCdsType(entity, ref));

        return convertRefToFieldUntyped(ref);
    }

    /**
     * The parameter's value goes through a nested converter with this converter's current type,
     * which may still be null.
     */
    private OperandSingle handleParameter(CqnParameter parameter) {
        final Object parameterValue = context.getParameterValue(parameter);

        return convert(parameterValue, entity, type, context);
    }

    /**
     * A field reference named null renders the bare null keyword rather than a quoted string.
     */
    private FieldUntyped odataNull() {
        return FieldReference.of("null");
    }

    private OperandSingle toOperand(Object obj, CdsBaseType type) {
        return toOperand(obj, type, true);
    }

    /**
     * With requireType true an untyped CQN literal returns null, so convert() can retry it after
     * the other operand has set the type. CqnValue kinds not handled here also return null. Plain
     * Java objects are rendered as literals even without a type.
     */
    private OperandSingle toOperand(Object obj, CdsBaseType type, boolean requireType) {
        if (obj == null) {
            return odataNull();
        } else if (obj instanceof CqnValue) {
            CqnValue value = (CqnValue) obj;
            if (value.isRef()) {
                return handleRef(value.asRef());
            } else if (value.isFunction()) {
                return toFunction(value.asFunction());
            } else if (value.isLiteral() && (type != null || !requireType)) {
                return toOdataLiteral(value.asLiteral().value(), type);
            } else if (value.isNullValue()) {
                return odataNull();
            } else if (value.isParameter()) {
                return handleParameter(value.asParameter());
            }
            return null;
        } else {
            return toOdataLiteral(obj, type);
        }
    }

    /**
     * Keeps the first non-null type; a null argument leaves the type open for later calls.
     */
    private void setType(CdsBaseType type) {
        if (this.type == null) {
            this.type = type;
        }
    }

	/**
	 * Only the id of each segment is used, joined with "/", so a ref author.name becomes the field
	 * path author/name.
	 */
	public static FieldUntyped convertRefToFieldUntyped(CqnReference ref) {
		String refStr = String.join("/", ref.segments().stream().map(s -> s.id()).collect(Collectors.toList()));
		return FieldReference.of(refStr);
	}

    /**
     * Refs and functions never count as instants here.
     */
    private static boolean isInstant(CqnValue value) {
        return value.isLiteral() && (value.asLiteral().value() instanceof Instant);
    }
}
