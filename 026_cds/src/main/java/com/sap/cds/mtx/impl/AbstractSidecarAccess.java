/*
 * Fetches CSN, EDMX and i18n documents for a model from a sidecar service over HTTP, using ETags
 * for conditional requests. The constructor builds one retrying endpoint per document kind from
 * the abstract destination and path getters. Each public getter has the subclass build a call,
 * executes it, and turns the response into a SidecarResponse through an overridable hook that
 * defaults to modelInfo. Failures from the endpoint library surface as CdsCommunicationException,
 * unwrapping the one already produced by the status check.
 */
package com.sap.cds.mtx.impl;

import com.google.common.base.Strings;
import com.sap.cds.CdsCommunicationException;
import com.sap.cds.mtx.ModelId;
import com.sap.cloud.mt.tools.api.RequestEnhancer;
import com.sap.cloud.mt.tools.api.ResilienceConfig;
import com.sap.cloud.mt.tools.api.ServiceCall;
import com.sap.cloud.mt.tools.api.ServiceEndpoint;
import com.sap.cloud.mt.tools.api.ServiceResponse;
import com.sap.cloud.mt.tools.exception.InternalException;
import com.sap.cloud.mt.tools.exception.ServiceException;

import java.net.HttpURLConnection;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.IntFunction;

public abstract class AbstractSidecarAccess {
  protected final ServiceEndpoint csnEndpoint;
  protected final ServiceEndpoint edmxEndpoint;
  protected final ServiceEndpoint i18nEndpoint;

  protected static final String APPLICATION_JSON = "application/json";

  protected RequestEnhancer requestEnhancer;

  /**
   * The abstract getters are invoked from this superclass constructor, so they run before any
   * subclass instance fields are assigned.
   */
  protected AbstractSidecarAccess(RequestEnhancer requestEnhancer, ResilienceConfig resilienceConfig) {
    Set<Integer> retryCodes = getRetryCodes();
    try {
      csnEndpoint = ServiceEndpoint.create()
          .destinationName(getDestinationName())
          .path(getCsnPath())
          .returnCodeChecker(getCheckFunction())
          .retry()
          .forReturnCodes(retryCodes)
          .config(resilienceConfig)
          .end();
      edmxEndpoint = ServiceEndpoint.create()
          .destinationName(getDestinationName())
          .path(getEdmxPath())
          .returnCodeChecker(getCheckFunction())
          .retry()
          .forReturnCodes(retryCodes)
          .config(resilienceConfig)
          .end();
      // The i18n endpoint is optional: when getI18nPath returns null, the field stays null.
      i18nEndpoint = getI18nPath() != null ? ServiceEndpoint.create()
          .destinationName(getDestinationName())
          .path(getI18nPath())
          .returnCodeChecker(getCheckFunction())
          .retry()
          .forReturnCodes(retryCodes)
          .config(resilienceConfig)
          .end()
          : null;
    } catch (InternalException e) {
      // Configuration errors from building an endpoint surface to callers as a
      // CdsCommunicationException.
      throw new CdsCommunicationException(e);
    }
    // Not used in this class; it is kept for subclasses that build the calls.
    this.requestEnhancer = requestEnhancer;
  }

  /**
   * Statuses that trigger a retry: 502, 504, 500 and 503, and also 404, so a missing model is
   * retried before failing.
   */
  private Set<Integer> getRetryCodes() {
    Set<Integer> retryCodes = new HashSet<>();
    retryCodes.add(HttpURLConnection.HTTP_BAD_GATEWAY);
    retryCodes.add(HttpURLConnection.HTTP_GATEWAY_TIMEOUT);
    retryCodes.add(HttpURLConnection.HTTP_INTERNAL_ERROR);
    retryCodes.add(HttpURLConnection.HTTP_UNAVAILABLE);
    retryCodes.add(HttpURLConnection.HTTP_NOT_FOUND);
    return retryCodes;
  }

  protected abstract String getDestinationName();

  /**
   * A non-empty eTag is sent as If-None-Match so the sidecar can answer 304 instead of resending
   * the document; null or "" omits the header.
   */
  protected Map<String, String> getHeaderFields(String eTag) {
    Map<String, String> headerFields = new HashMap<>();
    if (!Strings.isNullOrEmpty(eTag)) {
      headerFields.put("If-None-Match", eTag);
    }
    headerFields.put("Accept", APPLICATION_JSON);
    return headerFields;
  }

