package com.sap.cds.services.datasource;

import java.util.Map;

import javax.sql.DataSource;

/** Plug-in that creates data sources by name. */
public interface DataSourceFactory {

  Map<String, DataSource> create();
}
