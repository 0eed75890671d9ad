/*
 * Runs a CQN event against a remote OData service. processEvent looks up the remote service
 * configuration for the event's service and maps its type to OData V2 or V4, returning without
 * touching the event when the type is neither. For OData services it opens a tracing span, gets an
 * HTTP client and a service path, and hands them to the caller's RequestExecutor. The executor's
 * return value is stored under "result" and the event is completed. handleExceptions turns OData
 * error responses into ErrorStatusException, logging them on a separate ".errors" logger.
 */
package com.sap.cds.services.impl.odata;

import com.sap.cds.integration.cloudsdk.destination.RemoteServiceHttpClientProvider;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.cds.RemoteService;
import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.environment.CdsProperties.Remote.RemoteServiceConfig;
import com.sap.cds.services.environment.CdsProperties.Remote.RemoteServiceConfig.Http;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.OpenTelemetryUtils;
import com.sap.cds.services.utils.StringUtils;
import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;
import com.sap.cloud.sdk.datamodel.odata.client.exception.ODataResponseException;

import io.opentelemetry.api.trace.Span;
import io.opentelemetry.context.Scope;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import org.apache.http.client.HttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemoteODataClient {

  private static final Logger logger = LoggerFactory.getLogger(RemoteODataClient.class);

  /**
   * The ".errors" suffix gives response-error logging its own logger name, so its level can be
   * configured apart from the main logger.
   */
  private static final Logger loggerResponseErrors =
      LoggerFactory.getLogger(RemoteODataClient.class.getName() + ".errors");

  private static final String RESULT_CONTEXT_KEY = "result";

  /**
   * Does the actual request with the client, the configuration's http section, the resolved
   * protocol and the path from getServicePath; whatever it returns becomes the event result.
   */
  @FunctionalInterface
  public interface RequestExecutor {
    Object execute(
        HttpClient client,
        Http httpConfig,
        ODataProtocol protocol,
        String targetServicePath);
  }

  public void processEvent(
      final EventContext context,
      final RequestExecutor executor,
      final BiConsumer<Optional<Span>, String> attributesProvider) {
    String serviceName = context.getService().getName();
    RemoteServiceConfig remoteServiceConfig =
        context
            .getCdsRuntime()
            .getEnvironment()
            .getCdsProperties()
            .getRemote()
            .getService(serviceName);
    ODataProtocol protocol = getProtocol(remoteServiceConfig);
    // not an OData remote service: return without completing the event
    if (protocol == null) {
      return;
    }

    Optional<Span> span = OpenTelemetryUtils.createSpan(OpenTelemetryUtils.CdsSpanType.CQN);
    // When tracing yields no span the resource is null, and try-with-resources then skips closing
    // it.
    try (Scope scope = span.map(Span::makeCurrent).orElse(null)) {
      // The provider always gets the span Optional, even when it is empty, plus the protocol name
      // matching the configured type.
      attributesProvider.accept(
          span,
          protocol == ODataProtocol.V2
              ? "odata-v2"
              : "odata-v4");
      HttpClient client =
          RemoteServiceHttpClientProvider.getHttpClient(remoteServiceConfig, context.getCdsRuntime());
      String servicePath = getServicePath(remoteServiceConfig.getHttp(), context);
      logger.debug("CQN >>{}<<", context.get("cqn"));
      Object result =
          handleExceptions(
              () -> executor.execute(client, remoteServiceConfig.getHttp(), protocol, servicePath));
      // The result is put into the context before setCompleted, so handlers that see the completed
      // event can read it.
      context.put(RESULT_CONTEXT_KEY, result);
      context.setCompleted();

    } catch (Exception e) {
      // The exception is recorded on the span and rethrown unchanged; the finally block ends the
      // span on both the success and the failure path.
      OpenTelemetryUtils.recordException(span, e);
      throw e;
    } finally {
      OpenTelemetryUtils.endSpan(span);
    }
  }

  private String getServicePath(
      final CdsProperties.Remote.RemoteServiceConfig.Http httpConfig,
      final EventContext context) {
    String servicePath;
    // With no configured service name, the path is the qualified name of the RemoteService's
    // definition. A configured name is trimmed instead. Example: service " Books ", suffix " v4 "
    // gives "v4/Books"; empty service, qualified name "CatalogService" and no suffix give
    // "CatalogService".
    if (StringUtils.isEmpty(httpConfig.getService())) {
      servicePath = ((RemoteService) context.getService()).getDefinition().getQualifiedName();
    } else {
      servicePath = httpConfig.getService().trim();
    }
    if (!StringUtils.isEmpty(httpConfig.getSuffix())) {
      servicePath = httpConfig.getSuffix().trim() + "/" + servicePath;
    }

    return servicePath;
  }

  private ODataProtocol getProtocol(RemoteServiceConfig remoteServiceConfig) {
    // The comparison ignores case, so "OData-V4" selects V4; a null type matches neither branch
    // and yields null.
    if ("odata-v2".equalsIgnoreCase(remoteServiceConfig.getType())) {
      return ODataProtocol.V2;
    } else if ("odata-v4".equalsIgnoreCase(remoteServiceConfig.getType())) {
      return ODataProtocol.V4;
    } else {
      return null;
    }
  }

  private <T> T handleExceptions(Supplier<T> executor) {
    try {
      return executor.get();

    } catch (ODataResponseException e) {
      int statusCode = e.getHttpCode();
      // An absent response body is logged as an empty message.
      String errorMessage = e.getHttpBody().getOrElse("");
      // Status 500 to 599 is logged at error level, so 503 appears by default and 404 only at
      // debug level. Exceptions other than ODataResponseException pass through untouched.
      if (statusCode >= 500 && statusCode < 600) {
        loggerResponseErrors.error(
            "Received OData response with status code '{}' and error message '{}'",
            statusCode,
            errorMessage);
      } else {
        loggerResponseErrors.debug(
            "Received OData response with status code '{}' and error message '{}'",
            statusCode,
            errorMessage);
      }
      // The remote HTTP status code is passed into the error status, and the original exception is
      // kept as the cause.
      throw new ErrorStatusException(
          CdsErrorStatuses.REMOTE_ODATA_ERROR_RESPONSE,
          statusCode,
          e);
    }
  }
}
