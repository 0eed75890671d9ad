package com.sap.cds.diagram.generic.features;

import com.sap.cds.diagram.definition.api.IAttributeBinding;
import com.sap.cds.diagram.definition.api.INodeDefinition;
import com.sap.cds.diagram.definition.api.IPropertyLayoutItem;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IDirectEditingContext;
import org.eclipse.graphiti.features.impl.AbstractDirectEditingFeature;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Text;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;

/**
 * Provides direct editing of shape text/values.
 * 
 */
public class GenericDirectEditNodeFeature extends AbstractDirectEditingFeature {
	
	/**
	 * Set by canDirectEdit and read by setValue. Editing depends on canDirectEdit running on this
	 * instance for the same element first.
	 */
	private IAttributeBinding attr;

	/**
	 * Default constructor of the class.
	 * @param fp feature provider
	 * @param definition node definition (not used)
	 */
	public GenericDirectEditNodeFeature(IFeatureProvider fp, INodeDefinition definition) {
		super(fp);
	}

	@Override
	public int getEditingType() {
		return TYPE_TEXT;
	}

	/**
	 * Decides whether a direct editing is possible and allowed for the given context or not.
	 * The method must return true if and only if a direct edit control should be displayed and activated.
	 *
	 * @param context the IDirectEditingContext
	 * @return true if the direct edit control should be displayed and activated; otherwise false
	 */
	public boolean canDirectEdit(IDirectEditingContext context) {
		PictogramElement pe = context.getPictogramElement();
		// Cleared first, so a failed check never leaves the binding of an earlier shape in place.
		attr = null;
		if (pe instanceof Shape) {
			Shape shape = (Shape) pe;
			attr = getAttrBinding(shape);
		}
		if (attr == null) return false;
		EStructuralFeature eFeat = attr.getEFeature();
		// Features with no EMF feature, or a read-only one, cannot be edited.
		if (eFeat == null || !eFeat.isChangeable()) return false; 
		Object bo = getBusinessObjectForPictogramElement(pe);
		GraphicsAlgorithm ga = context.getGraphicsAlgorithm();
		// check if the business object is an EObject and if the selected ga is a Text element
		if ((bo instanceof EObject) && (ga instanceof Text)) {
			return true;
		}
		return false;
	}

	/**
	 * This callback method is called right before a direct edit control is activated.
	 * It returns the current text of the selected text element.
	 *
	 * @param context the IDirectEditingContext
	 * @return the initial string value of the direct edit control
	 */
	public String getInitialValue(IDirectEditingContext context) {
		PictogramElement pe = context.getPictogramElement();
		Object bo = getBusinessObjectForPictogramElement(pe);
		GraphicsAlgorithm ga = context.getGraphicsAlgorithm();
			// check if the business object is an EObject and if the GraphicsAlgorithm is a Text element
		if ((bo instanceof EObject) && (ga instanceof Text)) {
			Text text = (Text) ga;
			return text.getValue();
		}
		// Fallback text for anything other than an EObject with a Text algorithm.
		return "Unknown name";
	}

	/**
	 * This callback method is called with the new value as parameter if direct editing has been finished.
	 * It verifies the new value.
	 *
	 * @param value the new name of the object being edited
	 * @param context the IDirectEditingContext
	 * @return an error message if the name is not allowed or null
	 */
	public String checkValueValid(String value, IDirectEditingContext context) {
		// An empty string is rejected. A null value would throw here.
		if (value.length() < 1) {
			return "Please enter any text.";
		}
		// Only "\n" is rejected, so a lone "\r" passes.
		if (value.contains("\n")) { // user enters multiline e.g. "abc\nxyz"
			return "Line breakes are not allowed.";
		}
		return null;
	}

	/**
	 * Save the new value.
	 * The method is called, if the checkValueValid method does not return an error string as result.
	 * It sets the new value for the bound attribute and the selected text element.
	 *
	 * @param value the new name of the object being edited
	 * @param context the IDirectEditingContext
	 */
	public void setValue(String value, IDirectEditingContext context) {
		PictogramElement pe = context.getPictogramElement();
		if (attr == null) {
			return;
		}
		Object bo = getBusinessObjectForPictogramElement(pe);
		// set the new value for the bound attribute of the business object
		if (attr != null && bo instanceof EObject) {
			// The model attribute is updated first, then the displayed text is set to match.
			GenericFeatureUtil.getModelService(getFeatureProvider()).setAttributeText(bo, attr, value);
			// set the new name for the graphics algorithm of the pictogram element
			GraphicsAlgorithm ga = context.getGraphicsAlgorithm();
			if (ga instanceof Text) {
				Text text = (Text) ga;
				text.setValue(value);
			}
		}
		// A non-null binding implies canDirectEdit saw a Shape. Updating its container refreshes
		// the whole node, not just this text.
		updatePictogramElement(((Shape) pe).getContainer());
	}
	
	private IAttributeBinding getAttrBinding(Shape shape) {
		// Only layout items that are attribute bindings can be edited. Any other item yields null.
		IPropertyLayoutItem item = GenericAddNodeFeature.getPropertyLayoutItem(shape,
				getFeatureProvider().getDiagramTypeProvider());
		if (item instanceof IAttributeBinding) {
				return (IAttributeBinding) item;
		}
		return null;
	}

}
