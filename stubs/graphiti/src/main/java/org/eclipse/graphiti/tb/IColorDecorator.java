/*
 * Stand-in for Eclipse Graphiti IColorDecorator (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.tb;

import org.eclipse.graphiti.util.IColorConstant;

public interface IColorDecorator extends IDecorator {
	IColorConstant getForegroundColor();

	IColorConstant getBackgroundColor();
}