  /**
   * Only 200, 304 and 204 count as success; for example, 403 yields an exception with the message
   * "Sidecar returned with status 403" and status 403.
   */
  private IntFunction<Exception> getCheckFunction() {
    return c -> {
      if (c != HttpURLConnection.HTTP_OK && c != HttpURLConnection.HTTP_NOT_MODIFIED
          && c != HttpURLConnection.HTTP_NO_CONTENT) {
        String message = MessageFormat.format("Sidecar returned with status {0}", c);
        return new CdsCommunicationException(message, c);
      } else {
        return null;
      }
    };
  }

  public SidecarResponse getCsn(ModelId id, String eTag) throws CdsCommunicationException {
    try {
      ServiceCall call = createCsnCall(id, eTag);
      ServiceResponse<String> response = call.execute(String.class);
      return csnSidecarResponse(response, eTag);
    } catch (InternalException e) {
      throw new CdsCommunicationException(e);
    } catch (ServiceException e) {
      // The endpoint library wraps the checker's exception, so it is unwrapped here to keep the
      // sidecar status visible to callers; other causes are wrapped anew.
      if (e.getCause() instanceof CdsCommunicationException) {
        throw (CdsCommunicationException) e.getCause();
      }
      throw new CdsCommunicationException(e);
    }
  }

  protected abstract String getCsnPath();

  protected abstract ServiceCall createCsnCall(ModelId id, String eTag) throws InternalException;

  /**
   * Hook for subclasses that need to post-process the CSN payload.
   */
  protected SidecarResponse csnSidecarResponse(ServiceResponse<String> response, String eTag) {
    return modelInfo(response, eTag);
  }

  public SidecarResponse getEdmx(ModelId id, String eTag) throws CdsCommunicationException {
    try {
      ServiceCall call = createEdmxCall(id, eTag);
      ServiceResponse<String> response = call.execute(String.class);
      return edmxSidecarResponse(response, eTag);
    } catch (InternalException e) {
      throw new CdsCommunicationException(e);
    } catch (ServiceException e) {
      if (e.getCause() instanceof CdsCommunicationException) {
        throw (CdsCommunicationException) e.getCause();
      }
      throw new CdsCommunicationException(e);
    }
  }

  protected SidecarResponse edmxSidecarResponse(ServiceResponse<String> response, String eTag) {
    return modelInfo(response, eTag);
  }

  /**
   * Shared mapping from an HTTP response to a SidecarResponse for all three document kinds.
   */
  private SidecarResponse modelInfo(ServiceResponse<String> response, String eTag) {
    // A 304 carries no body, so the content is null, the caller's eTag is echoed back, and the
    // flag marks the document as unchanged.
    if (response.getHttpStatusCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
      return new SidecarResponse(null, eTag, true);
    }
    // A successful response without a body, such as a 204, gives "" rather than null.
    String value = response.getPayload().orElse("");
    // Falls back to the request eTag when the response has no ETag header.
    return new SidecarResponse(value, response.getETag().orElse(eTag), false);
  }

  protected abstract String getEdmxPath();

  protected abstract ServiceCall createEdmxCall(ModelId id, String eTag) throws InternalException;

  public SidecarResponse getI18n(ModelId id, String eTag) throws CdsCommunicationException {
    try {
      ServiceCall call = createI18nCall(id, eTag);
      ServiceResponse<String> response = call.execute(String.class);
      return i18nSidecarResponse(response, eTag);
    } catch (InternalException e) {
      throw new CdsCommunicationException(e);
    } catch (ServiceException e) {
      if (e.getCause() instanceof CdsCommunicationException) {
        throw (CdsCommunicationException) e.getCause();
      }
      throw new CdsCommunicationException(e);
    }
  }

  protected SidecarResponse i18nSidecarResponse(ServiceResponse<String> response, String eTag) {
    return modelInfo(response, eTag);
  }

  protected abstract String getI18nPath();

  protected abstract ServiceCall createI18nCall(ModelId id, String eTag) throws InternalException;

}
