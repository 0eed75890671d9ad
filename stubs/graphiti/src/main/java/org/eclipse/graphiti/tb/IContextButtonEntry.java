/*
 * Stand-in for Eclipse Graphiti IContextButtonEntry (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.tb;

import java.util.List;
import org.eclipse.graphiti.features.IFeature;

public interface IContextButtonEntry extends IContextEntry {
	List<IFeature> getDragAndDropFeatures();
}
