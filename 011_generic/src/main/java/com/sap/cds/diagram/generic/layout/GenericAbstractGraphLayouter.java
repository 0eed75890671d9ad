/*
 * Provides the shared base for diagram layouters built on Graphiti. The public layout call stores
 * the custom context and feature provider, hands the diagram to the subclass's layout(Diagram),
 * logs any exception, and then resets both fields. While that runs, subclasses call the helpers
 * here to reroute connections after nodes have moved: they shift self-connection bend points, fan
 * out parallel connections, bend cyclic connections, place anchors, and push decorators off shapes
 * and off each other. The working collections are created on first access and share state across
 * one layout pass; clearLayoutData empties most of them between passes.
 */
package com.sap.cds.diagram.generic.layout;

import com.sap.cds.diagram.generic.CdsDiagramGenericPlugin;
import com.sap.cds.diagram.generic.providers.GenericToolBehaviorProvider;
import com.sap.cds.diagram.generic.util.DiagramUtil;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.util.EList;
import org.eclipse.graphiti.datatypes.ILocation;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.MultiText;
import org.eclipse.graphiti.mm.algorithms.Text;
import org.eclipse.graphiti.mm.pictograms.Anchor;
import org.eclipse.graphiti.mm.pictograms.BoxRelativeAnchor;
import org.eclipse.graphiti.mm.pictograms.Connection;
import org.eclipse.graphiti.mm.pictograms.ConnectionDecorator;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.FixPointAnchor;
import org.eclipse.graphiti.mm.pictograms.FreeFormConnection;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.services.IGaCreateService;
import org.eclipse.graphiti.tb.DefaultToolBehaviorProvider;
import org.eclipse.graphiti.tb.IToolBehaviorProvider;
import org.eclipse.graphiti.ui.internal.services.GraphitiUiInternal;

public abstract class GenericAbstractGraphLayouter implements IGenericGraphLayouter {
	/**
	 * Holds the context only while layout(ICustomContext, IFeatureProvider) is running; it is null
	 * before and after that call.
	 */
	protected ICustomContext context = null;
	public ICustomContext getContext() {
		return context;
	}
	/**
	 * Set only for the duration of a layout call; getAbsoluteLocation and getDiagram depend on it
	 * being non-null at that time.
	 */
	protected IFeatureProvider featureProvider = null;
	/**
	 * Cached by getAbsoluteLocation once a provider is found. It is not reset after layout, so
	 * later passes reuse the same instance.
	 */
	protected GenericToolBehaviorProvider tbhv = null;

	/**
	 * Maps each self connection to the location its node had before layout.
	 * updateSelfConnectionBendPoints uses that location to work out how far the node moved.
	 */
	private Map<Connection,Point> selfConnectionMap = null;
	/**
	 * The shown code only reads these sets. Connections are added to them through the getters.
	 */
	private HashSet<Connection> cyclicConnectionList = null;
	private HashSet<Connection> parallelConnectionList = null;
	

	/** Returns the map of self connections. A self connection is an arc from a node to itself.
	 * 
	 * @return connection and initial location map
	 */
	protected Map<Connection,Point> getSelfConnectionMap() {
		// Creates the map on first access, so callers never receive null.
		if (selfConnectionMap==null) 
			selfConnectionMap=new LinkedHashMap<Connection,Point>();
		return selfConnectionMap;
	}

	/** Returns the list of cyclic connections.  
	 * 
	 * @return connection list
	 */
	protected HashSet<Connection> getCyclicConnectionList() {
		if (cyclicConnectionList==null) 
			cyclicConnectionList=new HashSet<Connection>();
		return cyclicConnectionList;
	}

	
	/** Returns the list of parallel connections.  
	 * Parallel connections are several arcs between the same two nodes.
	 * 
	 * @return connection list
	 */
	protected HashSet<Connection> getParallelConnectionList() {
		if (parallelConnectionList==null) 
			parallelConnectionList=new HashSet<Connection>();
		return parallelConnectionList;
	}


