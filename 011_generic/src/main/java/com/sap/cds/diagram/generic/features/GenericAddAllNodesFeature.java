package com.sap.cds.diagram.generic.features;

import com.sap.cds.diagram.definition.api.IConnectionDefinition;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionRoot;
import com.sap.cds.diagram.generic.CdsDiagramGenericPlugin;
import com.sap.cds.diagram.generic.context.AddConnectionGenericContext;
import com.sap.cds.diagram.generic.internal.i18n.Messages;
import com.sap.cds.diagram.generic.providers.GenericDiagramEditor;
import com.sap.cds.diagram.generic.providers.GenericDiagramFeatureProvider;
import com.sap.cds.diagram.generic.providers.IGenericDiagram;
import com.sap.cds.diagram.generic.providers.IModelService;
import com.sap.cds.diagram.generic.util.AnchorUtil;
import com.sap.cds.diagram.generic.util.DiagramUtil;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.features.IAddFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.context.impl.AddConnectionContext;
import org.eclipse.graphiti.features.context.impl.AddContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.mm.pictograms.Anchor;
import org.eclipse.graphiti.mm.pictograms.AnchorContainer;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;

public class GenericAddAllNodesFeature extends GenericCustomFeature {

	public GenericAddAllNodesFeature(IFeatureProvider fp) {
		super(fp);
	}

	/**
	 * Can we do it?
	 * 
	 * @see org.eclipse.graphiti.features.custom.ICustomFeature#canExecute(org.eclipse.graphiti.features.context.ICustomContext)
	 */
	@Override
	public boolean canExecute(ICustomContext context) {
		// Runs only with pictogram elements and a feature provider that is an IGenericDiagram with
		// a model root.
		boolean result = false;
		PictogramElement[] pes = getPictogramElements(context);
		IFeatureProvider fp = getFeatureProvider();
		IGenericDiagram genericDiagram = fp instanceof IGenericDiagram ? (IGenericDiagram) fp : null;
		EObject modelRoot = genericDiagram != null ? genericDiagram.getModelRoot() : null;
		if (pes != null && modelRoot != null) {
			result = true;
		}
		return result;
	}

	/**
	 * Do it
	 * 
	 * @see org.eclipse.graphiti.features.custom.ICustomFeature#execute(org.eclipse.graphiti.features.context.ICustomContext)
	 */
	@Override
	public void execute(ICustomContext context) {
		try {
			PictogramElement[] pes = getPictogramElements(context);
			IFeatureProvider fp = getFeatureProvider();
			IGenericDiagram genericDiagram = fp instanceof IGenericDiagram ? (IGenericDiagram) fp : null;
			IModelService modelService = GenericFeatureUtil.getModelService(fp);
			// The model service root is preferred; the diagram's own model root is only the
			// fallback.
			Object modelRoot = modelService.getRootBusinessObject();
			if (modelRoot == null)
				modelRoot = genericDiagram != null ? genericDiagram.getModelRoot() : null;
			if (pes != null && modelRoot != null) {
				// Find the first Graphiti dgrm EO among the PEs
				Diagram diagram = null;
				// Only the first Diagram counts. With none, the displayed set starts empty and new
				// shapes get a null target container.
				for (PictogramElement pe : pes) {
					if (diagram == null && (pe instanceof Diagram)) {
						diagram = (Diagram) pe;
						break;
					}
				}
				// Find all displayed business objects
				LinkedHashSet<Object> displayedObjects = (diagram != null) ? DiagramUtil.getDisplayedBusinessObjects(diagram, fp)
						: new LinkedHashSet<Object>();

				// Determine all objects from model that are not yet displayed
				LinkedHashSet<Object> nonDisplayedObjects = new LinkedHashSet<Object>();
				// Build up an exploratory context
				AddContext cntxt = new AddContext();
				// One context is reused for probing and adding; only the new object and the
				// location change between calls.
				cntxt.setTargetContainer(diagram);
				// Another source for non-displayed objects is the model root itself
				if (!displayedObjects.contains(modelRoot)) {
					cntxt.setNewObject(modelRoot);
					IAddFeature addFeature = fp.getAddFeature(cntxt);
					if (addFeature != null) {
						nonDisplayedObjects.add(modelRoot);
					}
				}

				// Children are kept only when an add feature exists for them. The LinkedHashSet
				// keeps model order and adds an object met twice only once.
				List<EObject> children = getModelObjects(modelRoot);
				for (Object child : children) {
					if (!displayedObjects.contains(child)) {
						// Not displayed; can we add it
						cntxt.setNewObject(child);
						IAddFeature addFeature = fp.getAddFeature(cntxt);
						if (addFeature != null) {
							nonDisplayedObjects.add(child);
						}
					}
				}
				// Now, add these objects to the dgrm in the proper place
				int i = 0;
				for (Object newObject : nonDisplayedObjects) {
					cntxt.setNewObject(newObject);
					// x steps by 150 and y alternates between 50 and 150, so i=0 gives (50,50),
					// i=1 (200,150), i=2 (350,50).
					cntxt.setLocation(50 + (i * 150), 50 + ((i & 1) * 100));
					// Only objects that really got a shape join the displayed set, so connections
					// are drawn only to them.
					if (addGraphicalRepresentation(cntxt, newObject) != null) {
						// Now it's been displayed as well; keep track
						displayedObjects.add(newObject);
					}
					i++;
				}
				// Lastly, complete the connections for the displayed objects
				completeConnections(displayedObjects);
				// Run any automatic graphical layout
				graphLayout(context, displayedObjects);
				// Ask for any error elements
				GenericDiagramEditor edit = (GenericDiagramEditor) getDiagramBehavior().getDiagramContainer();
				edit.createErrorShape();
			}
		} catch (Exception e) {
			CdsDiagramGenericPlugin.log(e);
		}
	}

