/*
 * Stand-in for Eclipse Graphiti ColorDecorator (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.tb;

import org.eclipse.graphiti.util.IColorConstant;

public class ColorDecorator implements IColorDecorator {
	private final IColorConstant foregroundColor;
	private final IColorConstant backgroundColor;

	public ColorDecorator(IColorConstant foregroundColor, IColorConstant backgroundColor) {
		this.foregroundColor = foregroundColor;
		this.backgroundColor = backgroundColor;
	}

	public IColorConstant getForegroundColor() {
		return foregroundColor;
	}

	public IColorConstant getBackgroundColor() {
		return backgroundColor;
	}
}
