/*
 * Stand-in for the Eclipse Graphiti type BoxRelativeAnchor (not on Maven Central): headless, no rendering.
 * Written from the callers in 008-011; the drawing model is plain dynamic EMF (see mm.impl.Mm).
 */
package org.eclipse.graphiti.mm.pictograms;

import org.eclipse.graphiti.mm.impl.Mm;

public interface BoxRelativeAnchor extends AdvancedAnchor {
	default double getRelativeWidth() {
		return (Double) Mm.get(this, "relativeWidth");
	}

	default void setRelativeWidth(double value) {
		Mm.set(this, "relativeWidth", value);
	}

	default double getRelativeHeight() {
		return (Double) Mm.get(this, "relativeHeight");
	}

	default void setRelativeHeight(double value) {
		Mm.set(this, "relativeHeight", value);
	}
}
