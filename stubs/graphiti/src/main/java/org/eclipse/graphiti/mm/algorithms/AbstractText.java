/*
 * Stand-in for the Eclipse Graphiti type AbstractText (not on Maven Central): headless, no rendering.
 * Written from the callers in 008-011; the drawing model is plain dynamic EMF (see mm.impl.Mm).
 */
package org.eclipse.graphiti.mm.algorithms;

import org.eclipse.graphiti.mm.algorithms.styles.Font;
import org.eclipse.graphiti.mm.algorithms.styles.Orientation;
import org.eclipse.graphiti.mm.impl.Mm;

public interface AbstractText extends GraphicsAlgorithm {
	default String getValue() {
		return (String) Mm.get(this, "value");
	}

	default void setValue(String value) {
		Mm.set(this, "value", value);
	}

	default Font getFont() {
		return (Font) Mm.get(this, "font");
	}

	default void setFont(Font value) {
		Mm.set(this, "font", value);
	}

	default Orientation getHorizontalAlignment() {
		return (Orientation) Mm.get(this, "horizontalAlignment");
	}

	default void setHorizontalAlignment(Orientation value) {
		Mm.set(this, "horizontalAlignment", value);
	}

	default Orientation getVerticalAlignment() {
		return (Orientation) Mm.get(this, "verticalAlignment");
	}

	default void setVerticalAlignment(Orientation value) {
		Mm.set(this, "verticalAlignment", value);
	}
}