	/**
	 * Maps each text decorator already placed in this pass to its rectangle in diagram
	 * coordinates. Insertion order fixes the order in which a new label is checked against earlier
	 * ones.
	 */
	private Map<GraphicsAlgorithm,Rectangle> connectionTextDecoratorsMap = null;
	/** Returns the map of processed connection text decorators and assigned rectangles.  
	 * Connection text decorators are processed for overlapping with each other
	 * 
	 * @return decorator and rectangle map
	 */
	protected Map<GraphicsAlgorithm,Rectangle> getConnectionTextDecoratorsMap() {
		if (connectionTextDecoratorsMap==null) 
			connectionTextDecoratorsMap=new LinkedHashMap<GraphicsAlgorithm,Rectangle>();
		return connectionTextDecoratorsMap;
	}

	/**
	 * Empties the decorator, cyclic and self-connection collections; the parallel connection set
	 * is left as it is.
	 */
	protected void clearLayoutData() {
		getConnectionTextDecoratorsMap().clear();
		getCyclicConnectionList().clear();
		getSelfConnectionMap().clear();
	}
	
	/**
	 * Also used as the horizontal step between the bend points of parallel connections.
	 */
	protected final int topMargin = 40;

	public IFeatureProvider getFeatureProvider() {
		return featureProvider;
	}
	
	
	/** 
	 * Returns the diagram of the current feature provider
	 * @return the diagram or null if no feature provider is set
	 */
	public Diagram getDiagram() {
		if (featureProvider==null) return null;
		return featureProvider.getDiagramTypeProvider().getDiagram();
	}


	/** 
	 * Calculates the element positions on the diagram
	 * @param context with selected elements
	 * @param featureProvider of the diagram
	 */
	@Override
	public void layout( ICustomContext context, IFeatureProvider featureProvider) {
		// Both fields are assigned before delegating, so helpers called from layout(Diagram) can
		// reach the feature provider and tool behavior provider.
		this.context=context;
		this.featureProvider=featureProvider;
		try {
			Diagram diagram=featureProvider.getDiagramTypeProvider().getDiagram();
			layout(diagram);
		}
		catch( Exception e) {
			// The exception is caught, so execution reaches the reset below and the fields do not
			// keep stale values.
			CdsDiagramGenericPlugin.log(e);
		}
		this.context=null;
		this.featureProvider=null;
	}

	/** 
	 * Calculates the element positions on the diagram
	 * @param diagram to be processes
	 */
	protected abstract void layout(Diagram diagram);

