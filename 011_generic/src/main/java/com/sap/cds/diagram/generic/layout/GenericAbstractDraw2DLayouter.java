package com.sap.cds.diagram.generic.layout;

import com.sap.cds.diagram.generic.CdsDiagramGenericPlugin;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.graph.Edge;
import org.eclipse.draw2d.graph.Node;
import org.eclipse.emf.common.util.EList;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.styles.Point;
import org.eclipse.graphiti.mm.pictograms.Connection;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.FreeFormConnection;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.services.Graphiti;

/**
 * Generic version of the abstract graph layouter which uses the Draw2D layout algorithms.
 * To add additional Draw2d layout algorithms, create a concrete class implementing {@link #doLayout()}.
 */
public abstract class GenericAbstractDraw2DLayouter extends GenericAbstractGraphLayouter {

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// INSTANCE VARIABLES
	/**
	 * Padding of each Draw2D node.
	 */
	private static final int SHORT_ARROW_LENGTH = 23;

	/**
	 * Map from Graphiti shapes to Draw2D nodes.
	 */
	private Map<Shape, Node> shape2NodeMap = null;

	/**
	 * Map from Draw2D nodes to Graphiti shapes.
	 */
	private LinkedHashMap<Node, Shape> node2ShapeMap = null;

	/**
	 * Map from Graphiti connections to Draw2D edges.
	 */
	private Map<Connection, Edge> connection2EdgeMap = null;

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// INSTANCE METHODS

	/**
	 * Returns the mapping of shapes to nodes.
	 * 
	 * @return the shape2NodeMap
	 */
	protected Map<Shape, Node> getShape2NodeMap() {
		// LinkedHashMap keeps insertion order, so iteration follows the order of the diagram
		// children.
		if (this.shape2NodeMap == null) {
			this.shape2NodeMap = new LinkedHashMap<Shape, Node>();
		} // if
		return this.shape2NodeMap;
	} // getShape2NodeMap()


	/**
	 * Resets the data of shape2node
	 */
	protected void resetShape2NodeMap() {
		// Clears in place, so maps handed out earlier see the reset.
		getShape2NodeMap().clear();
	} // resetShape2NodeMap()
	

	/**
	 * Returns the mapping of nodes to shapes.
	 * 
	 * @return the node2ShapeMap
	 */
	protected LinkedHashMap<Node, Shape> getNode2ShapeMap() {
		if (this.node2ShapeMap == null) {
			this.node2ShapeMap = new LinkedHashMap<Node, Shape>();
		} // if
		return this.node2ShapeMap;
	} // getNode2ShapeMap()


	/**
	 * Resets the data of node2ShapeMap
	 */
	protected void resetNode2ShapeMap() {
		getNode2ShapeMap().clear();
	} // resetNode2ShapeMap()

	
	/**
	 * Returns the mapping of connections to edges.
	 * 
	 * @return the Map from connection to edge
	 */
	protected Map<Connection, Edge> getConnection2EdgeMap() {
		if (this.connection2EdgeMap == null) {
			this.connection2EdgeMap = new LinkedHashMap<Connection, Edge>();
		} // if
		return this.connection2EdgeMap;
	} // getConnection2EdgeMap()


	/**
	 * Resets connection2edgemap
	 */
	protected void resetConnection2EdgeMap() {
		getConnection2EdgeMap().clear();
	}// resetConnection2EdgeMap()


	/**
	 * Set of isolated nodes
	 */
	private LinkedHashSet<Node> isolatedNodes = null;


	/**
	 * @return isolatedNodes
	 */
	protected HashSet<Node> getIsolatedNodes() {
		// The declared type is HashSet, but the backing LinkedHashSet keeps insertion order, which
		// sets the placement order of isolated shapes.
		if (this.isolatedNodes == null) {
			this.isolatedNodes = new LinkedHashSet<Node>();
		} // if
		return this.isolatedNodes;
	} // getIsolatedNodes()


	/**
	 * Map of self connected nodes and its number of self connections
	 */
	private Map<Node, Integer> selfConnectedNodes = null;


