/*
 * Stand-in for Eclipse Graphiti IContextEntry (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.tb;

import org.eclipse.graphiti.features.IFeature;
import org.eclipse.graphiti.features.context.IContext;

public interface IContextEntry {
	IFeature getFeature();

	IContext getContext();

	String getText();

	String getDescription();

	String getIconId();

	void execute();
}
