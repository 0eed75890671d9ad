/*
 * Stand-in for the Eclipse Graphiti type ContainerShape (not on Maven Central): headless, no rendering.
 * Written from the callers in 008-011; the drawing model is plain dynamic EMF (see mm.impl.Mm).
 */
package org.eclipse.graphiti.mm.pictograms;

import org.eclipse.emf.common.util.EList;
import org.eclipse.graphiti.mm.impl.Mm;

public interface ContainerShape extends Shape {
	@SuppressWarnings("unchecked")
	default EList<Shape> getChildren() {
		return (EList<Shape>) Mm.get(this, "children");
	}
}
