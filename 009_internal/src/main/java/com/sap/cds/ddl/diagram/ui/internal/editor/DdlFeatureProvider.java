/*
 * Supplies the Graphiti features for the DDL diagram. It builds DDL-specific add, layout, resize
 * and custom features, and turns off creation, deletion and removal by returning empty arrays or
 * null. Updates are offered only for view select and view definition business objects. Several
 * methods look up the diagram's own business object, a compilation unit, to label statements from
 * other units and to pick the directed graph layouter when the unit holds exactly one view
 * definition. Lookups between AST and diagram objects are passed to the DdlModelService from
 * getModelService.
 */
package com.sap.cds.ddl.diagram.ui.internal.editor;

import com.sap.cds.ddl.diagram.ui.internal.features.AddAllNodesFeature;
import com.sap.cds.ddl.diagram.ui.internal.features.AddAssociationFeature;
import com.sap.cds.ddl.diagram.ui.internal.features.AddNodeFeature;
import com.sap.cds.ddl.diagram.ui.internal.features.DdlResizeEClassFeature;
import com.sap.cds.ddl.diagram.ui.internal.features.HighlightColumnsFeature;
import com.sap.cds.ddl.diagram.ui.internal.features.HighlightSiblingEntriesFeature;
import com.sap.cds.ddl.diagram.ui.internal.features.HighlightWhereUsedFeature;
import com.sap.cds.ddl.diagram.ui.internal.features.OpenDataPreviewFeature;
import com.sap.cds.ddl.diagram.ui.internal.features.OpenTextEditorFeature;
import com.sap.cds.ddl.diagram.ui.internal.features.ShowCodePreviewFeature;
import com.sap.cds.ddl.diagram.ui.internal.layout.DdlDirectedGraphLayout;
import com.sap.cds.ddl.diagram.ui.internal.layout.DdlLayoutNodeFeature;
import com.sap.cds.ddl.diagram.ui.internal.model.DdlModelService;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.diagram.definition.api.IConnectionDefinition;
import com.sap.cds.diagram.definition.api.INodeDefinition;
import com.sap.cds.diagram.generic.layout.IGenericGraphLayouter;
import com.sap.cds.diagram.generic.providers.GenericDiagramFeatureProvider;
import com.sap.cds.diagram.generic.util.DiagramUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.IAddFeature;
import org.eclipse.graphiti.features.ICreateConnectionFeature;
import org.eclipse.graphiti.features.ICreateFeature;
import org.eclipse.graphiti.features.IDeleteFeature;
import org.eclipse.graphiti.features.ILayoutFeature;
import org.eclipse.graphiti.features.IRemoveFeature;
import org.eclipse.graphiti.features.IResizeShapeFeature;
import org.eclipse.graphiti.features.IUpdateFeature;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.context.IDeleteContext;
import org.eclipse.graphiti.features.context.IRemoveContext;
import org.eclipse.graphiti.features.context.IResizeShapeContext;
import org.eclipse.graphiti.features.context.IUpdateContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.services.Graphiti;

public class DdlFeatureProvider extends GenericDiagramFeatureProvider
{

    public DdlFeatureProvider(IDiagramTypeProvider dtp)
    {
        super(dtp);
    }

    /**
     * Override getEObjectAsString() so that statements that do not belong to
     * the diagram's compilation unit are prefixed with their name.
     *
     * @param bo
     * @return String representation of the eObject
     */
    @Override
    public String getEObjectAsString(EObject bo)
    {
        // A statement from another compilation unit is labelled "name#" plus the base string, so a
        // foreign statement named Orders gives "Orders#…". equals is called on the diagram's
        // business object, so a diagram with no business object would throw a NullPointerException
        // here.
        if (bo instanceof IDdlStatement)
        {
            ICompilationUnit cu = ((IDdlStatement) bo).getCompilationUnit();
            Diagram diagram = this.getDiagramTypeProvider().getDiagram();
            Object diagramBo = getBusinessObjectForPictogramElement(diagram);
            /*
             * If the compilationUnit and the diagram element differ,
             * then this statement is not local.
             */
            if (!diagramBo.equals(cu))
                return ((IDdlStatement) bo).getName() + "#"
                    + super.getEObjectAsString(bo);
        }
        return super.getEObjectAsString(bo);
    }

    @Override
    public IResizeShapeFeature getResizeShapeFeature(IResizeShapeContext context)
    {
        // Pictogram elements without a node definition get no resize feature, so they cannot be
        // resized.
        INodeDefinition definition = getNodeDefinitionFromPictogramElement(context.getPictogramElement());
        if (definition != null)
            return new DdlResizeEClassFeature(this, definition);
        return null;
    }

    @Override
    public ICustomFeature createAddAllNodesFeature()
    {
        return new AddAllNodesFeature(this);
    }

    @Override
    public ILayoutFeature createLayoutFeature(INodeDefinition definition)
    {
        return new DdlLayoutNodeFeature(this, definition);
    }

    @Override
    public IAddFeature createAddFeature(INodeDefinition definition)
    {
        return new AddNodeFeature(this, definition);
    }