	/** updates the location bend points of self connections
	 */
	public void updateSelfConnectionBendPoints( Connection connection) {
		// The connection must already have been recorded in the self-connection map; otherwise
		// initialPoint is null and the subtraction below fails.
		Point initialPoint=(Point) getSelfConnectionMap().get(connection);
		PictogramElement node=connection.getStart().getParent();
		// If the start anchor's parent sits inside another shape (not the diagram), the
		// displacement is measured on that container, one level up.
		if (node.eContainer() instanceof PictogramElement && !(node.eContainer() instanceof Diagram))
			node=(PictogramElement) node.eContainer();
		GraphicsAlgorithm ga=node.getGraphicsAlgorithm();
		Point layoutedPoint=new Point(ga.getX(), ga.getY());
		// Example: the node was recorded at (100,50) and is now at (130,40), so every bend point
		// moves by (30,-10) and the loop keeps its shape relative to the node.
		int deltaX=layoutedPoint.x-initialPoint.x;
		int deltaY=layoutedPoint.y-initialPoint.y;
		FreeFormConnection ffcon=(FreeFormConnection) connection;
		EList<org.eclipse.graphiti.mm.algorithms.styles.Point> pointList = ffcon.getBendpoints();
		for (int i=0; i<pointList.size(); i++) {
			org.eclipse.graphiti.mm.algorithms.styles.Point bendPoint=pointList.get(i);
			bendPoint.setX(bendPoint.getX()+deltaX);
			bendPoint.setY(bendPoint.getY()+deltaY);
		}
	}
	
	
	/**
	 * Appends one bend point midway between the two node centres, shifted right by topMargin times
	 * this connection's index. Existing bend points are kept. Example: centres (0,0) and (200,100)
	 * with index 2 give (100+80, 50) = (180,50).
	 */
	protected void updateParallelConnection(Connection connection) {
		Anchor anchorStart=connection.getStart();
		GraphicsAlgorithm gaSource=anchorStart.getParent().getGraphicsAlgorithm();
		Point ptCenterSource=new Point(gaSource.getX()+gaSource.getWidth()/2, gaSource.getY()+gaSource.getHeight()/2);
		Anchor anchorEnd=connection.getEnd();
		GraphicsAlgorithm gaTarget=anchorEnd.getParent().getGraphicsAlgorithm();
		Point ptCenterTarget=new Point(gaTarget.getX()+gaTarget.getWidth()/2, gaTarget.getY()+gaTarget.getHeight()/2);
		// calculate index
		int i=0;
		// Counts connections joining the same two anchors in either direction, up to and including
		// this one. HashSet order is unspecified, so the indices are distinct but not tied to
		// creation order.
		for (Connection connectionTmp:getParallelConnectionList()) {
			if (connectionTmp.getStart()==anchorStart && connectionTmp.getEnd() ==anchorEnd||
				connectionTmp.getStart()==anchorEnd && connectionTmp.getEnd() ==anchorStart) i++;
			// If the connection is not in the set, the loop runs to the end and i counts every
			// match.
			if (connection==connectionTmp) break;
		}
		
		int X=(ptCenterSource.x+ptCenterTarget.x)/2+topMargin*i;
		int Y=(ptCenterSource.y+ptCenterTarget.y)/2;
		FreeFormConnection ffcon=(FreeFormConnection) connection;
		EList<org.eclipse.graphiti.mm.algorithms.styles.Point> pointList = ffcon.getBendpoints();
		pointList.add(Graphiti.getGaService().createPoint(X, Y));
	}

/**
 * set layout anchor location depending on source and target 
 * update bend points for chopbox anchors  
 */
	public void updateAnchorLocations( Connection connection) {
		IGaCreateService gas=Graphiti.getGaCreateService();

		Anchor start=connection.getStart();
		Anchor end=connection.getEnd();
		// Only pairs of the same anchor kind are handled. Mixed anchor types leave the connection
		// unchanged.
		if (start instanceof BoxRelativeAnchor && end instanceof BoxRelativeAnchor) {
			updateChopBoxAnchors( gas, connection, start, end);
		}
		else
		if (start instanceof FixPointAnchor && end instanceof FixPointAnchor) {
			updateFixPointAnchors( start, end);
		}
	}
	
	
	/**
	 * Integer division truncates, so an odd width or height puts the centre half a pixel left or
	 * up.
	 */
	private Point getCenterPoint(GraphicsAlgorithm ga) {
		return new Point(ga.getX()+ga.getWidth()/2, ga.getY()+ga.getHeight()/2);
	}

	/** calculate Point in the center of two points
	 */
	private org.eclipse.graphiti.mm.algorithms.styles.Point getCenterPoint( int x1, int y1, int x2, int y2) {
		return  Graphiti.getGaService().createPoint((x1+x2)/2, (y1+y2)/2);
	}
	
