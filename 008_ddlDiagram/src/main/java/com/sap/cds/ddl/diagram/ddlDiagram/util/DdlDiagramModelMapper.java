package com.sap.cds.ddl.diagram.ddlDiagram.util;

import com.sap.cds.ddl.diagram.ddlDiagram.IDdlDiagramFactory;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramAssociationDeclaration;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramAtomicExpression;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSource;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSourceAssociation;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramJoinDataSource;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramPathExpression;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramViewDefinition;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramViewSelect;
import com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramAssociationDeclarationImpl;
import com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramAtomicExpressionImpl;
import com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramDataSourceAssociationImpl;
import com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramDataSourceImpl;
import com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramJoinDataSourceImpl;
import com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramPathExpressionImpl;
import com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramViewDefinitionImpl;
import com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramViewSelectImpl;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.IAtomicExpression;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IDataSourceAssociation;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;

import java.util.HashMap;

import org.eclipse.emf.ecore.EObject;

/**
 * Class to handle the object mapping between the Diagram Model and the AST
 * Model
 * 
 */
public class DdlDiagramModelMapper
{
  /**
   * Data structure to store mapping between AST Model objects > DDL Diagram
   * Model Objects
   */
  private HashMap<EObject, EObject> astObjectToDdlDiagramModelObjectMap = new HashMap<EObject, EObject>();

  /**
   * Returns the DDL Diagram Model Object for the given AST Object
   */
  public EObject getDdlDiagramObjectForAstObject(EObject astObject)
  {
    // The map is keyed by the AST object through its equals and hashCode. A null key is allowed by
    // HashMap and simply finds nothing.
    EObject ddlDiagramModelObject = astObjectToDdlDiagramModelObjectMap.get(astObject);
    // A null result means the object has not been mapped yet, or it is of a type the mapper does
    // not handle. Unhandled types are never stored, so each call for them runs the type checks
    // again and returns null again.
    if (ddlDiagramModelObject == null)
    {
      // Creates the diagram object and records it in the map before returning it.
      ddlDiagramModelObject = ddlDiagramModelMapping(astObject);
    }
    // Either the cached object, a newly created one, or null.
    return ddlDiagramModelObject;
  }