    @Override
    public IAddFeature createAddConnectionFeature(IConnectionDefinition definition)
    {
        // Only association declarations get the DDL add feature; connections of any other
        // metaclass use the generic one.
        if (definition.getEMetaclass().getClassifierID() == IAstPackage.ASSOCIATION_DECLARATION)
            return new AddAssociationFeature(this, definition);
        return super.createAddConnectionFeature(definition);
    }

    @Override
    public ICreateFeature[] getCreateFeatures()
    {
        // Empty arrays leave no create tools, so nothing can be created from the diagram; only
        // existing model content is shown.
        ICreateFeature[] features = new ICreateFeature[0];
        return features;
    }

    @Override
    public ICreateConnectionFeature[] getCreateConnectionFeatures()
    {
        ICreateConnectionFeature[] features = new ICreateConnectionFeature[0];
        return features;
    }


   /*
    * Return the view definition statement that is specified in this compilation unit,
    * if any.
    */
   public IDdlStatement getViewDefinition()
   {
       // Returns the single view definition of the diagram's compilation unit. It returns null
       // when the business object is not a compilation unit, when it has no view definition, or
       // when it has two or more. For example, statements [entity E, view V] give V, while [view
       // A, view B] give null.
       IDdlStatement viewDefinition = null;
       //Find the corresponding statement that is the source of the diagram
       Object bo = getBusinessObjectForPictogramElement(getDiagramTypeProvider().getDiagram());
       if ( bo instanceof ICompilationUnit )
       {
         EList<IDdlStatement> stmts = ((ICompilationUnit)bo).getStatements();
         if ( stmts != null )
         {
           for (IDdlStatement stmt : stmts)
           {
              if ( stmt instanceof IViewDefinition)
              {
                 if ( viewDefinition == null )
                    viewDefinition = stmt;
                 else
                    return null;  //We found more than one view statement.
              }
           }
           return viewDefinition;
         }
       }
       return viewDefinition;
   }

  @Override
  protected IGenericGraphLayouter getGraphLayouter()
  {
    // getViewDefinition is recomputed on every call; the DDL directed layout is chosen only when
    // exactly one view definition exists.
    if ( getViewDefinition() != null )
       return new DdlDirectedGraphLayout();
    return super.getGraphLayouter();
  }

  @Override
    public IDeleteFeature getDeleteFeature(IDeleteContext context)
    {
        // prevent node deletion
        return null;
    }

    @Override
    public IRemoveFeature getRemoveFeature(IRemoveContext context)
    {
        // prevent node removal
        return null;
    }

    @Override
    public IUpdateFeature getUpdateFeature(IUpdateContext context)
    {
        // Any other business object gets no update feature.
        PictogramElement pe = context.getPictogramElement();
        Object bo =getBusinessObjectForPictogramElement(pe);
        if (bo instanceof IViewSelect ||
            bo instanceof IViewDefinition)
          return super.getUpdateFeature(context);
        return null;
    }

    @Override
    public ICustomFeature[] getCustomFeatures(ICustomContext context)
    {
        // Base custom features are copied first, then six DDL features are appended in a fixed
        // order, and the returned array keeps that order.
        ICustomFeature[] ret = super.getCustomFeatures(context);
        List<ICustomFeature> retList = new ArrayList<ICustomFeature>();
        for (ICustomFeature element : ret)
        {
            retList.add(element);
        }

        ICustomFeature showCodePreviewFeature = new ShowCodePreviewFeature(this);
        retList.add(showCodePreviewFeature);

        ICustomFeature openTextEditorFeature = new OpenTextEditorFeature(this);
        retList.add(openTextEditorFeature);

        retList.add(new HighlightColumnsFeature(this));
        retList.add(new HighlightWhereUsedFeature(this));
        retList.add(new HighlightSiblingEntriesFeature(this));

        ICustomFeature openDataPreviewFeature = new OpenDataPreviewFeature(this);
        retList.add(openDataPreviewFeature);

        // ret is always shorter than the list, because six entries were added, so toArray
        // allocates a new array of the same type: three base features give an array of nine.
        ret = retList.toArray(ret);
        return ret;
    }

    /**
     * Returns true if the pictogram element contains a Union icon shape
     *
     * @return
     */
    public static boolean isUnionIconShape(PictogramElement pe)
    {
        // A missing definition property yields null and therefore false; only an exact match with
        // diagDefn_union returns true.
        final String nodeDefn =
            Graphiti.getPeService().getPropertyValue(pe, DiagramUtil.PROPERTY_KEY_DEFINITION);
        if (nodeDefn != null && nodeDefn.equals(DdlDiagramTypeProvider.diagDefn_union))
            return true;
        return false;
    }

    public EObject getDdlDiagramObjectForAstObject(EObject eObject)
    {
        EObject ddlDiagramObject = null;
        // The cast needs the model service to be a DdlModelService, such as the one
        // DdlDiagramTypeProvider creates.
        DdlModelService modelService = (DdlModelService) getModelService();
        ddlDiagramObject = modelService.getDdlDiagramObjectForAstObject(eObject);
        return ddlDiagramObject;
    }
}