	protected void updateCyclicConnectionBendPoints( Connection connection) {
		// route the connection over a point rotated by 60 degrees around the target
		Anchor anchorEnd=connection.getEnd();
		GraphicsAlgorithm gaTarget=anchorEnd.getParent().getGraphicsAlgorithm();
		Point ptCenterTarget=getCenterPoint( gaTarget);
		int ax=ptCenterTarget.x;
		int ay=ptCenterTarget.y;
		
		Anchor anchorStart=connection.getStart();
		GraphicsAlgorithm gaSource=anchorStart.getParent().getGraphicsAlgorithm();
		Point ptCenterSource= getCenterPoint( gaSource);
		int bx=ptCenterSource.x;
		int by=ptCenterSource.y;
		
		int dy=by-ay;
		int dx=bx-ax;
		// Rotates the source centre about the target centre by minus 60 degrees, keeping the
		// distance. Example: target (0,0) and source (100,0) give C=(50,-86). The bend points are
		// then (75,-43) and (25,-43), so the line arcs to one side instead of overlapping the
		// opposite connection.
		double dangle=Math.atan2(dy, dx)-Math.PI/3;
		double sideDist=Math.sqrt(dx*dx+dy*dy);
		int cx=(int) (Math.cos(dangle)*sideDist+ax);
		int cy=(int) (Math.sin(dangle)*sideDist+ay);
		FreeFormConnection ffcon=(FreeFormConnection) connection;
		EList<org.eclipse.graphiti.mm.algorithms.styles.Point> pointList = ffcon.getBendpoints();
		org.eclipse.graphiti.mm.algorithms.styles.Point bendPoint1=getCenterPoint( bx, by, cx, cy);
		org.eclipse.graphiti.mm.algorithms.styles.Point bendPoint2=getCenterPoint( ax, ay, cx, cy);
		// Any previous bend points are replaced, so repeated calls do not accumulate points.
		pointList.clear();
		pointList.add(bendPoint1);
		pointList.add(bendPoint2);
	
	}
	
	
	/** update FixPointAnchor location for ER relation
	 */
	public void updateFixPointAnchors( Anchor start, Anchor end) {
			// Absolute positions are used because the two anchors can belong to different parents.
			// Only their vertical order is needed.
			ILocation startLoc1 = Graphiti.getPeService().getLocationRelativeToDiagram(start);
			ILocation endLoc1 = Graphiti.getPeService().getLocationRelativeToDiagram(end);
			GraphicsAlgorithm tableGa= start.getParent().getGraphicsAlgorithm();
			if ( tableGa==null) return;
			GraphicsAlgorithm endTableGa= end.getParent().getGraphicsAlgorithm();
			if (endTableGa==null) return;
			// The start sits higher, so it is placed at the bottom centre of its shape and the end
			// at the top centre. Anchor locations are relative to the parent shape. Equal heights
			// fall to the else branch, which uses the opposite sides.
			if (startLoc1.getY() < endLoc1.getY()) {
				FixPointAnchor startFp = (FixPointAnchor) start;
				org.eclipse.graphiti.mm.algorithms.styles.Point startLoc = startFp.getLocation();
				startLoc.setX(tableGa.getWidth() / 2);
				startLoc.setY(tableGa.getHeight());

				FixPointAnchor endFp = (FixPointAnchor) end;
				org.eclipse.graphiti.mm.algorithms.styles.Point endLoc = endFp.getLocation();
				endLoc.setX(endTableGa.getWidth() / 2);
				endLoc.setY(0);
			} else {
				FixPointAnchor startFp = (FixPointAnchor) start;
				org.eclipse.graphiti.mm.algorithms.styles.Point startLoc = startFp.getLocation();
				startLoc.setX(tableGa.getWidth() / 2);
				startLoc.setY(0);

				FixPointAnchor endFp = (FixPointAnchor) end;
				org.eclipse.graphiti.mm.algorithms.styles.Point endLoc = endFp.getLocation();
				endLoc.setX(endTableGa.getWidth() / 2);
				endLoc.setY(endTableGa.getHeight());
			}
	}

