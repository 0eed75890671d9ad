/*
 * Stand-in for the Eclipse Graphiti type FixPointAnchor (not on Maven Central): headless, no rendering.
 * Written from the callers in 008-011; the drawing model is plain dynamic EMF (see mm.impl.Mm).
 */
package org.eclipse.graphiti.mm.pictograms;

import org.eclipse.graphiti.mm.algorithms.styles.Point;
import org.eclipse.graphiti.mm.impl.Mm;

public interface FixPointAnchor extends AdvancedAnchor {
	default Point getLocation() {
		return (Point) Mm.get(this, "location");
	}

	default void setLocation(Point value) {
		Mm.set(this, "location", value);
	}
}
