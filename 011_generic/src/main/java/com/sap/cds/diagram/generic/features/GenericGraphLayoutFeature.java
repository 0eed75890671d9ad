/*
 * Custom feature that runs automatic layout of the whole diagram by passing the context and
 * feature provider to the layouter given at construction. It is offered only in the diagram
 * context, and any failure is logged instead of propagated.
 */
package com.sap.cds.diagram.generic.features;

import com.sap.cds.diagram.generic.CdsDiagramGenericPlugin;
import com.sap.cds.diagram.generic.internal.i18n.Messages;
import com.sap.cds.diagram.generic.layout.IGenericGraphLayouter;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.features.context.ICustomContext;

/**
 * Feature implement automatic layout for a diagram
 */
public class GenericGraphLayoutFeature extends GenericCustomFeature {

    /**
     * Set once by the constructor and used by each execute call.
     */
    IGenericGraphLayouter layouter = null;

    public GenericGraphLayoutFeature(IFeatureProvider fp, IGenericGraphLayouter layouter) {
        super(fp);
        this.layouter = layouter;
    }

    @Override
    public boolean isAvailable(IContext context) {
        return isDiagramContext(context);
    }

    @Override
    public boolean canExecute(ICustomContext context) {
        // Always executable, so isAvailable is the only gate.
        return true;
    }

    @Override
    public void execute(ICustomContext context) {
        try {
            layouter.layout(context, getFeatureProvider());
        } catch (Exception e) {
            CdsDiagramGenericPlugin.log(e);
        }

    }

    public String getName() {
        return Messages.FEATURE_NAME_GRAPH_LAYOUT_XMIT;
    }

    public String getDescription() {
        return Messages.FEATURE_DESC_GRAPH_LAYOUT_XTOL;
    }
}
