package com.sap.cds.diagram.generic.features;

import com.sap.cds.diagram.definition.api.IAttributeBinding;
import com.sap.cds.diagram.definition.api.INodeDefinition;
import com.sap.cds.diagram.definition.api.IPropertyLayoutItem;
import com.sap.cds.diagram.definition.api.IPropertyLayoutSet;
import com.sap.cds.diagram.definition.api.IReferenceBinding;
import com.sap.cds.diagram.definition.api.ISeparatorItem;
import com.sap.cds.diagram.generic.CdsDiagramGenericPlugin;
import com.sap.cds.diagram.generic.providers.IModelService;
import com.sap.cds.diagram.generic.util.DiagramUtil;
import com.sap.cds.diagram.generic.util.ReferenceShapeUtil;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.IReason;
import org.eclipse.graphiti.features.IUpdateFeature;
import org.eclipse.graphiti.features.context.IUpdateContext;
import org.eclipse.graphiti.features.context.impl.UpdateContext;
import org.eclipse.graphiti.features.impl.AbstractUpdateFeature;
import org.eclipse.graphiti.features.impl.Reason;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Image;
import org.eclipse.graphiti.mm.algorithms.PlatformGraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Text;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.swt.graphics.Rectangle;

/**
 * UpdateFeature to override the update of generic node element{@link IUpdateFeature}.<br>
 * There are different steps for the content update:<br>
 * 1. retrieve the current value - from the shape<br>
 * 2. retrieve the latest value - from modelService<br>
 * 3. compare the current value and the latest value.<br>
 * 4. update shape accordingly<br>
 * 5. re-layout pictogram after subShape being updated.
 */
