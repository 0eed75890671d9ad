/*
 * Stand-in for Eclipse Graphiti IDiagramContainer (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.platform;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.graphiti.dt.IDiagramTypeProviderHolder;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;

public interface IDiagramContainer extends IDiagramTypeProviderHolder {
	PictogramElement[] getSelectedPictogramElements();

	void doSave(IProgressMonitor monitor);

	String getTitleToolTip();
}
