/*
 * Lays out the child shapes of a node's container shape from the node definition. It takes the
 * first property layout set of the definition, shrinks the container's graphics algorithm to an
 * inner rectangle and lets ShapeLayouter size and place the sub-tree in it. When the layouter
 * hands back a shape for the object icon, that shape is pinned as a 16x16 square in the
 * container's bottom-left corner.
 */
package com.sap.cds.diagram.generic.features;

import com.sap.cds.diagram.definition.api.INodeDefinition;
import com.sap.cds.diagram.definition.api.IPropertyLayoutSet;
import com.sap.cds.diagram.generic.layout.ShapeLayouter;

import org.eclipse.emf.common.util.EList;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.ILayoutFeature;
import org.eclipse.graphiti.features.context.ILayoutContext;
import org.eclipse.graphiti.features.impl.AbstractLayoutFeature;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.services.IGaService;
import org.eclipse.swt.graphics.Rectangle;

public class GenericLayoutNodeFeature
    extends AbstractLayoutFeature
    implements ILayoutFeature
{
    // definition for this EClass type
    private INodeDefinition definition;
    /**
     * Also subtracted from the width, so it sets the right margin as well as the top and bottom
     * margins.
     */
    private final int VERTICAL_MARGIN = 4;

    public GenericLayoutNodeFeature(IFeatureProvider fp, INodeDefinition definition) {
        super(fp);
        this.definition = definition;
    }

    public boolean canLayout(ILayoutContext context) {
        return context.getPictogramElement() instanceof ContainerShape;
    }

    public boolean layout(ILayoutContext context) {
        EList<IPropertyLayoutSet> contents = definition.getPropertyContents();
        IPropertyLayoutSet content = null;
        // Only the first layout set is used; a null or empty list returns false and nothing is
        // laid out.
        if (contents != null && contents.size() > 0) {
            content = (IPropertyLayoutSet) contents.get(0);
        }
        if (content == null) {
            return false;
        }

        PictogramElement pictogramElement = context.getPictogramElement();
        // A non-container element is skipped, yet layout still returns true.
        if (pictogramElement instanceof ContainerShape) {
            ContainerShape containerShape = (ContainerShape) pictogramElement;
            IGaService gaService = Graphiti.getGaService();

            GraphicsAlgorithm ga = containerShape.getGraphicsAlgorithm();
            // For a 200x100 container this gives x=2, y=4, width 196, height 92: 2 pixels each
            // side and 4 top and bottom.
            Rectangle rect = new Rectangle(2, VERTICAL_MARGIN, ga.getWidth() - VERTICAL_MARGIN, ga.getHeight() - 2 * VERTICAL_MARGIN);
            ShapeLayouter layout = createShapeLayouter();
            // render the graphics algorithms for the sub-tree of shape objects
            Shape shapeExtern = layout.layoutShapeList(containerShape, content, definition.isShowObjectIcon(), rect);

            // process object icon
            if (shapeExtern != null) {
                GraphicsAlgorithm ga1 = shapeExtern.getGraphicsAlgorithm();
                // Icon goes at x=0, y=height-16; for a 100-high container y=84, flush with the
                // bottom edge.
                gaService.setLocationAndSize(ga1, 0, ga.getHeight()-16, 16, 16);
            }
        }
        return true;
    }

    /**
     * Overridable factory so subclasses can supply a different ShapeLayouter.
     */
    protected ShapeLayouter createShapeLayouter() {
        IGaService gaService = Graphiti.getGaService();
        return new ShapeLayouter(gaService, getFeatureProvider());
    }
}
