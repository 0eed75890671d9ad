/*
 * Stand-in for Eclipse Graphiti IPaletteEntry (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.palette;

public interface IPaletteEntry {
	String getLabel();

	String getIconId();
}
