/*
 * Stand-in for Eclipse Graphiti PaletteCompartmentEntry (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.palette.impl;

import java.util.ArrayList;
import java.util.List;
import org.eclipse.graphiti.palette.IPaletteCompartmentEntry;
import org.eclipse.graphiti.palette.IToolEntry;

public class PaletteCompartmentEntry extends AbstractPaletteEntry implements IPaletteCompartmentEntry {
	private final List<IToolEntry> toolEntries = new ArrayList<>();

	public PaletteCompartmentEntry(String label, String iconId) {
		super(label, iconId);
	}

	public List<IToolEntry> getToolEntries() {
		return toolEntries;
	}

	public void addToolEntry(IToolEntry entry) {
		toolEntries.add(entry);
	}
}
