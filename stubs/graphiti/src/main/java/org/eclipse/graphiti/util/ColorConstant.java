/*
 * Stand-in for Eclipse Graphiti ColorConstant (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.util;

public class ColorConstant implements IColorConstant {
	private final int red;
	private final int green;
	private final int blue;

	public ColorConstant(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	/** A color given as six hex digits RRGGBB. */
	public ColorConstant(String hexRGBString) {
		this(Integer.parseInt(hexRGBString.substring(0, 2), 16), Integer.parseInt(hexRGBString.substring(2, 4), 16),
				Integer.parseInt(hexRGBString.substring(4, 6), 16));
	}

	public int getRed() {
		return red;
	}

	public int getGreen() {
		return green;
	}

	public int getBlue() {
		return blue;
	}
}
