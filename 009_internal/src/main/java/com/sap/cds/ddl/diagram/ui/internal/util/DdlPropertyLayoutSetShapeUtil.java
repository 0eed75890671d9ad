/*
 * Refreshes the text of one grid cell in a diagram shape. resetAbbreviatedText picks a layout set
 * by the business object's type, takes that set's attribute binding for the cell's column, reads
 * the text through the model service and formats it. The text is then written to the Text graphics
 * algorithm inside a RecordingCommand on the editing domain, which the constructor takes from the
 * feature provider, so the change runs in a write transaction.
 */
package com.sap.cds.ddl.diagram.ui.internal.util;

import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramColumn;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramParameter;
import com.sap.cds.ddl.parser.ast.IParameter;
import com.sap.cds.ddl.parser.ast.ISelectListEntry;
import com.sap.cds.diagram.definition.api.IAttributeBinding;
import com.sap.cds.diagram.definition.api.IPropertyLayoutItem;
import com.sap.cds.diagram.definition.api.IPropertyLayoutSet;
import com.sap.cds.diagram.definition.api.IReferenceBinding;
import com.sap.cds.diagram.generic.providers.IModelService;
import com.sap.cds.diagram.generic.util.PropertyLayoutSetShapeUtil;

import java.util.ArrayList;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.mm.algorithms.Text;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.services.IGaService;
import org.eclipse.graphiti.services.IPeCreateService;
import org.eclipse.swt.graphics.Rectangle;

public class DdlPropertyLayoutSetShapeUtil extends PropertyLayoutSetShapeUtil {

	private final TransactionalEditingDomain domain;

	public DdlPropertyLayoutSetShapeUtil(IGaService gaService, ContainerShape containerShape, IPeCreateService peCreateService,
			IPropertyLayoutSet item, Rectangle rc, IFeatureProvider feature) {
		super(gaService, containerShape, peCreateService, item, rc, feature);
		// The domain is looked up only once, so the diagram behavior must already have an editing
		// domain when this util is built.
		domain = feature.getDiagramTypeProvider().getDiagramBehavior().getEditingDomain();
	}

	@Override
	protected EObject resetAbbreviatedText(IModelService mdlService, int colCurrent, EObject lineObj,
			final Text text, Object bo, IPropertyLayoutSet pSet) {
		// If no line object is given, the business object itself becomes the source of the text,
		// provided it is an EObject.
		if (lineObj == null && bo instanceof EObject) {
			lineObj = (EObject) bo;
		}
		// This stays null when the business object matches none of the four types below.
		String currentText = null;
		if (bo != null && bo instanceof ISelectListEntry) {
			currentText = mdlService.getAttributeText(lineObj,
					getAttributeBindingsList(pSet, ICommonConstants.SELECTENTRIES_LAYOUT_SET).get(colCurrent));
		}
		else if (bo != null && bo instanceof IParameter) {
			currentText = mdlService.getAttributeText(lineObj,
					getAttributeBindingsList(pSet, ICommonConstants.VIEW_PARAMETER_LAYOUT_SET).get(colCurrent));
		}
		else if (bo != null && bo instanceof IDiagramColumn) {
			// Data source columns are offset by one: colCurrent 0 reads the binding at index 1. An
			// index at or past the list size throws IndexOutOfBoundsException.
			currentText = mdlService.getAttributeText(lineObj,
					getAttributeBindingsList(pSet, ICommonConstants.DATASOURCE_LAYOUT_SET).get(colCurrent + 1));
		}
		else if (bo != null && bo instanceof IDiagramParameter) {
			currentText = mdlService.getAttributeText(lineObj,
					getAttributeBindingsList(pSet, ICommonConstants.DATA_SOURCE_PARAMETER_LAYOUT_SET).get(colCurrent));
		}
		final String finalText = formatMultilineText(currentText);
		// EMF transactional domains reject model changes made outside a write transaction, so the
		// value is set from a recorded command run on the domain's command stack.
		RecordingCommand command = new RecordingCommand(domain) {
			@Override
			protected void doExecute() {
				text.setValue(finalText);
			}
		};
		domain.getCommandStack().execute(command);
		// Returns the line object, which may have been replaced by the business object, so the
		// caller sees the object actually used.
		return lineObj;
	}

	/**
	 * Concatenates, in item order, the grid columns of each reference binding in direct child sets
	 * whose name matches layoutSet ignoring case. Deeper nesting is not searched, and if nothing
	 * matches the list is empty.
	 */
	private ArrayList<IAttributeBinding> getAttributeBindingsList(IPropertyLayoutSet mainPset, String layoutSet) {
		ArrayList<IAttributeBinding> gridColumnList = new ArrayList<IAttributeBinding>();
		EList<IPropertyLayoutItem> items = mainPset.getItems();
		for (IPropertyLayoutItem iPropertyLayoutItem : items) {
			if ((iPropertyLayoutItem instanceof IPropertyLayoutSet)
					&& ((IPropertyLayoutSet) iPropertyLayoutItem).getName().equalsIgnoreCase(layoutSet)) {
				for (IPropertyLayoutItem item : ((IPropertyLayoutSet) iPropertyLayoutItem).getItems()) {
					if (item instanceof IReferenceBinding) {
						gridColumnList.addAll(((IReferenceBinding) item).getGridColumn());
					}
				}
			}
		}
		return gridColumnList;
	}
}
