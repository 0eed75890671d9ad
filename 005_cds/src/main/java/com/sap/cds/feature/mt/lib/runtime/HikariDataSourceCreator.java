/*
 * Supplies the Hikari parameters from the pool settings and builds one HikariDataSource from a
 * tenant's driver, URL and credentials.
 */
package com.sap.cds.feature.mt.lib.runtime;

import java.util.stream.Stream;

import javax.sql.DataSource;

import com.sap.cds.feature.mt.lib.subscription.DataSourceInfo;
import com.zaxxer.hikari.HikariDataSource;

/**
 * Creates Hikari connection pools.
 */
public class HikariDataSourceCreator extends DataSourceCreator {

	private final DataPoolSettings poolSettings;

	public HikariDataSourceCreator(DataPoolSettings poolSettings) {
		this.poolSettings = poolSettings;
	}

	@Override
	protected Stream<DataPoolSettings.Parameter> getPoolParameters() {
		return poolSettings.getHikariParameters();
	}

	@Override
	protected DataSource build(DataSourceInfo info) {
		HikariDataSource dataSource = new HikariDataSource();
		dataSource.setDriverClassName(info.getDriver());
		dataSource.setJdbcUrl(info.getUrl());
		dataSource.setUsername(info.getUser());
		dataSource.setPassword(info.getPassword());
		// The pool name is "mt-" followed by the info's id, so id "t1" gives "mt-t1".
		dataSource.setPoolName("mt-" + info.getId());
		return dataSource;
	}
}