	/**
	 * Transmit any added/moved objects to our graph layout process
	 * 
	 * @param context          Context
	 * @param displayedObjects Objects to layout
	 */
	protected void graphLayout(ICustomContext context, Set<Object> displayedObjects) {
		IFeatureProvider fp = getFeatureProvider();
		// Layout runs only for a GenericDiagramFeatureProvider whose layout feature is available
		// and executable in the same custom context.
		if (fp instanceof GenericDiagramFeatureProvider) {
			ICustomFeature feat = ((GenericDiagramFeatureProvider) fp).createGraphLayoutFeature();
			if (feat != null && feat.isAvailable(context) && feat.canExecute(context)) {
				feat.execute(context);
			}
		}
	}

	/**
	 * Gets the child model objects.
	 * 
	 * @param modelRoot the model root
	 * @return the model objects
	 */
	protected List<EObject> getModelObjects(Object modelRoot) {
		return GenericFeatureUtil.getModelService(getFeatureProvider()).getChildren(modelRoot);
	}

	/**
	 * Complete any unknown connections in the given objects
	 * 
	 * @param displayedObjects The objects already displayed
	 */
	public void completeConnections(Set<Object> displayedObjects) {
		IFeatureProvider fp = getFeatureProvider();
		IGenericDiagram genericDiagram = fp instanceof IGenericDiagram ? (IGenericDiagram) fp : null;
		EObject modelRoot = genericDiagram != null ? genericDiagram.getModelRoot() : null;
		// Without a model root from the IGenericDiagram, no connections are added.
		if (modelRoot != null) {
			IModelService mdlService = GenericFeatureUtil.getModelService(fp);
			// All object in the model that define a connector allowed by the diagram
			// definition
			Collection<Object> allConnections = mdlService.getConnectionObjects(modelRoot);
			// First pass: connection objects from the model that are not yet displayed, using only
			// definitions without a connection reference.
			for (Object cnctObjt : allConnections) {
				if ((displayedObjects != null) && displayedObjects.contains(cnctObjt))
					continue;
				// Try to get the best definition available
				IConnectionDefinition defn = mdlService.getBestConnectionDeFinition(cnctObjt, null, null);
				// Definitions with a connection reference are left for the second pass.
				if (defn == null || defn.getConnectionReference() != null)
					continue;
				addConnection(defn, cnctObjt);
			}
			// Now see any defined connections (if handled by the connector definition)
			IDiagramDefinitionRoot diagDefn = genericDiagram.getDiagramDefinition();
			// Second pass: each definition with a connection reference is tried against every
			// displayed object, even if that connection is already drawn.
			for (Object obj : displayedObjects) {
				for (IConnectionDefinition cnctDefn : diagDefn.getConnections()) {
					if (cnctDefn.getConnectionReference() == null)
						continue;
					if (Boolean.TRUE.equals(mdlService.applyTo(obj, cnctDefn))) {
						// Add this connection without regard to displayed or not
						addConnection(cnctDefn, obj);
					}
				}
			}
		}
	}

