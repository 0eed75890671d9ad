package com.sap.cds.diagram.generic.features;

import com.sap.cds.diagram.generic.internal.i18n.Messages;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.context.impl.DirectEditingContext;
import org.eclipse.graphiti.features.custom.AbstractCustomFeature;
import org.eclipse.graphiti.mm.algorithms.Text;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * Renames the object of a double-clicked node: asks for a new text of the node's first editable
 * attribute text and sets it through the same rules as the direct editing of that text
 * (GenericDirectEditNodeFeature).
 */
public class GenericRenameEClassFeature extends AbstractCustomFeature {

	public GenericRenameEClassFeature(IFeatureProvider fp) {
		super(fp);
	}

	@Override
	public String getName() {
		return Messages.FEATURE_EDIT_NODE_XMIT;
	}

	/**
	 * True for one selected element holding (itself or below it) a text bound to a changeable
	 * attribute of an EObject.
	 */
	@Override
	public boolean canExecute(ICustomContext context) {
		return findEditingContext(context) != null;
	}

	@Override
	public void execute(ICustomContext context) {
		DirectEditingContext editingContext = findEditingContext(context);
		if (editingContext == null) {
			return;
		}
		GenericDirectEditNodeFeature editFeature = new GenericDirectEditNodeFeature(getFeatureProvider(), null);
		editFeature.canDirectEdit(editingContext);
		String newName = askNewName(editFeature.getInitialValue(editingContext));
		if (newName != null && editFeature.checkValueValid(newName, editingContext) == null) {
			editFeature.setValue(newName, editingContext);
		}
	}

	/**
	 * Asks the user for the new text; null when cancelled.
	 */
	protected String askNewName(String currentName) {
		InputDialog dialog = new InputDialog(Display.getCurrent().getActiveShell(), getName(), getName(), currentName, null);
		return dialog.open() == Window.OK ? dialog.getValue() : null;
	}

	private DirectEditingContext findEditingContext(ICustomContext context) {
		PictogramElement[] pes = context.getPictogramElements();
		if (pes == null || pes.length != 1 || !(getBusinessObjectForPictogramElement(pes[0]) instanceof EObject)) {
			return null;
		}
		return findEditingContext(pes[0], getBusinessObjectForPictogramElement(pes[0]));
	}

	/** The element's own texts: those of its sub-shapes that stand for the same object. */
	private DirectEditingContext findEditingContext(PictogramElement pe, Object bo) {
		if (pe instanceof Shape && pe.getGraphicsAlgorithm() instanceof Text) {
			DirectEditingContext editingContext = new DirectEditingContext(pe, pe.getGraphicsAlgorithm());
			if (new GenericDirectEditNodeFeature(getFeatureProvider(), null).canDirectEdit(editingContext)) {
				return editingContext;
			}
		}
		if (pe instanceof ContainerShape) {
			for (Shape child : ((ContainerShape) pe).getChildren()) {
				if (getBusinessObjectForPictogramElement(child) != bo) {
					continue;
				}
				DirectEditingContext editingContext = findEditingContext(child, bo);
				if (editingContext != null) {
					return editingContext;
				}
			}
		}
		return null;
	}
}
