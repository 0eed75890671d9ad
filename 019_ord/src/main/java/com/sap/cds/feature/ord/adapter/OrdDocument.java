/*
 * Typed map view of one ORD document entry, holding a url and a list of access strategies, as the
 * servlet builds for the index document.
 */
package com.sap.cds.feature.ord.adapter;

import com.sap.cds.CdsData;
import com.sap.cds.Struct;

import java.util.List;
import java.util.Map;

public interface OrdDocument extends CdsData {

  static OrdDocument create() {
    return Struct.create(OrdDocument.class);
  }

  static OrdDocument of(Map<String, Object> map) {
    return Struct.access(map).as(OrdDocument.class);
  }

  String getUrl();

  List<OrdAccessStrategy> getAccessStrategies();
}
