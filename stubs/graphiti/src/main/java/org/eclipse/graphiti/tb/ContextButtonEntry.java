/*
 * Stand-in for Eclipse Graphiti ContextButtonEntry (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.tb;

import java.util.ArrayList;
import java.util.List;
import org.eclipse.graphiti.features.IFeature;
import org.eclipse.graphiti.features.context.IContext;

public class ContextButtonEntry extends AbstractContextEntry implements IContextButtonEntry {
	private final List<IFeature> dragAndDropFeatures = new ArrayList<>();

	public ContextButtonEntry(IFeature feature, IContext context) {
		super(feature, context);
	}

	public void addDragAndDropFeature(IFeature feature) {
		dragAndDropFeatures.add(feature);
	}

	public List<IFeature> getDragAndDropFeatures() {
		return dragAndDropFeatures;
	}
}
