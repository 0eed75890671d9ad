/*
 * Converts any exception raised while serving an OData V2 request into an error response.
 * handleError first fixes the locale and content type on the error context, then maps the
 * exception to a ServiceException. It passes that exception to the application lifecycle service,
 * which decides the status, code, messages and details written back into the same context. The
 * context is then logged and serialized. If that lifecycle step throws, a generic server error
 * replaces whatever was already set.
 */
package com.sap.cds.adapter.odata.v2.processors;

import com.google.common.annotations.VisibleForTesting;
import com.sap.cds.adapter.odata.v2.utils.MessagesUtils;
import com.sap.cds.services.ErrorStatus;
import com.sap.cds.services.ErrorStatuses;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.application.ApplicationLifecycleService;
import com.sap.cds.services.application.ErrorResponseEventContext;
import com.sap.cds.services.messages.Message;
import com.sap.cds.services.request.RequestContext;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;

import java.util.Collection;
import java.util.Locale;
import java.util.stream.Collectors;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.olingo.odata2.api.commons.HttpStatusCodes;
import org.apache.olingo.odata2.api.ep.EntityProvider;
import org.apache.olingo.odata2.api.ep.EntityProviderException;
import org.apache.olingo.odata2.api.exception.ODataPreconditionFailedException;
import org.apache.olingo.odata2.api.exception.ODataPreconditionRequiredException;
import org.apache.olingo.odata2.api.processor.ODataErrorCallback;
import org.apache.olingo.odata2.api.processor.ODataErrorContext;
import org.apache.olingo.odata2.api.processor.ODataResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ErrorCallback implements ODataErrorCallback {

	private static final Logger logger = LoggerFactory.getLogger(ErrorCallback.class);

	private final CdsRuntime runtime;

	public ErrorCallback(CdsRuntime runtime) {
		this.runtime = runtime;
	}

	@Override
	public ODataResponse handleError(ODataErrorContext context) {
		// The request context supplies the locale, the Accept header and the format query
		// parameter, and it is also passed on to the lifecycle handling below.
		RequestContext requestContext = RequestContext.getCurrent(runtime);

		// set locale in error context
		Locale locale = requestContext.getParameterInfo().getLocale();
		// When the request carries no locale, English is used so the error document always has
		// one.
		context.setLocale(locale == null ? Locale.ENGLISH : locale);
		// content type
		context.setContentType(negotiateContentType(requestContext, context.getContentType()));

		ServiceException exception;

		// The checks run in order and the first match wins, so an existing ServiceException passes
		// through unchanged even if it also wraps an EntityProviderException.
		if (context.getException() instanceof ServiceException ) {
			exception = (ServiceException) context.getException();
		}
		// use the root cause message of entity provider errors as bad request message
		else if (context.getException().getCause() instanceof EntityProviderException) {
			// A read error nested several causes deep reports its innermost message, for example a
			// parse failure, as a 400 instead of the outer wrapper text.
			Throwable rootCause = ExceptionUtils.getRootCause(context.getException().getCause());
			exception = new ServiceException(ErrorStatuses.BAD_REQUEST, rootCause.getMessage(), context.getException());
		}
		// create ETAG_REQUIRED ServiceException if etag missing
		else if (context.getException() instanceof ODataPreconditionRequiredException) {
			exception = new ServiceException(CdsErrorStatuses.ETAG_REQUIRED, context.getMessage(), context.getException());
		} else if (context.getException() instanceof ODataPreconditionFailedException) {
			exception = new ServiceException(CdsErrorStatuses.ETAG_FAILED, context.getMessage(), context.getException());
		} else {
			// Any other exception keeps the status and code Olingo already put in the context,
			// with 500 when no status was set.
			exception = new ServiceException(toErrorStatus(context), context.getMessage(), context.getException());
		}

		// This must run before logging and writing, because it overwrites the status, code,
		// message, severity, target and details that both of them read.
		handleWithApplicationEvent(requestContext, exception, context);

		int statusCode = context.getHttpStatus().getStatusCode();
		// Only 5xx responses are logged as errors; a 412 from a failed ETag check, for example, is
		// logged at debug level.
		if (statusCode >= 500 && statusCode < 600) {
			logger.error(context.getMessage(), context.getException());
		} else {
			logger.debug(context.getMessage(), context.getException());
		}

		ODataResponse odataResponse = EntityProvider.writeErrorDocument(context);

		// The serialized document is rebuilt so that the negotiated content type and the final
		// status are set explicitly on the returned response.
		return ODataResponse.fromResponse(odataResponse)
				.header("Content-Type", context.getContentType())
				.status(context.getHttpStatus())
				.build();
	}

	@VisibleForTesting
	static void handleWithApplicationEvent(RequestContext requestContext, ServiceException exception,
			ODataErrorContext errorContext) {
		ApplicationLifecycleService applicationLifecycleService = requestContext.getServiceCatalog()
				.getService(ApplicationLifecycleService.class,
						"ApplicationLifecycleService$Default");

		try {
			ErrorResponseEventContext.ErrorResponse response = applicationLifecycleService.errorResponse(exception);

			// The first message becomes the top-level error and any later messages become details.
			// Any exception in this block, including one from reading that first message, ends in
			// the fallback.
			Message message = response.getMessages().get(0);
			errorContext.setHttpStatus(HttpStatusCodes.fromStatusCode(response.getHttpStatus()));
			// Without a message code, the status is used as text, so a 404 response gets the code
			// "404".
			errorContext.setErrorCode(message.getCode()!=null?message.getCode():String.valueOf(response.getHttpStatus()));
			errorContext.setSeverity(toExternalSeverity(message));
			errorContext.setMessage(message.getMessage());
			errorContext.setTarget(MessagesUtils.getTarget(message.getTarget()));

			// Detail entries take their code as is, without the numeric default used for the
			// top-level error.
			errorContext.setErrorDetails(
					response.getMessages().stream().skip(1).map(m -> {
						ODataErrorContext detail = new ODataErrorContext();
						detail.setErrorCode(m.getCode());
						detail.setSeverity(toExternalSeverity(m));
						detail.setMessage(m.getMessage());
						detail.setTarget(MessagesUtils.getTarget(m.getTarget()));
						return detail;
					}).collect(Collectors.toList()));
		}

		catch (Exception e) {
			logger.error("Unexpected exception in error response handling", e);
			// fall back to a generic server error
			fallback(requestContext, errorContext);
		}
	}

	/*
	 * Return {@code application/json} if either requested by client via {@code
	 * Accept} header or {@code format} query parameter or {@code contentType}
	 * indicates JSON, else return {@code application/xml}.
	 */
	@VisibleForTesting
	static String negotiateContentType(RequestContext requestContext, String contentType) {
		// Only exact string matches count: Accept "application/json" or format=json gives JSON,
		// and any other value, including a missing one, gives XML.
		if ("application/json".equals(contentType)
				|| "application/json".equals(
						requestContext.getParameterInfo().getHeader("Accept"))
				|| "json".equals(requestContext.getParameterInfo()
						.getQueryParameter("format"))) {
			return "application/json";
		} else {
			return "application/xml";
		}
	}

	/**
	 * Adapts the status and code Olingo placed in the context into an ErrorStatus for the fallback
	 * branch of handleError.
	 */
	private static ErrorStatus toErrorStatus(ODataErrorContext context) {
		return new ErrorStatus() {
			@Override
			public int getHttpStatus() {
				// set 500 if Http status is not set in context
				if(context.getHttpStatus()==null) { return ErrorStatuses.SERVER_ERROR.getHttpStatus(); }
				else {return context.getHttpStatus().getStatusCode();}
			}

			@Override
			public String getCodeString() {
				return context.getErrorCode();
			}
		};
	}

	/**
	 * Replaces the context fields with a plain 500 whose message is localized for the request
	 * locale, and swaps in the new exception.
	 */
	private static void fallback(RequestContext requestContext,
			ODataErrorContext errorContext) {
		ServiceException exp = new ErrorStatusException(ErrorStatuses.SERVER_ERROR);
		errorContext.setErrorCode(exp.getErrorStatus().getCodeString());
		errorContext.setException(exp);
		errorContext.setSeverity(Message.Severity.ERROR.toString().toLowerCase(Locale.ENGLISH));
		errorContext.setHttpStatus(HttpStatusCodes.fromStatusCode(exp.getErrorStatus().getHttpStatus()));
		errorContext.setMessage(exp.getLocalizedMessage(requestContext.getParameterInfo().getLocale()));
	}

	private static String toExternalSeverity(Message m) {
		return m.getSeverity().toString().toLowerCase(Locale.ENGLISH);
	}
}
