/*
 * Stand-in for Eclipse Graphiti ObjectCreationToolEntry (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.palette.impl;

import org.eclipse.graphiti.features.ICreateFeature;
import org.eclipse.graphiti.palette.ICreationToolEntry;

public class ObjectCreationToolEntry extends AbstractPaletteEntry implements ICreationToolEntry {
	private final String description;
	private final String largeIconId;
	private final ICreateFeature createFeature;

	public ObjectCreationToolEntry(String label, String description, String iconId, String largeIconId,
			ICreateFeature createFeature) {
		super(label, iconId);
		this.description = description;
		this.largeIconId = largeIconId;
		this.createFeature = createFeature;
	}

	public String getDescription() {
		return description;
	}

	public String getLargeIconId() {
		return largeIconId;
	}

	public ICreateFeature getCreateFeature() {
		return createFeature;
	}
}
