/*
 * Stand-in for the Eclipse Graphiti type AbstractStyle (not on Maven Central): headless, no rendering.
 * Written from the callers in 008-011; the drawing model is plain dynamic EMF (see mm.impl.Mm).
 */
package org.eclipse.graphiti.mm.algorithms.styles;

import org.eclipse.graphiti.mm.impl.Mm;

public interface AbstractStyle extends org.eclipse.emf.ecore.EObject {
	default Color getBackground() {
		return (Color) Mm.get(this, "background");
	}

	default void setBackground(Color value) {
		Mm.set(this, "background", value);
	}

	default Color getForeground() {
		return (Color) Mm.get(this, "foreground");
	}

	default void setForeground(Color value) {
		Mm.set(this, "foreground", value);
	}

	default Integer getLineWidth() {
		return (Integer) Mm.get(this, "lineWidth");
	}

	default void setLineWidth(Integer value) {
		Mm.set(this, "lineWidth", value);
	}

	default LineStyle getLineStyle() {
		return (LineStyle) Mm.get(this, "lineStyle");
	}

	default void setLineStyle(LineStyle value) {
		Mm.set(this, "lineStyle", value);
	}

	default Boolean getLineVisible() {
		return (Boolean) Mm.get(this, "lineVisible");
	}

	default void setLineVisible(Boolean value) {
		Mm.set(this, "lineVisible", value);
	}

	default Boolean getFilled() {
		return (Boolean) Mm.get(this, "filled");
	}

	default void setFilled(Boolean value) {
		Mm.set(this, "filled", value);
	}

	default Double getTransparency() {
		return (Double) Mm.get(this, "transparency");
	}

	default void setTransparency(Double value) {
		Mm.set(this, "transparency", value);
	}

	/**
	 * Here the rendering style is the AdaptedGradientColoredAreas itself, while in Graphiti it is
	 * a RenderingStyle object that holds the gradient areas.
	 */
	default AdaptedGradientColoredAreas getRenderingStyle() {
		return (AdaptedGradientColoredAreas) Mm.get(this, "renderingStyle");
	}

	default void setRenderingStyle(AdaptedGradientColoredAreas value) {
		Mm.set(this, "renderingStyle", value);
	}
}
