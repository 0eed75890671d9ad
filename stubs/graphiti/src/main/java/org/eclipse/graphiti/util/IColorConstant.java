/*
 * Stand-in for Eclipse Graphiti IColorConstant (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.util;

public interface IColorConstant {
	IColorConstant GRAY = new ColorConstant(127, 127, 127);
	IColorConstant LIGHT_LIGHT_GRAY = new ColorConstant(233, 233, 233);
	IColorConstant YELLOW = new ColorConstant(255, 255, 0);
	IColorConstant BLACK = new ColorConstant(0, 0, 0);
	IColorConstant WHITE = new ColorConstant(255, 255, 255);

	int getRed();

	int getGreen();

	int getBlue();
}
