package com.sap.cds.diagram.generic.features;

import com.sap.cds.diagram.generic.internal.i18n.Messages;
import com.sap.cds.diagram.generic.service.IHighlightService;

import java.util.HashSet;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.tb.IToolBehaviorProvider;

/**
 * Base class for highlight actions. Subclasses choose the model objects; this class maps them to
 * shapes and hands those shapes to the tool behavior provider acting as highlight service.
 */
public abstract class GenericHighlightFeature extends GenericCustomFeature {

    public GenericHighlightFeature(IFeatureProvider fp) {
        super(fp);
    }

    @Override
    public boolean canUndo(IContext context) {
        return true;
    }

    @Override
    public boolean hasDoneChanges() {
        // Reports no model change, so the editor does not treat highlighting as an edit.
        return false;
    }

    @Override
    public String getName() {
        return Messages.FEATURE_NAME_HIGHLIGHT_XMIT;
    }

    @Override
    public String getDescription() {
        return Messages.FEATURE_NAME_HIGHLIGHT_XTOL;
    }

    @Override
    public String getImageId() {
        return "Generic.Highlight";
    }

    @Override
    public boolean canExecute(ICustomContext context) {
        return true;
    }

    @Override
    public void execute(ICustomContext context) {
        // retrieve some features of context, should be replaced with more common and accurate approaches
        PictogramElement pe = getSingleSelectedPictogramElement(context);
        // Nothing happens without a single selected element.
        if (pe == null) return;

        // retrieve highlight service
        IFeatureProvider fp = getFeatureProvider();
        IToolBehaviorProvider tbp = fp.getDiagramTypeProvider().getCurrentToolBehaviorProvider();
        IHighlightService hls = null;
        // The highlight service is the current tool behavior provider itself. If it does not
        // implement IHighlightService, the feature does nothing.
        if (tbp instanceof IHighlightService) {
            hls = (IHighlightService)tbp; // the interface defines highlight **service**
        }
        if (hls == null) return;

        // calculate the set of model elements to highlight. This is not part of highlight service.
        HashSet<Object> objectsToHighlight = retrieveHighlightedObjects(getBusinessObjects(context));
        // A null or empty set ends here without refreshing the diagram.
        if (objectsToHighlight == null || objectsToHighlight.size() == 0) return;

        // combine list of pictogram elements for highlight and send to highlight service
        for (Object bo: objectsToHighlight) {
            PictogramElement[] pes = fp.getAllPictogramElementsForBusinessObject(bo);
            for (PictogramElement pe2: pes) {
                // Connections and other non-shape elements of the same object are skipped.
                if (pe2 instanceof Shape) { // only shapes are highlighted
                    hls.addHighlightElement(pe2);
                }
            }
        }
        // The diagram is refreshed once, after all elements have been added.
        hls.refreshDiagram();
    }

    /**
     * Receives the business objects of the context. Returning null or an empty set leaves the
     * diagram unchanged.
     */
    protected abstract HashSet<Object> retrieveHighlightedObjects(HashSet<Object> inpObjects);

}
