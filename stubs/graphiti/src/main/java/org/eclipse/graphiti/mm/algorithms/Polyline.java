/*
 * Stand-in for the Eclipse Graphiti type Polyline (not on Maven Central): headless, no rendering.
 * Written from the callers in 008-011; the drawing model is plain dynamic EMF (see mm.impl.Mm).
 */
package org.eclipse.graphiti.mm.algorithms;

import org.eclipse.emf.common.util.EList;
import org.eclipse.graphiti.mm.algorithms.styles.Point;
import org.eclipse.graphiti.mm.impl.Mm;

public interface Polyline extends GraphicsAlgorithm {
	@SuppressWarnings("unchecked")
	default EList<Point> getPoints() {
		return (EList<Point>) Mm.get(this, "points");
	}
}
