package com.sap.cds.ddl.parser;

/** Represents a data source name and the according data object. */
public class DataSourceName {

  /**
   * data may be null, as getListOfDataSourceNames passes.
   */
  public DataSourceName(String name, Object data) {
    this.name = name;
    this.data = data;
  }

  public String name;

  public Object data;
}