	/**
	 * Add a single connection
	 * 
	 * @param defn     The definition we may use
	 * @param cnctObjt The object
	 * @return true if any connection was added
	 */
	protected boolean addConnection(IConnectionDefinition defn, Object cnctObjt) {
		try {
			IFeatureProvider fp = getFeatureProvider();
			IModelService mdlService = GenericFeatureUtil.getModelService(fp);
			Object sourceObject = mdlService.getConnectionSource(cnctObjt, defn);
			if (sourceObject == null)
				return false;
			Object targetObject = mdlService.getConnectionTarget(cnctObjt, defn);
			if (targetObject == null)
				return false;
			boolean result = false;
			// Handle multiple source, multiple target
			if (sourceObject instanceof List) {
				for (Object srce : (List) sourceObject) {
					if (targetObject instanceof List) {
						for (Object trgt : (List) targetObject) {
							// The call comes before "|| result" so every pair is still tried after
							// one succeeds; the result is true if any pair was added.
							result = addConnection(defn, cnctObjt, srce, trgt) || result;
						}
					} else {
						result = addConnection(defn, cnctObjt, srce, targetObject) || result;
					}
				}
				return result;
			}
			if (targetObject instanceof List) {
				for (Object trgt : (List) targetObject) {
					result = addConnection(defn, cnctObjt, sourceObject, trgt) || result;
				}
				return result;
			}
			result = addConnection(defn, cnctObjt, sourceObject, targetObject);
			return result;
		} catch (Exception e) {
			CdsDiagramGenericPlugin.log(e);
		}
		return false;
	}

	/**
	 * Add a single connection
	 * 
	 * @param defn         The definition we may use
	 * @param cnctObjt     The connection object
	 * @param sourceObject The connection's source
	 * @param targetObject The connection's target
	 * @return true if the connection was added
	 */
	protected boolean addConnection(IConnectionDefinition defn, Object cnctObjt, Object sourceObject, Object targetObject) {
		IFeatureProvider fp = getFeatureProvider();
		Diagram diagram = fp.getDiagramTypeProvider().getDiagram();

		// Get the 'real' anchors between which to add the connection
		PictogramElement peSource = sourceObject != null ? fp.getPictogramElementForBusinessObject(sourceObject) : null;
		PictogramElement peTarget = targetObject != null ? fp.getPictogramElementForBusinessObject(targetObject) : null;
		// Both ends must already have visible anchor-container shapes; otherwise nothing is added.
		if (peSource instanceof AnchorContainer && peTarget instanceof AnchorContainer && peSource.isVisible() && peTarget.isVisible()) {
			Anchor anchorSource = getBestSourceAnchor(defn, cnctObjt, (AnchorContainer) peSource);
			Anchor anchorTarget = getBestTargetAnchor(defn, cnctObjt, (AnchorContainer) peTarget);
			if (anchorSource != null && anchorTarget != null) {
				// Go do the add
				AddConnectionContext context = new AddConnectionGenericContext(anchorSource, anchorTarget, defn);
				context.setNewObject(cnctObjt);
				context.setTargetContainer(diagram);
				IAddFeature ft = fp.getAddFeature(context);
				if (ft != null && ft.canAdd(context)) {
					// Success means only that the add feature returned a pictogram element.
					if (ft.add(context) != null) {
						return true;
					}
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Get the best anchor use for the source
	 * 
	 * @param defn      Connection definition (hint)
	 * @param cnctObjt  The connection object (may provide a better hint)
	 * @param container The anchor container
	 */
	protected Anchor getBestSourceAnchor(IConnectionDefinition defn, Object cnctObjt, AnchorContainer container) {
		// Takes the container's first anchor matching the definition's source anchor. cnctObjt is
		// not used here; overrides may use it.
		return AnchorUtil.getFirstAnchor(container, defn.getSourceAnchor());
	}

	/**
	 * Get the best anchor use for the target
	 * 
	 * @param defn      Connection definition (hint)
	 * @param cnctObjt  The connection object (may provide a better hint)
	 * @param container The anchor container
	 */
	protected Anchor getBestTargetAnchor(IConnectionDefinition defn, Object cnctObjt, AnchorContainer container) {
		// Takes the container's first anchor matching the definition's target anchor. cnctObjt is
		// not used here; overrides may use it.
		return AnchorUtil.getFirstAnchor(container, defn.getTargetAnchor());
	}

	/**
	 * Get the name of the feature
	 * 
	 * @see org.eclipse.graphiti.features.impl.AbstractFeature#getName()
	 */
	public String getName() {
		return Messages.FEATURE_NAME_ADD_ALL_NODES_XMIT;
	}

	/**
	 * Get the description of the feature
	 * 
	 * @see org.eclipse.graphiti.features.impl.AbstractFeature#getDescription()
	 */
	public String getDescription() {
		return Messages.FEATURE_DESC_ADD_ALL_NODES_XTOL;
	}

	/**
	 * Return true if we can use this feature
	 * 
	 * @see org.eclipse.graphiti.features.impl.AbstractFeature#isAvailable(org.eclipse.graphiti.features.context.IContext)
	 */
	@Override
	public boolean isAvailable(IContext context) {
		// Hidden for every custom context, so it is not offered as a custom feature.
		// AddAllNodesCommand calls execute directly and bypasses this check.
		if (context instanceof ICustomContext) {
			return false;
		}
		return true;
	}
}
