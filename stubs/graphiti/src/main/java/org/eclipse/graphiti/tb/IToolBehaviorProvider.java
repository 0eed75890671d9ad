/*
 * Stand-in for Eclipse Graphiti IToolBehaviorProvider (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.tb;

import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.context.IDoubleClickContext;
import org.eclipse.graphiti.features.context.IPictogramElementContext;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.palette.IPaletteCompartmentEntry;

/**
 * Declares the tool-behaviour queries that DefaultToolBehaviorProvider answers.
 */
public interface IToolBehaviorProvider {
	IContextButtonPadData getContextButtonPad(IPictogramElementContext context);

	IContextMenuEntry[] getContextMenu(ICustomContext context);

	IPaletteCompartmentEntry[] getPalette();

	ICustomFeature getDoubleClickFeature(IDoubleClickContext context);

	IDecorator[] getDecorators(PictogramElement pe);

	GraphicsAlgorithm[] getClickArea(PictogramElement pe);

	GraphicsAlgorithm getSelectionBorder(PictogramElement pe);

	Object getToolTip(GraphicsAlgorithm ga);

	boolean isShowFlyoutPalette();
}
