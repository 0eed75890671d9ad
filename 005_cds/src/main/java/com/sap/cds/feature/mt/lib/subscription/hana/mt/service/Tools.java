/*
 * Static helpers that cast untyped parsed values to a map or to a list of maps, and give a new
 * empty mutable collection for null.
 */
package com.sap.cds.feature.mt.lib.subscription.hana.mt.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tools {

  private Tools() {
    // nothing
  }

  public static Map<String,Object> asMap(Object m) {
    return m != null ? (Map<String,Object>) m : new HashMap<>();
  }

  /**
   * The cast is unchecked, so element types are only checked when an element is used as a map.
   */
  public static List<Map<String,Object>> asListMap(Object m) {
    return m != null ? (List<Map<String,Object>>) m : new ArrayList<>();
  }

}
