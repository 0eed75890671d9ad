package com.sap.cds.feature.mt.lib.runtime;

import com.sap.cds.feature.mt.lib.subscription.DataSourceInfo;
import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.MtLibError;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Base class to create data source objects. */
public abstract class DataSourceCreator {

  private static final Logger logger = LoggerFactory.getLogger(DataSourceCreator.class);

  /**
   * Creates a data source based on given characteristics. It also takes care of injecting the
   * configuration attributes.
   *
   * @param info The characteristics.
   * @param environmentAccess Access to the configured pool parameters.
   * @return the new data source.
   * @throws InternalError
   */
  public final DataSource create(DataSourceInfo info, EnvironmentAccess environmentAccess)
      throws InternalError {

    // Building comes first, so environment values override whatever build set. Being final, create
    // always applies the parameters.
    DataSource dataSource = build(info);

    setPoolParameters(dataSource, environmentAccess);
    return dataSource;
  }

  /**
   * Subclasses return the parameter list that matches their pool implementation.
   */
  protected abstract Stream<DataPoolSettings.Parameter> getPoolParameters();

  private void setPoolParameters(DataSource dataSource, EnvironmentAccess environmentAccess) {
    getPoolParameters()
        .forEach(
            p -> {
              String normalizedNameInEnv = p.getNormalizedNameInEnv();

              Object para;
              // Properties-typed parameters are read as a map of all keys under the name. Others
              // are read as one converted value.
              if (p.getType() != Properties.class) {
                para = environmentAccess.getProperty(normalizedNameInEnv, p.getType());
              } else {
                para = environmentAccess.getPropertiesForPrefix(normalizedNameInEnv);
              }

              // An absent value leaves the pool's own default untouched.
              if (para != null) {
                try {
                  if (p.getType() != Properties.class) {
                    getSetterMethod(dataSource, p).invoke(dataSource, para);
                  } else {
                    // Properties parameters are merged into the existing ones
                    Properties properties =
                        (Properties) getGetterMethod(dataSource, p).invoke(dataSource);
                    // Existing entries stay, and environment entries win on equal keys.
                    properties.putAll((Map<?, ?>) para);
                    getSetterMethod(dataSource, p).invoke(dataSource, properties);
                  }
                } catch (NoSuchMethodException
                    | IllegalAccessException
                    | InvocationTargetException e) {
                  throw new MtLibError(e);
                } catch (IllegalArgumentException e) {
                  // A value of the wrong type is reported with its name and types, e.g. "abc"
                  // (java.lang.String) where int is expected.
                  throw new MtLibError(
                      String.format(
                          "Invalid value for parameter '%s': %s (%s), expected value of type (%s)",
                          normalizedNameInEnv,
                          para,
                          para.getClass().getCanonicalName(),
                          p.getType().getCanonicalName()),
                      e);
                }
              }
            });
  }

  /**
   * Creates a data source based on given characteristics.
   *
   * @param info The characteristics.
   * @return the new data source.
   * @throws InternalError
   */
  protected abstract DataSource build(DataSourceInfo info) throws InternalError;

  /**
   * Gets the setter method for a parameter from a data source object
   *
   * @param dataSource The data source.
   * @param p The parameter.
   * @return The setter method/
   * @throws NoSuchMethodException
   */
  private Method getSetterMethod(DataSource dataSource, DataPoolSettings.Parameter p) throws NoSuchMethodException {
    // Falls back from boolean, int or long to the wrapper type if the setter declares that
    // instead. Any other miss ends as MtLibError.
    try {
      return dataSource.getClass().getMethod(p.getSetterName(), p.getType());
    } catch (NoSuchMethodException e) {
      logger.debug("Try with another type");
      if (p.getType() == boolean.class) {
        return dataSource.getClass().getMethod(p.getSetterName(), Boolean.class);
      } else if (p.getType() == int.class) {
        return dataSource.getClass().getMethod(p.getSetterName(), Integer.class);
      } else if (p.getType() == long.class) {
        return dataSource.getClass().getMethod(p.getSetterName(), Long.class);
      } else {
        throw new NoSuchMethodException();
      }
    }
  }

  /**
   * Gets the getter method for a parameter from a data source object
   *
   * @param dataSource The data source.
   * @param p The parameter.
   * @return The getter method/
   * @throws NoSuchMethodException
   */
  private Method getGetterMethod(DataSource dataSource, DataPoolSettings.Parameter p) throws NoSuchMethodException {
    try {
      return dataSource.getClass().getMethod(p.getGetterName());
    } catch (NoSuchMethodException e) {
      logger.debug("Try with another type");
      if (p.getType() == boolean.class) {
        return dataSource.getClass().getMethod(p.getGetterName(), Boolean.class);
      } else if (p.getType() == int.class) {
        return dataSource.getClass().getMethod(p.getGetterName(), Integer.class);
      } else if (p.getType() == long.class) {
        return dataSource.getClass().getMethod(p.getGetterName(), Long.class);
      } else {
        throw new NoSuchMethodException();
      }
    }
  }
}
