package com.sap.cds.diagram.generic.util;

import com.sap.cds.diagram.definition.api.IDiagramDefinitionRoot;
import com.sap.cds.diagram.definition.api.INodeDefinition;
import com.sap.cds.diagram.generic.providers.IGenericDiagram;
import com.sap.cds.diagram.generic.service.INodeSizeInfo;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.IAddFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.IRemoveFeature;
import org.eclipse.graphiti.features.context.IAddContext;
import org.eclipse.graphiti.features.context.impl.AddContext;
import org.eclipse.graphiti.features.context.impl.RemoveContext;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.pictograms.Anchor;
import org.eclipse.graphiti.mm.pictograms.AnchorContainer;
import org.eclipse.graphiti.mm.pictograms.Connection;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.services.Graphiti;

/**
 * Utility class to do some basic diagram stuff
 */
public class DiagramUtil {
	/**
	 * Holds a shape's definition name; a non-empty value also marks the shape as top level in
	 * isTopLevelShape.
	 */
	public static final String PROPERTY_KEY_DEFINITION = "Generic.ShapeDefinition";
	/**
	 * Remember the last reference scroll position of an element.
	 */
	public static final String PROPERTY_KEY_REFRSCROLL = "Generic.ReferenceScroll";

	public static final String PROPERTY_KEY_ERRORLINE = "Generic.ErrorLine";

	public static final String PROPERTY_KEY_ERRORCOLUMN = "Generic.ErrorColumn";

	public static final String PROPERTY_KEY_ERRORSHAPE = "Generic.ErrorShape";

	/**
	 * Same key as in AnchorUtil, so both classes read and write one property.
	 */
	public static final String PROPERTY_KEY_ANCHORNAME = AnchorUtil.ACHOR_POS_PROPERTY_NAME;

	public static final String PROPERTY_KEY_TEMPSCROLL = "Generic.ScrollGrid";

	/**
	 * Used to transport the shape height between tool and feature if the node size information is
	 * currently not available.
	 */
	public static final String PROPERTY_KEY_SHAPEHEIGHT = "Generic.Height";

	/**
	 * Standard function to check null or empty strings
	 */
	public static boolean isNullOrEmpty(String val) {
		return val == null || val.isEmpty();
	}

	/**
	 * Standard function to check null or false objects
	 */
	public static boolean isTrue(Boolean val) {
		// Null counts as false.
		return val == null || !val ? false : true;
	}

	/**
	 * Does nothing.
	 */
	public static void debugLogInConsole(String str) {
	}

	/**
	 * Create and return a new list with all business objects which are currently displayed in the diagram.
	 *
	 * @param diagram
	 * @param fp
	 * @return a LinkedHashSet of all business objects, or null if diagram or fp is null
	 */
	public static LinkedHashSet<Object> getDisplayedBusinessObjects(Diagram diagram, IFeatureProvider fp) {
		// Null rather than an empty set when diagram or fp is missing; the LinkedHashSet keeps
		// traversal order and drops duplicate business objects.
		LinkedHashSet<Object> result = null;
		if (diagram != null && fp != null) {
			result = new LinkedHashSet<Object>();
			// get all displayed business objects
			listBusinessObjects(fp, diagram, result);
		}
		return result;
	}

	/**
	 * Add all business objects for the given container and all its sub elements to result
	 */
	private static void listBusinessObjects(IFeatureProvider fp, ContainerShape containerShape,
			Set<Object> result) {
		// Depth first, each parent before its children. Only shapes are visited, so business
		// objects shown only by connections are not listed.
		for (PictogramElement pe : containerShape.getChildren()) {
			// Elements without a business object add at most one null entry to the set.
			result.add(fp.getBusinessObjectForPictogramElement(pe));
			if (pe instanceof ContainerShape) {
				listBusinessObjects(fp, (ContainerShape) pe, result);
			}
		}
	}

