package com.sap.cds.ddl.diagram.ui.internal.editor;

import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramAssociationDeclaration;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramColumn;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSource;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSourceAssociation;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramJoinDataSource;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramViewSelect;
import com.sap.cds.ddl.diagram.ui.internal.model.DdlModelService;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IDataSourceAssociation;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;
import com.sap.cds.ddl.parser.ast.IStatementContainer;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.ddl.parser.ast.IViewSelectSet;
import com.sap.cds.diagram.generic.providers.IGenericFeatureProvider;
import com.sap.cds.diagram.generic.providers.IModelService;
import com.sap.cds.diagram.generic.util.DiagramUtil;

import java.util.LinkedHashSet;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.IUpdateFeature;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.context.IUpdateContext;
import org.eclipse.graphiti.features.context.impl.CustomContext;
import org.eclipse.graphiti.features.context.impl.UpdateContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;

/**
 * Re-syncs the diagram shapes with the model after the model has changed. It walks the tree under
 * the diagram's business object and updates each SELECT shape. If any SELECT had to be rebuilt, it
 * adds the missing shapes once at the end.
 */
public class DdlDiagramRefreshHelper {

	/** Shortcut to feature provider. */
	protected IFeatureProvider
	fp;
	
	/** By default false. This flag is activated when hidden columns are actually used.
	 */
	protected boolean
    isAddAllShapesRequired = false;

	
	public DdlDiagramRefreshHelper(IFeatureProvider fp) {
		this.fp = fp;
	}
	
	
	
	public void refreshShapesAfterModelUpdate() {
		
		// Reset before every walk, so a request left over from an earlier run cannot trigger the
		// add-all step again.
		this.isAddAllShapesRequired = false;
		
		Diagram diagram = fp.getDiagramTypeProvider().getDiagram();
		Object bo = fp.getBusinessObjectForPictogramElement(diagram);
		// perform
		refreshShapesAfterModelUpdate(fp, bo);		
		
		// Runs once after the whole tree has been walked, not once per rebuilt SELECT.
		if (this.isAddAllShapesRequired) {
			addMissingShapes();
		}
		
	}

	
	
	/**
	 * Containers descend into their statements. A view descends into its select, or into its
	 * select set when the select is null. A select is handled first and then its UNION chain. A
	 * select set is handled left first, then right. Any other object, including null, is ignored.
	 */
	private void refreshShapesAfterModelUpdate(IFeatureProvider fp, Object bo) {
		if (bo instanceof IStatementContainer) {
			IStatementContainer cont = (IStatementContainer)bo;
			EList<IDdlStatement> stmts = cont.getStatements();
			for (IDdlStatement stmt : stmts) {
				refreshShapesAfterModelUpdate(fp, stmt);
			}
		}
		
		else if (bo instanceof IViewDefinition) {
			IViewDefinition viewDefinition = (IViewDefinition)bo;
			refreshShapesAfterModelUpdate(fp, viewDefinition.getSelect()!=null ? viewDefinition.getSelect() : viewDefinition.getSelectSet());
		}
		
		else if (bo instanceof IViewSelect) {
			
			IViewSelect select = (IViewSelect)bo;
			refreshSelectShape(fp, select);
			
			// now process UNION` sub-trees
			select = select.getUnion();
			if (select!=null) {
				refreshShapesAfterModelUpdate(fp, select);
			}
			
		}
		
		else if (bo instanceof IViewSelectSet) {
			
			IViewSelectSet selectSet =  (IViewSelectSet)bo;
			refreshShapesAfterModelUpdate(fp, selectSet.getLeft());
			refreshShapesAfterModelUpdate(fp, selectSet.getRight());
		}
	}


	
	
