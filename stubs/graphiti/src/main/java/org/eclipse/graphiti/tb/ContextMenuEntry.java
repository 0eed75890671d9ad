/*
 * Stand-in for Eclipse Graphiti ContextMenuEntry (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.tb;

import org.eclipse.graphiti.features.IFeature;
import org.eclipse.graphiti.features.context.IContext;

public class ContextMenuEntry extends AbstractContextEntry implements IContextMenuEntry {
	public ContextMenuEntry(IFeature feature, IContext context) {
		super(feature, context);
	}
}