	/**
	 * @return selfConnectedNodes
	 */
	protected Map<Node, Integer> getSelfConnectedNodes(){
		if (this.selfConnectedNodes == null) {
			this.selfConnectedNodes = new LinkedHashMap<Node, Integer>();
		} // if
		return this.selfConnectedNodes;
	} // getSelfConnectedNodes()


	/**
	 * layout() calls this first, so running the layouter again never carries over nodes, edges or
	 * counts from an earlier run.
	 */
	@Override
	protected void clearLayoutData() {
		getIsolatedNodes().clear();

		getConnection2EdgeMap().clear();
		getNode2ShapeMap().clear();
		getShape2NodeMap().clear();

		getSelfConnectedNodes().clear();

		super.clearLayoutData();
	} // clearLayoutData()


	/**
	 * This is the right border of the shapes (including their decorations if any).
	 * This is the absolute location relative to the parent shape, usually it is the diagram.
	 */
	private int layoutedDiagramWidth = 0;
	

	/** 
	 * Resets the data for the width after a new layout 
	 */
	protected void resetLayoutedDiagramWidth() {
		this.layoutedDiagramWidth = 0;
	} // resetLayoutedDiagramWidth()
	

	/**
	 * @param width given width
	 */
	protected void updateLayoutedDiagramWidth(int width) {
		// Keeps only the largest right edge seen since the last reset.
		if (this.layoutedDiagramWidth < width) {
			this.layoutedDiagramWidth = width;
		} // if
	} // updateLayoutedDiagramWidth()
	
	
	/**
	 * @return layoutedDiagramWidth
	 */
	protected int getLayoutedDiagramWidth() {
		return this.layoutedDiagramWidth;
	} // getLayoutedDiagramWidth()

		
	@Override
	public void layout(Diagram diagram) {
		try {

			this.clearLayoutData();
			
			// Nodes must exist before edges, because edge endpoints are looked up in
			// shape2NodeMap.
			this.contributeNodeToGraph(diagram);
			this.contributeEdgesToGraph(diagram);
			
			// Must follow edge contribution, because the Edge constructor fills the incoming and
			// outgoing lists that this test reads.
			this.saveIsolatedNodes();
			this.doLayout();

			this.updateDiagram(diagram);
			
			this.updateErrorSymbol(diagram);

		} catch (Exception e) {
			// Any failure is logged and swallowed, so the diagram may be left partly updated.
			CdsDiagramGenericPlugin.log(e);
		} // try
	} // layout()


	/**
	 * Store all isolated nodes in order to layout them separately
	 */
	private void saveIsolatedNodes() {
		for (Node node : getNode2ShapeMap().keySet()) {
			// Self-connections create no Edge, so a node with only self-connections counts as
			// isolated.
			if ((node.outgoing.size() == 0) && (node.incoming.size() == 0)) {
				getIsolatedNodes().add(node);
			} // if
		} // for
	} // saveIsolatedNodes()


	/**
	 * Place isolated nodes separately 
	 * 
	 * @param diagram given diagram
	 */
	private void updateIsolatedShapes(Diagram diagram) {
        // Example: two isolated 100x60 nodes each give 120*80=9600, so surface is 19200 and
        // maxHeight is sqrt(19200*1.618), about 176. The column height is capped at the diagram
        // height.
        GraphicsAlgorithm ga = diagram.getGraphicsAlgorithm();
        int diagramHeight = ga.getHeight();
		int xMargin = 20;
		int yMargin = 20;
		
        int surface = 0;
        for (Node node : getIsolatedNodes()) {
        	surface += (node.height + yMargin)*(node.width + xMargin);
        } // for
        double maxHeight = Math.sqrt(surface*1.618); // goal is to get a layout according to the golden ratio
        if (maxHeight > diagramHeight) {
        	maxHeight = diagramHeight;
        } // if

		// Absolute location of isolated shapes
		int xPosition = this.getLayoutedDiagramWidth() + 2*xMargin;
		int yPosition = 2*yMargin;
		int maxColumnWidth = 0;
		// Columns start 40 to the right of the widest laid-out shape and 40 from the top.
		for (Node node : getIsolatedNodes()) {
			Shape shape = getNode2ShapeMap().get(node);
			
			ga = shape.getGraphicsAlgorithm();
			int tempX = xPosition;
			// A shape narrower than its node is centered within the node width.
			if (node.width > ga.getWidth()) {
				tempX += ((node.width - ga.getWidth()) /2);
			} // if
			ga.setX(tempX);
	        ga.setY(yPosition);
	        
	        if (node.width > maxColumnWidth) {
	        	maxColumnWidth = node.width;
	        } // if
			yPosition = yPosition + node.height + yMargin;
			// The break is checked after placing, so a column can exceed maxHeight by one node,
			// and a node taller than maxHeight gets a column of its own.
			if (yPosition > maxHeight) {
				xPosition += maxColumnWidth + xMargin;
				yPosition = 2*yMargin;
				maxColumnWidth = 0;
			} // if
		} // for
	} // updateIsolatedShapes()


