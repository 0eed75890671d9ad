package com.sap.cds.ddl.internal.datasourcerelation;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Service interface for fetching the element mappings
 */
public interface IElementMappingService {

	/**
	 * Retrieves all existing strategies that can be used for mapping the data-sources of one of the following type:<br>
	 * <b>Association</b><br>
	 * <b>Join</b><br>
	 * <b>Union</b><br>
	 * 
	 * @return a tree structure that contains all available mapping algorithms.
	 */
	IDatasourceRelationMapping.IMappingStrategyResult getMappingStrategies(
			IProgressMonitor monitor);

	/**
	 * @param sources
	 * @param target
	 * @param relationType
	 * @param mappingStrategy
	 * @return
	 */
	IDatasourceRelationMapping.IMappingResult getMappings(String[] sources, String target,
			IDatasourceRelationMapping.RelationTypeEnum relationType, IDatasourceRelationMapping.IStrategy mappingStrategy,
			IProgressMonitor monitor);

	/**
	 * A request to retrieve all mappings of all sources to a chosen target.
	 * 
	 * @param mappingRequest
	 *            corresponds to the page field item selection of multple mapping sources
	 * @param monitor
	 * @return all mapings for the mapping request
	 * 
	 */
	IDatasourceRelationMapping.IMappingResult retrieveMappings(
			IDatasourceRelationMapping.IMappingRequest mappingRequest, IProgressMonitor monitor);

}
