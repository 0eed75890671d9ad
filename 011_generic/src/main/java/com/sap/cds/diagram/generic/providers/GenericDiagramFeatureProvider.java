/*
 * Supplies Graphiti features for a generic diagram by turning the node and connection definitions
 * of the diagram definition into create, add, update, layout, move, resize and direct-edit
 * features, plus a fixed set of custom features. Model root, metamodel, definition, adapter
 * factory, model service and style service are fetched from the diagram type provider when it
 * implements IGenericDiagram, and are null otherwise. Most per-shape lookups first resolve a
 * business object by climbing to the top-level shape or to a containing pictogram element. A
 * definition is then picked by the name stored on the shape, with the model service's best match
 * as the fallback. The constructor installs a GenericIndependenceSolver, which
 * resetIndependenceSolver later clears and relinks to a new model root.
 */
package com.sap.cds.diagram.generic.providers;

import com.sap.cds.diagram.definition.api.IAbstractShapeDefinition;
import com.sap.cds.diagram.definition.api.IConnectionDefinition;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionRoot;
import com.sap.cds.diagram.definition.api.INodeDefinition;
import com.sap.cds.diagram.generic.features.GenericAddAllNodesFeature;
import com.sap.cds.diagram.generic.features.GenericAddConnectionFeature;
import com.sap.cds.diagram.generic.features.GenericAddNodeFeature;
import com.sap.cds.diagram.generic.features.GenericAdjustSizeFeature;
import com.sap.cds.diagram.generic.features.GenericCollapseAllFeature;
import com.sap.cds.diagram.generic.features.GenericCollapseFeature;
import com.sap.cds.diagram.generic.features.GenericCreateConnectionFeature;
import com.sap.cds.diagram.generic.features.GenericCreateNodeFeature;
import com.sap.cds.diagram.generic.features.GenericDirectEditNodeFeature;
import com.sap.cds.diagram.generic.features.GenericFeatureUtil;
import com.sap.cds.diagram.generic.features.GenericGraphLayoutFeature;
import com.sap.cds.diagram.generic.features.GenericLayoutNodeFeature;
import com.sap.cds.diagram.generic.features.GenericMoveShapeFeature;
import com.sap.cds.diagram.generic.features.GenericResizeEClassFeature;
import com.sap.cds.diagram.generic.features.GenericUpdateFeature;
import com.sap.cds.diagram.generic.layout.GenericDirectedGraphLayouter;
import com.sap.cds.diagram.generic.layout.IGenericGraphLayouter;
import com.sap.cds.diagram.generic.service.IGenericStyleService;
import com.sap.cds.diagram.generic.service.IShapeDefinitionHolder;
import com.sap.cds.diagram.generic.util.DiagramUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.IAddFeature;
import org.eclipse.graphiti.features.ICreateConnectionFeature;
import org.eclipse.graphiti.features.ICreateFeature;
import org.eclipse.graphiti.features.IDirectEditingFeature;
import org.eclipse.graphiti.features.ILayoutFeature;
import org.eclipse.graphiti.features.IMoveShapeFeature;
import org.eclipse.graphiti.features.IResizeShapeFeature;
import org.eclipse.graphiti.features.IUpdateFeature;
import org.eclipse.graphiti.features.context.IAddConnectionContext;
import org.eclipse.graphiti.features.context.IAddContext;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.context.IDirectEditingContext;
import org.eclipse.graphiti.features.context.ILayoutContext;
import org.eclipse.graphiti.features.context.IMoveShapeContext;
import org.eclipse.graphiti.features.context.IResizeShapeContext;
import org.eclipse.graphiti.features.context.IUpdateContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.features.impl.IIndependenceSolver;
import org.eclipse.graphiti.mm.Property;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.ui.features.DefaultFeatureProvider;

public class GenericDiagramFeatureProvider extends DefaultFeatureProvider implements IGenericDiagram, IGenericFeatureProvider {

	public GenericDiagramFeatureProvider(IDiagramTypeProvider dtp) {
		super(dtp);
		// Installed at construction so business-object keys go through the generic solver;
		// resetIndependenceSolver only acts while this exact solver type is still set.
		setIndependenceSolver(new GenericIndependenceSolver(this));
	}
	