	/**
	 * update anchor positions to right and left side  
	 * and update bend points for chopbox anchors  
	 */
	public void updateChopBoxAnchors( IGaCreateService gas, Connection conn, Anchor start, Anchor end) {
		
			// The start anchor's parent is treated as a column whose container holds the table
			// graphics. The container must be a PictogramElement, or the cast fails.
			GraphicsAlgorithm columnGa = start.getParent().getGraphicsAlgorithm();
			GraphicsAlgorithm tableGa = ((PictogramElement) start.getParent().eContainer()).getGraphicsAlgorithm();
			org.eclipse.graphiti.mm.algorithms.styles.Point startMidPoint = calculateColumnMidPoint( columnGa, tableGa);

			GraphicsAlgorithm endColumnGa = end.getParent().getGraphicsAlgorithm();
			GraphicsAlgorithm endTableGa = ((PictogramElement) end.getParent().eContainer()).getGraphicsAlgorithm();
			org.eclipse.graphiti.mm.algorithms.styles.Point endMidPoint = calculateColumnMidPoint( endColumnGa, endTableGa);

			// When the start lies left of the end, the start anchor moves to the right edge (1.0)
			// and the end anchor near the left edge (0.02). The else branch mirrors this. Relative
			// widths are set even when the connection is not free-form.
			if (startMidPoint.getX() < endMidPoint.getX()) {
				((BoxRelativeAnchor) start).setRelativeWidth(1.0);
				((BoxRelativeAnchor) end).setRelativeWidth(0.02);
				if ( conn instanceof FreeFormConnection) {
					EList<org.eclipse.graphiti.mm.algorithms.styles.Point> bps = ((FreeFormConnection) conn).getBendpoints();
					bps.clear();
					// Bend points sit 5 pixels outside the column edges at each column's
					// mid-height, giving short horizontal stubs before the line turns.
					org.eclipse.graphiti.mm.algorithms.styles.Point bp=gas.createPoint(columnGa.getX()+columnGa.getWidth()+tableGa.getX()+5, startMidPoint.getY());
					bps.add(bp);
					bp=gas.createPoint(endColumnGa.getX()+endTableGa.getX()-5, endMidPoint.getY());
					bps.add(bp);
				}
			}
			else {
				((BoxRelativeAnchor) start).setRelativeWidth(0.02);
				((BoxRelativeAnchor) end).setRelativeWidth(1.0);
				if ( conn instanceof FreeFormConnection) {
					EList<org.eclipse.graphiti.mm.algorithms.styles.Point> bps = ((FreeFormConnection) conn).getBendpoints();
					bps.clear();
					org.eclipse.graphiti.mm.algorithms.styles.Point bp=gas.createPoint(columnGa.getX()+tableGa.getX()-5, startMidPoint.getY());
					bps.add(bp);
					bp=gas.createPoint(endColumnGa.getX()+endColumnGa.getWidth()+endTableGa.getX()+5, endMidPoint.getY());
					bps.add(bp);
				}
			}

	}
	
	/** Looks up the error shape among the diagram children and moves and resizes it 
	 *  to the shape referenced by its error property
	 *  
	 * @param diagram the diagram root
	 */
	protected void updateErrorSymbol( Diagram diagram) {
		EList<Shape> children = diagram.getChildren();
		String errorStr = null;
		GraphicsAlgorithm errorGa = null;
		for (Shape child:children) {
			// The first child that carries the error property is the error shape. The property
			// value is later compared with each child's toString to find its target.
			errorStr = Graphiti.getPeService().getPropertyValue(child, DiagramUtil.PROPERTY_KEY_ERRORSHAPE);
			if (errorStr != null) {
				errorGa = child.getGraphicsAlgorithm();
				break;
			}
		}
		// With no error shape present, nothing is moved.
		if (errorStr == null) return;

		for (Shape shape:children) {
			if (errorStr.equals( shape.toString())) {
					GraphicsAlgorithm ga = shape.getGraphicsAlgorithm();
					// Copies the target's bounds onto the error shape, so it covers that shape
					// exactly.
					Graphiti.getGaService().setLocationAndSize(errorGa, ga.getX(), ga.getY(), ga.getWidth(), ga.getHeight());
					break;
			}
		}
	}
	
	private org.eclipse.graphiti.mm.algorithms.styles.Point calculateColumnMidPoint( GraphicsAlgorithm columnGa, GraphicsAlgorithm tableGa) {
		// x is the table's horizontal centre offset by the column's x. y is the column's vertical
		// middle, taken from column and table positions added together.
		int x = columnGa.getX() + tableGa.getX() + tableGa.getWidth() / 2;
		int y = columnGa.getY() + tableGa.getY() + columnGa.getHeight() / 2;
		org.eclipse.graphiti.mm.algorithms.styles.Point res = Graphiti.getGaCreateService().createPoint(x, y);
		return res;
	}
	
	
	/** Returns the absolute location of a pictogram element using the tool behavior provider
	 * @return the location or null if no generic tool behavior provider is available
	 */
	protected ILocation getAbsoluteLocation( PictogramElement pe) {
		if (tbhv==null ) {
			// featureProvider must be set on the first call, so this works only during a layout
			// pass.
			IToolBehaviorProvider tbp=featureProvider.getDiagramTypeProvider().getCurrentToolBehaviorProvider();
			if (tbp instanceof DefaultToolBehaviorProvider) tbhv=(GenericToolBehaviorProvider) tbp;
		}
		if (tbhv!=null) return tbhv.getAbsoluteLocation(pe);
		return null;
	}

