/*
 * Writes the ORD part of an HTML index page: a heading that links to the ORD endpoint base path,
 * and a list with one link to the provider's ORD document.
 */
package com.sap.cds.feature.ord.adapter;

import com.sap.cds.adapter.IndexContentProvider;
import com.sap.cds.feature.ord.provider.OrdProvider;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.path.UrlPathUtil;

import java.io.PrintWriter;

public class OrdIndexContentProvider implements IndexContentProvider {

  /**
   * These HTML fragments are format strings filled by PrintWriter.format in writeContent, and each
   * %s takes a path.
   */
  private static final String SECTION =
      """
                      <h3 class="header">
                          <a href="%s/"><span>%s</span></a>
                      </h3>
      """;
  private static final String DOCUMENT_START =
      """
                      <ul>
      """;
  private static final String DOCUMENT =
      """
                          <li>
                              <div><a href="%s"><span>%s</span></a></div>
                          </li>
      """;
  private static final String DOCUMENT_END =
      """
                      </ul>
      """;

  private final CdsRuntime runtime;

  OrdIndexContentProvider(CdsRuntime runtime) {
    this.runtime = runtime;
  }

  @Override
  public String getSectionTitle() {
    return "Open Resource Discovery endpoints";
  }

  @Override
  public void writeContent(PrintWriter pw, String basePath) {
    // The basePath argument is not read; links are built from the normalized ORD endpoint path
    // instead. With a base of "/ord" and a document path of "doc.json", the heading links to
    // "/ord/" and the list item links to "/ord/documents/doc.json", showing "/documents/doc.json".
    String ordBasePath =
        UrlPathUtil.normalizeBasePath(
            runtime.getEnvironment().getCdsProperties().getOrd().getEndpoint().getPath());
    OrdProvider ordProvider = runtime.getProvider(OrdProvider.class);

    String documentLocation = "/documents/" + ordProvider.getDocumentPath();

    pw.format(SECTION, ordBasePath, ordBasePath);

    pw.format(DOCUMENT_START);
    pw.format(DOCUMENT, ordBasePath + documentLocation, documentLocation);
    pw.format(DOCUMENT_END);
  }
}
