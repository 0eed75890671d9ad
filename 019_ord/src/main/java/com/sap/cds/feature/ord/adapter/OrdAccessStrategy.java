/*
 * Typed map view describing how an ORD document can be accessed, identified by its type entry; it
 * is created empty or wraps an existing map.
 */
package com.sap.cds.feature.ord.adapter;

import com.sap.cds.CdsData;
import com.sap.cds.Struct;

import java.util.Map;

public interface OrdAccessStrategy extends CdsData {

  static OrdAccessStrategy create() {
    return Struct.create(OrdAccessStrategy.class);
  }

  static OrdAccessStrategy of(Map<String, Object> map) {
    return Struct.access(map).as(OrdAccessStrategy.class);
  }

  String getType();
}
