// Stand-in for the IDE's mapping viewer library (not served by any registry): content of the two
// trees (sources left, targets right) and the mappings held by each target.
package com.sap.ui.treemap.api;

import org.eclipse.jface.viewers.IContentProvider;

public interface ITreemapContentProvider extends IContentProvider {

	Object[] getTargetChildren(Object model);

	Object[] getSourceChildren(Object model);

	boolean hasSourceChildren(Object model);

	boolean hasTargetChildren(Object model);

	boolean hasChildren(Object model);

	Object getSourceParent(Object model);

	Object getTargetParent(Object model);

	/** The source objects that a target object is mapped from. */
	Object[] getMappings(Object model);
}
