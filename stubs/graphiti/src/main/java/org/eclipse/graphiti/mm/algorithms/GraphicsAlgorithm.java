/*
 * Stand-in for the Eclipse Graphiti type GraphicsAlgorithm (not on Maven Central): headless, no rendering.
 * Written from the callers in 008-011; the drawing model is plain dynamic EMF (see mm.impl.Mm).
 */
package org.eclipse.graphiti.mm.algorithms;

import org.eclipse.emf.common.util.EList;
import org.eclipse.graphiti.mm.GraphicsAlgorithmContainer;
import org.eclipse.graphiti.mm.PropertyContainer;
import org.eclipse.graphiti.mm.algorithms.styles.AbstractStyle;
import org.eclipse.graphiti.mm.algorithms.styles.Style;
import org.eclipse.graphiti.mm.impl.Mm;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;

public interface GraphicsAlgorithm extends GraphicsAlgorithmContainer, AbstractStyle, PropertyContainer {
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

	default int getWidth() {
		return (Integer) Mm.get(this, "width");
	}

	default void setWidth(int value) {
		Mm.set(this, "width", value);
	}

	default int getHeight() {
		return (Integer) Mm.get(this, "height");
	}

	default void setHeight(int value) {
		Mm.set(this, "height", value);
	}

	@SuppressWarnings("unchecked")
	default EList<GraphicsAlgorithm> getGraphicsAlgorithmChildren() {
		return (EList<GraphicsAlgorithm>) Mm.get(this, "graphicsAlgorithmChildren");
	}

	default GraphicsAlgorithm getParentGraphicsAlgorithm() {
		return (GraphicsAlgorithm) Mm.get(this, "parentGraphicsAlgorithm");
	}

	default void setParentGraphicsAlgorithm(GraphicsAlgorithm value) {
		Mm.set(this, "parentGraphicsAlgorithm", value);
	}

	default PictogramElement getPictogramElement() {
		return (PictogramElement) Mm.get(this, "pictogramElement");
	}

	default void setPictogramElement(PictogramElement value) {
		Mm.set(this, "pictogramElement", value);
	}

	default Style getStyle() {
		return (Style) Mm.get(this, "style");
	}

	default void setStyle(Style value) {
		Mm.set(this, "style", value);
	}
}
