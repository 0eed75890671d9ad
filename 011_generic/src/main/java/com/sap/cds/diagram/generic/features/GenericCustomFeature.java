package com.sap.cds.diagram.generic.features;

import com.sap.cds.diagram.generic.service.IHighlightService;

import java.util.HashSet;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.context.IPictogramElementContext;
import org.eclipse.graphiti.features.custom.AbstractCustomFeature;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.tb.IToolBehaviorProvider;

/**
 * Base class for custom features with helpers for selected elements and business objects.
 */
public abstract class GenericCustomFeature  extends AbstractCustomFeature {
	
	/**
	 * Constructor on the generic node manager layer.
	 * @param fp feature provider
	 */
	public GenericCustomFeature(IFeatureProvider fp) {
		super(fp);
	}
	
	/**
	 * Returns true, if the context is a diagram context, else false.
	 * @param context context
	 * @return returns true, if the context is a diagram context, else false
	 */
	public boolean isDiagramContext(IContext context) {
		// True only when exactly one element is selected and it is the Diagram.
		PictogramElement pe = getSingleSelectedPictogramElement(context);
		return (pe instanceof Diagram);
	}
	
	/**
	 * Returns a single selected pictogramElement.
	 * @param context context
	 * @return PictogramElement instance og {@link PictogramElement}
	 */
	public PictogramElement getSingleSelectedPictogramElement(IContext context) {
		final PictogramElement[] pes = getPictogramElements(context);
		// Returns null for no selection and for more than one selected element.
		if (pes != null && pes.length == 1) {
			return pes[0];
		}
		return null;
	}
	
	/**
	 * Returns first selected shape or null.
	 * @param context context
	 * @return PictogramElement instance og {@link PictogramElement}
	 */
	public PictogramElement getFirstPictogramElement(IContext context) {
		final PictogramElement[] pes = getPictogramElements(context);
		if (pes != null && pes.length > 0) {
			return pes[0];
		}
		return null;
	}
	
	/**
	 * Get the selected pictogramElements of an IContext.
	 *
	 * @param context the context
	 * @return the PictogramElements or null
	 */
	public PictogramElement[] getPictogramElements(IContext context) {
		// Returns null for context types other than these two. A custom context may still return
		// an empty array.
		PictogramElement[] pes = null;
		if (context instanceof ICustomContext) {
			pes = ((ICustomContext) context).getPictogramElements();
		} else if (context instanceof IPictogramElementContext) {
			PictogramElement pe = ((IPictogramElementContext) context).getPictogramElement();
			// A pictogram context without an element yields null, not an empty array.
			if (pe != null) pes = new PictogramElement[] { pe };
		}
		return pes;
	}
	
	/**
	 * Gets business object for the first found PictogramElement.
	 * @param context context
	 * @return Object instance og {@link Object}
	 */
	public Object getFirstBusinessObject(IContext context) {
		// Returns the first non-null business object in selection order, or null if none is found.
		PictogramElement[] pes = getPictogramElements(context);
		if (pes != null) {
			final IFeatureProvider fp = getFeatureProvider();
			for (PictogramElement pe : pes) {
				Object bo = fp.getBusinessObjectForPictogramElement(pe);
				if (bo != null) return bo;
			}
			return null;
		}
		return null;
	}

	
	/**
	 * Get the list of the business objects.
	 * 
	 * @param context context
	 * @return the business objects
	 */
	public HashSet<Object> getBusinessObjects(IContext context) {
		// Because this is a set, duplicates appear once and order is not kept. The result is empty
		// rather than null when nothing is found.
		final HashSet<Object> result = new HashSet<Object>();
		PictogramElement[] pes = getPictogramElements(context);
		if (pes != null) {
			final IFeatureProvider fp = getFeatureProvider();
			for (PictogramElement pe : pes) {
				Object bo = fp.getBusinessObjectForPictogramElement(pe);
				if (bo != null) result.add(bo);
			}
			return result;
		}
		return result;
	}

    /**
     * Returns the single selected element.
     * @param context context, or null to use the current selection of the diagram container
     * @return PictogramElement instance og {@link PictogramElement}
     */
    public PictogramElement getSelectElement(ICustomContext context) {
    	// A null context reads the live selection of the diagram container. Callers without a
    	// context use this path.
    	final PictogramElement[] pes = (context == null) ?
    			getFeatureProvider().getDiagramTypeProvider().getDiagramBehavior()
    				.getDiagramContainer().getSelectedPictogramElements()
    			: getPictogramElements(context);
        if (pes != null && pes.length == 1) {
           return pes[0];
        }
        return null;
    }
    
	/**
	 * Utility method to get the highlight service.
	 * @return service or null
	 */
	public IHighlightService getIHighlightService() {
		// provide a highlight service
		final IToolBehaviorProvider tbp = getFeatureProvider().getDiagramTypeProvider().getCurrentToolBehaviorProvider();
		IHighlightService hls = null;
		// Returns a service only when the current tool behavior provider implements
		// IHighlightService, otherwise null.
		if (tbp instanceof IHighlightService) {
			hls = (IHighlightService) tbp;
		}
		return hls;
	}

}
