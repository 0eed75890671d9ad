package com.sap.cds.feature.mt.lib.runtime;

import java.util.HashMap;
import java.util.Map;

/** Provides access to different properties. */
public interface EnvironmentAccess {

  /**
   * Obtain the value of a property with the given name. If the requested property was not found in
   * the environment, it is searched for in the resource files of the application.
   *
   * @param propertyName the well-known name of the property
   * @param clazz the type to which a found value for the property should be converted to; for a
   *     best-effort conversion use type Object.class here
   * @return the found value for the property with the given name, converted to clazz or {@code
   *     null} if no such property was found
   */
  <T> T getProperty(String propertyName, Class<T> clazz);

  /**
   * Obtain the values of a properties with the given prefix. If no properties are found,it is
   * searched for in the resource files of the application.
   *
   * @param fullPrefix the well-known name of the properties
   * @return the found values for the properties with the given prefix, {@code new HashMap() } if no
   *     such properties were found
   */
  default Map<Object, Object> getPropertiesForPrefix(String fullPrefix) {

    // The default is an empty map. Properties-typed pool parameters then merge nothing, though
    // their setter is still called.
    return new HashMap<>();
  }

}