	/**
	 * Updates shape and connection locations of the Graphiti diagram from the Draw2D layout
	 */
	protected void updateDiagram(Diagram diagram) {
		// Regular shapes must be placed before isolated ones, because updateIsolatedShapes reads
		// the width collected here.
		this.resetLayoutedDiagramWidth();

        // Parentless shapes for TextBox, etc
        EList<Shape> children = diagram.getChildren();
		for (Shape child : children) {
			updateShape(child);
		} // for
		
		// Update isolated nodes
		this.updateIsolatedShapes(diagram);

		// Update Connections
        EList<Connection> connections = diagram.getConnections();
        for (Connection connection : connections) {
			updateConnection(connection);
		} // for
        
        // Connections left out of the graph get their bend points here, after all shapes have
        // moved.
        for (Connection connection :  this.getSelfConnectionMap().keySet()) {
        	updateSelfConnectionBendPoints(connection);
		} // for
		
        for (Connection connection :  this.getParallelConnectionList()) {
			updateParallelConnection(connection);
		} // for
		
		for (Connection connection :  this.getCyclicConnectionList()) {
			updateCyclicConnectionBendPoints(connection);
		} // for
	} // updateDiagram()


	/** 
	 * Update the shapes connection 
	 */
	protected void updateConnection(Connection connection) {      
        // Self, cyclic and parallel connections keep their bend points for the dedicated passes.
        // Anchors and text decorators are updated for every connection.
        if (!getSelfConnectionMap().containsKey(connection) 
        		&& !getCyclicConnectionList().contains(connection)
        		&& !getParallelConnectionList().contains(connection)) {
        	updateConnectionBendPoints(connection);
        } // if

        updateAnchorLocations(connection);

        updateConnectionTextDecorators(connection);
    } // updateConnection()


	/**
	 * Update bend points of the given connection
	 * 
	 * @param connection given connection
	 */
	private void updateConnectionBendPoints(Connection connection) {
        // Any other connection type throws ClassCastException here.
        FreeFormConnection ffc = (FreeFormConnection) connection;

        //Update the diagram connections bend points according to the draw2d connections
        EList<Point> bpl = ffc.getBendpoints();
        int bplSize = bpl.size();
        if (bplSize > 0) {
            // Old bend points are always dropped, so a connection without an edge is drawn
            // straight.
            bpl.clear();
        } // if

        Edge edge = getConnection2EdgeMap().get(connection);
        if (edge != null) {
            PointList pl = edge.getPoints();
            // The first and last points are the endpoints, so only interior points become bend
            // points. For example, 4 points give 2 bend points.
            if (pl != null && pl.size() > 2) {
	            // draw2d layout processor has contributed the bendpoints correctly
	            int plSize = pl.size();
	            for (int i = 1; i < plSize - 1; i++) {
	                Point pt = Graphiti.getGaService().createPoint((int) pl.getPoint(i).x, (int) pl.getPoint(i).y);
	                bpl.add(pt);
	            } // for
	            bplSize = bpl.size();
            } // if
        } // if
    } // updateConnectionBendPoints()


