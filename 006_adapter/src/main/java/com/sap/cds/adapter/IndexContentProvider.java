/*
 * Supplies a titled section written to a PrintWriter with a base URL, plus an order value that
 * defaults to 0.
 */
package com.sap.cds.adapter;

import java.io.PrintWriter;

public interface IndexContentProvider {

  String getSectionTitle();

  void writeContent(PrintWriter writer, String baseUrl);

  default int order() {
    return 0;
  }
}
