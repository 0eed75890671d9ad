/*
 * Receives UCL tenant-mapping PATCH requests, checks the caller's certificate, and runs assign or
 * unassign operations on UclService as the system user. The tenant id comes from the first path
 * segment and the operation comes from the JSON body. Without a Location header, the result is
 * written back at once as JSON. With one, the work runs asynchronously, the request gets 202, and
 * the outcome is posted to that location through UclClient. Failures on the request thread go
 * through handleException, which takes the HTTP status from the ServiceException.
 */
package com.sap.cds.feature.ucl.adapter;

import com.sap.cds.feature.ucl.UclClient;
import com.sap.cds.feature.ucl.services.SpiiContext;
import com.sap.cds.feature.ucl.services.SpiiResult;
import com.sap.cds.feature.ucl.services.UclService;
import com.sap.cds.impl.parser.JsonParser;
import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.services.ErrorStatuses;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.ExecutorUtils;
import com.sap.cds.services.utils.StringUtils;
import com.sap.cds.services.utils.cert.CertValidator;
import com.sap.cds.services.utils.cert.UclAuthUtils;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import org.apache.http.entity.ContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UclServlet extends HttpServlet {

	private static final Logger logger = LoggerFactory.getLogger(UclServlet.class);

	private static final String METHOD_PATCH = "PATCH";

	private final UclService uclService;
	private final CdsRuntime runtime;
	/**
	 * Used on every request to check authorization before any processing; see processRequest.
	 */
	private final CertValidator certValidator;
	private final UclClient client;

	public UclServlet(CdsRuntime runtime) {
		super();
		this.runtime = runtime;

		uclService = (UclService) runtime.getServiceCatalog().getService(UclService.class, UclService.DEFAULT_NAME);
		certValidator = UclAuthUtils.createCertValidator(runtime);

		String destinationName = runtime.getEnvironment().getCdsProperties().getUcl().getDestination();
		// The client exists only when a UCL destination is configured. Without one, asynchronous
		// requests are rejected with UCL_DESTINATION_NOT_DEFINED.
		if (!StringUtils.isEmpty(destinationName)) {
			client = new UclClient(destinationName);
		} else {
			client = null;
		}
	}

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		final String method = req.getMethod();
		// HttpServlet has no doPatch of its own, so PATCH is routed here by hand. Other methods go
		// to HttpServlet's standard dispatch, and this class overrides none of its do-methods.
		if (method.equals(METHOD_PATCH)) {
			doPatch(req, resp);
		} else {
			super.service(req, resp);
		}
	}

	protected void doPatch(HttpServletRequest req, HttpServletResponse res) {
		logger.debug("Received request in spii tenant mapping.");

		// Only a non-empty path info is accepted, so a request to the bare base path gets 404 from
		// processRequest.
		processRequest(req, res, p -> p != null && !p.isEmpty(), () -> {
			// Errors from here on, including a missing tenant segment, are thrown inside the
			// processor and turned into a status by processRequest.
			String tenantId = getTenantId(req);
			SpiiRequest spiiRequest = SpiiRequest.of(JsonParser.map(new InputStreamReader(req.getInputStream())));

			SpiiContext ctx = spiiRequest.getContext();
			logger.info("Performing operation '{}' for formation '{}' and tenant '{}'", ctx.getOperation(), ctx.getUclFormationName(), tenantId);

			String locationHeader = req.getHeader("Location");
			if (locationHeader != null) {
				// asynchronous processing

				if (client == null) {
					// This is checked before any work is scheduled, so the caller gets an error
					// status instead of a 202 that could never be followed by a callback.
					throw new ErrorStatusException(CdsErrorStatuses.UCL_DESTINATION_NOT_DEFINED);
				}

				logger.debug("Processing spii tenant mapping asynchronously.");

				ExecutorUtils.runAsynchronously(runtime, () -> {
					Map<String, Object> response = null;
					// Service and runtime exceptions both become an error payload, so a failed
					// operation is still reported through the callback.
					try {
						response = processTenantMapping(tenantId, spiiRequest);
					} catch (ServiceException e) {
						response = buildErrorResponse(spiiRequest, tenantId, e);
					} catch (RuntimeException e) {
						response = buildErrorResponse(spiiRequest, tenantId, new ServiceException(e));
					}

					try {
						client.callbackTenantMapping(locationHeader, response);
					} catch (Throwable t) {
						logger.error("Failed to report status for tenant '{}' to UCL", tenantId, t);
					}
				});

				res.setStatus(202);
			} else {
				// synchronous processing

				logger.debug("Processing spii tenant mapping synchronously.");

				Map<String, Object> response = null;
				int statusCode = 200;
				// Only a ServiceException is mapped to a JSON error body carrying its HTTP status.
				// Other runtime exceptions escape to processRequest, which answers 500 without a
				// body.
				try {
					response = processTenantMapping(tenantId, spiiRequest);
				} catch (ServiceException e) {
					response = buildErrorResponse(spiiRequest, tenantId, e);
					statusCode = e.getErrorStatus().getHttpStatus();
				}

				res.setStatus(statusCode);
				setContentType(res, org.apache.http.entity.ContentType.APPLICATION_JSON);
				Jsonizer.write(res.getWriter(), response);
			}
		});
	}

	private Map<String, Object> buildErrorResponse(SpiiRequest spiiRequest, String tenantId, ServiceException e) {
		SpiiContext ctx = spiiRequest.getContext();
		logger.error("Error while processing operation '{}' for formation '{}' and '{}'", ctx.getOperation(), ctx.getUclFormationName(), tenantId, e);

		Map<String, Object> response = new HashMap<>();
		// Any operation other than assign, including unassign or an unknown one, is reported as
		// DELETE_ERROR.
		response.put("state", "assign".equals(ctx.getOperation()) ? "CREATE_ERROR" : "DELETE_ERROR");
		response.put("error", e.getMessage());

		return response;
	}

	private Map<String, Object> processTenantMapping(String tenantId, SpiiRequest spiiRequest) throws ServiceException {
		// This default also covers an operation that is neither assign nor unassign: such a
		// request calls no service and is answered CREATE_READY with an empty configuration.
		String resultState = "CREATE_READY";
		Map<String, Object> resultConfiguration = new HashMap<>();

		SpiiContext ctx = spiiRequest.getContext();
		if ("assign".equals(ctx.getOperation())) {
			SpiiResult result = uclService.assign(tenantId, ctx, spiiRequest.getReceiverTenant(), spiiRequest.getAssignedTenant());

			// A false ready flag means the assignment still needs configuration, so UCL is told
			// CONFIG_PENDING.
			if (result.getReady()) {
				resultState = "CREATE_READY";
			} else {
				resultState = "CONFIG_PENDING";
			}

			resultConfiguration = result.getConfiguration();
		} else if ("unassign".equals(ctx.getOperation())) {
			uclService.unassign(tenantId, ctx, spiiRequest.getReceiverTenant(), spiiRequest.getAssignedTenant());
			resultState = "DELETE_READY";
		}

		Map<String, Object> response = new HashMap<>();
		response.put("state", resultState);
		response.put("configuration", resultConfiguration);
		return response;
	}

	private static String getTenantId(HttpServletRequest req) {
		// the tenant id is the first segment of the path info
		String[] segments = req.getPathInfo().split("/");
		// Path info begins with a slash, so split yields an empty first element. For example,
		// "/t1/x" gives ["", "t1", "x"] and returns t1, while "/" gives no elements and "//x"
		// gives an empty second one, and both of these end in 400.
		if (segments.length >= 2 && !StringUtils.isEmpty(segments[1])) {
			return segments[1];
		}
		throw new ErrorStatusException(ErrorStatuses.BAD_REQUEST);
	}

	private static void setContentType(HttpServletResponse resp, ContentType contType) {
		// For APPLICATION_JSON this sets application/json with the UTF-8 charset.
		resp.setContentType(contType.getMimeType());
		resp.setCharacterEncoding(contType.getCharset().toString());
	}

	private static void handleException(HttpServletResponse res, Locale locale, ServiceException e) {
		// Only 5xx statuses are logged as errors, and 4xx statuses go to debug level.
		if (e.getErrorStatus().getHttpStatus() >= 500 && e.getErrorStatus().getHttpStatus() < 600) {
			logger.error("Unexpected error", e);
		} else {
			logger.debug("Service exception thrown", e);
		}

		res.setStatus(e.getErrorStatus().getHttpStatus());

		try {
			// The locale is null for failures in the authorization check, which runs outside the
			// system-user context.
			String message = e.getLocalizedMessage(locale);
			if (message != null) {
				// Try-with-resources closes the writer once the message is written.
				try (PrintWriter writer = res.getWriter()) {
					writer.write(message);
				}
			}
		} catch (IOException ex) {
			logger.error("Failed to write error message to response", ex);
		}
	}

	private void processRequest(HttpServletRequest req, HttpServletResponse res, Predicate<String> pathMatcher, Processor processor) {
		if (pathMatcher.test(req.getPathInfo())) {
			try {
				// Authorization runs before the switch to the system user, so a caller who fails
				// it never reaches the processor. A ServiceException keeps its status, and any
				// other failure becomes 500.
				UclAuthUtils.checkAuthorization(certValidator, runtime);
			} catch (ServiceException e) {
				handleException(res, null, e);
				return;
			} catch (Throwable t) {
				logger.error("Unexpected error", t);
				res.setStatus(500);
				return;
			}

			// The processor runs as the system user, and its ServiceExceptions are rendered with
			// the locale of that request context.
			runtime.requestContext().systemUserProvider().run(requestContext -> {
				try {
					processor.process();
				} catch (ServiceException e) {
					handleException(res, requestContext.getParameterInfo().getLocale(), e);
				} catch (Throwable t) {
					logger.error("Unexpected error", t);
					res.setStatus(500);
				}
			});

		} else {
			res.setStatus(404);
		}
	}

	@FunctionalInterface
	private interface Processor {
		/**
		 * Lets doPatch read the body and write JSON while throwing IOException, which
		 * processRequest turns into 500.
		 */
		void process() throws IOException;
	}

}
