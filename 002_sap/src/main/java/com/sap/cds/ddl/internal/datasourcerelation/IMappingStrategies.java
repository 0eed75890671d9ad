package com.sap.cds.ddl.internal.datasourcerelation;

/**
 * The mapping strategies offered for one data source relation, in the order they were added.
 */
public interface IMappingStrategies {

	/** One way of mapping the elements of the related data sources. */
	public interface IMappingStrategy {
	}

	public String getDatasourceRelation();

	public IMappingStrategy[] getMappingStrategies();

	public void add(IMappingStrategy mappingStrategy);
}