	private void refreshSelectShape(IFeatureProvider fp, IViewSelect select) {
		
		PictogramElement pe = fp.getPictogramElementForBusinessObject(select);
		// Without a shape for the SELECT or for its container, nothing is rebuilt or updated.
		if (pe==null) {
			// maybe the SELECT is directly contained by the VIEW
			pe = fp.getPictogramElementForBusinessObject((EObject)select.eContainer());
			// nope...
			if (pe==null) {
				return;
			}
		}
		
		// let's find out, if there is a chance that this table has to be completely redrawn
		final IDiagramViewSelect diagramViewSelect = (IDiagramViewSelect) 
            ((DdlFeatureProvider)this.fp)
            .getDdlDiagramObjectForAstObject(select);
		
		// we only bother if we have a uncertain usage
		if (diagramViewSelect.isUncertainColumnUsage()==true && pe instanceof ContainerShape) {
			
			// get a graph descendants of the SELECT shape, that needs to be removed
			LinkedHashSet<PictogramElement> subGraph = 
					listSelectLeftPictogramElements(fp, select);
			
			if (subGraph!=null) {
				// remove the former content of the SELECT shape
				for (PictogramElement pe2 : subGraph) {
					// The data source shapes are dropped so that the add-all step afterwards
					// re-creates them with the recomputed columns.
					DiagramUtil.remove(fp,pe2);
				}
			}
			
			// request that all missing shapes are added after the refresh
			this.isAddAllShapesRequired = true;
			
			// now calculate the effective columns of the
			// SELECT statement if they are not already known
			diagramViewSelect.setUncertainColumnUsage(false);
			// The uncertain flag is already cleared at this point, so later refreshes skip this
			// rebuild unless something sets the flag again.
			List<IDataSource> list = select.getAllDataSourcesIncludingJoinsWithoutAssociationsAsFlatList();
			if (list!=null) {
				for (IDataSource dtsc : list) {
					if (dtsc.isPrimary()) {
						IDiagramDataSource diagramDataSource = 
								(IDiagramDataSource)
								((DdlFeatureProvider)this.fp)
								.getDdlDiagramObjectForAstObject(dtsc);
						// force the selected columns to be calculated
						EList<IDiagramColumn> colns = diagramDataSource.getCachedColumns();
						if (colns!=null) {
							for (IDiagramColumn coln : colns) {
								// The result is discarded; the call only matters for its side
								// effect of computing the expressions.
								coln.getExpressions();
							}
						}
						// calculate the on-expressions too
						if (dtsc.eContainer() instanceof IDataSourceAssociation) {
							// Only a primary data source nested in an association gets that
							// association's ON expressions computed.
							IDiagramDataSourceAssociation diagramDataSourceAssociation = 
									(IDiagramDataSourceAssociation)
									((DdlFeatureProvider)this.fp)
									.getDdlDiagramObjectForAstObject(dtsc.eContainer());					
							diagramDataSourceAssociation.getExpressions();
						}
						
					} else if (dtsc instanceof IJoinDataSource) {
						// This needs fp to be a DdlFeatureProvider whose model service is a
						// DdlModelService. Otherwise the lookup yields null.
						EObject ddlDiagramJoinDS = getDiagramModelObject(dtsc);
						// force JOIN` columns to be calculated
						((IDiagramJoinDataSource)ddlDiagramJoinDS).getReferencedDataSources();
					}
						
					
				}
			}
			EList<IAssociationDeclaration> assocs = select.getAssociations();
			if (assocs!=null) {
				for (IAssociationDeclaration assoc : assocs) {
					EObject ddlDiagramAsscDec = getDiagramModelObject(assoc);
					// force associations to be calculated
					((IDiagramAssociationDeclaration)ddlDiagramAsscDec).getReferencedDataSources();
				}
			}

			
		}
		
		// now inform graphiti to perform an update upon the (might be) 
		// new shape hierarchy
		IUpdateContext context = new UpdateContext(pe);
		// The update runs even when nothing was rebuilt. pe may be the shape of the SELECT's
		// container.
		IUpdateFeature upd = fp.getUpdateFeature(context);
		upd.execute((IContext)context);
		
	}
	
	
	/**
	 * Returns null unless fp is a DdlFeatureProvider backed by a DdlModelService.
	 */
	private EObject getDiagramModelObject(EObject eObject) {
		IFeatureProvider featProv = fp;
		EObject ddlDiagramObject = null;
		if (featProv instanceof DdlFeatureProvider) {
			IModelService modelService = ((DdlFeatureProvider)featProv).getModelService();
			if (modelService instanceof DdlModelService) {
				ddlDiagramObject = 
						((DdlModelService)modelService).
						getDdlDiagramObjectForAstObject(eObject);
			}
		}
		return ddlDiagramObject;
	}
	
	
	/**
	 * @return
	 *  The pictogram elements of the data sources in the
	 *  `left-hand` side of the SELECT STATEMENT. 
	 */
	private LinkedHashSet<PictogramElement> listSelectLeftPictogramElements(IFeatureProvider fp, IViewSelect select) {
		
		// Keeps insertion order and drops duplicate shapes. The result is empty, never null, when
		// there are no data sources or none has a shape.
		final LinkedHashSet<PictogramElement>
        result = 
				new LinkedHashSet<PictogramElement>();
		
		List<IDataSource> list = select.getAllDataSourcesIncludingJoinsWithoutAssociationsAsFlatList();
		if (list!=null) {
			for (IDataSource dtsc : list) {
				PictogramElement pe2 = fp.getPictogramElementForBusinessObject(dtsc);
				if (pe2!=null) {
					result.add(pe2);
				}
			}
			return result;
		}

		return result;
	}

	
	
	private void addMissingShapes() {
	
		// Only generic feature providers can add all nodes. The add-all feature runs with the
		// diagram as its only element.
		if (this.fp instanceof IGenericFeatureProvider) {
			
			ICustomFeature feat =
	                ((IGenericFeatureProvider)this.fp).createAddAllNodesFeature();
			
			if (feat!=null) {
                Diagram diagram = this.fp.getDiagramTypeProvider().getDiagram();
                ICustomContext context =
                        new CustomContext(new PictogramElement[] {diagram});
                feat.execute(context);
			}
			
		}
		
	}
	
	
}
