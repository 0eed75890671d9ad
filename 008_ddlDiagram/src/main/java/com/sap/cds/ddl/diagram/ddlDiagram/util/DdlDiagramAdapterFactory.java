package com.sap.cds.ddl.diagram.ddlDiagram.util;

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

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Adapter Factory</b> for the model. It provides
 * an adapter <code>createXXX</code> method for each class of the model. <!--
 * end-user-doc -->
 * 
 * @see com.sap.cds.ddl.diagram.ddlDiagram.IDdlDiagramPackage
 * @generated
 */
public class DdlDiagramAdapterFactory extends AdapterFactoryImpl {
  /**
   * The cached model package. <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  protected static IDdlDiagramPackage modelPackage;

  /**
   * Creates an instance of the adapter factory. <!-- begin-user-doc --> <!--
   * end-user-doc -->
   * 
   * @generated
   */
  public DdlDiagramAdapterFactory() {
    if (modelPackage == null) {
      modelPackage = IDdlDiagramPackage.eINSTANCE;
    }
  }

  /**
   * Returns whether this factory is applicable for the type of the object. <!--
   * begin-user-doc --> This implementation returns <code>true</code> if the
   * object is either the model's package or is an instance object of the model.
   * <!-- end-user-doc -->
   * 
   * @return whether this factory is applicable for the type of the object.
   * @generated
   */
  public boolean isFactoryForType(Object object) {
    if (object == modelPackage) {
      return true;
    }
    if (object instanceof EObject) {
      if (((EObject) object).eClass().getEPackage() == modelPackage) {
        return true;
      }
    } else {
      return false;
    }
    return false;
  }

  /**
   * The switch that delegates to the <code>createXXX</code> methods. <!--
   * begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  protected DdlDiagramSwitch<Adapter> modelSwitch = new DdlDiagramSwitch<Adapter>() {
    @Override
    public Adapter caseDiagramJoinDataSource(IDiagramJoinDataSource
        object) {
      return createDiagramJoinDataSourceAdapter();
    }

    @Override
    public Adapter caseDiagramAssociationDeclaration(IDiagramAssociationDeclaration
        object) {
      return createDiagramAssociationDeclarationAdapter();
    }

    @Override
    public Adapter caseDiagramViewSelect(IDiagramViewSelect
        object) {
      return createDiagramViewSelectAdapter();
    }

    @Override
    public Adapter caseDiagramAtomicExpression(IDiagramAtomicExpression
        object) {
      return createDiagramAtomicExpressionAdapter();
    }

    @Override
    public Adapter caseDiagramDataSource(IDiagramDataSource
        object) {
      return createDiagramDataSourceAdapter();
    }

    @Override
    public Adapter caseDiagramViewDefinition(IDiagramViewDefinition
        object) {
      return createDiagramViewDefinitionAdapter();
    }

    @Override
    public Adapter caseDiagramProxyStatement(IDiagramProxyStatement
        object) {
      return createDiagramProxyStatementAdapter();
    }

    @Override
    public Adapter caseDiagramPathExpression(IDiagramPathExpression
        object) {
      return createDiagramPathExpressionAdapter();
    }

    @Override
    public Adapter caseDiagramDataSourceAssociation(IDiagramDataSourceAssociation
        object) {
      return createDiagramDataSourceAssociationAdapter();
    }

    @Override
    public Adapter caseDiagramColumn(IDiagramColumn
        object) {
      return createDiagramColumnAdapter();
    }

    @Override
    public Adapter caseDiagramParameter(IDiagramParameter
        object) {
      return createDiagramParameterAdapter();
    }

    @Override
    public Adapter defaultCase(EObject object) {
      return createEObjectAdapter();
    }
  };

  /**
   * Creates an adapter for the <code>target</code>. <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * 
   * @param target
   *          the object to adapt.
   * @return the adapter for the <code>target</code>.
   * @generated
   */
  public Adapter createAdapter(Notifier target) {
    return modelSwitch.doSwitch((EObject) target);
  }

