/*
 * Stand-in for Eclipse Graphiti ConnectionCreationToolEntry (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.palette.impl;

import java.util.ArrayList;
import java.util.List;
import org.eclipse.graphiti.features.ICreateConnectionFeature;
import org.eclipse.graphiti.palette.ICreationToolEntry;

/**
 * Holds a label, a description, two icon ids and connection-create features kept in the order they
 * are added, duplicates included; the getter returns the live list.
 */
public class ConnectionCreationToolEntry extends AbstractPaletteEntry implements ICreationToolEntry {
	private final String description;
	private final String largeIconId;
	private final List<ICreateConnectionFeature> createConnectionFeatures = new ArrayList<>();

	public ConnectionCreationToolEntry(String label, String description, String iconId, String largeIconId) {
		super(label, iconId);
		this.description = description;
		this.largeIconId = largeIconId;
	}

	public String getDescription() {
		return description;
	}

	public String getLargeIconId() {
		return largeIconId;
	}

	public void addCreateConnectionFeature(ICreateConnectionFeature feature) {
		createConnectionFeatures.add(feature);
	}

	public List<ICreateConnectionFeature> getCreateConnectionFeatures() {
		return createConnectionFeatures;
	}
}
