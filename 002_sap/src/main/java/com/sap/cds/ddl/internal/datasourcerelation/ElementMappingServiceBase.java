/*
 * Gives default implementations of the three mapping-service queries so a subclass overrides only
 * the ones it needs. Each default ignores its arguments and the progress monitor and returns null.
 * Callers must handle null from any query that a subclass does not override.
 */
package com.sap.cds.ddl.internal.datasourcerelation;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Implementation of a {@link IElementMappingService}
 * <p>
 * This variant of the service avoid to implement all methods
 */
public abstract class ElementMappingServiceBase implements IElementMappingService {

	@Override
	public IDatasourceRelationMapping.IMappingStrategyResult getMappingStrategies(IProgressMonitor monitor) {
		return null;
	}

	@Override
	public IDatasourceRelationMapping.IMappingResult getMappings(String[] dsSources,
									  String dsTarget,
									  IDatasourceRelationMapping.RelationTypeEnum relationType,
									  IDatasourceRelationMapping.IStrategy strategy,
									  IProgressMonitor monitor) {
		return null;
	}

	@Override
	public IDatasourceRelationMapping.IMappingResult retrieveMappings(IDatasourceRelationMapping.IMappingRequest mappingRequest,
										   IProgressMonitor monitor) {
		return null;
	}

}
