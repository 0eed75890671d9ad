/*
 * Stand-in for Eclipse Graphiti ContextEntryHelper (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.tb;

import org.eclipse.graphiti.features.IFeature;
import org.eclipse.graphiti.features.context.IContext;

public class ContextEntryHelper {
	private ContextEntryHelper() {
	}

	/** A button running the feature, shown as collapse or expand. */
	public static IContextButtonEntry createCollapseContextButton(boolean collapse, IFeature feature, IContext context) {
		ContextButtonEntry button = new ContextButtonEntry(feature, context);
		button.setText(collapse ? "Collapse" : "Expand");
		button.setIconId(collapse ? "org.eclipse.graphiti.edit.collapse" : "org.eclipse.graphiti.edit.expand");
		return button;
	}
}
