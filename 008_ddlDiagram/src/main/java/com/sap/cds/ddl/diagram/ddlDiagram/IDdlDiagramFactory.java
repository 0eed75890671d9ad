/*
 * Declares the EMF factory for the diagram model, with one create method for each of the eleven
 * diagram types. Each method returns its object typed by that type's interface, and
 * getDdlDiagramPackage links back to the matching metadata package.
 */
package com.sap.cds.ddl.diagram.ddlDiagram;

import com.sap.cds.ddl.diagram.ddlDiagram.impl.DdlDiagramFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface IDdlDiagramFactory extends EFactory {
	/**
	 * Shared factory, obtained from DdlDiagramFactoryImpl.init() when the interface is first
	 * initialized. Like every interface field it is implicitly public static final, so all callers
	 * share this one object.
	 */
	final IDdlDiagramFactory eINSTANCE = DdlDiagramFactoryImpl.init();

	IDiagramJoinDataSource createDiagramJoinDataSource();

	IDiagramAssociationDeclaration createDiagramAssociationDeclaration();

	IDiagramViewSelect createDiagramViewSelect();

	IDiagramAtomicExpression createDiagramAtomicExpression();

	IDiagramDataSource createDiagramDataSource();

	IDiagramViewDefinition createDiagramViewDefinition();

	IDiagramProxyStatement createDiagramProxyStatement();

	IDiagramPathExpression createDiagramPathExpression();

	IDiagramDataSourceAssociation createDiagramDataSourceAssociation();

	IDiagramColumn createDiagramColumn();

	IDiagramParameter createDiagramParameter();

	IDdlDiagramPackage getDdlDiagramPackage();
}
