/*
 * Stand-in for Eclipse Graphiti LocationImpl (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.datatypes.impl;

import org.eclipse.graphiti.datatypes.ILocation;

public class LocationImpl implements ILocation {
	private int x;
	private int y;

	public LocationImpl(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}
}
