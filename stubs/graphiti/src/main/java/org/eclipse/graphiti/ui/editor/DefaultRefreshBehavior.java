/*
 * Stand-in for Eclipse Graphiti DefaultRefreshBehavior (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.ui.editor;

import org.eclipse.gef.EditPart;

public class DefaultRefreshBehavior {
	protected final DiagramBehavior diagramBehavior;

	public DefaultRefreshBehavior(DiagramBehavior diagramBehavior) {
		this.diagramBehavior = diagramBehavior;
	}

	/** Refreshes the diagram; headless there is no root edit part, so null is passed on. */
	public void refresh() {
		internalRefreshEditPart(null);
	}

	/** Nothing is rendered here, so there is no figure to refresh. */
	public void internalRefreshEditPart(EditPart editPart) {
	}
}