public class GenericUpdateFeature
    extends AbstractUpdateFeature
{
    // definition for this EClass type
    private INodeDefinition definition;
    /**
     * Resolved once at construction. It is null if the diagram type provider is not an
     * IGenericDiagram.
     */
    private IModelService modelService;

    public GenericUpdateFeature(IFeatureProvider fp, INodeDefinition definition) {
        super(fp);
        this.definition = definition;
        modelService = GenericFeatureUtil.getModelService(fp);
    }

    /**
     * Return true in case the definition applies to the business object of the pictogram element.
     */
    public boolean canUpdate(IUpdateContext context) {
        Object bo = getBusinessObjectForPictogramElement(context.getPictogramElement());
        // A null definition never matches.
        if (definition != null && definition.applyTo(bo)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * indicate the update feature has to be called ?
     */
    public IReason updateNeeded(IUpdateContext context) {
        // Always reports that no update is needed, so update runs only when it is invoked
        // directly.
        return Reason.createFalseReason();
    }

    public boolean update(IUpdateContext context) {
        boolean result = false;
        PictogramElement pictogramElement = context.getPictogramElement();
        Object bo = getBusinessObjectForPictogramElement(pictogramElement);

        // Only ContainerShapes whose EObject matches the definition are updated; everything else
        // returns false.
        if ((pictogramElement instanceof ContainerShape) &&
            (bo instanceof EObject) && (definition != null) && definition.applyTo((EObject)bo)) {

            ContainerShape cs = (ContainerShape) pictogramElement;
            EList<IPropertyLayoutSet> contents = definition.getPropertyContents();
            if (contents != null && contents.size() > 0) {
                IPropertyLayoutSet content = (IPropertyLayoutSet) contents.get(0);
                EList<IPropertyLayoutItem> items = content.getItems();
                EList<Shape> shapes = cs.getChildren();
                // Child shapes pair with layout items by position. When the object icon is shown,
                // child 0 is the icon and the items start at child 1. For example, 3 items plus
                // the icon use children 0 to 3.
                int index = 0;
                for (IPropertyLayoutItem item: items) {
                    // This assumes at least as many children as items, plus one for the icon when
                    // it is shown.
                    Shape subShape = shapes.get(index);
                    if (index == 0 && definition.isShowObjectIcon()) {
                        result = updateObjectIconShape(bo, subShape);
                        index++;
                        subShape = shapes.get(index);
                    }
                    // The call comes before || result so every sub-shape is still updated after a
                    // change has been found.
                    result = updateSubShape(bo, subShape, item) || result;
                    index++;
                }
            }
            // layout pictogram
            if (result) {
                // The node is re-laid out only when some sub-shape changed.
                layoutPictogramElement(cs);
            }
        }
        return result;
    }

    /**
     * To allow custom attribute or functions use this method to trigger GenericUpdateFeature processing on sub-shapes
     */
    public static boolean updateSubShape(Object bo, Shape shape, IPropertyLayoutItem binding, IFeatureProvider fp) {
        // retrieve top level shape
        ContainerShape topShape = DiagramUtil.getTopLevelShape(shape);
        // The update feature is looked up for the top-level shape so that the definition matching
        // the node is used.
        IUpdateContext context = new UpdateContext(topShape);
        // find feature for the top shape
        IUpdateFeature feat = fp.getUpdateFeature(context);
        GenericUpdateFeature genericFeat = null;
        if (!(feat instanceof GenericUpdateFeature)) {
            // A fallback feature without a definition still resolves the model service, which is
            // all the sub-shape updates need.
            genericFeat = new GenericUpdateFeature(fp, null);
        } else {
            genericFeat = (GenericUpdateFeature)feat;
        }
        // update sub shape via feature
        return genericFeat.updateSubShape(bo, shape, binding);
    }

    /**
     * Update hierarchy of sub shapes does not need {@link IUpdateContext}, could be done
     * with similar way as it is done in {@link GenericLayoutNodeFeature}
     * @param bo model object
     * @param shape subshape to process
     * @param defnItem definition item for this subshape
     * @return true in case any shape or reference has been changed
     */
    public boolean updateSubShape(Object bo, Shape shape, IPropertyLayoutItem defnItem) {
        boolean result = false;
        // A missing shape counts as a change, which makes callers re-lay out the node.
        if (shape == null) {
            return true;
        }

        if (defnItem instanceof IAttributeBinding) {
            result = updateAttributeShape(bo, shape, (IAttributeBinding)defnItem) || result;
        } else if (defnItem instanceof IReferenceBinding) {
            result = updateReferenceShape(bo, shape, (IReferenceBinding)defnItem) || result;
        } else if (defnItem instanceof IPropertyLayoutSet && shape instanceof ContainerShape) {
            // (sub itemlist) container processing
            EList<Shape> subShapes = ((ContainerShape)shape).getChildren();
            // property layout item (or set of items) list
            EList<IPropertyLayoutItem> items = ((IPropertyLayoutSet) defnItem).getItems();
            int index = 0;
            for (IPropertyLayoutItem subItem: items) {
                // Items pair with children by position. An empty container skips every item, and
                // the index advances only when children exist.
                if (subShapes.size() > 0){
                    Shape subShape = subShapes.get(index);
                    result = updateSubShape(bo, subShape, subItem) || result;
                    index++;
                }
            }
        } else if (defnItem instanceof ISeparatorItem) {
            // separator line, don't require update
        } else {
            /* unexpected shape creation needs increase of expected shape structures */
            throw new IllegalStateException("Unexpected shape structure");
        }
        return result;
    }

    /**
     * Update the object icon image of the shape.
     * @param bo
     * @param shape
     * @return boolean
     */
    protected boolean updateObjectIconShape(Object bo, Shape shape) {
        GraphicsAlgorithm ga = shape.getGraphicsAlgorithm();
        // The icon slot must be an Image; anything else means the shape tree does not match the
        // definition.
        if (!(ga instanceof Image)) {
            throw new IllegalStateException("Unexpected shape structure for object icon");
        }

        Image image = (Image)ga;
        String currValue = image.getId();
        String imageValue = modelService.getObjectIconKey(bo);
        // The id is replaced only on a real difference, and true tells the caller to re-lay out.
        if (!isSameString(currValue, imageValue)) {
            image.setId(imageValue);
            return true;
        }
        return false;
    }

    /**
     * Update attribute shape of graphics algorithm boolean.
     * @param bo
     * @param shape
     * @param attrDefn
     * @return boolean
     */
    protected boolean updateAttributeShape(Object bo, Shape shape, IAttributeBinding attrDefn) {

        GraphicsAlgorithm ga = shape.getGraphicsAlgorithm();
        // strip of clickable attribute shape and subshape on first level
        if (ga instanceof PlatformGraphicsAlgorithm) {
            String id = ((PlatformGraphicsAlgorithm)ga).getId();
            // A clickable wrapper is unwrapped to its first child, which carries the Text or
            // Image.
            if ("generic.ClickableFigure".equals(id) && (shape instanceof ContainerShape)) {
                return updateAttributeShape(bo, ((ContainerShape)shape).getChildren().get(0), attrDefn);
            }
        }
        // attribute can be Text or Image (icon)
        if (ga instanceof Text) {
            Text text = (Text)ga;
            String currValue = text.getValue();
            String textValue = modelService.getAttributeText(bo, attrDefn);
            // The value is formatted before comparing, so it matches the form stored in the Text.
            textValue = ReferenceShapeUtil.formatMultilineText(textValue);
            if (!isSameString(currValue, textValue)) {
                text.setValue(textValue);
                return true;
            }
        } else if (ga instanceof Image) {
            Image image = (Image)ga;
            String currValue = image.getId();
            String imageValue = modelService.getAttributeIconKey(bo, attrDefn);
            if (!isSameString(currValue, imageValue)) {
                image.setId(imageValue);
                return true;
            }
        }
        // Any other graphics algorithm is left unchanged.
        return false;
    }

    /**
     * Update the lines of the reference (grid) and recreate its sub shapes.
     * @param bo
     * @param shape
     * @return
     */
    protected boolean updateReferenceShape(Object bo, Shape shape, IReferenceBinding refrItem) {
        if (!(shape instanceof ContainerShape)) {
            throw new IllegalStateException("Unexpected shape structure for reference binding");
        }
        ContainerShape containerShape = (ContainerShape)shape;
        GraphicsAlgorithm ga = shape.getGraphicsAlgorithm();
        List<EObject> eList = modelService.getReferenceValue(bo, refrItem);
        // sub shape list
        EList<Shape> subShapes = containerShape.getChildren();
        IFeatureProvider fp = getFeatureProvider();

        // if sub shapes count equals to  Business objects count then update each shape
        if (eList != null) {
            // With equal counts, each line is updated in place. Walking stops at a line bound to a
            // different object, a line that is not a container, or a failed update.
            if (subShapes.size() == eList.size()) {
                boolean result = false;
                int index = 0;
                for (EObject subObj: eList) {
                    Shape subShape = subShapes.get(index);
                    Object subObj2 = fp.getBusinessObjectForPictogramElement(subShape);
                    // Lines must follow the reference objects in the same order.
                    if (!subObj.equals(subObj2) || !(subShape instanceof ContainerShape)) {
                        break; // unexpected object, shapes are recreated below
                    }
                    try {
                        result = updateReferenceShapeLine(subObj, (ContainerShape)subShape, refrItem) || result;
                        index++;
                    } catch (Exception e) {
                        // The failure is logged and not rethrown.
                        CdsDiagramGenericPlugin.log(e);
                        // processing is failed, (re-)create shapes below
                        break;
                    }
                }
            }
            // recreate all shapes from the enumeration of reference objects
            DiagramUtil.removeSubShapes(fp, subShapes.toArray());
            // The rebuild uses the container's own bounds. For example, a grid at (5,30) sized
            // 110x40 gets Rectangle(5, 30, 110, 40).
            Rectangle rc = new Rectangle(ga.getX(), ga.getY(), ga.getWidth(), ga.getHeight());
            ReferenceShapeUtil refShape = new ReferenceShapeUtil(Graphiti.getGaService(), containerShape, Graphiti.getPeCreateService(), refrItem, rc, getFeatureProvider());
            refShape.createReferenceTypeShape(eList);
            // Returns true whenever the reference value is non-null, whatever the line updates
            // above reported.
            return true;
        } else {
            // A null reference value clears all lines and reports a change when lines were shown.
            boolean hadLines = subShapes.size() > 0;
            DiagramUtil.removeSubShapes(fp, subShapes.toArray());
            if (hadLines) {
                return true;
            }
        }

        return false;
    }

    /**
     * Update of reference processing, update particular line of grid
     * @param subObj
     * @param lineShape
     * @return
     */
    protected boolean updateReferenceShapeLine(EObject subObj, ContainerShape lineShape, IReferenceBinding refrItem) {
        // actual binding items
        EList<IAttributeBinding> attrs = refrItem.getGridColumn();
        // shapes as subtree of referenceShape
        EList<Shape> cellShapes = lineShape.getChildren();
        int index = 0;
        boolean result = false;
        // When the icon is shown, cell 0 is the icon and column k sits at cell k+1.
        if (refrItem.isShowObjectIcon()) {
            result = updateObjectIconShape(subObj, cellShapes.get(0));
            index = 1;
        }
        for (IAttributeBinding attr: attrs) {
            Shape subShape = cellShapes.get(index);
            result = updateAttributeShape(subObj, subShape, attr) || result;
            index++;
        }
        return result;
    }

    /**
     * Return true in case two strings is same value
     * @param str1
     * @param str2
     * @return boolean
     */
    protected boolean isSameString(String str1, String str2) {
        // Reference equality covers both-null and identical instances.
        if (str1 == str2) {
            return true;
        }
        // Exactly one null means the strings differ.
        if (str1 == null || str2 == null) {
            return false;
        }
        return str1.equals(str2);
    }
}
