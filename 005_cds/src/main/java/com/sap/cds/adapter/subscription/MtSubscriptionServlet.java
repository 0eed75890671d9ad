/*
 * Exposes the multitenancy subscription service over HTTP. GET reads dependencies and asynchronous
 * deploy status, PUT subscribes tenants or accepts sidecar callbacks, DELETE unsubscribes tenants,
 * and POST triggers DB deployment. Each handler dispatches on the servlet path info and answers
 * 404 for any path it does not recognise. All four handlers run inside processRequest, which opens
 * a request context without a tenant and turns failures into HTTP statuses. The STATUS_CALLBACK
 * header decides whether subscribe and unsubscribe run asynchronously with 202 or synchronously.
 */
package com.sap.cds.adapter.subscription;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.MismatchedInputException;
import com.sap.cds.services.utils.ExecutorUtils;
import com.sap.cds.services.ErrorStatuses;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.mt.MtSubscriptionService;
import com.sap.cds.services.request.RequestContext;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.StringUtils;
import com.sap.cds.services.utils.runtime.HttpParameterInfo;
import com.sap.cds.feature.mt.lib.subscription.json.ApplicationDependency;
import com.sap.cds.feature.mt.lib.subscription.json.DeletePayload;
import com.sap.cds.feature.mt.lib.subscription.json.SidecarSubscribeCallBackPayload;
import com.sap.cds.feature.mt.lib.subscription.json.SidecarUnSubscribeCallBackPayload;
import com.sap.cds.feature.mt.lib.subscription.json.SidecarUpgradePayload;
import com.sap.cds.feature.mt.lib.subscription.json.SubscriptionPayload;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.entity.ContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class represents the MT subscription servlet that is responsible for
 * processing multitenancy subscription, unsubscription, callback and
 * deployment requests.
 */
public class MtSubscriptionServlet extends HttpServlet {

	/**
	 * JSON object mapper.
	 */
	private static final ObjectMapper mapper = new ObjectMapper();

	/**
	 * The generated serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger(MtSubscriptionServlet.class);

	/**
	 * The header name to pass the callback URL via.
	 */
	public static final String HEADER_STATUS_CALLBACK = "STATUS_CALLBACK";

	/**
	 * These bare words serve two purposes: they are compared with the second path element of a
	 * callback request, and they build the public callback endpoint constants below.
	 */
	private static final String SUBSCRIBE = "subscribe";

	private static final String UNSUBSCRIBE = "unsubscribe";

	private static final String CALLBACK = "/callbacks";

	/**
	 * The endpoint for the <code>subscribe</code> callback requests.
	 */
	public static final String SUBSCRIBE_CALLBACK = CALLBACK + "/" + SUBSCRIBE;

	/**
	 * The endpoint for the <code>unsubscribe</code> callback requests.
	 */
	public static final String UNSUBSCRIBE_CALLBACK = CALLBACK + "/" + UNSUBSCRIBE;

	/**
	 * The dependencies endpoint.
	 */
	private static final String DEPENDENCIES = "/dependencies";

	/**
	 * The tenants endpoint.
	 */
	private static final String TENANTS = "/tenants";

	/**
	 * The deploy endpoint.
	 */
	private static final String DEPLOY = "/deploy";

	/**
	 * The asynchronous deploy endpoint.
	 */
	private static final String ASYNC_DEPLOY = DEPLOY + "/async";

	/**
	 * The asynchronous deploy status endpoint.
	 */
	private static final String ASYNC_DEPLOY_STATUS = ASYNC_DEPLOY + "/status";

	/**
	 * The CDS runtime.
	 */
	private final CdsRuntime cdsRuntime;

