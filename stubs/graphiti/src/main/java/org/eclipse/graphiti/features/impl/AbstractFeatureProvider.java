/*
 * Stand-in for Eclipse Graphiti AbstractFeatureProvider (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.mm.Property;
import org.eclipse.graphiti.mm.pictograms.Connection;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.features.context.IAddContext;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.context.IDeleteContext;
import org.eclipse.graphiti.features.context.IRemoveContext;
import org.eclipse.graphiti.features.context.IUpdateContext;
import org.eclipse.graphiti.features.context.ILayoutContext;
import org.eclipse.graphiti.features.context.IMoveShapeContext;
import org.eclipse.graphiti.features.context.IResizeShapeContext;
import org.eclipse.graphiti.features.context.IDirectEditingContext;
import org.eclipse.graphiti.features.context.IAreaContext;
import org.eclipse.graphiti.features.context.ICreateContext;
import org.eclipse.graphiti.features.context.ICreateConnectionContext;
import org.eclipse.graphiti.features.IFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.IReason;
import org.eclipse.graphiti.features.IAddFeature;
import org.eclipse.graphiti.features.ICreateFeature;
import org.eclipse.graphiti.features.ICreateConnectionFeature;
import org.eclipse.graphiti.features.IDeleteFeature;
import org.eclipse.graphiti.features.IRemoveFeature;
import org.eclipse.graphiti.features.IUpdateFeature;
import org.eclipse.graphiti.features.ILayoutFeature;
import org.eclipse.graphiti.features.IMoveShapeFeature;
import org.eclipse.graphiti.features.IResizeShapeFeature;
import org.eclipse.graphiti.features.IDirectEditingFeature;

public abstract class AbstractFeatureProvider implements IFeatureProvider {
	/** Property that holds the independence solver's key of a linked business object. */
	private static final String KEY = "independentObject";

	private final IDiagramTypeProvider diagramTypeProvider;
	private IIndependenceSolver independenceSolver;
	private final Map<PictogramElement, Object[]> links = new WeakHashMap<>();

	public AbstractFeatureProvider(IDiagramTypeProvider diagramTypeProvider) {
		this.diagramTypeProvider = diagramTypeProvider;
	}

	public IDiagramTypeProvider getDiagramTypeProvider() {
		return diagramTypeProvider;
	}

	public IIndependenceSolver getIndependenceSolver() {
		return independenceSolver;
	}

	public void setIndependenceSolver(IIndependenceSolver independenceSolver) {
		this.independenceSolver = independenceSolver;
	}

	public IAddFeature getAddFeature(IAddContext context) {
		return null;
	}

	public ICreateFeature[] getCreateFeatures() {
		return new ICreateFeature[0];
	}

	public ICreateConnectionFeature[] getCreateConnectionFeatures() {
		return new ICreateConnectionFeature[0];
	}

	public ICustomFeature[] getCustomFeatures(ICustomContext context) {
		return new ICustomFeature[0];
	}

	public IDeleteFeature getDeleteFeature(IDeleteContext context) {
		return null;
	}

	public IRemoveFeature getRemoveFeature(IRemoveContext context) {
		return null;
	}

	public IUpdateFeature getUpdateFeature(IUpdateContext context) {
		return null;
	}

	public ILayoutFeature getLayoutFeature(ILayoutContext context) {
		return null;
	}

	public IMoveShapeFeature getMoveShapeFeature(IMoveShapeContext context) {
		return null;
	}

	public IResizeShapeFeature getResizeShapeFeature(IResizeShapeContext context) {
		return null;
	}

	public IDirectEditingFeature getDirectEditingFeature(IDirectEditingContext context) {
		return null;
	}

	public PictogramElement addIfPossible(IAddContext context) {
		IAddFeature feature = getAddFeature(context);
		if (feature != null && feature.canAdd(context)) {
			return feature.add(context);
		}
		return null;
	}

	public IReason layoutIfPossible(ILayoutContext context) {
		ILayoutFeature feature = getLayoutFeature(context);
		if (feature != null && feature.canLayout(context)) {
			return new Reason(feature.layout(context), "");
		}
		return Reason.createFalseReason();
	}

	public IReason updateIfPossible(IUpdateContext context) {
		IUpdateFeature feature = getUpdateFeature(context);
		if (feature != null && feature.canUpdate(context)) {
			return new Reason(feature.update(context), "");
		}
		return Reason.createFalseReason();
	}

	public void link(PictogramElement pictogramElement, Object businessObject) {
		link(pictogramElement, new Object[] { businessObject });
	}

	/**
	 * With an independence solver the keys are kept as properties of the element (so they live in
	 * the drawing model); without one the objects themselves are kept.
	 */
	public void link(PictogramElement pictogramElement, Object[] businessObjects) {
		if (independenceSolver != null) {
			pictogramElement.getProperties().removeIf(p -> p.getKey() != null && p.getKey().startsWith(KEY));
			for (int i = 0; i < businessObjects.length; i++) {
				String key = independenceSolver.getKeyForBusinessObject(businessObjects[i]);
				Graphiti.getPeService().setPropertyValue(pictogramElement, i == 0 ? KEY : KEY + i, key);
			}
		} else {
			// Without an independence solver, this stub keeps the linked objects in an in-memory
			// weak map keyed by element. Graphiti instead stores them in the element's
			// PictogramLink inside the drawing model. So links made here are not part of the saved
			// diagram, and an entry is dropped once nothing else holds the element.
			links.put(pictogramElement, businessObjects.clone());
		}
	}

	public Object[] getAllBusinessObjectsForPictogramElement(PictogramElement pictogramElement) {
		if (independenceSolver != null) {
			List<Object> result = new ArrayList<>();
			for (Property p : pictogramElement.getProperties()) {
				if (p.getKey() != null && p.getKey().startsWith(KEY)) {
					result.add(independenceSolver.getBusinessObjectForKey(p.getValue()));
				}
			}
			return result.toArray();
		}
		Object[] linked = links.get(pictogramElement);
		return linked == null ? new Object[0] : linked.clone();
	}

	public Object getBusinessObjectForPictogramElement(PictogramElement pictogramElement) {
		if (pictogramElement == null) {
			return null;
		}
		Object[] all = getAllBusinessObjectsForPictogramElement(pictogramElement);
		return all.length > 0 ? all[0] : null;
	}

	/** The first linked element of the diagram, active ones first. */
	public PictogramElement getPictogramElementForBusinessObject(Object businessObject) {
		PictogramElement[] all = getAllPictogramElementsForBusinessObject(businessObject);
		for (PictogramElement pe : all) {
			if (pe.isActive()) {
				return pe;
			}
		}
		return all.length > 0 ? all[0] : null;
	}

	public PictogramElement[] getAllPictogramElementsForBusinessObject(Object businessObject) {
		List<PictogramElement> result = new ArrayList<>();
		Diagram diagram = diagramTypeProvider == null ? null : diagramTypeProvider.getDiagram();
		if (diagram == null || businessObject == null) {
			return new PictogramElement[0];
		}
		String key = independenceSolver != null ? independenceSolver.getKeyForBusinessObject(businessObject) : null;
		List<PictogramElement> elements = new ArrayList<>();
		elements.add(diagram);
		elements.addAll(diagram.getConnections());
		for (Iterator<EObject> it = diagram.eAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (o instanceof PictogramElement && !(o instanceof Connection)) {
				elements.add((PictogramElement) o);
			}
		}
		for (PictogramElement pe : elements) {
			if (independenceSolver != null) {
				for (Property p : pe.getProperties()) {
					if (p.getKey() != null && p.getKey().startsWith(KEY) && p.getValue() != null && p.getValue().equals(key)) {
						result.add(pe);
						break;
					}
				}
			} else {
				Object[] linked = links.get(pe);
				if (linked != null && Arrays.asList(linked).contains(businessObject)) {
					result.add(pe);
				}
			}
		}
		return result.toArray(new PictogramElement[0]);
	}
}
