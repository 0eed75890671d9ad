/*
 * Each HTTP handler checks the path and reads any JSON body on the request thread. It then wraps
 * the deployment event in a Job that emits the event and returns an optional response text.
 * process either runs that job at once through runSync or hands it to a background executor.
 * runSync turns the job's outcome into a status code and a body. Both paths run the job through
 * inRequestContext, which clears the user's tenant. The background path ends in callBack, which
 * reports to whichever subscription binding is present.
 */
package com.sap.cds.adapter.subscription;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cds.feature.mt.SaasClient;
import com.sap.cds.feature.mt.SmsClient;
import com.sap.cds.feature.mt.lib.subscription.SaasRegistry;
import com.sap.cds.services.ErrorStatuses;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.mt.DependenciesEventContext;
import com.sap.cds.services.mt.DeploymentService;
import com.sap.cds.services.mt.SmsCallback;
import com.sap.cds.services.mt.SubscribeEventContext;
import com.sap.cds.services.mt.UnsubscribeEventContext;
import com.sap.cds.services.mt.UpgradeEventContext;
import com.sap.cds.services.mt.impl.MtSubscriptionServiceCompatibilityHandler;
import com.sap.cds.services.request.ParameterInfo;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.ExecutorUtils;
import com.sap.cds.services.utils.runtime.HttpParameterInfo;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;
import com.sap.cloud.sdk.cloudplatform.connectivity.OnBehalfOf;
import com.sap.cloud.sdk.cloudplatform.connectivity.ServiceBindingDestinationLoader;
import com.sap.cloud.sdk.cloudplatform.connectivity.ServiceBindingDestinationOptions;

/**
 * The SaaS provisioning endpoint: subscribes ({@code PUT /tenants/<id>}), unsubscribes ({@code DELETE
 * /tenants/<id>}) and upgrades ({@code POST /upgrade}) tenants through the {@link DeploymentService}, and lists
 * the dependencies ({@code GET /dependencies}). With a {@code STATUS_CALLBACK} header, (un)subscription answers 202,
 * runs in the background and reports its result to that callback of the SaaS registry or subscription manager.
 */
