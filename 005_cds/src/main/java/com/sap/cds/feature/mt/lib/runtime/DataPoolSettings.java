/*
 * Works out, by reflection over Hikari's `HikariConfig` or Tomcat's `PoolConfiguration`, which
 * pool properties may be set from the environment; `DataSourceCreator` uses the resulting
 * `Parameter`s to look up values and call setters. The constructor creates one list per pool type
 * and fills each type named in the prefix map, using that prefix. `Parameter` derives the
 * environment key, kebab-case key, setter and getter names from the property name. Credential, URL
 * and data source properties are filtered out.
 */
package com.sap.cds.feature.mt.lib.runtime;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

public class DataPoolSettings {

  /**
   * Every pool type has an entry. A type no prefix maps to keeps an empty list.
   */
  private final Map<ConnectionPoolType, ParameterList> parameterLists;

  public DataPoolSettings(Map<String, ConnectionPoolType> prefixToPoolType) {
    parameterLists = new EnumMap<>(ConnectionPoolType.class);
    for (ConnectionPoolType type : ConnectionPoolType.values()) {
      parameterLists.put(type, type.createParameterList());
    }
    // Each map entry appends a full parameter set, so a pool type mapped by two prefixes holds
    // parameters for both.
    for (Map.Entry<String, ConnectionPoolType> entry : prefixToPoolType.entrySet()) {
      String prefix = entry.getKey();
      parameterLists.get(entry.getValue()).initList(prefix);
    }
  }

  public Stream<Parameter> getHikariParameters() {
    return parameterLists.get(ConnectionPoolType.HIKARI).stream();
  }

  public Stream<Parameter> getTomcatParameters() {
    return parameterLists.get(ConnectionPoolType.TOMCAT).stream();
  }

  public static class Parameter {

    private final String name;
    private final Class<?> type;
    private final String prefix;

    private Parameter(String name, Class<?> type, String prefix) {
      this.name = name;
      this.type = type;
      this.prefix = prefix;
    }

    public String getNameInEnv() {
      // With prefix "cds.pool" and name "maximumPoolSize" this gives "cds.pool.maximumPoolSize";
      // the normalized variant gives "cds.pool.maximum-pool-size". A blank prefix yields the bare
      // name.
      return (prefix.isBlank() ? "" : prefix + ".") + name;
    }

    public String getNormalizedNameInEnv() {
      return (prefix.isBlank() ? "" : prefix + ".") + normalizedName(name);
    }

    public String getPoolPropertyName() {
      return name;
    }

    public Class<?> getType() {
      return type;
    }

    public String getSetterName() {
      // "maximumPoolSize" becomes "setMaximumPoolSize"; the first letter is uppercased with the
      // English locale so the result does not depend on the default locale.
      return "set" + name.substring(0, 1).toUpperCase(Locale.ENGLISH) + name.substring(1);
    }

    public String getGetterName() {
      return "get" + name.substring(0, 1).toUpperCase(Locale.ENGLISH) + name.substring(1);
    }

    public String getPrefix() {
      return prefix;
    }
  }

  /**
   * Each constant supplies a fresh list instance, so separate `DataPoolSettings` objects never
   * share parameter lists.
   */
  public enum ConnectionPoolType {
    HIKARI(HikariParameterList::new),
    TOMCAT(TomcatParameterList::new);

    private final Supplier<ParameterList> paramListSupplier;

    ConnectionPoolType(Supplier<ParameterList> paramListSupplier) {
      this.paramListSupplier = paramListSupplier;
    }

    ParameterList createParameterList() {
      return paramListSupplier.get();
    }
  }

  public interface ParameterList extends List<Parameter> {
    void initList(String prefix);
  }

  private static class HikariParameterList extends LinkedList<Parameter> implements ParameterList {
    @Override
    public void initList(String prefix) {
      // pool properties that must not be configured via the environment
      List<String> forbidden =
          List.of(
              "jdbcUrl",
              "schema",
              "dataSourceClassName",
              "poolName",
              "password",
              "username",
              "dataSource",
              "dataSourceJNDI",
              "driverClassName");
      // Keeps every discovered Hikari property whose name is not in the forbidden list.
      DataPoolSettings.generateParameterList(
              prefix, "com.zaxxer.hikari.HikariConfig")
          .stream()
          .filter(p -> !forbidden.contains(p.getPoolPropertyName()))
          .forEach(this::add);
    }
  }

  private static class TomcatParameterList extends LinkedList<Parameter> implements ParameterList {
    @Override
    public void initList(String prefix) {
      // pool properties that must not be configured via the environment
      List<String> forbidden =
          List.of("username", "password", "name", "url", "dataSource", "dataSourceJNDI", "driverClassName");
      // Same filtering for Tomcat, with its own forbidden names.
      DataPoolSettings.generateParameterList(
              prefix, "org.apache.tomcat.jdbc.pool.PoolConfiguration")
          .stream()
          .filter(p -> !forbidden.contains(p.getPoolPropertyName()))
          .forEach(this::add);
    }
  }

  /**
   * Only public methods declared directly on the class are examined, not inherited ones. A
   * one-argument method starting with "set" or "is" becomes a parameter typed by that argument:
   * `setMaxLifetime(long)` gives "maxLifetime" of type long. If the class is not on the classpath,
   * the list is empty and that pool type gets no parameters.
   */
  private static List<Parameter> generateParameterList(String prefix, String className) {
    try {
      Class<?> clazz = Class.forName(className);
      Method[] methods = clazz.getDeclaredMethods();
      List<Parameter> parameters = new ArrayList<>();
      Arrays.stream(methods)
          .filter(method -> Modifier.isPublic(method.getModifiers()))
          .forEach(
              method -> {
                Class<?>[] paramTypes = method.getParameterTypes();
                if (paramTypes.length == 1) {
                  if (method.getName().startsWith("set")) {
                    parameters.add(
                        new Parameter(
                            getParameterName(method.getName().substring(3)), paramTypes[0], prefix));
                  }
                  if (method.getName().startsWith("is")) {
                    parameters.add(
                        new Parameter(
                            getParameterName(method.getName().substring(2)), paramTypes[0], prefix));
                  }
                }
              });
      return parameters;
    } catch (ClassNotFoundException e) {
      return new ArrayList<>();
    }
  }

  private static String getParameterName(String parameterName) {
    // Lowercases the first character: "MaxLifetime" becomes "maxLifetime", and an empty name stays
    // empty. The variable is `Serializable` because it holds either a boxed char or a String.
    Serializable firstChar = parameterName.length() > 0 ? Character.toLowerCase(parameterName.charAt(0)) : "";
    String rest = parameterName.length() > 1 ? parameterName.substring(1) : "";
    return firstChar + rest;
  }

  /**
   * Inserts a dash before every uppercase letter except the first and lowercases it: "maxLifetime"
   * becomes "max-lifetime", "URL" becomes "u-r-l". Null gives "".
   */
  public static String normalizedName(String name) {
    if (name == null) {
      return "";
    }

    StringBuilder stringBuilder = new StringBuilder();
    for (int i = 0; i < name.length(); i++) {
      char current = name.charAt(i);
      if (Character.isUpperCase(current)) {
        if (i != 0) {
          stringBuilder.append("-");
        }
        stringBuilder.append(Character.toLowerCase(current));
      } else {
        stringBuilder.append(current);
      }
    }
    return stringBuilder.toString();
  }
}
