/*
 * Stand-in for the Eclipse Graphiti type Style (not on Maven Central): headless, no rendering.
 * Written from the callers in 008-011; the drawing model is plain dynamic EMF (see mm.impl.Mm).
 */
package org.eclipse.graphiti.mm.algorithms.styles;

import org.eclipse.graphiti.mm.StyleContainer;
import org.eclipse.graphiti.mm.impl.Mm;

public interface Style extends AbstractStyle, StyleContainer {
	default String getId() {
		return (String) Mm.get(this, "id");
	}

	default void setId(String value) {
		Mm.set(this, "id", value);
	}

	default String getDescription() {
		return (String) Mm.get(this, "description");
	}

	default void setDescription(String value) {
		Mm.set(this, "description", value);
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

	default Integer getAngle() {
		return (Integer) Mm.get(this, "angle");
	}

	default void setAngle(Integer value) {
		Mm.set(this, "angle", value);
	}
}