public class SaasProvisioningServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(SaasProvisioningServlet.class);
	/**
	 * One shared Jackson mapper parses request bodies and serializes the dependency list, and it
	 * holds no per-request state.
	 */
	private static final ObjectMapper mapper = new ObjectMapper();

	static final String TENANTS = "/tenants/";
	static final String UPGRADE = "/upgrade";
	static final String DEPENDENCIES = "/dependencies";
	/**
	 * The paths are compared with getPathInfo, so they are relative to the servlet mapping. When
	 * the header is present and not empty, (un)subscription switches to background mode.
	 */
	static final String HEADER_STATUS_CALLBACK = "STATUS_CALLBACK";

	/**
	 * Because the field is transient, serializing the servlet skips the runtime, and a
	 * deserialized instance would hold a null runtime.
	 */
	private final transient CdsRuntime runtime;

	public SaasProvisioningServlet(CdsRuntime runtime) {
		this.runtime = runtime;
	}

	@Override
	protected void doPut(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// The result is null for any path other than a single segment under /tenants/, and such a
		// request is answered with 404 before the body is read.
		String tenant = getTenant(req);
		if (tenant == null) {
			resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		// The body is read here, on the request thread, because in background mode the job runs
		// after this method has returned. A body that is not a JSON object fails here with an
		// IOException before any job starts.
		Map<String, Object> options = readBody(req);
		process(req, resp, () -> {
			SubscribeEventContext context = SubscribeEventContext.create();
			context.setTenant(tenant);
			context.setOptions(options);
			getService().emit(context);
			// The application URL is read from the context's options after the emit. It becomes
			// the plain-text body of the 201 response or the URL sent to the status callback, and
			// it is null when absent.
			return (String) context.getOptions().get(MtSubscriptionServiceCompatibilityHandler.PARAM_APPLICATION_URL);
		}, HttpServletResponse.SC_CREATED);
	}

	@Override
	protected void doDelete(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String tenant = getTenant(req);
		if (tenant == null) {
			resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		Map<String, Object> options = readBody(req);
		process(req, resp, () -> {
			UnsubscribeEventContext context = UnsubscribeEventContext.create();
			context.setTenant(tenant);
			context.setOptions(options);
			getService().emit(context);
			// Unsubscribe has no result, so a synchronous run answers 204 with no body and the
			// callback gets a null application URL.
			return null;
		}, HttpServletResponse.SC_NO_CONTENT);
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// Upgrade never runs in the background: it goes straight to runSync, whatever status
		// callback header is sent.
		if (!UPGRADE.equals(req.getPathInfo())) {
			resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		Map<String, Object> body = readBody(req);
		runSync(req, resp, () -> {
			Object tenants = body.get("tenants");
			UpgradeEventContext context = UpgradeEventContext.create();
			// A tenants array is turned into strings, so ["t1", 2] gives ["t1", "2"]. A missing or
			// non-array value upgrades the single entry "all".
			context.setTenants(tenants instanceof List<?> list ? toStrings(list) : List.of("all"));
			getService().emit(context);
			return null;
		}, HttpServletResponse.SC_OK);
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		if (!DEPENDENCIES.equals(req.getPathInfo())) {
			resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		runSync(req, resp, () -> {
			DependenciesEventContext context = DependenciesEventContext.create();
			getService().emit(context);
			// A null result is written as the empty JSON array "[]", so a successful call always
			// returns JSON with status 200.
			return mapper.writeValueAsString(context.getResult() != null ? context.getResult() : List.of());
		}, HttpServletResponse.SC_OK);
	}

	/**
	 * A missing or empty STATUS_CALLBACK header runs the job synchronously with syncStatus.
	 * Otherwise the response is 202 at once, and the job's outcome goes to the callback URL
	 * instead of the HTTP response.
	 */
	private void process(HttpServletRequest req, HttpServletResponse resp, Job job, int syncStatus) throws IOException {
		String callback = req.getHeader(HEADER_STATUS_CALLBACK);
		if (callback == null || callback.isEmpty()) {
			runSync(req, resp, job, syncStatus);
			return;
		}
		// The parameters are captured from the request before the background task starts, so the
		// task never reads the request object after the response is complete.
		ParameterInfo parameters = HttpParameterInfo.fromRequest(req, runtime);
		ExecutorUtils.runAsynchronously(runtime, () -> {
			String applicationUrl = null;
			Exception failure = null;
			try {
				applicationUrl = inRequestContext(parameters, job);
			} catch (Exception e) {
				logger.error("Asynchronous (un)subscription failed", e);
				failure = e;
			}
			// On success the callback gets the message "Succeeded" and the job's application URL.
			// On failure it gets the exception message and a null URL, because applicationUrl was
			// never assigned.
			callBack(callback, failure == null, failure == null ? "Succeeded" : failure.getMessage(), applicationUrl);
		});
		// The 202 is set right after scheduling, so it neither waits for nor reflects the job's
		// outcome.
		resp.setStatus(HttpServletResponse.SC_ACCEPTED);
	}

	/**
	 * Maps a job's outcome to the response. Success gives the given status plus the job's text. A
	 * ServiceException gives its own status and localized message. Any other exception gives 500
	 * with no body.
	 */
	private void runSync(HttpServletRequest req, HttpServletResponse resp, Job job, int status) throws IOException {
		ParameterInfo parameters = HttpParameterInfo.fromRequest(req, runtime);
		try {
			String result = inRequestContext(parameters, job);
			resp.setStatus(status);
			if (result != null) {
				// The content type is guessed from the first character: a dependency list "[...]"
				// is sent as JSON and a subscribe application URL as text/plain.
				resp.setContentType(result.startsWith("[") || result.startsWith("{") ? "application/json" : "text/plain");
				resp.setCharacterEncoding(StandardCharsets.UTF_8.name());
				resp.getWriter().write(result);
			}
		} catch (ServiceException e) {
			int httpStatus = e.getErrorStatus().getHttpStatus();
			// Only statuses of 500 and above are logged, so client errors such as 400 go back to
			// the caller without a log entry.
			if (httpStatus >= 500) {
				logger.error("Unexpected error", e);
			}
			resp.setStatus(httpStatus);
			// The message is localized with the locale from the request parameters, and a null
			// message leaves the body empty.
			String message = e.getLocalizedMessage(parameters.getLocale());
			if (message != null) {
				try (PrintWriter writer = resp.getWriter()) {
					writer.write(message);
				}
			}
		} catch (Exception e) {
			logger.error("Unexpected error", e);
			resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Runs the job in a fresh request context that carries the original request's parameters, and
	 * returns the job's text.
	 */
	private String inRequestContext(ParameterInfo parameters, Job job) {
		// The tenant being (un)subscribed comes from the path, the request itself runs without a tenant.
		return runtime.requestContext().modifyUser(user -> user.setTenant(null)).parameters(parameters)
				.run(context -> {
					try {
						return job.run();
					} catch (IOException e) {
						// An IOException from the job, such as a failure while writing JSON, is
						// wrapped as a BAD_REQUEST error status, so callers get an unchecked
						// exception.
						throw new ErrorStatusException(ErrorStatuses.BAD_REQUEST, e);
					}
				});
	}

	/**
	 * A saas-registry binding is tried first, using a destination for the provider's technical
	 * user. Only when it is absent is a subscription-manager binding used, with the status
	 * SUCCEEDED or FAILED. When neither exists the result is only logged.
	 */
	private void callBack(String callback, boolean ok, String message, String applicationUrl) {
		try {
			Optional<ServiceBinding> saasBinding = SaasClient.findBinding(runtime);
			if (saasBinding.isPresent()) {
				new SaasRegistry(ServiceBindingDestinationLoader.defaultLoaderChain()
						.getDestination(ServiceBindingDestinationOptions.forService(saasBinding.get())
								.onBehalfOf(OnBehalfOf.TECHNICAL_USER_PROVIDER).build()))
						.callBackSaasRegistry(ok, message, applicationUrl, callback);
				return;
			}
			Optional<ServiceBinding> smsBinding = SmsClient.findBinding(runtime);
			if (smsBinding.isPresent()) {
				SmsCallback payload = SmsCallback.create();
				payload.setStatus(ok ? "SUCCEEDED" : "FAILED");
				payload.setMessage(message);
				payload.setApplicationUrl(applicationUrl);
				new SmsClient(smsBinding.get()).callBackSms(payload, callback);
				return;
			}
			logger.error("No saas-registry or subscription-manager binding to report the result to");
		} catch (Exception e) {
			// Any failure here is logged and not rethrown, because this runs on a background
			// thread after the HTTP response has already been sent.
			logger.error("Could not report the result to the callback {}", callback, e);
		}
	}

	/**
	 * The default deployment service is looked up in the catalog on every call, not cached.
	 */
	private DeploymentService getService() {
		return runtime.getServiceCatalog().getService(DeploymentService.class, DeploymentService.DEFAULT_NAME);
	}

	/**
	 * "/tenants/t1" gives "t1"; anything else gives null.
	 */
	private static String getTenant(HttpServletRequest req) {
		String path = req.getPathInfo();
		if (path == null || !path.startsWith(TENANTS)) {
			return null;
		}
		String tenant = path.substring(TENANTS.length());
		// Both "/tenants/t1/extra" and "/tenants/" give null, so only one non-empty path segment
		// counts as a tenant.
		return tenant.isEmpty() || tenant.contains("/") ? null : tenant;
	}

	private static Map<String, Object> readBody(HttpServletRequest req) throws IOException {
		byte[] body = req.getInputStream().readAllBytes();
		// An empty body gives an empty mutable map instead of a parse error.
		if (body.length == 0) {
			return new HashMap<>();
		}
		Map<String, Object> map = mapper.readValue(body, new TypeReference<Map<String, Object>>() {
		});
		// A literal JSON null parses to null, which is also replaced by an empty map, so the
		// handlers never get null options.
		return map != null ? map : new HashMap<>();
	}

	private static List<String> toStrings(List<?> list) {
		List<String> strings = new ArrayList<>();
		// String.valueOf turns null elements into "null" and numbers into their decimal text.
		list.forEach(o -> strings.add(String.valueOf(o)));
		return strings;
	}

	/**
	 * Work for one request: it returns an optional response text and may throw IOException, which
	 * inRequestContext converts.
	 */
	@FunctionalInterface
	private interface Job {
		String run() throws IOException;
	}
}
