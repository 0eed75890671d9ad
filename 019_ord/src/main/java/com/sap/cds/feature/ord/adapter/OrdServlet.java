/*
 * Serves the Open Resource Discovery endpoint over HTTP GET. After an optional authorization
 * check, it dispatches on the path info to the JSON index document, to the provider's ORD
 * document, or to an EDMX file for one service. Handlers run as the system user and read
 * configuration, the OrdProvider and the EdmxV4Provider from the shared runtime. A
 * ServiceException becomes its own HTTP status plus a localized message; any other failure becomes
 * a bare 500.
 */
package com.sap.cds.feature.ord.adapter;

import com.sap.cds.adapter.edmx.EdmxV4Provider;
import com.sap.cds.feature.ord.provider.OrdProvider;
import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.cert.CertValidator;
import com.sap.cds.services.utils.cert.UclAuthUtils;

import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.entity.ContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrdServlet extends HttpServlet {

  private static final Logger logger = LoggerFactory.getLogger(OrdServlet.class);

  private final CdsRuntime runtime;
  /**
   * Built once per servlet from the runtime and passed to every authorization check.
   */
  private final CertValidator certValidator;

  public OrdServlet(CdsRuntime runtime) {
    this.runtime = runtime;
    certValidator = UclAuthUtils.createCertValidator(runtime);
  }

  @Override
  protected void doGet(HttpServletRequest req, HttpServletResponse res) {
    logger.debug("Received request for Open Resource Discovery (ORD)");
    // Authorization is checked only when metadata endpoints are configured to require
    // authentication; a failure ends the request before any document is read.
    try {
      // check if authorization should be enforced for metadata endpoints
      if (runtime.getEnvironment().getCdsProperties().getSecurity().getAuthentication()
          .isAuthenticateMetadataEndpoints()) {
        UclAuthUtils.checkAuthorization(certValidator, runtime);
      }
    } catch (ServiceException serviceException) {
      // No request context is open yet at this point, so the message is resolved with a null
      // locale.
      handleException(res, null, serviceException);
      return;
    } catch (Throwable t) {
      logger.error("Unexpected error", t);
      res.setStatus(500);
      return;
    }

    // Dispatch runs inside a system-user request context, whose parameter info supplies the locale
    // for error messages.
    runtime
        .requestContext()
        .systemUserProvider()
        .run(
            context -> {
              try {
                String p = req.getPathInfo();
                // A null, empty or "/" path info means the servlet root, which serves the index
                // document.
                if (p == null || p.isEmpty() || p.equals("/")) {
                  processOrdIndexDocument(res);
                } else if (p.endsWith("edmx")) {
                  processEdmxDocument(req, res);
                } else if (p.startsWith("/documents")) {
                  processOrdDocument(res);
                } else {
                  res.setStatus(404);
                }
              } catch (ServiceException serviceException) {
                handleException(res, context.getParameterInfo().getLocale(), serviceException);
              } catch (Throwable t) {
                logger.error("Unexpected error", t);
                res.setStatus(500);
              }
            });
  }

  /**
   * Builds the JSON {"openResourceDiscoveryV1": {"documents": [...]}}, with one entry for the
   * provider's own document when it has a path and one entry per additional link. Every entry
   * carries the same single access strategy taken from configuration.
   */
  private void processOrdIndexDocument(HttpServletResponse res) throws IOException {
    List<OrdDocument> documents = new ArrayList<>();
    OrdProvider ordProvider = runtime.getProvider(OrdProvider.class);
    String documentPath = ordProvider.getDocumentPath();

    UclAuthUtils.AccessStrategy accessStrategy =
        UclAuthUtils.AccessStrategy.fromConfig(runtime);

    // add link to own ORD document
    if (documentPath != null) {
      logger.debug("Adding ORD document from {} to index document", documentPath);
      // The configured path is used as is here, not normalized as the base path is. For example,
      // an endpoint path of "/ord" and a document path of "doc.json" give the url
      // "/ord/documents/doc.json".
      String ordEndpointPath =
          runtime
              .getEnvironment()
              .getCdsProperties()
              .getOrd()
              .getEndpoint()
              .getPath();
      documents.add(
          OrdDocument.of(
              Map.of(
                  "url",
                  ordEndpointPath + "/documents/" + documentPath,
                  "accessStrategies",
                  List.of(Map.of("type", accessStrategy.getValue())))));
    }

    // add links to additional ORD documents
    ordProvider
        .getAdditionalDocumentLinks()
        .forEach(
            (name, uri) -> {
              logger.debug("Adding external ORD document {} to index document", name);
              documents.add(
                  OrdDocument.of(
                      Map.of(
                          "url",
                          uri.toString(),
                          "accessStrategies",
                          List.of(Map.of("type", accessStrategy.getValue())))));
            });

    // Status and content type are set before getWriter is called, because a character encoding set
    // after the writer is obtained has no effect on it.
    res.setStatus(200);
    setContentType(res, ContentType.APPLICATION_JSON);
    Map<String, Object> response = new HashMap<>();
    response.put("openResourceDiscoveryV1", Map.of("documents", documents));
    Jsonizer.write(res.getWriter(), response);
  }

  /**
   * The path must split into exactly four parts: "/a/b/my.Svc.edmx" gives "", "a", "b" and
   * "my.Svc.edmx", and only the last part names the service. Any other depth returns 404.
   */
  private void processEdmxDocument(HttpServletRequest req, HttpServletResponse res)
      throws IOException {
    String[] pathSegments = req.getPathInfo().split("/");
    if (pathSegments.length != 4) {
      res.setStatus(404);
      return;
    }
    // The service name is the file name without its ".edmx" ending, e.g. "my.Svc.edmx" gives
    // "my.Svc".
    String serviceName = pathSegments[3].replaceFirst("\\.edmx$", "");

    EdmxV4Provider edmxProvider = runtime.getProvider(EdmxV4Provider.class);
    // try-with-resources closes the provider's stream after copying; a null stream, meaning an
    // unknown service, is not closed and leads to 404.
    try (InputStream edmxInputStream = edmxProvider.getEdmx(serviceName)) {
      if (edmxInputStream != null) {
        res.setStatus(200);
        setContentType(res, ContentType.create("application/xml", StandardCharsets.UTF_8));
        edmxInputStream.transferTo(res.getOutputStream());
      } else {
        res.setStatus(404);
      }
    }
  }

  /**
   * Streams the provider's ORD document unchanged as JSON, or answers 404 when the provider
   * returns no stream.
   */
  private void processOrdDocument(HttpServletResponse res) throws IOException {
    OrdProvider ordProvider = runtime.getProvider(OrdProvider.class);
    try (InputStream ordInputStream = ordProvider.getDocument()) {
      if (ordInputStream != null) {
        res.setStatus(200);
        setContentType(res, ContentType.APPLICATION_JSON);
        ordInputStream.transferTo(res.getOutputStream());
      } else {
        res.setStatus(404);
      }
    }
  }

  /**
   * Sets the MIME type and the charset separately from the given ContentType, so it has to run
   * before the response writer is obtained.
   */
  private static void setContentType(HttpServletResponse resp, ContentType contType) {
    resp.setContentType(contType.getMimeType());
    resp.setCharacterEncoding(contType.getCharset().toString());
  }

  /**
   * Sends the exception's HTTP status; statuses from 500 to 599 are logged as errors and all
   * others at debug level. A non-null localized message is written as the body and the writer is
   * then closed. An IOException while writing is only logged, and the status already set stays.
   */
  private static void handleException(
      HttpServletResponse res, Locale locale, ServiceException serviceException) {
    if (serviceException.getErrorStatus().getHttpStatus() >= 500
        && serviceException.getErrorStatus().getHttpStatus() < 600) {
      logger.error("Unexpected error", serviceException);
    } else {
      logger.debug("Service exception thrown", serviceException);
    }

    res.setStatus(serviceException.getErrorStatus().getHttpStatus());
    try {
      String message = serviceException.getLocalizedMessage(locale);
      if (message != null) {
        try (PrintWriter writer = res.getWriter()) {
          writer.write(message);
        }
      }
    } catch (IOException e) {
      logger.error("Failed to write error message to response", e);
    }
  }
}