	/** create freeform point at position pos shifted by dx, dy
	 * @param conn connection to be processed
	 * @param pos index of point to be created: 
	 * 0 for start connector 
	 * -1 for end connector
	 * inner positions for bend points
	 * @return the new point
	 */
	protected org.eclipse.graphiti.mm.algorithms.styles.Point createConnectionPoint( FreeFormConnection conn, int pos, int dx, int dy) {
		// For the end points, the sign of dx picks the left edge, centre or right edge, and the
		// sign of dy picks the top, centre or bottom, before the shift is added. Example: a shape
		// at (10,20) sized 100x40 with dx=-15, dy=0 gives (-5,40).
		if (pos==0 || pos==-1) {
			GraphicsAlgorithm ga= (pos==0?conn.getStart():conn.getEnd()).getParent().getGraphicsAlgorithm();
			int x0= ga.getX();
			int y0= ga.getY();
			if (dx==0) x0+=ga.getWidth()/2;
			else if (dx>0) x0+=ga.getWidth();
			if (dy==0) y0+=ga.getHeight()/2;
			else if (dy>0) y0+=ga.getHeight();
			return Graphiti.getGaService().createPoint( x0+dx, y0+dy);
		}
		else {
			// Any other pos is used directly as a bend point index and must lie within the list.
			org.eclipse.graphiti.mm.algorithms.styles.Point pt=conn.getBendpoints().get(pos);
			return Graphiti.getGaService().createPoint( pt.getX()+dx, pt.getY()+dy);
			
		}
	}
	/** Moves the decorators of a connection so that they do not overlap 
	 * the source and target shapes
	 * @param ffc connection to be processed
	 */
	protected void updateConnectionDecorators( FreeFormConnection ffc) {
		EList<ConnectionDecorator> decos = ffc.getConnectionDecorators();
		// If the connection has no decorators, the source and target rectangles are not computed.
		if ( decos.size()>0) {
			Rectangle srceRect=getClipRect(ffc.getStart());
			if ( srceRect==null) return;
			Rectangle trgtRect=getClipRect(ffc.getEnd());
			if ( trgtRect==null ) return;
			for(ConnectionDecorator deco:decos) {
				// Only visible, active decorators positioned relative to the connection are moved.
				if ( deco.isVisible() && deco.isLocationRelative() && deco.isActive()) {
					Rectangle decoRect=getClipRect(deco);
					Point pt=unintersect( decoRect, srceRect);
					// The rectangle is translated so the target test uses the position after
					// clearing the source.
					if ( pt!=null) decoRect.translate(pt);
					Point pt2=unintersect( decoRect, trgtRect);
					if ( pt2!=null) {
						// The source and target shifts are summed and applied to the decorator in
						// one move.
						if ( pt==null) pt=pt2;
						else
							pt.translate(pt2);
					}
					if ( pt!=null) {
						GraphicsAlgorithm ga=deco.getGraphicsAlgorithm();
						ga.setX(ga.getX()+pt.x);
						ga.setY(ga.getY()+pt.y);
					}
				}
			}
		}
	}
	/** calculate minimal shift of a Rectangle such that it does not intersect with another
	 * @param rect1 rectangle to be translated
	 * @param rect2 rectangle to avoid
	 * @return translation offset if the rectangles intersect, otherwise null
	 */
	private Point unintersect( Rectangle rect1, Rectangle rect2) {
		int dx=0;
		int dy=0;
		// Fully contained: each axis moves rect1 out through the nearer edge. A larger left gap
		// than right gap means the right edge is closer.
		if (rect2.contains(rect1)) {
			if (rect1.x-rect2.x >rect2.x+rect2.width -rect1.x-rect1.width) dx=rect2.x+rect2.width-rect1.x;
			else dx=rect2.x-rect1.x-rect1.width;
			if (rect1.y-rect2.y >rect2.y+rect2.height -rect1.y-rect1.height) dy=rect2.y+rect2.height-rect1.y;
			else dy=rect2.y-rect1.y-rect1.height;
		}
		else {
			if (!rect2.intersects(rect1)) return null;
			// Partial overlap: only an axis on which rect1 straddles an edge of rect2 gets a
			// shift. Example: rect1 (90,10,20,10) inside-overlapping rect2 (0,0,100,100) gives
			// dx=10, dy=0.
			if ( rect1.x<rect2.x && rect1.x+rect1.width>rect2.x ) dx=rect2.x-rect1.x-rect1.width;
			else if ( rect1.x+rect1.width>rect2.x +rect2.width && rect1.x<rect2.x +rect2.width ) dx=rect2.x+rect2.width-rect1.x;
			if ( rect1.y<rect2.y && rect1.y+rect1.height>rect2.y ) dy=rect2.y-rect1.y-rect1.height;
			else if ( rect1.y+rect1.height>rect2.y +rect2.height && rect1.y<rect2.y +rect2.height) dy=rect2.y+rect2.height-rect1.y;
		}
		// Returns the axis with the larger magnitude. On a tie the y shift is used.
		if ( dx*dx>dy*dy) return new Point( dx, 0);
		return new Point( 0, dy);
	}
	
