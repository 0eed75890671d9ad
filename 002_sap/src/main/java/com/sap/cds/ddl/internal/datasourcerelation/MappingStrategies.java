/*
 * Gathers mapping strategies for one data-source relation, which is named by a plain string,
 * keeping them in the order added; getMappingStrategies returns a fresh array copy on each call.
 */
package com.sap.cds.ddl.internal.datasourcerelation;

import java.util.ArrayList;
import java.util.List;

public class MappingStrategies implements IMappingStrategies {

	private final String datasourceRelation;
	private final List<IMappingStrategies.IMappingStrategy> mappingStrategies = new ArrayList<IMappingStrategies.IMappingStrategy>();

	public MappingStrategies(String datasourceRelation) {
		this.datasourceRelation = datasourceRelation;
	}

	@Override
	public String getDatasourceRelation() {
		return datasourceRelation;
	}

	@Override
	public IMappingStrategies.IMappingStrategy[] getMappingStrategies() {
		return mappingStrategies.toArray(new IMappingStrategies.IMappingStrategy[0]);
	}

	@Override
	public void add(IMappingStrategies.IMappingStrategy mappingStrategy) {
		// Appends without checking for null or duplicates, so the same strategy can appear twice.
		mappingStrategies.add(mappingStrategy);
	}

}
