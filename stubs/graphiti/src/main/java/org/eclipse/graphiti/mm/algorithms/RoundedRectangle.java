/*
 * Stand-in for the Eclipse Graphiti type RoundedRectangle (not on Maven Central): headless, no rendering.
 * Written from the callers in 008-011; the drawing model is plain dynamic EMF (see mm.impl.Mm).
 */
package org.eclipse.graphiti.mm.algorithms;

import org.eclipse.graphiti.mm.impl.Mm;

public interface RoundedRectangle extends GraphicsAlgorithm {
	default int getCornerWidth() {
		return (Integer) Mm.get(this, "cornerWidth");
	}

	default void setCornerWidth(int value) {
		Mm.set(this, "cornerWidth", value);
	}

	default int getCornerHeight() {
		return (Integer) Mm.get(this, "cornerHeight");
	}

	default void setCornerHeight(int value) {
		Mm.set(this, "cornerHeight", value);
	}
}
