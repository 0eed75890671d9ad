/*
 * Move feature that, after the default move, walks every descendant of a moved container shape and
 * hands each child's graphics algorithm and the move delta to an overridable hook. The hook does
 * nothing here, so subclasses decide how nested graphics algorithms follow the parent.
 */
package com.sap.cds.diagram.generic.features;

import com.sap.cds.diagram.definition.api.INodeDefinition;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IMoveShapeContext;
import org.eclipse.graphiti.features.impl.DefaultMoveShapeFeature;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Shape;

/**
 * Default implementation of {@link IMoveShapeFeature} for generic model support
 */
public class GenericMoveShapeFeature extends DefaultMoveShapeFeature {
    
    protected INodeDefinition definition;

    public GenericMoveShapeFeature(IFeatureProvider fp, INodeDefinition definition) {
        super(fp);
        this.definition = definition;
    }
    
    @Override
    protected void internalMove(IMoveShapeContext context) {
        Shape shapeToMove = context.getShape();
        GraphicsAlgorithm ga = shapeToMove.getGraphicsAlgorithm();
        // The delta is read before the default move runs, so it compares the target with the old
        // position; for example, old (10,20) and target (50,25) give dx=40, dy=5.
        int dx = context.getX() - ga.getX();
        int dy = context.getY() - ga.getY();
        super.internalMove(context);
        // A zero move or a plain shape skips the descendant walk.
        if ((dx != 0 || dy != 0) && shapeToMove instanceof ContainerShape) {
            internalMoveSubShapes((ContainerShape)shapeToMove, dx, dy);
        }
    }
    
    protected void internalMoveSubShapes(ContainerShape containerShape, int dx, int dy) {

        // Depth-first: each child's graphics algorithm goes to the hook before that child's own
        // children are visited.
        for (Shape shape: containerShape.getChildren()) {
            GraphicsAlgorithm ga = shape.getGraphicsAlgorithm();
            internalMoveGraphicsAlgorithm(ga, dx, dy);
            if (shape instanceof ContainerShape) {
                internalMoveSubShapes((ContainerShape)shape, dx, dy);
            }
        }
    }

    /**
     * Custom feature may overwrite this function to change position of graphics algorithm shape
     * @param ga
     * @param dx
     * @param dy
     */
    protected void internalMoveGraphicsAlgorithm(GraphicsAlgorithm ga, int dx, int dy) {
    }
}
