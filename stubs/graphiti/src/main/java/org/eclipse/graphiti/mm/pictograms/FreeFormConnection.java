/*
 * Stand-in for the Eclipse Graphiti type FreeFormConnection (not on Maven Central): headless, no rendering.
 * Written from the callers in 008-011; the drawing model is plain dynamic EMF (see mm.impl.Mm).
 */
package org.eclipse.graphiti.mm.pictograms;

import org.eclipse.emf.common.util.EList;
import org.eclipse.graphiti.mm.algorithms.styles.Point;
import org.eclipse.graphiti.mm.impl.Mm;

public interface FreeFormConnection extends Connection {
	@SuppressWarnings("unchecked")
	default EList<Point> getBendpoints() {
		return (EList<Point>) Mm.get(this, "bendpoints");
	}
}
