/*
 * Stand-in for Eclipse Graphiti IPaletteCompartmentEntry (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.palette;

import java.util.List;

public interface IPaletteCompartmentEntry extends IPaletteEntry {
	List<IToolEntry> getToolEntries();
}