	/**
	 * The URI string is used as the fallback key for the inherited lookup in
	 * getPictogramElementForBusinessObject, so a shape linked by URI string rather than by the
	 * object itself can still be found.
	 */
	public String getEObjectAsString(EObject bo) {
		return EcoreUtil.getURI(bo).toString();
	}

	/**
	 * Returns false and changes nothing if the solver was replaced by another type. The order
	 * matters: the solver's state is cleared first, then the diagram is linked to the new root,
	 * and only then is the type provider told of the change.
	 */
	public boolean resetIndependenceSolver(Object newModelRoot) {
		if (getIndependenceSolver() instanceof GenericIndependenceSolver) {
			((GenericIndependenceSolver) getIndependenceSolver()).reset();
			link(getDiagramTypeProvider().getDiagram(), newModelRoot);
			IDiagramTypeProvider dtp = getDiagramTypeProvider();
			if (dtp instanceof GenericDiagramTypeProvider) {
				((GenericDiagramTypeProvider) dtp).onModelRootChange(newModelRoot);
			}
			return true;
		} else return false;
	}
	
	@Override
	public PictogramElement getPictogramElementForBusinessObject(Object businessObject) {
		// Only EObjects take the key-based path; any other object goes straight to the inherited
		// lookup.
		IIndependenceSolver solver = getIndependenceSolver();
		if (solver != null && businessObject instanceof EObject) {
			String keyForBusinessObject = solver.getKeyForBusinessObject(businessObject);

			if (keyForBusinessObject != null) {
				// Only direct children of the diagram are scanned for the "independentObject"
				// property, so nested shapes are not matched by key here.
				Collection<Shape> containedShapes = getDiagramTypeProvider().getDiagram().getChildren();
				for (PictogramElement pe : containedShapes) {
					Property property = Graphiti.getPeService().getProperty(pe, "independentObject");
					if (property != null) {
						String propertyValue = property.getValue();
						if (propertyValue.equals(keyForBusinessObject))
							return pe;
					}
				}
			}
			// When no top-level shape carries a matching key, the inherited lookup is given the
			// object's URI string rather than the object itself.
			return super.getPictogramElementForBusinessObject(getEObjectAsString((EObject) businessObject));
		}
		return super.getPictogramElementForBusinessObject(businessObject);
	}	
	
	@Override
	public ICreateFeature[] getCreateFeatures() {
		// Stays null when there is no diagram definition; otherwise there is one create feature
		// per node definition, in definition order.
		ICreateFeature[] result = null;
		List<INodeDefinition> nodeDefinitions = getNodeDefinitions();
		if (nodeDefinitions != null) {
			result = new ICreateFeature[nodeDefinitions.size()];
			int i = 0;
			for (INodeDefinition node: nodeDefinitions) {
				result[i] = createCreateFeature(node);
				i++;
			}
			return result;
		}
		
		return result;
	}
	
	@Override
	public ICreateConnectionFeature[] getCreateConnectionFeatures() {
		// Same scheme as getCreateFeatures: null without a definition, otherwise one feature per
		// connection definition in order.
		ICreateConnectionFeature[] result = null;
		List<IConnectionDefinition> ConnectionDefinitions = getConnectionDefinitions();
		if (ConnectionDefinitions != null) {
			result = new ICreateConnectionFeature[ConnectionDefinitions.size()];
			int i = 0;
			for (IConnectionDefinition connection: ConnectionDefinitions) {
				result[i] = createCreateConnectionFeature(connection);
				i++;
			}
			return result;
		}
		return result;
	}

