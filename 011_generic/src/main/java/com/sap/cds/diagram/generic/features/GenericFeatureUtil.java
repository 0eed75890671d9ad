/*
 * Static helpers that let features reach the per-diagram model and style services, and ask the
 * model service which objects fit a new element. Both list methods turn a shape (the create
 * target, or the source of a new connection) into its business object through the feature provider
 * and pass that object with the requested EClass to IModelService. Service lookup goes through the
 * provider's diagram type provider and yields a service only when it implements IGenericDiagram.
 */
package com.sap.cds.diagram.generic.features;

import com.sap.cds.diagram.generic.providers.IGenericDiagram;
import com.sap.cds.diagram.generic.providers.IModelService;
import com.sap.cds.diagram.generic.service.IGenericStyleService;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.IFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.ICreateConnectionContext;
import org.eclipse.graphiti.features.context.ITargetContext;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;

public class GenericFeatureUtil {

    /**
     * Get the objects list that can be added as children to the container shape.
     */
    public static List<EObject> getTargetContainerList(IFeature feature, EClass eClass, ITargetContext context) {
        // Stays null when the context is null, so callers get null rather than an empty list.
        List<EObject> result = null;
        if (context != null) {
            ContainerShape containerShape = context.getTargetContainer();
            IFeatureProvider fp = feature.getFeatureProvider();
            // The model service receives the business object behind the container, not the shape
            // itself.
            Object containerObject = fp.getBusinessObjectForPictogramElement(containerShape);
            result = getModelService(fp).getTargetContainerList(eClass, containerObject);
        }
        return result;
    }

    /**
     * Get the objects list that can be involved in connection.
     */
    public static List<EObject> getConnectionContainerList(IFeature feature, EClass eClass, ICreateConnectionContext context) {
        List<EObject> result = null;
        if (context != null) {
            // get source of connection
            PictogramElement peSrc = context.getSourcePictogramElement();
            // A source that is not a ContainerShape leaves this null, and that null is what gets
            // passed to the business-object lookup.
            ContainerShape containerShape = null;
            if (peSrc instanceof ContainerShape) {
                containerShape = (ContainerShape) peSrc;
            }
            IFeatureProvider fp = feature.getFeatureProvider();
            Object containerObject = fp.getBusinessObjectForPictogramElement(containerShape);
            result = getModelService(fp).getConnectionContainerList(eClass, containerObject);
        }
        return result;
    }

    /**
     * return IModelService instance for this diagram
     */
    public static IModelService getModelService(IFeatureProvider feature) {
        IDiagramTypeProvider diagramType = feature.getDiagramTypeProvider();
        IModelService mdlService = null;
        // Any diagram type provider that is not an IGenericDiagram yields null, so callers must
        // handle a missing service.
        if (diagramType instanceof IGenericDiagram) {
            mdlService = ((IGenericDiagram)diagramType).getModelService();
        }
        return mdlService;
    }

    /**
     * return IGenericStyleService instance for this diagram
     */
    public static IGenericStyleService getStyleService(IFeatureProvider feature) {
        IDiagramTypeProvider diagramType = feature.getDiagramTypeProvider();
        IGenericStyleService service = null;
        // Same rule as getModelService: null unless the diagram type provider is an
        // IGenericDiagram.
        if (diagramType instanceof IGenericDiagram) {
            service = ((IGenericDiagram)diagramType).getStyleService();
        }
        return service;
    }

}
