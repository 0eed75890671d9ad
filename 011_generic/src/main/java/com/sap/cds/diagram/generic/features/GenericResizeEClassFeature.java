/*
 * Resize feature that narrows the default rule: a shape may be resized only when its graphics
 * algorithm is not an Image and it sits directly on the diagram. Nested sub-shapes and object
 * icons keep their size.
 */
package com.sap.cds.diagram.generic.features;

import com.sap.cds.diagram.definition.api.INodeDefinition;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IResizeShapeContext;
import org.eclipse.graphiti.features.impl.DefaultResizeShapeFeature;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Image;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.Shape;

public class GenericResizeEClassFeature
    extends DefaultResizeShapeFeature
{

    protected INodeDefinition definition;
    public static final int MINIMUM_SHAPE_HEIGHT = 70;
    
    public GenericResizeEClassFeature(IFeatureProvider fp, INodeDefinition definition) {
        super(fp);
        this.definition = definition;
    }

    /**
     * Return false for the following case:
     * * Object icon is selected for resize
     * * Sub shapes are selected for resize (not container)
     */
    @Override
    public boolean canResizeShape(IResizeShapeContext context) {
        // The default check runs first; when it refuses, that answer is returned unchanged.
        boolean canResize = super.canResizeShape(context);
        if (canResize) {
            Shape shape = context.getShape();
            getBusinessObjectForPictogramElement(shape);

            GraphicsAlgorithm outerGraphicsAlgorithm = shape.getGraphicsAlgorithm();
            // An Image graphics algorithm marks the object icon, which is never resizable.
            if (outerGraphicsAlgorithm instanceof Image) {
                return false;
            }
            
            // sub shapes are selected ?
             ContainerShape shapeParent = shape.getContainer();
             // Only direct children of the Diagram pass; shapes nested inside another container
             // are refused.
             if (!(shapeParent instanceof Diagram)) {
                 return false;
             }
        }
        return canResize;
    }

}
