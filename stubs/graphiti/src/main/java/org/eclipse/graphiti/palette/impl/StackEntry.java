/*
 * Stand-in for Eclipse Graphiti StackEntry (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.palette.impl;

import java.util.ArrayList;
import java.util.List;
import org.eclipse.graphiti.palette.ICreationToolEntry;
import org.eclipse.graphiti.palette.IToolEntry;

public class StackEntry extends AbstractPaletteEntry implements IToolEntry {
	private final String description;
	private final List<ICreationToolEntry> creationToolEntries = new ArrayList<>();

	public StackEntry(String label, String description, String iconId) {
		super(label, iconId);
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void addCreationToolEntry(ICreationToolEntry entry) {
		creationToolEntries.add(entry);
	}

	public List<ICreationToolEntry> getCreationToolEntries() {
		return creationToolEntries;
	}
}
