package com.sap.cds.services.utils;

import java.util.Map;

public final class StringUtils {

  private StringUtils() {}

  public static boolean isEmpty(String value) {
    return value == null || value.isEmpty();
  }

  /** Removes the character from both ends, as often as it occurs there. */
  public static String trim(String value, char c) {
    if (value == null) {
      return null;
    }
    int start = 0;
    int end = value.length();
    while (start < end && value.charAt(start) == c) {
      start++;
    }
    while (end > start && value.charAt(end - 1) == c) {
      end--;
    }
    return value.substring(start, end);
  }

  /** Whether both maps have the same keys and values, ignoring the case of both. */
  public static boolean equalsMapIgnoreCase(Map<String, String> a, Map<String, String> b) {
    if (a == null || b == null) {
      return a == b;
    }
    if (a.size() != b.size()) {
      return false;
    }
    for (Map.Entry<String, String> entry : a.entrySet()) {
      boolean found = false;
      for (Map.Entry<String, String> other : b.entrySet()) {
        if (entry.getKey().equalsIgnoreCase(other.getKey())) {
          found = entry.getValue() == null ? other.getValue() == null
              : entry.getValue().equalsIgnoreCase(other.getValue());
          break;
        }
      }
      if (!found) {
        return false;
      }
    }
    return true;
  }
}
