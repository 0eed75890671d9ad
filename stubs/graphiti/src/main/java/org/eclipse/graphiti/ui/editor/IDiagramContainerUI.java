/*
 * Stand-in for Eclipse Graphiti IDiagramContainerUI (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.ui.editor;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.graphiti.platform.IDiagramContainer;

public interface IDiagramContainerUI extends IDiagramContainer {
	GraphicalViewer getGraphicalViewer();

	void initializeGraphicalViewer();

	DiagramBehavior getDiagramBehavior();
}