	// This is the version which deals with forced large size, due to small zoom-out-level.
	protected void updateShape(Shape child) {
	
		Node node = this.getShape2NodeMap().get(child);
		// Isolated nodes are skipped here and placed later by updateIsolatedShapes.
		if (node == null) {// node can be null for elements which are not added to graph (e.g. TextBox shapes)
			return;
		} // if

		if (getIsolatedNodes().contains(node)) {
			return;
		} // if

		// Draw2d based layout calculates left/upper border location
		Rectangle bounds = new Rectangle(node.x, node.y, node.width, node.height);
		GraphicsAlgorithm ga = child.getGraphicsAlgorithm();

		// Adjust center location when the actual size is larger than estimated size (usually in small zoom levels!)
		int deltaX = 0;

		// Example: a node width of 200 and a shape width of 150 give deltaX 25.
		if (node.width > ga.getWidth()) {
			deltaX = ((node.width - ga.getWidth()) / 2);			
		} // if

		Graphiti.getGaService().setLocation(ga, bounds.x + deltaX, bounds.y);

		this.updateLayoutedDiagramWidth(ga.getX() + ga.getWidth());
	} // updateShape()

	
	/**
	 * Contribute all connections as edges to the Draw2D graph
	 * 
	 * @param diagram Graphiti diagram
	 */
	private void contributeEdgesToGraph(Diagram diagram) {
		// Connections
		EList<Connection> connections = diagram.getConnections();
		for (Connection connection : connections) {
			contributeEdgeToGraph(connection);

		} // for
	} // contributeEdgesToGraph()


	/**
	 * Contribute each connection as edge to the Draw2D graph. Self-relationships have to be handled separate.
	 *
	 * @param connection Graphiti connection
	 */
    private void contributeEdgeToGraph(Connection connection) {
        // A NullPointerException anywhere here leaves the connection out of the graph without
        // notice.
        try {
            // Source and target of the connection...
            Object o = (PictogramElement) connection.getStart().getParent().eContainer();
            if (o == null) {
                o = connection.getStart().getParent();
            } // if
            if (o instanceof Diagram) {// Obviously, draw2d does not accept 'diagram' as source/target
                // node.
                o = connection.getStart().getParent();
            } // if
            
            Node s = getShape2NodeMap().get(o);
            o = (PictogramElement) connection.getEnd().getParent().eContainer();
            if (o == null) {
                o = connection.getEnd().getParent();
            } // if
            if (o instanceof Diagram) {// Obviously, draw2d does not accept 'diagram' as source/target
                // node.
                o = connection.getEnd().getParent();
            } // if
            Node e = getShape2NodeMap().get(o);

            if (s != null && e != null) {
                if (s == e) {// special case, source and target are equal
                    // TODO: There are probably other symbols, e.g. some dummy which
                    // help to display the multiplicity of the self-relationship
                    GraphicsAlgorithm ga = getNode2ShapeMap().get(s).getGraphicsAlgorithm();
                    org.eclipse.draw2d.geometry.Point point = new org.eclipse.draw2d.geometry.Point(ga.getX(),
                            ga.getY());
                    // Store the connection as our self-connection
                    getSelfConnectionMap().put(connection, point);
                    
                    // Counts the self-connections per node, starting from 0 on the first one.
                    Integer selfLinks = 0;
                    if (getSelfConnectedNodes().containsKey(s)) {
                		selfLinks = getSelfConnectedNodes().get(s);
                	} else {
                		getSelfConnectedNodes().put(s, selfLinks);
                	} // if
                	selfLinks = selfLinks + 1;
                	getSelfConnectedNodes().put(s, selfLinks);

                    // Also increase the node size to accommodate the connection. At this moment, we
                    // don't know all anchor-points of the source+target shape but we add a
                    // sufficient space to place the rectangle above the source-shape.

                    // This height is 30 (self relation part) + 10 (source anchor offset)
                    s.height = s.height + 40;
                   
                		// The height grows by 40 for every self-connection, while the width is
                		// recomputed from the shape. Example: a width of 100 with 3 links gives
                		// max(100, 50+160)=210.
                		s.width = Math.max(ga.getWidth(), (ga.getWidth() / 2)+80*(selfLinks-1));

                } else if (existEdge(s, e)) {
                	// If the connected shape do have an edge between s and e, then we have found a parallel edge, so we
                	// don't contribute this edge to the graph.
                	this.getParallelConnectionList().add(connection);
                } else if (!canAddEdge(s, e)) {                	// Circle detection
                	// Rejecting edges that would close a cycle keeps the graph acyclic, which
                	// findOutGoingNode relies on.
                	this.getCyclicConnectionList().add(connection);
                } else {
                	// Draw2d put the weight into this field, the cost of an edge
                    Edge edge = new Edge(s, e);
                    // Every contributed edge has the same cost.
                    edge.weight = 1;
                    getConnection2EdgeMap().put(connection, edge);
                } // if
            } // if
        } catch (NullPointerException nex) {
        } // try
    } // contributeEdgeToGraph()
    
    
    /**
     * Check if there does exist already an {@link Edge} between the nodes s and e
     * @param s source node
     * @param e target node
     * @return <code>true</code> if an edge exists, otherwise <code>false</code>
     */
    private boolean existEdge(Node s, Node e) {
    	// Check if there is already an edge
		for (Object edgeObject : s.outgoing) {
			// Both directions are checked, so a connection in the reverse direction also counts as
			// parallel.
			if (edgeObject instanceof Edge) {
				if (((Edge) edgeObject).target == e) {
					return true;
				} // if
			} // if
		} // for

		for (Object edgeObject : s.incoming) {
			if (edgeObject instanceof Edge) {
				if (((Edge) edgeObject).source == e) {
					return true;
				} // if
			} // if
		} // for

		return false;
    } // existEdge()
    

