package com.sap.cds.services.utils.datasource;

import java.util.Locale;

public final class DataSourceUtils {

  /** The connection pools whose settings a data source section may hold. */
  public enum PoolType {
    HIKARI, TOMCAT;

    @Override
    public String toString() {
      return name().toLowerCase(Locale.ENGLISH);
    }
  }

  private DataSourceUtils() {}

  /** The property key of the pool settings of the data source of a binding. */
  public static String getDataSourceSection(String bindingName, PoolType poolType) {
    return "cds.dataSource." + bindingName + "." + poolType;
  }
}
