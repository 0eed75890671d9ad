/*
 * Lays out diagram nodes with the draw2d compound directed graph algorithm, ranking them from top
 * to bottom. Every mapped node except the isolated ones, and every mapped edge, go into one graph
 * that CompoundDirectedGraphLayout then positions.
 */
package com.sap.cds.diagram.generic.layout;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.graph.CompoundDirectedGraph;
import org.eclipse.draw2d.graph.CompoundDirectedGraphLayout;

public class GenericDirectedGraphLayouter extends GenericAbstractDraw2DLayouter
{
	@Override
	protected void doLayout()
	{
        CompoundDirectedGraph graph = new CompoundDirectedGraph();
        graph.setDirection(PositionConstants.SOUTH);
        
        // Isolated nodes are left out of the graph, so this pass gives them no position.
        for (Object node : getShape2NodeMap().values())
			if (!getIsolatedNodes().contains(node))
		        graph.nodes.add(node);
        for (Object edge : getConnection2EdgeMap().values())
	        graph.edges.add(edge);
        
        CompoundDirectedGraphLayout layouter = new CompoundDirectedGraphLayout();
        layouter.visit(graph);
	}
}