	/**
	 * Check if an {@link Edge} between s and e would result in a graph cycle.
	 * @param s source node
	 * @param e target node
	 * @return <code>true</code> if no circle will occur, otherwise <code>false</code>
	 */
	private boolean canAddEdge(Node s, Node e) {
		// Do a depth-first search from the target node e for the source node s. If s is reachable,
		// the edge s to e would close a cycle.

		HashSet<Node> visitedNodes = new HashSet<Node>();

		// Searches for s starting from e. If s is reachable, adding s to e would close a cycle.
		return !findOutGoingNode(s, e, visitedNodes);
	} // canAddEdge()


	/**
	 * Do a depth-first search along the outgoing edges from rootNode and check if searchedNode is found there.
	 * @param searchedNode node to search for
	 * @param rootNode node to start the search from
	 * @param visitedNodes nodes already searched without success
	 * @return <code>true</code> if searchedNode is reachable from rootNode
	 */
	private boolean findOutGoingNode(Node searchedNode, Node rootNode, HashSet<Node> visitedNodes) {
		// A node is marked only after a failed search. Termination relies on the graph being
		// acyclic.
		if (visitedNodes.contains(rootNode)) {
			return false;
		} // if
		if (searchedNode == rootNode) {
			return true;
		} // if

		for (Object edgeObject : rootNode.outgoing) {
			if (edgeObject instanceof Edge) {
				if (findOutGoingNode(searchedNode, ((Edge) edgeObject).target, visitedNodes)) {
					return true;
				} // if
			} // if
		} // for

		visitedNodes.add(rootNode);
		return false;
	} // findOutGoingNode()

	/**
	 * Add the contributes to the Draw2D graph. Set the minimum node dimensions.
	 * 
	 * @param diagram Graphiti diagram
	 */
	private void contributeNodeToGraph(Diagram diagram) {
		// Children
		EList<Shape> children = diagram.getChildren();
		// Only direct children of the diagram become nodes.
		for (Shape child : children) {
			contributeNodeToGraph(child);
		} // for
	} // contributeNodeToGraph()
	
	
	private void contributeNodeToGraph(Shape child) {
			// The node data is the shape, and padding adds 23 on every side.
			Node node = new Node(child);
			GraphicsAlgorithm ga = child.getGraphicsAlgorithm();
			
			node.x = ga.getX();
			node.y = ga.getY();
			node.width = ga.getWidth();
			node.height = ga.getHeight()+40; // 40: An estimated height of the whole symbol area in the shape
			node.setPadding(new Insets(SHORT_ARROW_LENGTH));
			
			getShape2NodeMap().put(child, node);
			getNode2ShapeMap().put(node, child);
	} // contributeNodeToGraph()


	/**
	 * Launch the layouter on the contributed data structures {@link #getShape2NodeMap()},
	 * {@link #getConnection2EdgeMap()}. 
	 */
	protected abstract void doLayout();


} // GenericAbstractDraw2DLayouter