	/**
	 * The method retrieve that top level container shape which is the super element of the given pictogram element. A pe
	 * may be part of a control shape but not necessarily.
	 *
	 * @param pe
	 *            a pictogram element
	 * @return the shape or null
	 */
	public static ContainerShape getTopLevelShape(PictogramElement pe) {
		EObject eo = pe;
		// Walks up eContainer, starting with pe itself, until leaving the pictogram tree; the
		// nearest top-level container shape wins.
		while (eo instanceof PictogramElement) {
			if (eo instanceof ContainerShape) {
				if (DiagramUtil.isTopLevelShape((ContainerShape) eo)) {
					return (ContainerShape) eo;
				}
			}
			eo = eo.eContainer();
		}
		return null;
	}

	/**
	 * The method is a filter to find out if the given element represents a general node, i.e. it is a direct child of the
	 * diagram or has the 'Generic.ShapeDefinition' property.
	 *
	 * @param shape
	 *            a shape which need to be checked
	 * @return true if the shape is a top level shape
	 */
	public static boolean isTopLevelShape(PictogramElement shape) {
		// Direct children of the diagram count as top level even without a definition property.
		if (shape.eContainer() instanceof Diagram) {
			return true;
		}
		String cntId = Graphiti.getPeService().getPropertyValue(shape, DiagramUtil.PROPERTY_KEY_DEFINITION);
		if (!isNullOrEmpty(cntId)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * From the given {@link IAddFeature} try to ask if it has any related sizing info. It is used to determine the current
	 * size for layout. It can be implemented using {@link INodeSizeInfo}. If nothing is found {@link INodeSizeInfo#DEFAULT}
	 * is taken.
	 *
	 * @param shape
	 *            the shape which shall be layout
	 * @return
	 */
	public static INodeSizeInfo getSizeInfo(IFeatureProvider fp, ContainerShape shape) {
		// Sizes come from the add feature that would add this shape's business object, if that
		// feature implements INodeSizeInfo.
		INodeSizeInfo result = INodeSizeInfo.DEFAULT;
		AddContext ac = new AddContext();
		Object bo = fp.getBusinessObjectForPictogramElement(shape);
		ac.setNewObject(bo);
		IAddFeature af = fp.getAddFeature(ac);
		if (af instanceof INodeSizeInfo) {
			result = (INodeSizeInfo) af;
		}

		return result;
	}

	/**
	 * The method returns the node definition which applies to the business object of the top level shape of the given
	 * pictogram element and matches its definition name property, if set.
	 *
	 * @param dtp
	 *            the diagram type provider
	 * @return the matching node definition or null
	 */
	public static INodeDefinition getNodeDefinitionFromPictogramElement(PictogramElement pe, IDiagramTypeProvider dtp) {
		ContainerShape topShape = DiagramUtil.getTopLevelShape(pe);
		if (topShape == null) {
			return null;
		}
		Object bo = dtp.getFeatureProvider().getBusinessObjectForPictogramElement(topShape);
		if (bo == null) {
			return null;
		}

		IDiagramDefinitionRoot diagramDefinition = null;
		if (dtp instanceof IGenericDiagram) {
			diagramDefinition = ((IGenericDiagram) dtp).getDiagramDefinition();
		}

		if (diagramDefinition == null) {
			return null;
		}
		// An empty or missing definition name accepts the first node definition that applies, in
		// definition order.
		String definitionName = Graphiti.getPeService().getPropertyValue(topShape,
				DiagramUtil.PROPERTY_KEY_DEFINITION);

		for (INodeDefinition currNode : diagramDefinition.getNodes()) {
			if (currNode.applyTo(bo)) {
				if (definitionName == null || definitionName.isEmpty() || definitionName.equals(currNode.getName())) {
					return currNode;
				}
			}
		}
		return null;
	}

	/**
	 * The method removes all pictogram elements from the diagram of the given feature provider.
	 *
	 * @param fp
	 *            feature provider containing the diagram
	 */
	public static void removeAllDiagramElements(IFeatureProvider fp) {
		Diagram diagram = fp.getDiagramTypeProvider().getDiagram();
		// work on a copy, because removing changes the list
		EList<Shape> children = diagram.getChildren();
		// Copy first, because removing shapes changes diagram.getChildren while iterating.
		Object[] dupChildren = children.toArray();
		for (Object pe : dupChildren) {
			remove(fp, (Shape) pe);
		}
	}

	/**
	 * Removes the element together with its connections and sub elements. No update triggered.
	 */
	public static void remove(IFeatureProvider fp, PictogramElement pe) {
		// Connections at every anchor are removed first, recursively, so none stays attached to a
		// removed anchor.
		if (pe instanceof AnchorContainer) {
			for (Anchor anchor : ((AnchorContainer) pe).getAnchors()) {
				// get connections
				for (int i = 0; i < 2; i++) {
					// work on a copy, as removing changes the connection lists of the anchor
					Object[] cncts = (i == 0) ? anchor.getIncomingConnections().toArray()
							: anchor.getOutgoingConnections().toArray();
					for (Object cnct : cncts) {
						remove(fp, (PictogramElement) cnct);
					}
				}
			}
		}
		// A top-level shape that has a remove feature is removed only by that feature; this method
		// then does no sub-element removal of its own.
		if (isTopLevelShape(pe)) {
			// removing of top level shapes is done via remove feature to react to this
			RemoveContext context = new RemoveContext(pe);
			IRemoveFeature ft = fp.getRemoveFeature(context);
			if (ft != null) {
				ft.execute(context);
				return;
			}
		}
		// if the element can not be removed by a remove feature, the sub elements must be removed first
		if (pe instanceof ContainerShape) {
			// Children and anchors are removed before the container itself is deleted.
			removeSubShapes(fp, ((ContainerShape) pe).getChildren().toArray());
			removeSubShapes(fp, ((ContainerShape) pe).getAnchors().toArray());
			EcoreUtil.delete(pe);
		} else if (pe instanceof Connection) {
			removeSubShapes(fp, ((Connection) pe).getConnectionDecorators().toArray());
			removeSubShapes(fp, ((Connection) pe).getAnchors().toArray());
			EcoreUtil.delete(pe);
		} else {
			// not a connection, not a top level shape and not a group - just remove
			EcoreUtil.delete(pe);
		}
	}

	public static void removeSubShapes(IFeatureProvider fp, Object[] array) {
		for (Object item : array) {
			if (item instanceof PictogramElement) {
				remove(fp, (PictogramElement) item);
			}
		}
	}

	/**
	 * The method retrieve the subgraph which is connected to the given connection at its start or end node.
	 *
	 * @param startCnct
	 *            the connection to start with
	 * @param srce
	 *            true to start at the source, false to start at the target of the connection
	 * @return
	 */
	public static LinkedHashSet<PictogramElement> retrieveSubGraph(Connection startCnct, boolean srce) {
		LinkedHashSet<PictogramElement> result = new LinkedHashSet<PictogramElement>();
		result.add(startCnct);
		// getTopLevelShape walks up from the chosen anchor to the node that owns it.
		ContainerShape node = getTopLevelShape(srce ? startCnct.getStart() : startCnct.getEnd());

		addSubGraph(node, result);
		return result;
	}

	/**
	 * Adds the node and then its connected elements to set
	 */
	protected static void addSubGraph(Shape node, LinkedHashSet<PictogramElement> set) {
		// This check stops the recursion on cycles in the connection graph.
		if (set.contains(node)) {
			return;
		}
		set.add(node);
		addSubGraphConnections(node, set);

	}

	/**
	 * Adds first related elements and then the children of container to set
	 */
	protected static void addSubGraphConnections(AnchorContainer container, LinkedHashSet<PictogramElement> set) {
		for (Anchor anchor : container.getAnchors()) {
			// get connections
			for (int i = 0; i < 2; i++) {
				EList<Connection> connections = (i == 0) ? anchor.getIncomingConnections() : anchor
						.getOutgoingConnections();
				if (connections != null && !connections.isEmpty()) {
					for (Connection cnct : connections) {
						// Each connection is added once; the node at its far end (start for
						// incoming, end for outgoing) is then followed recursively.
						if (set.contains(cnct)) {
							continue;
						}
						set.add(cnct);
						// add sub connections recursively
						ContainerShape node2 = getTopLevelShape((i == 0) ? cnct.getStart() : cnct.getEnd());
						if (node2 != null) {
							addSubGraph(node2, set);
						}
					}
				}
			}
		}
		if (container instanceof ContainerShape) {
			// Anchors of nested shapes count as the node's own, so connections attached to
			// children are followed too.
			for (Shape child : ((ContainerShape) container).getChildren()) {
				addSubGraphConnections(child, set);
			}
		}

	}

	/**
	 * Remove the old node and add a new node, moving the connections of the old node to the new one.
	 *
	 * @param fp
	 *            the feature provider. Needed to access the related diagram
	 * @param monitor
	 *            progress monitor
	 * @param context
	 *            the add context that actually would be executed
	 */
	public static void replaceShapes(IFeatureProvider fp, IProgressMonitor monitor, IAddContext context) {
		// get business object for add context
		Object bo = context.getNewObject();
		// find pictogram element for same business object
		PictogramElement oldpe = fp.getPictogramElementForBusinessObject(bo);
		// add same business object again
		IAddFeature addFeature = fp.getAddFeature(context);
		// The new element is added while the old one still exists. Its connections are moved
		// before the old one is removed, because remove would otherwise delete them.
		PictogramElement newpe = addFeature.add(context);
		// reset location after creation
		GraphicsAlgorithm oldga = oldpe.getGraphicsAlgorithm();
		GraphicsAlgorithm newga = newpe.getGraphicsAlgorithm();
		// The new element takes over the old element's location and size.
		Graphiti.getGaService().setLocationAndSize(newga, oldga.getX(), oldga.getY(), oldga.getWidth(), oldga.getHeight());
		// find the node definition
		INodeDefinition definition = DiagramUtil.getNodeDefinitionFromPictogramElement(newpe,
				fp.getDiagramTypeProvider());
		AnchorUtil anchorUtil = new AnchorUtil(fp, Graphiti.getPeCreateService(), Graphiti.getGaService());
		// Anchors come from the definition's anchor type; with a null name, getFirstAnchor gives
		// the first anchor, and every old connection is attached to it regardless of its original
		// side.
		anchorUtil.createAnchors(DiagramUtil.getTopLevelShape(newpe), definition.getAnchorType());
		Anchor newanchor = AnchorUtil.getFirstAnchor((AnchorContainer) newpe, null);

		// iterate over all anchors
		for (Anchor anchor : ((AnchorContainer) oldpe).getAnchors()) {
			// change the connections to this node; work on a copy, as reconnecting changes the list
			EList<Connection> incomingConnections = anchor.getIncomingConnections();
			if (incomingConnections != null && !incomingConnections.isEmpty()) {
				for (Object cnct : incomingConnections.toArray()) {
					((Connection) cnct).setEnd(newanchor);
				}
			}
			// change the connections from this node; work on a copy, as reconnecting changes the list
			EList<Connection> outgoingConnections = anchor.getOutgoingConnections();
			if (outgoingConnections != null && !outgoingConnections.isEmpty()) {
				for (Object cnct : outgoingConnections.toArray()) {
					((Connection) cnct).setStart(newanchor);
				}
			}
		}
		// The old anchors no longer carry connections here, so removing the old element leaves the
		// moved connections in place.
		remove(fp, oldpe);
	}
}
