/*
 * Stand-in for the Eclipse Graphiti type PictogramElement (not on Maven Central): headless, no rendering.
 * Written from the callers in 008-011; the drawing model is plain dynamic EMF (see mm.impl.Mm).
 */
package org.eclipse.graphiti.mm.pictograms;

import org.eclipse.graphiti.mm.GraphicsAlgorithmContainer;
import org.eclipse.graphiti.mm.PropertyContainer;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.impl.Mm;

public interface PictogramElement extends GraphicsAlgorithmContainer, PropertyContainer {
	default GraphicsAlgorithm getGraphicsAlgorithm() {
		return (GraphicsAlgorithm) Mm.get(this, "graphicsAlgorithm");
	}

	default void setGraphicsAlgorithm(GraphicsAlgorithm value) {
		Mm.set(this, "graphicsAlgorithm", value);
	}

	default boolean isVisible() {
		return (Boolean) Mm.get(this, "visible");
	}

	default void setVisible(boolean value) {
		Mm.set(this, "visible", value);
	}

	default boolean isActive() {
		return (Boolean) Mm.get(this, "active");
	}

	default void setActive(boolean value) {
		Mm.set(this, "active", value);
	}
}