	@Override
	public IAddFeature getAddFeature(IAddContext context) {
		// The connection case is tested first because IAddConnectionContext extends IAddContext;
		// the else-if branch then handles every other add context.
		if (context instanceof IAddConnectionContext) {
			Object newObject = context.getNewObject();
			if (newObject != null) {
				IAddConnectionContext context2 = (IAddConnectionContext) context;
				// The business objects at both anchors are resolved so the model service can
				// choose a connection definition that fits the source and target, not only the new
				// object.
				Object oSrc = getBusinessObjectForPictogramElement(context2.getSourceAnchor());
				Object oDst = getBusinessObjectForPictogramElement(context2.getTargetAnchor());
				IConnectionDefinition definition = null;
				// A definition carried explicitly by the context takes priority over the model
				// service's best guess.
				if (context2 instanceof IShapeDefinitionHolder) {
					IAbstractShapeDefinition defn = ((IShapeDefinitionHolder)context2).getDefinition();
					if (defn instanceof IConnectionDefinition) {
						definition = (IConnectionDefinition) defn;
					}
				}
				if (definition == null) {
					definition = GenericFeatureUtil.getModelService(this).getBestConnectionDeFinition(newObject, oSrc, oDst);
				}
				if (definition != null) {
					return createAddConnectionFeature(definition);
				}
			}
		}
		else if (context instanceof IAddContext) {
			Object newObject = context.getNewObject();
			if (newObject != null) {
				INodeDefinition definition = GenericFeatureUtil.getModelService(this).getBestNodeDefinition(newObject);
				if (definition != null) {
					return createAddFeature(definition);
				}
			}
		}
		// Reached when the new object is null or no definition fits, leaving the choice to the
		// inherited provider.
		return super.getAddFeature(context);
	}
	
	@Override
	public IUpdateFeature getUpdateFeature(IUpdateContext context) {
		// An inherited update feature wins; a generic one is built only when super returns null
		// and a node definition can be found.
		IUpdateFeature result = super.getUpdateFeature(context);
		if (result == null) {
			INodeDefinition definition = getNodeDefinitionFromPictogramElement(context.getPictogramElement());
			if (definition != null) {
				result = createUpdateFeature(definition);
			}
		}
		return result;
	}
	
	@Override
	public ILayoutFeature getLayoutFeature(ILayoutContext context) {
		// Same precedence as updates: the generic layout feature is used only when super supplies
		// none.
		ILayoutFeature result = super.getLayoutFeature(context);
		if (result == null) {
			INodeDefinition definition = getNodeDefinitionFromPictogramElement(context.getPictogramElement());
			if (definition != null) {
				result = createLayoutFeature(definition);
			}
		}
		return result;
	}	
	
	@Override
	public IMoveShapeFeature getMoveShapeFeature(IMoveShapeContext context) {
		// Returns null when no definition is found, and createMoveShapeFeature also returns null
		// for shapes that are not top level, so nested shapes get no move feature.
		INodeDefinition definition = getNodeDefinitionFromPictogramElement(context.getPictogramElement());
		if (definition != null) {
			return createMoveShapeFeature(definition, context);
		}
		return null;
	}
	
	@Override
	public IResizeShapeFeature getResizeShapeFeature(IResizeShapeContext context) {
		INodeDefinition definition = getNodeDefinitionFromPictogramElement(context.getPictogramElement());
		if (definition != null) {
			return new GenericResizeEClassFeature(this, definition);
		}
		return null;
	} 
	
	
	/**
	 * Climbs to the top-level shape first, so both the business object and the stored definition
	 * name are read from that shape, even for a nested child. The first node definition whose name
	 * equals the stored name and which applies to the object wins. If none qualifies, or no name
	 * is stored, the model service's best match is returned.
	 */
	protected INodeDefinition getNodeDefinitionFromPictogramElement(PictogramElement pe) {
		if (pe instanceof Shape) {
			pe = DiagramUtil.getTopLevelShape((Shape) pe);
		}
		Object bo = getBusinessObjectForPictogramElement(pe);
		if (bo == null) return null;
		String name = Graphiti.getPeService().getPropertyValue(pe, DiagramUtil.PROPERTY_KEY_DEFINITION);
		if (name != null) {
			List<INodeDefinition> nodeDefinitions = getNodeDefinitions();
			for (INodeDefinition node: nodeDefinitions) {
				if (name.equals(node.getName()) && node.applyTo(bo)) {
					return node;
				}
			}
			return GenericFeatureUtil.getModelService(this).getBestNodeDefinition(bo);
		}
		else {
			return GenericFeatureUtil.getModelService(this).getBestNodeDefinition(bo);
		}
	}
	
