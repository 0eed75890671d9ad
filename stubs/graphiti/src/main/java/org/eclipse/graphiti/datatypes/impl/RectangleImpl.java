/*
 * Stand-in for Eclipse Graphiti RectangleImpl (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.datatypes.impl;

import org.eclipse.graphiti.datatypes.IRectangle;

public class RectangleImpl implements IRectangle {
	private int x, y, width, height;

	public RectangleImpl(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX() { return x; }

	public int getY() { return y; }

	public void setX(int x) { this.x = x; }

	public void setY(int y) { this.y = y; }

	public int getWidth() { return width; }

	public int getHeight() { return height; }

	public void setWidth(int width) { this.width = width; }

	public void setHeight(int height) { this.height = height; }
}
