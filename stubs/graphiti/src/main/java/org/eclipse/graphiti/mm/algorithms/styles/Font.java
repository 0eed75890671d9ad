/*
 * Stand-in for the Eclipse Graphiti type Font (not on Maven Central): headless, no rendering.
 * Written from the callers in 008-011; the drawing model is plain dynamic EMF (see mm.impl.Mm).
 */
package org.eclipse.graphiti.mm.algorithms.styles;

import org.eclipse.graphiti.mm.impl.Mm;

public interface Font extends org.eclipse.emf.ecore.EObject {
	default String getName() {
		return (String) Mm.get(this, "name");
	}

	default void setName(String value) {
		Mm.set(this, "name", value);
	}

	default int getSize() {
		return (Integer) Mm.get(this, "size");
	}

	default void setSize(int value) {
		Mm.set(this, "size", value);
	}

	default boolean isItalic() {
		return (Boolean) Mm.get(this, "italic");
	}

	default void setItalic(boolean value) {
		Mm.set(this, "italic", value);
	}

	default boolean isBold() {
		return (Boolean) Mm.get(this, "bold");
	}

	default void setBold(boolean value) {
		Mm.set(this, "bold", value);
	}
}
