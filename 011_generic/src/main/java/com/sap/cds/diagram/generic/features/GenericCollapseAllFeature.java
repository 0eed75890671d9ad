/*
 * Applies the inherited collapse or expand action to every top-level child shape of the diagram
 * rather than to the selection. The inherited execute and canApplyOnOneShape call the overridden
 * getPictogramElements, so they go over the diagram's children. The real selection is read only in
 * isAvailable, which requires the diagram itself to be the single selected element.
 */
package com.sap.cds.diagram.generic.features;

import com.sap.cds.diagram.generic.internal.i18n.Messages;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;

/**
 * Collapses or expands all shapes of a diagram at once.
 * 
 */
public class GenericCollapseAllFeature extends GenericCollapseFeature {

	/**
	 * Direct constructor for this kind of feature.
	 * 
	 * @param fp
	 * @param collapseMode
	 */
	public GenericCollapseAllFeature(IFeatureProvider fp, CollapseType collapseMode) {
		// Auto layout is always switched on for this diagram-wide action.
		super(fp, collapseMode, true);
	}

	@Override
	public String getName() {
		initCollapseMode();
		return getCollapseMode() == CollapseType.EXPAND ? Messages.FEATURE_NAME_EXPAND_ALL_XMIT
				: Messages.FEATURE_NAME_COLLAPSE_ALL_XMIT;
	}

	@Override
	public String getDescription() {
		initCollapseMode();
		return getCollapseMode() == CollapseType.EXPAND ? Messages.FEATURE_NAME_EXPAND_ALL_XTOL
				: Messages.FEATURE_NAME_COLLAPSE_ALL_XTOL;
	}

	@Override
	public String getImageId() {
		initCollapseMode();
		return getCollapseMode() == CollapseType.EXPAND ? "org.eclipse.graphiti.edit.expandall"
				: "org.eclipse.graphiti.edit.collapseall";
	}
	
	@Override
	public boolean isAvailable(IContext context) {
		// The super call reads the actual selection from the context, whereas the loop below goes
		// over the diagram's children.
		PictogramElement[] pes = super.getPictogramElements(context);
		if (pes != null && pes.length == 1 && pes[0] instanceof Diagram) {
			for (PictogramElement elt : getPictogramElements(context)) {
				CollapseType collapse = canCollapseShape(elt);
				// The action is offered once any child has a separator, in either direction;
				// unlike the base check, the result is not compared with a preset mode.
				boolean bok = (collapse != CollapseType.UNDEF);
				if (bok) return true;
			}
			return false;
		}
		return false;
	}

    @Override
    public PictogramElement[] getPictogramElements(IContext context) {
        PictogramElement[] empty = new PictogramElement[0];
        Diagram diagram = getFeatureProvider().getDiagramTypeProvider().getDiagram();
        if (diagram != null) {
            // Passing a zero-length array makes toArray allocate an array of the right size; an
            // empty diagram yields an empty array.
            return diagram.getChildren().toArray(empty);
        }
        return empty;
    }


}
