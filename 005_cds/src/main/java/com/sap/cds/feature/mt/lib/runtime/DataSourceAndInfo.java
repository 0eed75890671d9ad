package com.sap.cds.feature.mt.lib.runtime;

import com.sap.cds.feature.mt.lib.subscription.DataSourceInfo;

import javax.sql.DataSource;

/** Holds data source and corresponding characteristics */
public class DataSourceAndInfo {

  private final DataSource dataSource;
  /**
   * Unlike the data source, the info can be replaced after construction.
   */
  private DataSourceInfo dataSourceInfo;

  /**
   * Constructor
   *
   * @param dataSource The data source
   * @param dataSourceInfo The corresponding DS characteristics.
   */
  public DataSourceAndInfo(DataSource dataSource, DataSourceInfo dataSourceInfo) {
    this.dataSource = dataSource;
    this.dataSourceInfo = dataSourceInfo;
  }

  public DataSource getDataSource() {
    return dataSource;
  }

  public DataSourceInfo getDataSourceInfo() {
    return dataSourceInfo;
  }

  public void setDataSourceInfo(DataSourceInfo dataSourceInfo) {
    this.dataSourceInfo = dataSourceInfo;
  }
}
