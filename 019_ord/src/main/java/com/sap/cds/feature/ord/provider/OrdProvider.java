package com.sap.cds.feature.ord.provider;

import com.sap.cds.services.runtime.CdsProvider;

import java.io.InputStream;
import java.net.URI;
import java.util.Collections;
import java.util.Map;

/**
 * Provides ORD document. How the ORD document is provided depends
 * on the used {@link OrdProvider} implementation.
 */
public interface OrdProvider extends CdsProvider<OrdProvider>{

  /**
   * Returns stream with the ORD document.
   *
   * @return {@link InputStream} with the ORD document.
   */
  InputStream getDocument();

  /**
   * Returns the path of ORD document.
   *
   * @return String with path of ORD document.
   */
  String getDocumentPath();

  /**
   * Returns Additional links to ORD documents defined.
   *
   * @return Map of link names as key and URIs as values.
   */
  default Map<String, URI> getAdditionalDocumentLinks() {
    // Providers without external links return an empty, unmodifiable map instead of null.
    return Collections.emptyMap();
  }
}