  /**
   * Creates a new adapter for an object of class '{@link
      IDiagramJoinDataSource} <em>Diagram Join Data Source</em>
      '. <!-- begin-user-doc --> This default implementation returns null so that we can
   * easily ignore cases; it's useful to ignore a case when inheritance will
   * catch all the cases anyway. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see com.sap.cds.ddl.diagram.ddlDiagram.IDiagramJoinDataSource
   * @generated
   */
  public Adapter createDiagramJoinDataSourceAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link
      IDiagramAssociationDeclaration} <em>Diagram Association
      Declaration</em>
      '. <!-- begin-user-doc --> This default implementation returns null so that we can
   * easily ignore cases; it's useful to ignore a case when inheritance will
   * catch all the cases anyway. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see com.sap.cds.ddl.diagram.ddlDiagram.IDiagramAssociationDeclaration
   * @generated
   */
  public Adapter createDiagramAssociationDeclarationAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link
      IDiagramViewSelect} <em>Diagram View Select</em>
      '. <!--
   * begin-user-doc --> This default implementation returns null so that we can
   * easily ignore cases; it's useful to ignore a case when inheritance will
   * catch all the cases anyway. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see com.sap.cds.ddl.diagram.ddlDiagram.IDiagramViewSelect
   * @generated
   */
  public Adapter createDiagramViewSelectAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link
      IDiagramAtomicExpression} <em>Diagram Atomic
      Expression</em>
      '. <!--
   * begin-user-doc --> This default implementation returns null so that we can
   * easily ignore cases; it's useful to ignore a case when inheritance will
   * catch all the cases anyway. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see com.sap.cds.ddl.diagram.ddlDiagram.IDiagramAtomicExpression
   * @generated
   */
  public Adapter createDiagramAtomicExpressionAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link
      IDiagramDataSource} <em>Diagram Data Source</em>
      '. <!--
   * begin-user-doc --> This default implementation returns null so that we can
   * easily ignore cases; it's useful to ignore a case when inheritance will
   * catch all the cases anyway. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSource
   * @generated
   */
  public Adapter createDiagramDataSourceAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link
      IDiagramViewDefinition} <em>Diagram View Definition</em>
      '. <!--
   * begin-user-doc --> This default implementation returns null so that we can
   * easily ignore cases; it's useful to ignore a case when inheritance will
   * catch all the cases anyway. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see com.sap.cds.ddl.diagram.ddlDiagram.IDiagramViewDefinition
   * @generated
   */
  public Adapter createDiagramViewDefinitionAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link
      IDiagramProxyStatement} <em>Diagram Proxy Statement</em>
      '. <!--
   * begin-user-doc --> This default implementation returns null so that we can
   * easily ignore cases; it's useful to ignore a case when inheritance will
   * catch all the cases anyway. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see com.sap.cds.ddl.diagram.ddlDiagram.IDiagramProxyStatement
   * @generated
   */
  public Adapter createDiagramProxyStatementAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link
      IDiagramPathExpression} <em>Diagram Path Expression</em>
      '. <!--
   * begin-user-doc --> This default implementation returns null so that we can
   * easily ignore cases; it's useful to ignore a case when inheritance will
   * catch all the cases anyway. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see com.sap.cds.ddl.diagram.ddlDiagram.IDiagramPathExpression
   * @generated
   */
  public Adapter createDiagramPathExpressionAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link
      IDiagramDataSourceAssociation} <em>Diagram Data Source
      Association</em>
      '. <!-- begin-user-doc --> This default implementation returns null so that we
   * can easily ignore cases; it's useful to ignore a case when inheritance will
   * catch all the cases anyway. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSourceAssociation
   * @generated
   */
  public Adapter createDiagramDataSourceAssociationAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link IDiagramColumn}
   * <em>Diagram Column</em>
   * '. <!-- begin-user-doc --> This default implementation returns null so that we
   * can easily ignore cases; it's useful to ignore a case when inheritance will
   * catch all the cases anyway. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see com.sap.cds.ddl.diagram.ddlDiagram.IDiagramColumn
   * @generated
   */
  public Adapter createDiagramColumnAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link
      IDiagramParameter} <em>Diagram Parameter</em>
      '. <!--
   * begin-user-doc --> This default implementation returns null so that we can
   * easily ignore cases; it's useful to ignore a case when inheritance will
   * catch all the cases anyway. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @see com.sap.cds.ddl.diagram.ddlDiagram.IDiagramParameter
   * @generated
   */
  public Adapter createDiagramParameterAdapter() {
    return null;
  }

  /**
   * Creates a new adapter for the default case. <!-- begin-user-doc --> This
   * default implementation returns null. <!-- end-user-doc -->
   * 
   * @return the new adapter.
   * @generated
   */
  public Adapter createEObjectAdapter() {
    return null;
  }

}
