/*
 * Stand-in for the Eclipse Graphiti type Diagram (not on Maven Central): headless, no rendering.
 * Written from the callers in 008-011; the drawing model is plain dynamic EMF (see mm.impl.Mm).
 */
package org.eclipse.graphiti.mm.pictograms;

import org.eclipse.emf.common.util.EList;
import org.eclipse.graphiti.mm.StyleContainer;
import org.eclipse.graphiti.mm.algorithms.styles.Color;
import org.eclipse.graphiti.mm.algorithms.styles.Font;
import org.eclipse.graphiti.mm.impl.Mm;

public interface Diagram extends ContainerShape, StyleContainer {
	@SuppressWarnings("unchecked")
	default EList<Connection> getConnections() {
		return (EList<Connection>) Mm.get(this, "connections");
	}

	default String getName() {
		return (String) Mm.get(this, "name");
	}

	default void setName(String value) {
		Mm.set(this, "name", value);
	}

	default String getDiagramTypeId() {
		return (String) Mm.get(this, "diagramTypeId");
	}

	default void setDiagramTypeId(String value) {
		Mm.set(this, "diagramTypeId", value);
	}

	@SuppressWarnings("unchecked")
	default EList<Color> getColors() {
		return (EList<Color>) Mm.get(this, "colors");
	}

	@SuppressWarnings("unchecked")
	default EList<Font> getFonts() {
		return (EList<Font>) Mm.get(this, "fonts");
	}
}
