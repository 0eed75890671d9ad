package com.sap.cds.services.utils.path;

import java.util.stream.Stream;

/** The URL path of a service, or of an entity, action or function below it. */
public interface CdsResourcePath {

  String getPath();

  /** Whether everyone may call it, without authentication. */
  boolean isPublic();

  Stream<CdsResourcePath> subPaths();

  /** The events that everyone may send to a path that is not public as a whole. */
  Stream<String> publicEvents();

  /** Whether the path is of a model definition of that type. */
  boolean hasType(Class<?> type);
}
