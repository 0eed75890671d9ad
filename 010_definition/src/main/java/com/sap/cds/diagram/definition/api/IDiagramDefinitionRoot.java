package com.sap.cds.diagram.definition.api;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EPackage;

/**
 * Root of a diagram definition: the node and connection definitions, and the resolver that bound
 * them to a metamodel.
 */
public interface IDiagramDefinitionRoot extends INamedObject {
	EList<INodeDefinition> getNodes();

	EList<IConnectionDefinition> getConnections();

	IMetadataResolver getMetadataResolver();

	String resolveMetadata(EPackage ePackage);

	String resolveMetadaCustom(EPackage ePackage, IMetadataResolver resolver);
}
