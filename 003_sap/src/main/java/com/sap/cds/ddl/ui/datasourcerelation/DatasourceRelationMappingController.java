/*
 * Decides which drawn links between source and target elements are accepted, and records them in
 * the target elements' mapped-source lists, which the content provider reads back as mappings. The
 * treemap viewer calls canAddMapping while a link is being drawn and addMapping when it is
 * dropped. The viewer's menu actions call the delete and clear methods. Each change notifies the
 * registered listeners with a selection-changed event that carries an inert provider and an empty
 * tree selection, so listeners learn only that mappings changed, not which ones.
 */
package com.sap.cds.ddl.ui.datasourcerelation;

import com.sap.cds.ddl.internal.datasourcerelation.IElementModel;
import com.sap.cds.ddl.internal.datasourcerelation.IElementModel.ModelEnum;
import com.sap.ui.treemap.api.IMappingController;

import java.util.List;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;

public class DatasourceRelationMappingController implements IMappingController {

	/**
	 * ListenerList stores each listener only once, so adding the same listener twice does not
	 * double its notifications.
	 */
	private final ListenerList relationMappedListeners = new ListenerList();

	public void addRelationMappedListener(ISelectionChangedListener listener) {
		this.relationMappedListeners.add(listener);
	}

	/**
	 * Removes a listener that was registered through addRelationMappedListener.
	 */
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		this.relationMappedListeners.remove(listener);
	}

	@Override
	public boolean canAddMapping(Object sources[], Object target) {
		boolean accepted = false;

		if (target instanceof IElementModel) {
			for (Object source : sources) {
				if ((source instanceof IElementModel) && areTypeCompatible(source, target)) {
					accepted = true;
				}
			}
		}
		return accepted;
	}

	/**
	 * Both elements must not be datasource nodes, must lie on opposite sides and must both have
	 * parents, so roots are never linked. Their parents must not both be PARAMETERS roots or both
	 * be PROJECTION roots. For example, a column under a projection root linked to a target
	 * parameter passes every check.
	 */
	private boolean areTypeCompatible(Object source, Object target) {
		boolean typeCompatible = false;

		if ((source instanceof IElementModel) && (target instanceof IElementModel)) {
			IElementModel elSource = (IElementModel) source;
			if (ModelEnum.DATASOUCE.toString().equals(elSource.getDataType())) {
				return false;
			}
			IElementModel elTarget = (IElementModel) target;
			if (ModelEnum.DATASOUCE.toString().equals(elTarget.getDataType())) {
				return false;
			}
			if ((elTarget.isTargetModel() && elSource.isTargetModel())
					|| (!elTarget.isTargetModel() && !elSource.isTargetModel())) {
				return false;
			}
			IElementModel parentSource = elSource.getParent();
			IElementModel parentTarget = elTarget.getParent();
			if ((parentSource == null) || (parentTarget == null)) {
				return false;
			}

			if (ModelEnum.PARAMETERS.toString().equals(parentSource.getDataType())
					&& ModelEnum.PARAMETERS.toString().equals(parentTarget.getDataType())) {
				return false;
			}

			if (ModelEnum.PROJECTION.toString().equals(parentSource.getDataType())
					&& ModelEnum.PROJECTION.toString().equals(parentTarget.getDataType())) {
				return false;
			}
			typeCompatible = true;
		}
		return typeCompatible;
	}

	@Override
	public void addMapping(Object sources[], Object target) {
		// When the drop object is a target, each compatible source is added, and an event fires
		// whenever the array is non-empty, even if nothing was accepted. When the link was drawn
		// from the target side, only sources[0] is used.
		if (target instanceof IElementModel) {
			if (((IElementModel) target).isTargetModel()) {
				for (Object source : sources) {
					if ((source instanceof IElementModel) && areTypeCompatible(source, target)) {
						IElementModel elTarget = (IElementModel) target;
						IElementModel elSource = (IElementModel) source;
						elTarget.addMappedSource(elSource);
					}
				}
				if (sources.length > 0) {
					fireMappingChanged();
				}
			} else if (sources.length > 0 && ((IElementModel) sources[0]).isTargetModel()) {
				// mapping was drawn from the target side: swap the roles
				IElementModel elTarget = (IElementModel) sources[0];
				IElementModel elSource = (IElementModel) target;
				if (areTypeCompatible(elSource, elTarget)) {
					elTarget.addMappedSource(elSource);
				}
				// Fires even when the swapped pair was rejected as incompatible.
				fireMappingChanged();
			}
		}
	}

	protected void cleanMappingsForTargetElement(Object target) {
		if (target instanceof IElementModel) {
			IElementModel element = (IElementModel) target;
			// Only target elements hold mappings; a source element is ignored and no event fires.
			if (element.isTargetModel()) {
				element.getMappedSources().clear();
				fireMappingChanged();
			}
		}
	}

	protected void deleteMapping(IElementModel targetElement, IElementModel sourceElement) {
		// Removes one link; the event fires even when that link did not exist.
		targetElement.getMappedSources().remove(sourceElement);
		fireMappingChanged();
	}

	/**
	 * Clears every given target and then fires a single event for the whole batch, including when
	 * the list is empty.
	 */
	protected void cleanAllMappings(List<IElementModel> targetElements) {
		for (IElementModel elTarget : targetElements) {
			elTarget.getMappedSources().clear();
		}
		fireMappingChanged();
	}

	public void createTarget(Object sources[]) {
		boolean isElement = sources[0] instanceof IElementModel;
	}

	private void fireMappingChanged() {
		for (Object rawListener : relationMappedListeners.getListeners()) {
			ISelectionChangedListener listener = (ISelectionChangedListener) rawListener;
			// Each listener receives its own event with a new provider.
			listener.selectionChanged(new SelectionChangedEvent(createProvider(), new TreeSelection()));
		}
	}

	private ISelectionProvider createProvider() {
		// Every method of this provider does nothing, and getSelection returns null, so listeners
		// must not read the selection from the event source.
		return new ISelectionProvider() {
			public void setSelection(ISelection selection) {
			}

			public void removeSelectionChangedListener(ISelectionChangedListener listener) {
			}

			@Override
			public ISelection getSelection() {
				return null;
			}

			public void addSelectionChangedListener(ISelectionChangedListener listener) {
			}
		};
	}
}
