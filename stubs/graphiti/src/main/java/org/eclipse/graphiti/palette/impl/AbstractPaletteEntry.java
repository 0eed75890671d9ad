/*
 * Stand-in for Eclipse Graphiti AbstractPaletteEntry (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.palette.impl;

import org.eclipse.graphiti.palette.IPaletteEntry;

public abstract class AbstractPaletteEntry implements IPaletteEntry {
	private final String label;
	private final String iconId;

	public AbstractPaletteEntry(String label, String iconId) {
		this.label = label;
		this.iconId = iconId;
	}

	public String getLabel() {
		return label;
	}

	public String getIconId() {
		return iconId;
	}
}
