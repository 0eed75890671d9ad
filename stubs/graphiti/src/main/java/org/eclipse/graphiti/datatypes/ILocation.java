/*
 * Stand-in for Eclipse Graphiti ILocation (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.datatypes;

public interface ILocation {
	int getX();

	int getY();

	void setX(int x);

	void setY(int y);
}
