/*
 * Supplies extra ORD document links taken from the CDS configuration, and hands document content
 * and path requests to the previous provider in the chain. A configured link is kept only if its
 * string parses as both a URL and a URI. The links that are kept are returned keyed by link name.
 */
package com.sap.cds.feature.ord.provider;

import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.runtime.CdsRuntime;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExternalLinkOrdProvider implements OrdProvider {

  private Logger logger = LoggerFactory.getLogger(ExternalLinkOrdProvider.class);
  /**
   * Set through setPrevious, and it must be set before getDocument or getDocumentPath is called.
   */
  private OrdProvider previous;
  private final CdsRuntime runtime;

  public ExternalLinkOrdProvider (CdsRuntime runtime){
    this.runtime = runtime;
  }

  @Override
  public InputStream getDocument() {
    return previous.getDocument();
  }

  @Override
  public String getDocumentPath() {
    return previous.getDocumentPath();
  }

  @Override
  public Map<String, URI> getAdditionalDocumentLinks() {
    // If two configured links share a name, Collectors.toMap throws IllegalStateException. An
    // empty link list yields an empty map.
    return runtime.getEnvironment().getCdsProperties().getOrd().getOrdLinks().stream()
        .filter(link -> {
          try {
            // Builds a URL and a URI just to check the syntax and protocol; no connection is made.
            // Links that fail are logged by name and dropped.
            new URL(link.getLink());
            new URI(link.getLink());
            return true;
          } catch (MalformedURLException | URISyntaxException e) {
            logger.warn("Malformed URL for external ORD document link '{}' is skipped.",
                link.getName());
            return false;
          }
        })
        .collect(Collectors.toMap(
            CdsProperties.OpenResourceDiscovery.ORDLink::getName,
            link -> URI.create(link.getLink())));
  }

  @Override
  public void setPrevious(OrdProvider previous) {
    this.previous = previous;
  }
}