	/**
	 * Creates a new subscription servlet.
	 *
	 * @param cdsRuntime
	 *            The CDS runtime.
	 */
	public MtSubscriptionServlet(CdsRuntime cdsRuntime) {
		this.cdsRuntime = cdsRuntime;
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) {
		processRequest(resp, req, requestContext -> {
			String path = req.getPathInfo();
			logger.debug("Processing get request in mt servlet for path '{}'", path);

			// Dependencies need an exact path match, and the returned list is serialized as a JSON
			// array.
			if (DEPENDENCIES.equals(path)) {
				logger.info("Processing dependency request");
				List<ApplicationDependency> dependencies = getService().getDependencies();
				setContentType(resp, ContentType.APPLICATION_JSON);
				resp.setStatus(HttpServletResponse.SC_OK);
				resp.getWriter().write(mapper.writeValueAsString(dependencies));
			} else if (path.startsWith(ASYNC_DEPLOY_STATUS)) {
				String jobId = getJobId(req);
				if (jobId == null) {
					resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
					return;
				}
				logger.info("Processing async deploy status request");
				setContentType(resp, ContentType.APPLICATION_JSON);
				resp.setStatus(HttpServletResponse.SC_OK);
				// The service already returns a string, which is written to the body unchanged as
				// JSON.
				resp.getWriter().write(getService().asyncDeployStatus(jobId));
			} else {
				resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
			}
		});
	}

	@Override
	protected void doPut(HttpServletRequest req, HttpServletResponse resp) {
		processRequest(resp, req, requestContext -> {
			String path = req.getPathInfo();
			if (path.startsWith(TENANTS)) {
				// For "/tenants/t1" this yields "t1", while "/tenants" or "/tenants/t1/x" yield
				// null and end in 404.
				String tenantId = getSecondPathElement(path);
				if (tenantId == null) {
					resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
					return;
				}
				// Whitespace is stripped from logged client values so that each one stays a single
				// token on the log line.
				logger.info("Creating subscription for tenant '{}'", removeWhitespaces(tenantId));
				SubscriptionPayload payload;
				// Only MismatchedInputException, such as an empty body or a JSON shape that does
				// not match, becomes 400. Other Jackson read errors propagate and are answered
				// with 500 by processRequest.
				try {
					payload = mapper.readerFor(SubscriptionPayload.class).readValue(req.getInputStream());
				} catch (MismatchedInputException e) {
					throw new ErrorStatusException(ErrorStatuses.BAD_REQUEST, e);
				}
				String url;
				String callbackUrl = req.getHeader(HEADER_STATUS_CALLBACK);
				// When the callback header is present, the subscription is started asynchronously
				// and answered with 202. Without it, the subscription runs synchronously and is
				// answered with 201. In both cases the returned URL is written as plain text.
				if (callbackUrl != null) {
					logger.debug("Processing request asynchronously");
					url = getService().asyncSubscribe(payload, tenantId, callbackUrl);
					resp.setStatus(HttpServletResponse.SC_ACCEPTED);
				} else {
					logger.debug("Processing request synchronously");
					url = getService().subscribe(payload, tenantId);
					resp.setStatus(HttpServletResponse.SC_CREATED);
				}
				setContentType(resp, ContentType.TEXT_PLAIN);
				resp.getWriter().write(url);
			} else if (path.startsWith(CALLBACK)) {
				String callbackType = getSecondPathElement(path);
				if (callbackType == null) {
					resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
					return;
				}

				// Callbacks are authorized here rather than by path: the caller must be privileged
				// or hold the configured subscription scope role, otherwise the request gets 403.
				String callbackScope = cdsRuntime.getEnvironment().getCdsProperties().getMultiTenancy().getSecurity()
						.getSubscriptionScope();

				if (!requestContext.getUserInfo().isPrivileged() && !requestContext.getUserInfo().hasRole(callbackScope)) {
					throw new ErrorStatusException(ErrorStatuses.FORBIDDEN);
				}

				// The payload is read without the MismatchedInputException mapping, so any body
				// that cannot be parsed ends as 500.
				if (SUBSCRIBE.equals(callbackType)) {
					SidecarSubscribeCallBackPayload payload = mapper
							.readerFor(SidecarSubscribeCallBackPayload.class)
							.readValue(req.getInputStream());
					logger.info("Subscription for tenant '{}' finished with status '{}'", removeWhitespaces(payload.tenantId),
							removeWhitespaces(payload.status));
					// The finish step is handed to ExecutorUtils.runAsynchronously, and 200 is set
					// without using its result.
					ExecutorUtils.runAsynchronously(cdsRuntime, () -> getService().finishAsyncSubscribe(payload));
					resp.setStatus(HttpServletResponse.SC_OK);
				} else if (UNSUBSCRIBE.equals(callbackType)) {
					SidecarUnSubscribeCallBackPayload payload = mapper
							.readerFor(SidecarUnSubscribeCallBackPayload.class).readValue(req.getInputStream());
					logger.info("Unsubscription for tenant '{}' finished with status '{}'", removeWhitespaces(payload.tenantId),
							removeWhitespaces(payload.status));
					ExecutorUtils.runAsynchronously(cdsRuntime, () -> getService().finishAsyncUnsubscribe(payload));
					resp.setStatus(HttpServletResponse.SC_OK);
				} else {
					resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
				}
			} else {
				resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
			}
		});
	}