	@Override
	public ICustomFeature[] getCustomFeatures(final ICustomContext context) {
		// The inherited features come first, followed by add-all, collapse, collapse-all,
		// expand-all, graph layout and adjust size in that order. Null entries are skipped; here
		// that applies to graph layout when no layouter is set.
		ICustomFeature[] ret = super.getCustomFeatures(context);
		List<ICustomFeature> retList = new ArrayList<>();
		for (int i=0; i<ret.length; i++) {
			retList.add(ret[i]);
		}
		ICustomFeature ft = createAddAllNodesFeature();
		if (ft != null) {
			retList.add(ft);
		}
		ft = createCollapseFeature();
		if (ft != null) {
			retList.add(ft);
		}
		ft = createCollapseAllFeature();
		if (ft != null) {
			retList.add(ft);
		}
		ft = createExpandAllFeature();
		if (ft != null) {
			retList.add(ft);
		}
		ft = createGraphLayoutFeature();
		if (ft != null) {
			retList.add(ft);
		}
		ft = createAdjustSizeFeature();
		if (ft != null) {
			retList.add(ft);
		}
		// Passing the inherited array lets toArray reuse it when nothing was added; otherwise a
		// new, larger array is allocated.
		ret = retList.toArray(ret);
		return ret;
	}
	
	public ICreateFeature createCreateFeature(INodeDefinition definition) {
		return new GenericCreateNodeFeature(this, definition);
	}
	
	public ICreateConnectionFeature createCreateConnectionFeature(IConnectionDefinition definition) {
		return new GenericCreateConnectionFeature(this, definition);
	}
	
	public IAddFeature createAddFeature(INodeDefinition definition) {
		return new GenericAddNodeFeature(this, definition);
	}
	
	public IAddFeature createAddConnectionFeature(IConnectionDefinition definition) {
		return new GenericAddConnectionFeature(this, definition);
	}
	
	public IUpdateFeature createUpdateFeature(INodeDefinition definition) {
		return new GenericUpdateFeature(this, definition);
	}
	
	public ILayoutFeature createLayoutFeature(INodeDefinition definition) {
		return new GenericLayoutNodeFeature(this, definition);
	}
	
	/**
	 * Only top-level shapes get a move feature; children move with their top-level parent.
	 */
	public IMoveShapeFeature createMoveShapeFeature(INodeDefinition definition, IMoveShapeContext context) {
		if (DiagramUtil.isTopLevelShape(context.getShape())) {
			return new GenericMoveShapeFeature(this, definition);
		}
		return null;
	}
	
	@Override
	public ICustomFeature createAddAllNodesFeature() {
		return new GenericAddAllNodesFeature(this);
	}
	
	@Override
	public ICustomFeature createCollapseFeature() {
		return new GenericCollapseFeature(this, GenericCollapseFeature.CollapseType.UNDEF, true);
	}
	
	@Override
	public ICustomFeature createCollapseAllFeature() {
		// Collapse-all and expand-all share one class and differ only in the CollapseType passed.
		return new GenericCollapseAllFeature(this, GenericCollapseFeature.CollapseType.COLLAPSE);
	}
	
	@Override
	public ICustomFeature createExpandAllFeature() {
		return new GenericCollapseAllFeature(this, GenericCollapseFeature.CollapseType.EXPAND);
	}

	@Override
	public ICustomFeature createGraphLayoutFeature() {
		IGenericGraphLayouter layouter = getGraphLayouter();
		if (layouter != null) {
			return new GenericGraphLayoutFeature(this, layouter);
		}
		return null;
	}
	
	/**
	 * Hook for subclasses to choose a layouter; returning null drops the graph layout entry from
	 * the custom features.
	 */
	protected IGenericGraphLayouter getGraphLayouter() {
		return new GenericDirectedGraphLayouter();
	}
	
