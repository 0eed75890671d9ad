/*
 * Stand-in for Eclipse Graphiti DiagramEditorActionBarContributor (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.ui.editor;

import org.eclipse.ui.part.EditorActionBarContributor;

public class DiagramEditorActionBarContributor extends EditorActionBarContributor {
	public DiagramEditorActionBarContributor() {
	}
}
