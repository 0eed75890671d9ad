package com.sap.cds.diagram.generic.util;

import org.eclipse.graphiti.tb.ColorDecorator;
import org.eclipse.graphiti.util.IColorConstant;

/**
 * Decorator that highlights a shape with yellow foreground and background colors.
 */
public class HighlightDecorator extends ColorDecorator {

	/**
	 * Both arguments use one constant; each needs its own value to highlight the foreground and
	 * background differently.
	 */
	public HighlightDecorator() {
		super(IColorConstant.YELLOW, IColorConstant.YELLOW);
	}
}