	@Override
	public Object getBusinessObjectForPictogramElement(PictogramElement pictogramElement) {
		if (pictogramElement == null)
			return null;

		Object result = super.getBusinessObjectForPictogramElement(pictogramElement);
		if (result == null) {
			if (pictogramElement instanceof Diagram) {
				IDiagramTypeProvider dtp = getDiagramTypeProvider();
				if (dtp instanceof GenericDiagramTypeProvider) {
					result = ((GenericDiagramTypeProvider) dtp).getModelRoot();
				}
			}
			else if (pictogramElement.eContainer() instanceof PictogramElement) {
				result = getBusinessObjectForPictogramElement((PictogramElement)pictogramElement.eContainer());
			}			
		}
		return result;
	}
	
	/**
	 * The raw EList from the definition is returned as a typed list without checks; the result is
	 * null when no diagram definition is available.
	 */
	protected List<INodeDefinition> getNodeDefinitions() {
		EList list = null;
		IDiagramDefinitionRoot defn = getDiagramDefinition();
		if (defn != null) {
			list = defn.getNodes();
		}
		return list;
	}
	
	/**
	 * Mirrors getNodeDefinitions for connection definitions, with the same null result when there
	 * is no definition.
	 */
	protected List<IConnectionDefinition> getConnectionDefinitions() {
		EList list = null;
		IDiagramDefinitionRoot defn = getDiagramDefinition();
		if (defn != null) {
			list = defn.getConnections();
		}
		return list;
	}

	@Override
	public EObject getModelRoot() {
		// This and the following getters delegate to an IGenericDiagram type provider and yield
		// null for any other provider.
		EObject result = null;
		IDiagramTypeProvider dtp = getDiagramTypeProvider();
		if (dtp instanceof IGenericDiagram) {
			result = ((IGenericDiagram)dtp).getModelRoot();
		}
		return result;
	}

	@Override
	public EPackage getMetamodelRoot() {
		EPackage result = null;
		IDiagramTypeProvider dtp = getDiagramTypeProvider();
		if (dtp instanceof IGenericDiagram) {
			result = ((IGenericDiagram)dtp).getMetamodelRoot();
		}
		return result;
	}

	@Override
	public IDiagramDefinitionRoot getDiagramDefinition() {
		IDiagramDefinitionRoot result = null;
		IDiagramTypeProvider dtp = getDiagramTypeProvider();
		if (dtp instanceof IGenericDiagram) {
			result = ((IGenericDiagram)dtp).getDiagramDefinition();
		}
		return result;
	}

	@Override
	public AdapterFactory getAdapterFactory() {
		IDiagramTypeProvider dtp = getDiagramTypeProvider();
		if (dtp instanceof IGenericDiagram) {
			return ((IGenericDiagram)dtp).getAdapterFactory();
		}
		return null;
	}	
	
	@Override
	public IDirectEditingFeature getDirectEditingFeature(IDirectEditingContext context) {
		// The edited shape is raised to its top-level shape so direct editing acts on the node's
		// business object.
		PictogramElement pe = context.getPictogramElement();
		if (pe instanceof Shape) {
			pe = DiagramUtil.getTopLevelShape((Shape) pe);
		}
		Object bo = getBusinessObjectForPictogramElement(pe);
		if (bo instanceof EObject) {	
			// Only the model service's best match is used here; the definition name stored on the
			// shape is not consulted.
			INodeDefinition definition = GenericFeatureUtil.getModelService(this).getBestNodeDefinition(bo);
			return new GenericDirectEditNodeFeature(this, definition);
		}
		// Non-EObject business objects, including a missing one, fall back to the inherited
		// direct-editing lookup.
		return super.getDirectEditingFeature(context);
	}

	@Override
	public IModelService getModelService() {
		IDiagramTypeProvider dtp = getDiagramTypeProvider();
		if (dtp instanceof IGenericDiagram) {
			return ((IGenericDiagram)dtp).getModelService();
		}
		return null;
	}
	
	@Override
	public IGenericStyleService getStyleService() {
		IDiagramTypeProvider dtp = getDiagramTypeProvider();
		if (dtp instanceof IGenericDiagram) {
			return ((IGenericDiagram)dtp).getStyleService();
		}
		return null;
	}
	
	@Override
	public ICustomFeature createAdjustSizeFeature() {
		return new GenericAdjustSizeFeature(this);
	}

}