	private Rectangle getClipRect(PictogramElement pe) {
		PictogramElement topShape=pe;
		GraphicsAlgorithm ga;
		// A decorator is measured at its absolute location using its own size. If no location is
		// available, it falls back to its top-level shape.
		if (pe instanceof ConnectionDecorator){
			ILocation loc=getAbsoluteLocation( pe);
			if ( loc!=null ) {
				ga=pe.getGraphicsAlgorithm();
				return new Rectangle( loc.getX()+0, loc.getY()+0, ga.getWidth(), ga.getHeight());
			}
		}
		topShape=DiagramUtil.getTopLevelShape(pe);
		// Returns null when no top-level shape is found; callers then skip their work.
		if ( topShape==null ) return null;
		ga=topShape.getGraphicsAlgorithm();
		return new Rectangle( ga.getX()+0, ga.getY()+0, ga.getWidth(), ga.getHeight());
	}

	/** update layout for connection decorators on the low level
	 * @param connection
	 */
	@SuppressWarnings("restriction")
	protected void updateConnectionTextDecorators( Connection connection) {
		Rectangle sourceRectangle=getClipRect(connection.getStart());
		if ( sourceRectangle==null) return;
		Rectangle targetRectangle=getClipRect(connection.getEnd());
		if ( targetRectangle==null ) return;
		Point sourcePoint= new Point(sourceRectangle.x+sourceRectangle.width/2, sourceRectangle.y+sourceRectangle.height/2);
		Point targetPoint= new Point(targetRectangle.x+targetRectangle.width/2, targetRectangle.y+targetRectangle.height/2);
		// With no bend points, each end looks straight at the other end's centre. Otherwise it
		// looks at the first or last bend point, which gives the direction of the leg leaving that
		// end.
		Point nextToSource=targetPoint.getCopy();
		Point nextToTarget=sourcePoint.getCopy();
		FreeFormConnection ffc=(FreeFormConnection) connection;
		// update points of connection to source and target
		int bpSize=ffc.getBendpoints().size();
		if ( bpSize>0) {
			nextToSource.x=ffc.getBendpoints().get(0).getX();
			nextToSource.y=ffc.getBendpoints().get(0).getY();
			nextToTarget.x=ffc.getBendpoints().get(bpSize-1).getX();
			nextToTarget.y=ffc.getBendpoints().get(bpSize-1).getY();
		}
		EList<ConnectionDecorator> decorators = connection.getConnectionDecorators();
		for (ConnectionDecorator decorator:decorators) {
			GraphicsAlgorithm ga = decorator.getGraphicsAlgorithm();
			if (ga instanceof Text || ga instanceof MultiText ) {
				// Resets the label's relative offset so each pass starts from the connection point
				// and offsets do not add up over repeated layouts.
				ga.setX(0);
				ga.setY(0);
				org.eclipse.draw2d.geometry.Point textLocation=GraphitiUiInternal.getGefService().getConnectionPointAt(connection, decorator.getLocation());
				Rectangle textRectangle= new Rectangle(textLocation.x, textLocation.y, ga.getWidth(), ga.getHeight());
				// The label is first moved vertically clear of labels placed earlier, then pushed
				// along the leg out of the source and target shapes.
				moveTextDecorator( ga, textRectangle);
				moveTextDecorator( ga, textRectangle, sourceRectangle, sourcePoint, nextToSource);
				moveTextDecorator( ga, textRectangle, targetRectangle, targetPoint, nextToTarget);
			}
		}
	}

	
	private void moveTextDecorator( GraphicsAlgorithm ga, Rectangle textRectangle) {
		for (GraphicsAlgorithm iga:getConnectionTextDecoratorsMap().keySet()) {
			Rectangle iterRectangle=getConnectionTextDecoratorsMap().get(iga);
			if ( iterRectangle.intersects(textRectangle) ) {
				int deltaY=0;
				// A label whose top is above the other's top (with 2 pixels of slack) moves up
				// until its bottom meets that top; otherwise it moves below the other label.
				// Example: text y=100, h=20 against y=110, h=20 gives deltaY=-10.
				if ( textRectangle.y-2<iterRectangle.y) 
					deltaY=-(textRectangle.y+textRectangle.height-iterRectangle.y);
				else 
					deltaY=iterRectangle.y+iterRectangle.height-textRectangle.y;
				ga.setY(ga.getY()+deltaY);
				// The rectangle is updated so later entries in the map are checked against the
				// shifted position.
				textRectangle.y += deltaY;
			}
		}
		// Records the label so later decorators avoid it. The map is keyed by graphics algorithm,
		// so a second call for the same label replaces its entry.
		getConnectionTextDecoratorsMap().put(ga, textRectangle);
	}


	
	private void moveTextDecorator( GraphicsAlgorithm ga, Rectangle textRectangle, Rectangle shapeRectangle, Point anchorPoint, Point nextToAnchor) {
		if ( !textRectangle.intersects(shapeRectangle)) return;
		int deltaX=0;
		int deltaY=0;
		// The push direction points from the anchor towards the next point, so the label slides
		// along the connection away from the shape.
		boolean moveRight=anchorPoint.x<nextToAnchor.x;
		boolean moveDown =anchorPoint.y<nextToAnchor.y;
		int dx=moveRight? shapeRectangle.x+shapeRectangle.width-textRectangle.x: textRectangle.x+textRectangle.width-shapeRectangle.x;
		int dy=moveDown ? shapeRectangle.y+shapeRectangle.height-textRectangle.y : textRectangle.y+textRectangle.height-shapeRectangle.y;
		// A negative or zero depth means no overlap in the push direction on that axis, so the
		// label stays where it is.
		if (dx<0) dx=0; if (dy<0) dy=0;
		if (dx==0 || dy==0) return;
		// The shallower axis is cleared, and the other axis follows the leg's slope with integer
		// division. Example: anchor (0,0), next (100,50), shape (-50,-25,100,50) and text
		// (30,10,40,20) give dx=20, dy=15, so the label moves by (30,15).
		if ( dx<dy) { 
			deltaX=dx*(moveRight?1:-1);
			if (nextToAnchor.x!=anchorPoint.x)
				deltaY=deltaX*( nextToAnchor.y-anchorPoint.y) /( nextToAnchor.x-anchorPoint.x);
		}
		else {
			deltaY=dy*(moveDown?1:-1);
			if (nextToAnchor.y!=anchorPoint.y)
				deltaX=deltaY*( nextToAnchor.x-anchorPoint.x) /( nextToAnchor.y-anchorPoint.y);
		}
		ga.setX(ga.getX()+deltaX);
		ga.setY(ga.getY()+deltaY);
	}
	

}
