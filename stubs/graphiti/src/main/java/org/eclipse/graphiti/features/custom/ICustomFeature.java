/*
 * Stand-in for Eclipse Graphiti ICustomFeature (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features.custom;

import org.eclipse.graphiti.features.IFeature;
import org.eclipse.graphiti.features.context.ICustomContext;

public interface ICustomFeature extends IFeature {
	boolean canExecute(ICustomContext context);

	void execute(ICustomContext context);

	String getImageId();
}
