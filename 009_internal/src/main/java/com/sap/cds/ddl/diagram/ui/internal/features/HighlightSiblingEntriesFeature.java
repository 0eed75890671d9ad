/*
 * Highlights, for a selected select-list entry, the entries at the same position in every select
 * of the same view. isAvailable requires implementation mode and a single selected entry whose
 * view needs a public node. retrieveHighlightedObjects finds each entry's index in its own select
 * list and collects the entry at that index from each select of the view.
 */
package com.sap.cds.ddl.diagram.ui.internal.features;

import com.sap.cds.ddl.diagram.ui.internal.i18n.Messages;
import com.sap.cds.ddl.diagram.ui.internal.model.DdlExtendedModelUtil;
import com.sap.cds.ddl.parser.ast.ISelectList;
import com.sap.cds.ddl.parser.ast.ISelectListEntry;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.diagram.generic.features.GenericHighlightFeature;

import java.util.HashSet;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;

public class HighlightSiblingEntriesFeature extends GenericHighlightFeature {

	public HighlightSiblingEntriesFeature(IFeatureProvider fp) {
		super(fp);
	}

	@Override
	public String getName() {
		return Messages.FEATURE_NAME_HIGHLIGHT_SIBLING_XMIT;
	}

	@Override
	public String getDescription() {
		return Messages.FEATURE_NAME_HIGHLIGHT_SIBLING_XTOL;
	}

	@Override
	public boolean isAvailable(IContext context) {
		PictogramElement pe = getSingleSelectedPictogramElement(context);
		if ((pe != null) && DdlExtendedModelUtil.isImplementationMode(getFeatureProvider())) {
			Object bo = this.getFeatureProvider().
					getBusinessObjectForPictogramElement(pe);
			if (bo instanceof ISelectListEntry) {
				IViewDefinition view = DdlExtendedModelUtil.viewDefinition((ISelectListEntry) bo);
				if (view != null && DdlExtendedModelUtil.requiresPublicNode(view)) {
					return true;
				}
				// views without a public node have no sibling entries
				return false;
			}
		}
		return false;
	}

	@Override
	public HashSet<Object> retrieveHighlightedObjects(HashSet<Object> inputList) {
		HashSet<Object> result = new HashSet<Object>();
		for (Object sel : inputList) {
			if (sel instanceof ISelectListEntry) {
				EObject container = ((ISelectListEntry) sel).eContainer();
				if (container instanceof ISelectList) {
					EList<ISelectListEntry> entries =
							((ISelectList) container).getEntries();
					// The index within the entry's own select list is the only link between
					// siblings; an entry not found in its container adds nothing. Example: the
					// third entry gives index 2, and each select with at least three entries adds
					// its entry at index 2.
					int pos = entries.indexOf(sel);
					if (pos >= 0) {
						IViewDefinition view = DdlExtendedModelUtil.viewDefinition(
								(ISelectListEntry) sel);
						EList<IViewSelect> selects = view != null ? view.getSelects() : null;
						if (selects != null) {
							for (IViewSelect select : selects) {
								ISelectList list = select.getSelectList();
								EList<ISelectListEntry> entries2 =
										list != null ? list.getEntries() : null;
								// Selects with no select list, with too few entries, or with a
								// null entry at that index add nothing.
								if ((entries2 != null) && (entries2.size() > pos)) {
									ISelectListEntry entry2 = entries2.get(pos);
									if (entry2 != null) {
										result.add(entry2);
									}
								}
							}
						}
					}
				}
			}
		}
		return result;
	}
}
