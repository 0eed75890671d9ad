/*
 * Stand-in for Eclipse Graphiti IDimension (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.datatypes;

public interface IDimension {
	int getWidth();

	int getHeight();

	void setWidth(int width);

	void setHeight(int height);
}
