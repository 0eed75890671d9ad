/*
 * EMF factory that builds the diagram model objects. init first asks the global EPackage registry
 * for a factory registered under the package namespace. It falls back to a new instance if no
 * factory is registered or if the lookup throws. create maps a classifier ID from the package
 * metadata to the matching create method, and each create method instantiates one concrete
 * implementation class.
 */
package com.sap.cds.ddl.diagram.ddlDiagram.impl;

import com.sap.cds.ddl.diagram.ddlDiagram.IDdlDiagramFactory;
import com.sap.cds.ddl.diagram.ddlDiagram.IDdlDiagramPackage;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramAssociationDeclaration;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramAtomicExpression;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramColumn;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSource;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSourceAssociation;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramJoinDataSource;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramParameter;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramPathExpression;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramProxyStatement;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramViewDefinition;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramViewSelect;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class DdlDiagramFactoryImpl extends EFactoryImpl implements IDdlDiagramFactory {

	/**
	 * Any exception from the registry lookup or the cast is logged rather than thrown, so the
	 * caller gets a factory in every case.
	 */
	public static IDdlDiagramFactory init() {
		try {
			// If a factory of another type is registered under this namespace, the cast throws
			// ClassCastException and the catch below turns that into the fallback path.
			IDdlDiagramFactory theDdlDiagramFactory = (IDdlDiagramFactory)EPackage.Registry.INSTANCE.
					getEFactory("com.sap.cds.ddl.diagram"); //$NON-NLS-1$
			if (theDdlDiagramFactory != null) {
				return theDdlDiagramFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new DdlDiagramFactoryImpl();
	}

	public DdlDiagramFactoryImpl() {
		super();
	}

	/**
	 * Dispatches on the classifier ID, so the case numbers must match the IDs the package assigns
	 * to its classes or the wrong type is built. For example, an EClass whose classifier ID is 4
	 * yields a DiagramDataSourceImpl. Any ID outside 0 to 10 raises IllegalArgumentException
	 * naming the class.
	 */
	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case 0: return (EObject)createDiagramJoinDataSource();
			case 1: return (EObject)createDiagramAssociationDeclaration();
			case 2: return (EObject)createDiagramViewSelect();
			case 3: return (EObject)createDiagramAtomicExpression();
			case 4: return (EObject)createDiagramDataSource();
			case 5: return (EObject)createDiagramViewDefinition();
			case 6: return (EObject)createDiagramProxyStatement();
			case 7: return (EObject)createDiagramPathExpression();
			case 8: return (EObject)createDiagramDataSourceAssociation();
			case 9: return (EObject)createDiagramColumn();
			case 10: return (EObject)createDiagramParameter();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Override
	public IDiagramJoinDataSource createDiagramJoinDataSource() {
		DiagramJoinDataSourceImpl diagramJoinDataSource = new DiagramJoinDataSourceImpl();
		return diagramJoinDataSource;
	}

	/**
	 * DiagramAssociationDeclarationImpl has a protected constructor, so code outside its package
	 * obtains instances through this method. Its mapper field stays null until
	 * setDdlDiagramModelMapper is called.
	 */
	@Override
	public IDiagramAssociationDeclaration createDiagramAssociationDeclaration() {
		DiagramAssociationDeclarationImpl diagramAssociationDeclaration = new DiagramAssociationDeclarationImpl();
		return diagramAssociationDeclaration;
	}

	@Override
	public IDiagramViewSelect createDiagramViewSelect() {
		DiagramViewSelectImpl diagramViewSelect = new DiagramViewSelectImpl();
		return diagramViewSelect;
	}

	@Override
	public IDiagramAtomicExpression createDiagramAtomicExpression() {
		DiagramAtomicExpressionImpl diagramAtomicExpression = new DiagramAtomicExpressionImpl();
		return diagramAtomicExpression;
	}

	@Override
	public IDiagramDataSource createDiagramDataSource() {
		DiagramDataSourceImpl diagramDataSource = new DiagramDataSourceImpl();
		return diagramDataSource;
	}

	@Override
	public IDiagramViewDefinition createDiagramViewDefinition() {
		DiagramViewDefinitionImpl diagramViewDefinition = new DiagramViewDefinitionImpl();
		return diagramViewDefinition;
	}

	@Override
	public IDiagramProxyStatement createDiagramProxyStatement() {
		DiagramProxyStatementImpl diagramProxyStatement = new DiagramProxyStatementImpl();
		return diagramProxyStatement;
	}

	@Override
	public IDiagramPathExpression createDiagramPathExpression() {
		DiagramPathExpressionImpl diagramPathExpression = new DiagramPathExpressionImpl();
		return diagramPathExpression;
	}

	@Override
	public IDiagramDataSourceAssociation createDiagramDataSourceAssociation() {
		DiagramDataSourceAssociationImpl diagramDataSourceAssociation = new DiagramDataSourceAssociationImpl();
		return diagramDataSourceAssociation;
	}

	@Override
	public IDiagramColumn createDiagramColumn() {
		DiagramColumnImpl diagramColumn = new DiagramColumnImpl();
		return diagramColumn;
	}

	@Override
	public IDiagramParameter createDiagramParameter() {
		DiagramParameterImpl diagramParameter = new DiagramParameterImpl();
		return diagramParameter;
	}

	/**
	 * Returns the package this factory instance is attached to, cast to the diagram package type.
	 */
	@Override
	public IDdlDiagramPackage getDdlDiagramPackage() {
		return (IDdlDiagramPackage)getEPackage();
	}

	/**
	 * Marked deprecated. It returns the static package singleton directly, whereas
	 * getDdlDiagramPackage goes through the factory instance.
	 */
	@Deprecated
	public static IDdlDiagramPackage getPackage() {
		return IDdlDiagramPackage.eINSTANCE;
	}

}