  /**
   * Performs the mapping from AST Object to DDL Diagram object
   */
  private EObject ddlDiagramModelMapping(EObject astObject)
  {
    // Stays null when the object matches none of the checks below, and also when it is null, since
    // instanceof is false for null. The checks are tried in order and the first match wins. An
    // object that implements more than one of these interfaces gets the diagram type of the
    // earliest matching branch. Moving a broader interface above a narrower one would change which
    // diagram class such objects receive. Each branch casts the factory result to a concrete Impl
    // class to attach this mapper. A factory that returned another implementation would throw
    // ClassCastException there.
    EObject ddlDiagramModelObject = null;

    /*
     * if the astObject instance of IJoinDataSource
     */
    if (astObject instanceof IJoinDataSource)
    {
      /*
       * Creating a equivalent diagram join data source model object from ddl
       * diagram model factory
       */
      ddlDiagramModelObject = IDdlDiagramFactory.eINSTANCE.createDiagramJoinDataSource();
      /*
       * Setting this model mapper on the diagram model object
       */
      ((DiagramJoinDataSourceImpl) ddlDiagramModelObject).setDdlDiagramModelMapper(this);
      /*
       * setting the ast join data source to diagram join data source
       */
      ((IDiagramJoinDataSource) ddlDiagramModelObject)
          .setJoinDataSource((IJoinDataSource) astObject);
    }
    /*
     * if the astObject instance of IAssociationDeclaration
     */
    else if (astObject instanceof IAssociationDeclaration )
    {
      /*
       * Creating a equivalent diagram association declaration model object
       * from ddl diagram model factory
       */
      ddlDiagramModelObject = IDdlDiagramFactory.eINSTANCE.createDiagramAssociationDeclaration();
      /*
       * Setting this model mapper on the diagram model object
       */
      ((DiagramAssociationDeclarationImpl) ddlDiagramModelObject).setDdlDiagramModelMapper(this);
      /*
       * setting the ast association declaration to diagram association
       * declaration
       */
      ((IDiagramAssociationDeclaration) ddlDiagramModelObject)
          .setAssociationDeclaration((IAssociationDeclaration) astObject);
    }
    /*
     * if the astObject instance of IViewDefinition
     */
    else if (astObject instanceof IViewDefinition)
    {
      /*
       * Creating a equivalent diagram view definition model object from ddl
       * diagram model factory
       */
      ddlDiagramModelObject = IDdlDiagramFactory.eINSTANCE.createDiagramViewDefinition();
      /*
       * Setting this model mapper on the diagram model object
       */
      ((DiagramViewDefinitionImpl) ddlDiagramModelObject).setDdlDiagramModelMapper(this);
      /*
       * setting the ast view definition to diagram view definition
       */
      ((IDiagramViewDefinition) ddlDiagramModelObject)
          .setViewDefinition((IViewDefinition) astObject);
    }
    /*
     * if the astObject instance of IAtomicExpression
     */
    else if (astObject instanceof IAtomicExpression)
    {
      /*
       * Creating a equivalent diagram atomic expression model object from ddl
       * diagram model factory
       */
      ddlDiagramModelObject = IDdlDiagramFactory.eINSTANCE.createDiagramAtomicExpression();
      /*
       * Setting this model mapper on the diagram model object
       */
      ((DiagramAtomicExpressionImpl) ddlDiagramModelObject).setDdlDiagramModelMapper(this);
      /*
       * setting the ast atomic expression to diagram atomic expression
       */
      ((IDiagramAtomicExpression) ddlDiagramModelObject)
          .setAtomicExpression((IAtomicExpression) astObject);
    }
    /*
     * if the astObject instance of IDataSource
     */
    else if (astObject instanceof IDataSource)
    {
      /*
       * Creating a equivalent diagram data source model object from ddl
       * diagram model factory
       */
      ddlDiagramModelObject = IDdlDiagramFactory.eINSTANCE.createDiagramDataSource();
      /*
       * Setting this model mapper on the diagram model object
       */
      ((DiagramDataSourceImpl) ddlDiagramModelObject).setDdlDiagramModelMapper(this);
      /*
       * setting the ast data source to diagram data source
       */
      ((IDiagramDataSource) ddlDiagramModelObject).setDataSource((IDataSource) astObject);
    }
    /*
     * if the astObject instance of IPathExpression
     */
    else if (astObject instanceof IPathExpression)
    {
      /*
       * Creating a equivalent diagram path expression model object from ddl
       * diagram model factory
       */
      ddlDiagramModelObject = IDdlDiagramFactory.eINSTANCE.createDiagramPathExpression();
      /*
       * Setting this model mapper on the diagram model object
       */
      ((DiagramPathExpressionImpl) ddlDiagramModelObject).setDdlDiagramModelMapper(this);
      /*
       * setting the ast path expression to diagram path expression
       */
      ((IDiagramPathExpression) ddlDiagramModelObject)
          .setPathExpression((IPathExpression) astObject);
    }
    /*
     * if the astObject instance of IViewSelect
     */
    else if (astObject instanceof IViewSelect)
    {
      /*
       * Creating a equivalent diagram view select model object from ddl
       * diagram model factory
       */
      ddlDiagramModelObject = IDdlDiagramFactory.eINSTANCE.createDiagramViewSelect();
      /*
       * Setting this model mapper on the diagram model object
       */
      ((DiagramViewSelectImpl) ddlDiagramModelObject).setDdlDiagramModelMapper(this);
      /*
       * setting the ast view select to diagram view select
       */
      ((IDiagramViewSelect) ddlDiagramModelObject).setViewSelect((IViewSelect) astObject);
    }
    /*
     * if the astObject instance of IDataSourceAssociation
     */
    else if (astObject instanceof IDataSourceAssociation)
    {
      /*
       * Creating a equivalent diagram data source association model object
       * from ddl diagram model factory
       */
      ddlDiagramModelObject = IDdlDiagramFactory.eINSTANCE.createDiagramDataSourceAssociation();
      /*
       * Setting this model mapper on the diagram model object
       */
      ((DiagramDataSourceAssociationImpl) ddlDiagramModelObject).setDdlDiagramModelMapper(this);
      /*
       * setting the ast data source association to diagram data source
       * association
       */
      ((IDiagramDataSourceAssociation) ddlDiagramModelObject)
          .setDataSourceAssociation((IDataSourceAssociation) astObject);
    }

    /*
     * if a diagram model object was created for the ast object, remember it
     */
    if (ddlDiagramModelObject != null)
    {
      // Only created objects are stored, so later lookups for the same AST object return this same
      // diagram instance instead of building a second wrapper. Entries are never removed, so every
      // mapped pair lives as long as this mapper does.
      astObjectToDdlDiagramModelObjectMap.put(astObject, ddlDiagramModelObject);
    }
    // Null when the AST object is of an unsupported type or is null; callers have to handle that
    // case.
    return ddlDiagramModelObject;
  }

}
