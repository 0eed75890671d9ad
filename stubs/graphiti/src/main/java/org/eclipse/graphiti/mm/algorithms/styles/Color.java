/*
 * Stand-in for the Eclipse Graphiti type Color (not on Maven Central): headless, no rendering.
 * Written from the callers in 008-011; the drawing model is plain dynamic EMF (see mm.impl.Mm).
 */
package org.eclipse.graphiti.mm.algorithms.styles;

import org.eclipse.graphiti.mm.impl.Mm;

public interface Color extends org.eclipse.emf.ecore.EObject {
	default int getRed() {
		return (Integer) Mm.get(this, "red");
	}

	default void setRed(int value) {
		Mm.set(this, "red", value);
	}

	default int getGreen() {
		return (Integer) Mm.get(this, "green");
	}

	default void setGreen(int value) {
		Mm.set(this, "green", value);
	}

	default int getBlue() {
		return (Integer) Mm.get(this, "blue");
	}

	default void setBlue(int value) {
		Mm.set(this, "blue", value);
	}
}
