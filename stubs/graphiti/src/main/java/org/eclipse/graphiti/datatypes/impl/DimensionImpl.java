/*
 * Stand-in for Eclipse Graphiti DimensionImpl (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.datatypes.impl;

import org.eclipse.graphiti.datatypes.IDimension;

public class DimensionImpl implements IDimension {
	private int width;
	private int height;

	public DimensionImpl(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
