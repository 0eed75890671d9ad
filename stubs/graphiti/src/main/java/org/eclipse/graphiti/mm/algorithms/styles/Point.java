/*
 * Stand-in for the Eclipse Graphiti type Point (not on Maven Central): headless, no rendering.
 * Written from the callers in 008-011; the drawing model is plain dynamic EMF (see mm.impl.Mm).
 */
package org.eclipse.graphiti.mm.algorithms.styles;

import org.eclipse.graphiti.mm.impl.Mm;

public interface Point extends org.eclipse.emf.ecore.EObject {
	default int getX() {
		return (Integer) Mm.get(this, "x");
	}

	default void setX(int value) {
		Mm.set(this, "x", value);
	}

	default int getY() {
		return (Integer) Mm.get(this, "y");
	}

	default void setY(int value) {
		Mm.set(this, "y", value);
	}
}
