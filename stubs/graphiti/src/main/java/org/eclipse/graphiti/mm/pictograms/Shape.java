/*
 * Stand-in for the Eclipse Graphiti type Shape (not on Maven Central): headless, no rendering.
 * Written from the callers in 008-011; the drawing model is plain dynamic EMF (see mm.impl.Mm).
 */
package org.eclipse.graphiti.mm.pictograms;

import org.eclipse.graphiti.mm.impl.Mm;

public interface Shape extends AnchorContainer {
	default ContainerShape getContainer() {
		return (ContainerShape) Mm.get(this, "container");
	}

	default void setContainer(ContainerShape value) {
		Mm.set(this, "container", value);
	}
}
