package com.sap.cds.services.utils.path;

import com.sap.cds.services.cds.CqnService;

public final class UrlPathUtil {

  public enum HttpMethod { GET, POST, PUT, PATCH, DELETE }

  private UrlPathUtil() {}

  /** The path with one leading slash, single slashes inside and no trailing slash ("/" stays). */
  public static String normalizeBasePath(String path) {
    String normalized = ("/" + (path == null ? "" : path.trim())).replaceAll("/{2,}", "/");
    return normalized.length() > 1 && normalized.endsWith("/")
        ? normalized.substring(0, normalized.length() - 1) : normalized;
  }

  /** The HTTP method of a CRUD event; null for other events. */
  public static String cdsEvent2HttpMethod(String cdsEvent) {
    if (cdsEvent == null) {
      return null;
    }
    return switch (cdsEvent) {
      case CqnService.EVENT_READ -> HttpMethod.GET.name();
      case CqnService.EVENT_CREATE -> HttpMethod.POST.name();
      case CqnService.EVENT_UPSERT -> HttpMethod.PUT.name();
      case CqnService.EVENT_UPDATE -> HttpMethod.PATCH.name();
      case CqnService.EVENT_DELETE -> HttpMethod.DELETE.name();
      default -> null;
    };
  }
}