	@Override
	protected void doDelete(HttpServletRequest req, HttpServletResponse resp) {
		processRequest(resp, req, requestContext -> {
			String path = req.getPathInfo();
			if (path.startsWith(TENANTS)) {
				// The tenant path follows the same rule as PUT, so anything other than exactly
				// "/tenants/{id}" gives 404.
				String tenantId = getSecondPathElement(path);
				if (tenantId == null) {
					resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
					return;
				}
				logger.info("Processing unsubscription request for tenant '{}'", removeWhitespaces(tenantId));
				DeletePayload payload;
				try {
					payload = mapper.readerFor(DeletePayload.class).readValue(req.getInputStream());
				} catch (MismatchedInputException e) {
					throw new ErrorStatusException(ErrorStatuses.BAD_REQUEST, e);
				}
				String callbackUrl = req.getHeader(HEADER_STATUS_CALLBACK);
				// The asynchronous variant answers 202 and the synchronous one answers 204.
				// Neither writes a body.
				if (callbackUrl != null) {
					logger.debug("Processing request asynchronously");
					getService().asyncUnsubscribe(payload, tenantId, callbackUrl);
					resp.setStatus(HttpServletResponse.SC_ACCEPTED);
				} else {
					logger.debug("Processing request synchronously");
					getService().unsubscribe(payload, tenantId);
					resp.setStatus(HttpServletResponse.SC_NO_CONTENT);
				}
			} else {
				resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
			}
		});
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) {
		processRequest(resp, req, requestContext -> {
			String path = req.getPathInfo();
			// Both deploy routes need exact matches, so a POST to "/deploy/async/status" or
			// "/deploy/x" falls through to 404.
			boolean deploy = DEPLOY.equals(path);
			boolean asyncDeploy = ASYNC_DEPLOY.equals(path);

			if (deploy || asyncDeploy) {
				SidecarUpgradePayload payload;
				try {
					payload = mapper.readerFor(SidecarUpgradePayload.class).readValue(req.getInputStream());
				} catch (MismatchedInputException e) {
					throw new ErrorStatusException(ErrorStatuses.BAD_REQUEST, e);
				}
				// Synchronous deployment answers 200 with no body. The asynchronous one answers
				// 202 and writes the JSON string returned by the service.
				if (deploy) {
					logger.info("Triggering DB deployment for tenants '{}'", removeWhitespaces(Arrays.toString(payload.tenants)));
					getService().deploy(payload);
					resp.setStatus(HttpServletResponse.SC_OK);
				} else {
					logger.info("Triggering asynchronous DB deployment for tenants '{}'",
							removeWhitespaces(Arrays.toString(payload.tenants)));
					String deployResult = getService().asyncDeploy(payload);
					setContentType(resp, ContentType.APPLICATION_JSON);
					resp.setStatus(HttpServletResponse.SC_ACCEPTED);
					resp.getWriter().write(deployResult);
				}
			} else {
				resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
			}
		});
	}

	/**
	 * Returns the second element of a request path (e.g.
	 * <code>path/to/someElement</code> returns <code>someElement</code>).
	 *
	 * @param path
	 *            The servlet request path.
	 * @return The second element.
	 */
	private static String getSecondPathElement(String path) {
		// The leading slash produces an empty first element, and split drops trailing empty
		// strings. So "/tenants/t1" and "/tenants/t1/" both become ["", "tenants", "t1"], and
		// exactly three parts are required.
		final String paths[] = path.split("/");
		if (paths.length == 3) {
			return paths[2];
		}
		return null;
	}

