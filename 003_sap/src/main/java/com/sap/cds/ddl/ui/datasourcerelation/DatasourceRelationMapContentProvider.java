/*
 * Supplies both trees of the mapping viewer from one model. The map model's target list and source
 * list are the roots, and each element's children go to the side that its isTargetModel flag
 * names. Each side answers with an empty array, false or null when asked about an element of the
 * other side or an object of another type, so an element appears in only one tree. getMappings
 * reports a target element's mapped sources, which the viewer draws as links. dispose and
 * inputChanged do nothing because no state is kept.
 */
package com.sap.cds.ddl.ui.datasourcerelation;

import com.sap.cds.ddl.internal.datasourcerelation.IDatasourceRelationMapModel;
import com.sap.cds.ddl.internal.datasourcerelation.IElementModel;
import com.sap.ui.treemap.api.ITreemapContentProvider;

import java.util.List;

import org.eclipse.jface.viewers.Viewer;

public class DatasourceRelationMapContentProvider implements ITreemapContentProvider {
	/**
	 * Shared zero-length array returned whenever there is nothing to show; callers receive the
	 * same instance each time.
	 */
	private static final Object EMPTY_LIST[] = new Object[0];
	@Override
	public void dispose() {
		
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		
	}

	@Override
	public Object[] getTargetChildren(Object model) {
		Object[] targets=null;
		// The map model itself is the invisible root, and its target list forms the top level of
		// the right-hand tree.
		if (model instanceof IDatasourceRelationMapModel) {
			List<IElementModel> targetList = ((IDatasourceRelationMapModel) model).getTargets();
			targets = targetList.toArray();
		} else {
			if (model instanceof IElementModel) {
				if (((IElementModel) model).isTargetModel()) {
					targets =  ((IElementModel) model).getChildren().toArray();
				} else {
					// A source element has no children on the target side.
					targets = EMPTY_LIST;
				}
			} else {
				targets = EMPTY_LIST;
			}
		}
		return targets;
	}

	@Override
	public Object[] getSourceChildren(Object model) {
		Object[] sources = null;
		if (model instanceof IDatasourceRelationMapModel) {
			// For the map model, the source list forms the top level of the left-hand tree.
			sources = ((IDatasourceRelationMapModel) model).getSources().toArray();
		} else {
			if (model instanceof IElementModel) {
				// Only source elements expose their children to the left-hand tree.
				if (!((IElementModel) model).isTargetModel()) {
					sources =  ((IElementModel) model).getChildren().toArray();
				} else {
					sources = EMPTY_LIST;
				}
			} else {
				sources = EMPTY_LIST;
			}
		}
		return sources;
	}

	@Override
	public boolean hasSourceChildren(Object model) {
		boolean result = false;
		if (model instanceof IDatasourceRelationMapModel) {
			// Root-level check on the source side: true once the model holds at least one source.
			result = ((IDatasourceRelationMapModel) model).getSources().size() > 0;
		} else {
			if (model instanceof IElementModel) {
				if (!((IElementModel) model).isTargetModel()) {
					result =  ((IElementModel) model).getChildren().size() > 0;
				} else {
					result = false;
				}
			} else {
				result = false;
			}
		}
		return result;
	}

	@Override
	public boolean hasTargetChildren(Object model) {
		boolean result = false;
		if (model instanceof IDatasourceRelationMapModel) {
			// Root-level check on the target side: true once the model holds at least one target.
			result = ((IDatasourceRelationMapModel) model).getTargets().size() > 0;
		} else {
			if (model instanceof IElementModel) {
				if (((IElementModel) model).isTargetModel()) {
					result =  ((IElementModel) model).getChildren().size() > 0;
				} else {
					result = false;
				}
			} else {
				result = false;
			}
		}
		return result;
	}

	@Override
	public boolean hasChildren(Object model) {
		boolean result;
		if (model instanceof IDatasourceRelationMapModel) {
			if (((IDatasourceRelationMapModel) model).getSources().size() > 0 || 
					((IDatasourceRelationMapModel) model).getTargets().size() > 0 ) {
				result = true;
			} else {
				return false;
			}
		}else {
			if (model instanceof IElementModel) {
				if (((IElementModel) model).isTargetModel()) {
					result =  hasTargetChildren(model);
				} else {
					result = hasSourceChildren(model);
				}
			} else {
				result = false;
			}
		}

		return result;
	}

	@Override
	public Object getSourceParent(Object model) {
		Object result;
		// A source element reports its own parent, which is null for a root element. A target
		// element yields null, so it is never placed under a source node.
		if (model instanceof IElementModel) {
			if (!((IElementModel) model).isTargetModel()) {
				result =  ((IElementModel) model).getParent();
			} else {
				result = null;
			}
		} else {
			result = null;
		}
		return result;
	}

	@Override
	public Object getTargetParent(Object model) {
		Object result;
		if (model instanceof IElementModel) {
			// Mirror of getSourceParent: only target elements report a parent on this side.
			if (((IElementModel) model).isTargetModel()) {
				result =  ((IElementModel) model).getParent();
			} else {
				result = null;
			}
		}else {
			result = null;
		}
		return result;
	}

	@Override
	public Object[] getMappings(Object model) {
		Object[] result;
		if (model instanceof IElementModel) {
			// Mappings are stored only on target elements, as their mapped-source lists; a source
			// element reports none.
			if (((IElementModel) model).isTargetModel()) {
				List<IElementModel> mappedSources = ((IElementModel) model).getMappedSources();
				// A null mapped-source list is treated the same as no mappings.
				if (mappedSources != null) {
					result = mappedSources.toArray();
				} else {
					result = EMPTY_LIST;
				}
			} else {
				result = EMPTY_LIST;
			}
		} else {
			result = EMPTY_LIST;
		}
		return result;
	}

}
