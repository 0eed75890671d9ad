package com.sap.cds.services.utils.model;

import java.util.Map;

import com.sap.cds.reflect.CdsElement;

/** The elements that media annotations of an element point to. */
public final class StreamUtils {

  private StreamUtils() {}

  /** The element holding the media type, from {@code @Core.MediaType: {'=': 'element'}}. */
  public static String getCoreMediaTypeElement(CdsElement element) {
    return pathOf(element.getAnnotationValue("Core.MediaType", null));
  }

  /** The element holding the file name, from {@code @Core.ContentDisposition.Filename}. */
  public static String getContentDispositionFilenameElement(CdsElement element) {
    return pathOf(element.getAnnotationValue("Core.ContentDisposition.Filename", null));
  }

  private static String pathOf(Object value) {
    return value instanceof Map<?, ?> ref && ref.get("=") != null ? ref.get("=").toString() : null;
  }
}