	/**
	 * Extracts the job id that follows the asynchronous deploy status path.
	 */
	private String getJobId(HttpServletRequest req) {
		String path = req.getPathInfo();
		if (path.startsWith(ASYNC_DEPLOY_STATUS)) {
			// After the prefix is removed, "/abc" splits into ["", "abc"] and yields "abc". An
			// empty remainder or "/abc/def", which has three parts, yields null.
			final String id = path.replace(ASYNC_DEPLOY_STATUS, "");
			if (!StringUtils.isEmpty(id)) {
				final String paths[] = id.split("/");
				if (paths.length == 2) {
					return paths[1];
				}
			}
		}
		return null;
	}

	/**
	 * Processes the provided request.
	 *
	 * @param resp
	 *            The HTTP servlet response.
	 * @param servletRequest
	 *            The HTTP servlet request.
	 * @param reqProcessor
	 *            The request processor.
	 */
	private void processRequest(HttpServletResponse resp, HttpServletRequest servletRequest,
			HttpRequestProcessor reqProcessor) {
		// The user's tenant is cleared so handlers run without a bound tenant; the target tenant
		// is passed explicitly from the path or the payload. HTTP parameters are attached so the
		// error path can localize messages.
		cdsRuntime.requestContext()
		.modifyUser(user -> user.setTenant(null))
		.parameters(HttpParameterInfo.fromRequest(servletRequest, cdsRuntime))
		.run(req -> {
			try {
				reqProcessor.process(req);
			} catch (ServiceException e) {
				// Only 5xx service errors are logged as errors, while client errors such as 400,
				// 403 or 404 are logged at debug level.
				if (e.getErrorStatus().getHttpStatus() >= 500 && e.getErrorStatus().getHttpStatus() < 600) {
					logger.error("Unexpected error", e);
				} else {
					logger.debug("Service exception thrown", e);
				}
				// The status is set before the body is written. The message is localized with the
				// request locale and the writer is closed afterwards. A null message leaves the
				// body empty.
				resp.setStatus(e.getErrorStatus().getHttpStatus());
				try {
					String message = e.getLocalizedMessage(req.getParameterInfo().getLocale());
					if (message != null) {
						try (PrintWriter writer = resp.getWriter()) {
							writer.write(message);
						}
					}
				} catch (IOException e1) {
					logger.error("Failed to write error message to response", e1);
				}
			} catch (Throwable t) {
				// Any other throwable, including I/O and JSON errors from the handlers, becomes a
				// 500 with no body.
				logger.error("Unexpected error", t);
				resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		});
	}

	/**
	 * Returns the subscription service.
	 *
	 * @return The subscription service.
	 */
	private MtSubscriptionService getService() {
		// The service is looked up by type and name on every call rather than cached.
		return cdsRuntime.getServiceCatalog().getService(MtSubscriptionService.class,
				"MtSubscriptionService$Default");
	}

	/**
	 * Removes white spaces and tabs from a string.
	 *
	 * @param str
	 *            The input string.
	 * @return The sanitized string.
	 */
	private static String removeWhitespaces(String str) {
		if (str == null) {
			return str;
		}
		// "\\s" matches spaces, tabs and line breaks, so "t 1\n" becomes "t1".
		return str.replaceAll("\\s", "");
	}

	/**
	 * Sets the content type on the HTTP servlet response.
	 *
	 * @param resp
	 *            The servlet response.
	 * @param contType
	 *            The content type.
	 */
	private static void setContentType(HttpServletResponse resp, ContentType contType) {
		// Both the MIME type and the charset come from the ContentType constant, so getCharset
		// must be non-null for every type passed in.
		resp.setContentType(contType.getMimeType());
		resp.setCharacterEncoding(contType.getCharset().toString());
	}

	/**
	 * The HTTP request processor.
	 */
	@FunctionalInterface
	private interface HttpRequestProcessor {

		/**
		 * Processes the request.
		 *
		 * @param requestContext
		 *            The request context.
		 * @throws ServletException
		 *             In case the request processing fails.
		 * @throws IOException
		 *             In case an IO error occurs.
		 */
		void process(RequestContext requestContext) throws ServletException, IOException;

	}

}
