/*
 * Contract that takes a node with its size, gap, fixed-location flag, island flag and color style
 * for layout.
 */
package com.sap.cds.diagram.generic.layout;

import org.eclipse.graphiti.mm.algorithms.styles.Style;
import org.eclipse.swt.graphics.Point;

public interface IGenericShapeLayouter
{
	public void getLayoutBasicInfo(Object node, Point nodeSize, Point gapSize, boolean bLocationFixed, boolean thisIsland, Style colorStyle);
}
