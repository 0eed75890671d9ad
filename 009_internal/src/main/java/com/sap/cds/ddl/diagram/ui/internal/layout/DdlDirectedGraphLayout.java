/*
 * Lays out a diagram for a view definition when the feature provider supplies one, and otherwise
 * runs the generic layout unchanged. Each select of the view is stacked in a left column, and the
 * data sources it reads are laid out to its right by a draw2d directed graph, one sub-graph per
 * select. doLayout computes node coordinates through doLayoutViewDefinition and then
 * positionViewSelect for each select, storing vertical offsets, join-to-data-source pairs and
 * replacement edges in fields. The overridden update methods then read that state to move shapes,
 * rebuild bendpoints and place union icons and join labels, so they depend on doLayout having run
 * first.
 */
package com.sap.cds.ddl.diagram.ui.internal.layout;

import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramAssociationDeclaration;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramJoinDataSource;
import com.sap.cds.ddl.diagram.ui.internal.editor.DdlFeatureProvider;
import com.sap.cds.ddl.diagram.ui.internal.model.DdlExtendedModelUtil;
import com.sap.cds.ddl.diagram.ui.internal.model.DdlModelService;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.diagram.generic.layout.GenericDirectedGraphLayouter;
import com.sap.cds.diagram.generic.providers.IModelService;
import com.sap.cds.diagram.generic.util.DiagramUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.graph.CompoundDirectedGraph;
import org.eclipse.draw2d.graph.CompoundDirectedGraphLayout;
import org.eclipse.draw2d.graph.Edge;
import org.eclipse.draw2d.graph.EdgeList;
import org.eclipse.draw2d.graph.Node;
import org.eclipse.draw2d.graph.NodeList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Image;
import org.eclipse.graphiti.mm.algorithms.styles.Point;
import org.eclipse.graphiti.mm.pictograms.Anchor;
import org.eclipse.graphiti.mm.pictograms.Connection;
import org.eclipse.graphiti.mm.pictograms.ConnectionDecorator;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.FreeFormConnection;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.services.Graphiti;

/**
 * Adds special layouting for layouting views with the union or join node layout algorithm.
 * 
 */
public class DdlDirectedGraphLayout extends GenericDirectedGraphLayouter {

  /**
   * Left margin of the select column and the horizontal gap unit; the data-source area finally
   * starts at maxSelectWidth plus three times this value.
   */
  private final int xMargin = 60;
  /**
   * Vertical gap between the stacked view, select and sub-graph blocks; also the top and bottom
   * padding of joined data sources.
   */
  private final int yMargin = 40;
  /**
   * Width added to the left of a data source that has a join or association node, reserving room
   * for that node; updateShape draws the data source shape shifted right by the same amount.
   */
  private static final int DATASOURCE_SHIFT = 150;
  /**
   * Horizontal position of a join node inside the reserved space, measured from the widened data
   * source node's x.
   */
  private static final int JOIN_SHIFT = 70;
  /**
   * Downward shift applied to wide join label decorators in updateConnectionDecorators.
   */
  private static final int JOIN_TEXT_SHIFT_Y = 14;

  /**
   * Set by doLayout when a view definition is laid out; every update override falls back to the
   * base class while this is false.
   */
  private boolean fViewLayout = false;
  /**
   * Horizontal shift for non-select shapes that carry a positive vertical offset; after
   * doLayoutViewDefinition it is maxSelectWidth + 3 * xMargin, e.g. 300 + 180 = 480.
   */
  private int xViewOffset = 0;
  /**
   * Top of the band for the next select's sub-graph; positionViewSelect tags new nodes with it and
   * then advances it by the sub-graph height plus yMargin.
   */
  private int yViewOffset = 0;
  /**
   * Widest of the view and select nodes, used to center them in the left column.
   */
  private int maxSelectWidth = 0;
  /**
   * Select nodes registered by positionViewSelect; updateShape places these without the horizontal
   * offset.
   */
  private NodeList viewSelectNodes = null;
  private NodeList viewDataSourceNodes = null;
  private NodeList viewJoinNodes = null;
  /**
   * Maps each join or association node to the first data source registered with it.
   */
  private Map<Node, Node> mapJoinDataSources = null;
  /**
   * Maps a select's from data source node to that select's node, so the select can be aligned with
   * its from source.
   */
  private Map<Node, Node> mapFromSelect = null;
  /**
   * Filled by updateShape as select shapes are visited in a pass.
   */
  private Map<Node, Shape> mapSelectShapes = null;
  /**
   * Maps a select node to the union icon node drawn below it, or to null when there is none.
   */
  private Map<Node, Node> mapUnionSelects = null;
  private Node viewNode = null;
  /**
   * Joins whose right operand is another join, with their shape; LinkedHashMap keeps discovery
   * order for the join-on-join pass.
   */
  private Map<IJoinDataSource, Shape> mapJoinJoin = null;

  private Map<IJoinDataSource, Shape> getMapJoinJoin() {
    if (mapJoinJoin == null) {
      mapJoinJoin = new LinkedHashMap<IJoinDataSource, Shape>();
    }
    return mapJoinJoin;
  }

  /**
   * Links an original diagram connection from a join or association node to the draw2d edge laid
   * out for it, so updateConnection can copy that edge's route.
   */
  private Map<PictogramElement, Edge> mapConnections = null;

  private Map<PictogramElement, Edge> getMapConnections() {
    if (mapConnections == null) {
      mapConnections = new HashMap<PictogramElement, Edge>();
    }
    return mapConnections;
  }

  /**
   * Per-node vertical offset: the yViewOffset at the time the node entered a select's sub-graph;
   * updateShape adds it to the laid-out y to stack the bands.
   */
  private Map<Node, Integer> mapSelectOffset = null;

  /**
   * Empties every per-layout collection before delegating to the base class; viewNode, fViewLayout
   * and the numeric offsets are left untouched here.
   */
  @Override
  protected void clearLayoutData() {
    if (viewSelectNodes != null) {
      viewSelectNodes.clear();
    }
    if (viewDataSourceNodes != null) {
      viewDataSourceNodes.clear();
    }
    if (viewJoinNodes != null) {
      viewJoinNodes.clear();
    }
    if (mapJoinDataSources != null) {
      mapJoinDataSources.clear();
    }
    if (mapFromSelect != null) {
      mapFromSelect.clear();
    }
    if (mapSelectShapes != null) {
      mapSelectShapes.clear();
    }
    if (mapUnionSelects != null) {
      mapUnionSelects.clear();
    }
    if (mapJoinJoin != null) {
      mapJoinJoin.clear();
    }
    if (mapConnections != null) {
      mapConnections.clear();
    }
    if (mapSelectOffset != null) {
      mapSelectOffset.clear();
    }
    super.clearLayoutData();
  }

  /**
   * Adds a node to the current select's sub-graph list and to the view-wide data-source list, each
   * at most once. With a join node, the data source is widened by DATASOURCE_SHIFT and moved left
   * by the same amount, keeping its right edge; e.g. x 200, width 100 becomes x 50, width 250. The
   * widening runs on every call with a join node, even when the node was already added.
   */
  protected void addDataSourceNode(final Node dataSourceNode, final Node joinNode, final NodeList dataSourceNodes) {
    if (viewDataSourceNodes == null) {
      viewDataSourceNodes = new NodeList();
    }
    if (!viewDataSourceNodes.contains(dataSourceNode)) {
      viewDataSourceNodes.add(dataSourceNode);
    }
    if (!dataSourceNodes.contains(dataSourceNode)) {
      dataSourceNodes.add(dataSourceNode);
      // clear input and output edges since these edges
      // do not belong to the current view
      dataSourceNode.incoming.clear();
      dataSourceNode.outgoing.clear();
    }
    if (joinNode != null) {
      if (viewJoinNodes == null) {
        viewJoinNodes = new NodeList();
      }
      if (!viewJoinNodes.contains(joinNode)) {
        viewJoinNodes.add(joinNode);
        if (mapJoinDataSources == null) {
          mapJoinDataSources = new HashMap<Node, Node>();
        }
        // Only the first data source seen for a join node is recorded as its partner.
        mapJoinDataSources.put(joinNode, dataSourceNode);
      }

      // increase width (shift to left): place content for the join to the right
      dataSourceNode.width += DATASOURCE_SHIFT;
      dataSourceNode.x -= DATASOURCE_SHIFT;
      dataSourceNode.incomingOffset = 50;
      // padding for bypass routing
      final Insets padding = new Insets(yMargin, 20, yMargin, 20);
      dataSourceNode.setPadding(padding);
    }
  }

  @Override
  protected void updateDiagram(final Diagram diagram) {
    if (!fViewLayout) {
      super.updateDiagram(diagram);
      return;
    }

    final EList<Shape> children = diagram.getChildren();

    for (final Shape child : children) {

      // do not handle the error shape (cannot be moved)
      if (Graphiti.getPeService().getPropertyValue(child, DiagramUtil.PROPERTY_KEY_ERRORSHAPE) != null) {
        continue;
      }

      updateShape(child);
    }

    final EList<Connection> connections = diagram.getConnections();
    for (final Connection conn : connections) {
      updateConnection(conn);
    }
    this.updateSelectNodes();
  }

  /**
   * Changes build-in layout to correctly show the union icon.
   */
  private void updateSelectNodes() {
    // Centers the view shape in the select column; e.g. maxSelectWidth 300 and view width 200 give
    // x = 60 + 50 = 110.
    if (viewNode != null) {
      Shape viewShape = (Shape) getNode2ShapeMap().get(viewNode);
      if (viewShape != null) {
        GraphicsAlgorithm gaChild = viewShape.getGraphicsAlgorithm();
        gaChild.setX(xMargin + (maxSelectWidth - viewNode.width) / 2);
      }
    }

    // Each union icon is centered in the same column, yMargin below the bottom of the select shape
    // above it. The base updateShape then copies the node bounds to the icon shape.
    // mapUnionSelects exists here because doLayoutViewDefinition creates it before anything else.
    for (Node selectNode : mapUnionSelects.keySet()) {
      Node unionNode = mapUnionSelects.get(selectNode);
      if (unionNode != null) {
        Shape selectChild = (Shape) getNode2ShapeMap().get(selectNode);
        if (selectChild != null) {
          unionNode.x = xMargin + (maxSelectWidth - unionNode.width) / 2;
          GraphicsAlgorithm gaChild = selectChild.getGraphicsAlgorithm();
          unionNode.y = gaChild.getY() + gaChild.getHeight() + yMargin;
          Shape unionShape = (Shape) getNode2ShapeMap().get(unionNode);
          if (unionShape != null) {
            super.updateShape(unionShape);
          }
        }
      }
    }
  }

  /**
   * Moves one shape to its node's laid-out position plus the node's recorded vertical offset.
   * Select shapes keep their node x; other shapes with a positive offset also shift right by
   * xViewOffset into the data-source area. A select is aligned with its from data source only if
   * the select's shape was visited before that data source's shape in the same pass.
   */
  @Override
  protected void updateShape(final Shape child) {
    if (!fViewLayout) {
      super.updateShape(child);
      return;
    }

    final Node node = getShape2NodeMap().get(child);
    if (node == null) {
      return;
    }

    // Map selects
    if (mapFromSelect != null && mapFromSelect.containsValue(node)) {
      if (mapSelectShapes == null) {
        mapSelectShapes = new HashMap<Node, Shape>();
      }
      mapSelectShapes.put(node, child);
    }

    Rectangle bounds = new Rectangle(node.x, node.y, node.width, node.height);
    int layoutOffset = 0; // check for view layout based on
    // mapSelectOffset
    final boolean fDataSourceNode = viewDataSourceNodes != null
        && viewDataSourceNodes.contains(node);
    final boolean fJoinNode = viewJoinNodes != null && viewJoinNodes.contains(node);

    // check for special layout of datasources and joins
    if (fJoinNode) {
      // A join node recorded as its own data source is drawn like a joined data source. Otherwise
      // the join sits JOIN_SHIFT into its data source's reserved space, vertically centered; e.g.
      // data source y 100, height 80 and join height 20 give y 130.
      final Node dataSourceNode = mapJoinDataSources.get(node);
      if (dataSourceNode != null) {
        if (dataSourceNode.equals(node)) {
          bounds = new Rectangle(node.x + DATASOURCE_SHIFT, node.y, node.width, node.height);
        } else {
          bounds = new Rectangle(dataSourceNode.x + JOIN_SHIFT, dataSourceNode.y
              + (dataSourceNode.height - node.height) / 2, node.width, node.height);
        }
      }
      // offset
      if (mapSelectOffset.containsKey(dataSourceNode)) {
        layoutOffset = mapSelectOffset.get(dataSourceNode);
      }
    } else if (fDataSourceNode) {
      // Only data sources that own a join node are drawn shifted right; plain data sources keep
      // the node x.
      if (mapJoinDataSources != null && mapJoinDataSources.containsValue(node)) {
        bounds = new Rectangle(node.x + DATASOURCE_SHIFT, node.y, node.width, node.height);
      }
      // offset
      if (mapSelectOffset.containsKey(node)) {
        layoutOffset = mapSelectOffset.get(node);
      }
    } else {
      // offset
      if (mapSelectOffset.containsKey(node)) {
        layoutOffset = mapSelectOffset.get(node);
      }
    }

    final GraphicsAlgorithm ga = child.getGraphicsAlgorithm();
    // viewSelectNodes is non-null here because fViewLayout is only true after
    // doLayoutViewDefinition has created it.
    if (viewSelectNodes.contains(node)) {
      // no offset
      Graphiti.getGaService().setLocation(ga, bounds.x,
          bounds.y + layoutOffset);
    } else {
      // A positive offset marks nodes that positionViewSelect placed in a sub-graph; those move
      // right of the select column.
      final int xOffset = (layoutOffset > 0) ? xViewOffset : 0; // xView
      Graphiti.getGaService().setLocation(ga, bounds.x + xOffset, // offset
          bounds.y + layoutOffset);
      // for
      // second+
      // view
      // select
    }

    // set location for union sign
    if (mapFromSelect != null && mapFromSelect.containsKey(node)) {
      final Node SelectNode = mapFromSelect.get(node);
      if (SelectNode != null && mapSelectShapes != null && mapSelectShapes.containsKey(SelectNode)) {
        final Shape selectChild = mapSelectShapes.get(SelectNode);
        final GraphicsAlgorithm gaChild = selectChild.getGraphicsAlgorithm();
        Graphiti.getGaService().setLocation(gaChild,
            xMargin + (maxSelectWidth - gaChild.getWidth()) / 2, ga.getY()
                + (ga.getHeight() - gaChild.getHeight()) / 2);
      }
    }
  }

  @Override
  protected void updateConnection(final Connection conn) {
    if (!fViewLayout) {
      super.updateConnection(conn);
      if (conn instanceof FreeFormConnection) {
        super.updateConnectionDecorators((FreeFormConnection) conn);
      }
      return;
    }

    final FreeFormConnection ffc = (FreeFormConnection) conn;
    final EList<Point> bpl = ffc.getBendpoints();
    int bplSize = bpl.size();
    if (bplSize > 0) {
      bpl.clear(); // remove existing bendpoints
    }

    // The field is read directly so a layout without mapped edges never creates the map.
    final Edge edge = mapConnections != null ? mapConnections.get(conn) : null;
    if (edge != null) {
      final PointList pl = edge.getPoints();
      if (pl != null && pl.size() > 2) { // skip source/target nodes;
        // mirrored/flipped points
        int plSize = pl.size();
        // The edge runs from the referenced data source to the join, opposite to the connection,
        // which starts at the join. Interior points are therefore taken from the end backwards and
        // translated so the edge's last point lands on the start shape's center. E.g. center (400,
        // 300), last point (100, 50) and interior point (130, 80) give bendpoint (430, 330).
        final GraphicsAlgorithm ga = conn.getStart().getParent().getGraphicsAlgorithm();
        final int x1 = ga.getX() + ga.getWidth() / 2;
        final int y1 = ga.getY() + ga.getHeight() / 2;
        final int newXN = pl.getPoint(plSize - 1).x;
        final int newYN = pl.getPoint(plSize - 1).y;
        for (int i = plSize - 2; i > 0; i--) {
          final int newX = x1 + pl.getPoint(i).x - newXN;
          final int newY = y1 + pl.getPoint(i).y - newYN;
          final Point pt = Graphiti.getGaService().createPoint(newX, newY);
          bpl.add(pt);
        }
        bplSize = bpl.size();
      }
      // Mapped connections use the base decorator placement instead of the join label override
      // below.
      super.updateConnectionDecorators(ffc); // for regular icons
    } else {
      updateConnectionDecorators(ffc);
    }
  }

  /**
   * Moves each visible, active, relatively located decorator so that its right edge ends 35 px
   * right of its reference point; e.g. width 100 gives x -65. Labels wider than 46 px are also
   * moved down by JOIN_TEXT_SHIFT_Y.
   */
  @Override
  /**
   * Layout join name decorator to fit common join representation.
   */
  protected void updateConnectionDecorators(final FreeFormConnection ffc) {
    final EList<ConnectionDecorator> decos = ffc.getConnectionDecorators();
    if (decos.size() > 0) {
      for (final ConnectionDecorator deco : decos) {
        if (deco.isVisible() && deco.isLocationRelative() && deco.isActive()) {
          final GraphicsAlgorithm ga = deco.getGraphicsAlgorithm();
          final int width = ga.getWidth();
          ga.setX(-(width - 35));
          if (width > 46) {
            ga.setY(JOIN_TEXT_SHIFT_Y);
          }
        }
      }
    }
  }

  /**
   * Uses the view layout only when the feature provider is a DdlFeatureProvider holding a view
   * definition. fViewLayout is reset first, so the update methods take the generic path unless a
   * view is found. Once set, it stays true even if doLayoutViewDefinition stops early.
   */
  @Override
  protected void doLayout() {
    fViewLayout = false;
    final IFeatureProvider fp = getFeatureProvider();
    if (fp != null && fp instanceof DdlFeatureProvider) {
      final IDdlStatement viewDefinition = ((DdlFeatureProvider) fp).getViewDefinition();
      if (viewDefinition != null) {
        fViewLayout = true;
        doLayoutViewDefinition((IViewDefinition) viewDefinition);
        return;
      }
    }
    super.doLayout();
  }

  /**
   * Searches linearly for the diagram element whose base-layout edge runs from nodeSource to
   * nodeTarget, comparing nodes by identity. The first match in the map's iteration order wins;
   * any null argument or no match gives null.
   */
  protected PictogramElement retrieveConnection(final Node nodeSource, final Node nodeTarget,
      final Map<Connection, Edge> mapEdges) {
    if (nodeSource == null || nodeTarget == null || mapEdges == null) {
      return null;
    }

    for (final Iterator iterator = mapEdges.keySet().iterator(); iterator.hasNext();) {
      final PictogramElement pictEdge = (PictogramElement) iterator.next();
      final Edge edge = mapEdges.get(pictEdge);
      if (edge != null) {
        if (edge.source == nodeSource && edge.target == nodeTarget) {
          return pictEdge;
        }
      }
    }
    return null;
  }

  /**
   * True only when the join's right operand is itself a join; such joins get their own pass at the
   * end of positionViewSelect.
   */
  protected boolean isJoinJoin(final IJoinDataSource jds) {
    if (jds == null) {
      return false;
    }
    final IDataSource jdsr = jds.getRight();
    if (jdsr != null && jdsr instanceof IJoinDataSource) {
      return true;
    }
    return false;
  }

  /**
   * Places the view node at (xMargin, yMargin) and, when the view needs its own select node,
   * places that node below it. Each select is then laid out in turn by positionViewSelect, with
   * sub-graphs stacking downward through yViewOffset. Returns false when the view node, the first
   * select or a select's node is missing, leaving later selects unpositioned.
   */
  private boolean doLayoutViewDefinition(final IViewDefinition view) {
    viewSelectNodes = new NodeList();
    mapUnionSelects = new HashMap<Node, Node>();
    final IFeatureProvider fp = getFeatureProvider();

    // fill map of model elements to pictogram elements
    final Map<Object, PictogramElement> map = new HashMap<Object, PictogramElement>();
    final Map<Shape, Node> mapShape2Node = getShape2NodeMap();
    for (final PictogramElement pe : mapShape2Node.keySet()) {
      final Object bo = fp.getBusinessObjectForPictogramElement(pe);
      if (bo != null) {
        if (!map.containsKey(bo) || isBestPe(pe, map.get(bo))) {
          map.put(bo, pe);
        }
        // check for join nodes: update map
        if (bo instanceof IJoinDataSource && pe instanceof Shape) {
          final IJoinDataSource jds = (IJoinDataSource) bo;
          // join/join
          if (isJoinJoin(jds)) {
            getMapJoinJoin().put(jds, (Shape) pe);
          }
        }
      }
    }

    // View
    viewNode = getNode(view, map, mapShape2Node);
    if (viewNode == null) {
      return false;
    }
    int x0 = xMargin;
    int y0 = yMargin;
    viewNode.x = x0;
    viewNode.y = y0;
    maxSelectWidth = viewNode.width;
    // Until a select node is placed, data sources start 2 * xMargin right of the view; e.g. view
    // width 200 gives 60 + 200 + 120 = 380.
    xViewOffset = viewNode.x + viewNode.width + xMargin * 2;
    yViewOffset = yMargin;

    // View Select
    Node previousSelectNode = viewNode;
    mapUnionSelects.put(viewNode, null);
    IViewSelect select = view.getSelect();

    if (select != null) {
      // Without a public select node the select shares the view's pictogram element, so its node
      // is the view node and previousSelectNode stays viewNode.
      if (!DdlExtendedModelUtil.requiresPublicNode(view)) {
        map.put(select, map.get(view));
      } else {
        final Node selectNode = getNode(select, map, mapShape2Node);
        if (selectNode == null) {
          return false;
        }
        previousSelectNode = selectNode;
        mapUnionSelects.put(selectNode, null);
        y0 += viewNode.height + yMargin;
        selectNode.x = x0;
        selectNode.y = y0;
        xViewOffset = selectNode.x + selectNode.width + xMargin * 2;
        yViewOffset = selectNode.y + yMargin;
      }
    } else {
      // query set
      if (view.getSelectSet() == null) {
        return false;
      }
      select = (IViewSelect) view.getSelects().get(0);
      final Node selectNode = getNode(select, map, mapShape2Node);
      if (selectNode == null) {
        return false;
      }
      previousSelectNode = selectNode;
      mapUnionSelects.put(selectNode, null);
      y0 += viewNode.height + yMargin;
      selectNode.x = x0;
      selectNode.y = y0;
      xViewOffset = selectNode.x + selectNode.width + xMargin * 2;
      yViewOffset = selectNode.y + yMargin;
    }

    Node unionNode = null;
    // Layout View Selects (use select of previous layout as root)
    for (int index = 0; index < view.getSelects().size(); index++) {
      if (maxSelectWidth < previousSelectNode.width) {
        maxSelectWidth = previousSelectNode.width;
      }
      // The select starts 2 * yMargin above the band positionViewSelect is about to use; it then
      // moves down by half the difference between the sub-graph height and its own height, e.g.
      // (200 - 40) / 2 = 80.
      previousSelectNode.y = yViewOffset - 2 * yMargin;

      y0 = positionViewSelect(select, map);
      if (y0 == (-1)) {
        return false;
      } else {
        final int delta = (y0 - previousSelectNode.height) / 2;
        previousSelectNode.y += delta;
        if (unionNode != null) {
          // The union icon found in the previous iteration moves with this select: by delta plus
          // half its remaining gap to the select, minus its own height.
          unionNode.y += delta + (previousSelectNode.y - unionNode.y) / 2 - unionNode.height;
        }
      }

      // The last select stops here, before any next select is looked up.
      if (index == view.getSelects().size() - 1) {
        break;
      }
      // view select, check for select union sign
      select = (IViewSelect) view.getSelects().get(index + 1);
      // The union icon is the start shape of an incoming connection on the next select's first
      // anchor. Its node is centered under the current select, shifted left by xViewOffset, and
      // recorded for updateSelectNodes.
      final PictogramElement peSelect = map.get(select);
      if (peSelect instanceof ContainerShape) {
        final Anchor anchor = ((ContainerShape) peSelect).getAnchors().get(0);
        final EList<Connection> cncts = anchor.getIncomingConnections();
        for (final Connection cnct : cncts) {
          final ContainerShape startShape = DiagramUtil.getTopLevelShape(cnct.getStart());
          if (startShape != null && mapShape2Node.containsKey(startShape)) {
            if (DdlFeatureProvider.isUnionIconShape(startShape)) {
              unionNode = mapShape2Node.get(startShape);
              if (unionNode != null) {
                mapUnionSelects.put(previousSelectNode, unionNode);
                unionNode.x = previousSelectNode.x + (previousSelectNode.width - unionNode.width)
                    / 2 - xViewOffset;
                unionNode.y = previousSelectNode.y + previousSelectNode.height;
                break;
              }
            }
          }
        }
      }

      // clear previous select node and use current select for next layout
      final Node selNode = getNode(select, map, getShape2NodeMap());
      if (selNode != null) {
        // layout current view select with offset
        selNode.x = x0;
        selNode.y = y0;
        previousSelectNode = selNode;
      }
    }

    // Final horizontal shift for data-source shapes: right of the widest select plus 3 * xMargin.
    xViewOffset = maxSelectWidth + xMargin * 3;
    return true;
  }

  /**
   * True when pe2 draws an image and pe1 does not, meaning pe1 should replace pe2 in the
   * business-object map.
   */
  private boolean isBestPe(final PictogramElement pe1, final PictogramElement pe2) {
    final GraphicsAlgorithm ga1 = pe1.getGraphicsAlgorithm();
    final GraphicsAlgorithm ga2 = pe2.getGraphicsAlgorithm();
    if (ga2 instanceof Image && !(ga1 instanceof Image)) {
      return true;
    }
    return false;
  }

  /**
   * Looks up the pictogram element for a business object, then its layout node; null when either
   * lookup finds nothing.
   */
  private Node getNode(final Object bo, final Map<Object, PictogramElement> map, final Map<Shape, Node> mapNodes) {
    final PictogramElement pe = map.get(bo);
    final Node node = mapNodes.get(pe);
    return node;
  }

  /**
   * Builds and lays out the sub-graph of one select from its from data source, the other data
   * sources, and join or association references. Edges run from each referenced source to its
   * dependent, and join-on-join nodes join only if a referenced source is present. Returns the
   * sub-graph height and advances yViewOffset past it. Returns -1 when the select has no node, and
   * the select's y without advancing when the from source has no node.
   */
  @SuppressWarnings("unchecked")
  private int positionViewSelect(final IViewSelect select, final Map<Object, PictogramElement> map) {
    int x0 = (-1);
    int y0 = (-1);
    // get Node for this select, return (-1) on error
    final Node selectNode = getNode(select, map, getShape2NodeMap());
    if (selectNode == null) {
      return y0;
    }
    // These starting coordinates for the from data source are recomputed by the graph layout
    // below.
    x0 = selectNode.x + selectNode.width + xMargin;
    y0 = selectNode.y;
    viewSelectNodes.add(selectNode);
    if (mapSelectOffset == null) {
      mapSelectOffset = new HashMap<Node, Integer>();
    }
    // A node already tagged by an earlier select keeps that offset, so a node shared by two
    // selects stays in the first band.
    if (!mapSelectOffset.containsKey(selectNode)) {
      mapSelectOffset.put(selectNode, yViewOffset);
    }

    // from Data Source
    final IDataSource from = select.getFromDataSource();
    // get Node for this dataSource, return the select position if missing
    final Node fromNode = getNode(from, map, getShape2NodeMap());
    if (fromNode == null) {
      return y0;
    }
    // layout current datasource node with offset
    fromNode.x = x0;
    fromNode.y = y0;
    if (mapFromSelect == null) {
      mapFromSelect = new HashMap<Node, Node>();
    }
    mapFromSelect.put(fromNode, selectNode);
    final NodeList nodeList = new NodeList();
    final EdgeList edgeList = new EdgeList();
    this.addDataSourceNode(fromNode, null, nodeList);
    if (!mapSelectOffset.containsKey(fromNode)) {
      mapSelectOffset.put(fromNode, yViewOffset);
    }

    IJoinDataSource join = null;
    Node joinNode = null;
    for (final IDataSource dataSource : select.getDataSources()) {
      // skip already processed from data source
      if (dataSource.equals(from)) {
        continue;
      }

      final Node dataSourceNode = getNode(dataSource, map, getShape2NodeMap());
      if (dataSourceNode == null) {
        continue;
      }

      joinNode = null;
      EList<IDataSource> refDataSources = null;

      // check for join in datasource
      join = DdlExtendedModelUtil.dataSourceLeftJoin(dataSource);
      if (join != null) {
        if (join.getRight() == dataSource) {
          joinNode = getNode(join, map, getShape2NodeMap());
          refDataSources = getJoinReferencedDataSources(join);
        } else {
          // ignore the join, only handle the join with this dataSource as right child
          join = null;
        }
      } else if (dataSource.eContainer() instanceof IAssociationDeclaration) {
        final IAssociationDeclaration assoc = (IAssociationDeclaration) dataSource.eContainer();
        joinNode = getNode(assoc, map, getShape2NodeMap());
        final EObject ddlDiagramObject = getDiagramModelObject(assoc);
        refDataSources = ((IDiagramAssociationDeclaration) ddlDiagramObject)
            .getReferencedDataSources();
      }

      this.addDataSourceNode(dataSourceNode, joinNode, nodeList);
      // offset
      if (!mapSelectOffset.containsKey(dataSourceNode)) {
        mapSelectOffset.put(dataSourceNode, yViewOffset);
      }

      // check for data source association
      if (refDataSources == null) {
        continue;
      }

      // handle reference data sources (join,association)
      for (final IDataSource refDataSource : refDataSources) {
        final Node refDataSourceNode = getNode(refDataSource, map, getShape2NodeMap());
        if (refDataSourceNode == null) {
          continue;
        }

        // margin, if no edge connection
        this.addDataSourceNode(refDataSourceNode, null, nodeList);
        if (!mapSelectOffset.containsKey(refDataSourceNode)) {
          mapSelectOffset.put(refDataSourceNode, yViewOffset);
        }

        // A data source that references itself gets no self-edge.
        if (!dataSourceNode.equals(refDataSourceNode)) {
          // add edge
          final Edge edge = new Edge(refDataSourceNode, dataSourceNode);
          edgeList.add(edge);

          // added for left join placement
          if (joinNode != null) {
            // The diagram connection from the join node to the referenced source is linked to the
            // new edge, so updateConnection can route it along the laid-out edge.
            final PictogramElement originalEdge = retrieveConnection(joinNode,
                refDataSourceNode, getConnection2EdgeMap());
            if (originalEdge != null) {
              getMapConnections().put(originalEdge, edge);
            }
          }
        }
      } // for reference data sources
    } // for view select and data sources

    // handle join on join
    for (final IJoinDataSource jds : getMapJoinJoin().keySet()) {
      joinNode = getNode(jds, map, getShape2NodeMap());
      if (joinNode == null) {
        // get Node for this dataSource, continue to other joins on error
        continue;
      }

      boolean fAddJoinNode = false;
      for (final IDataSource refDataSource : getJoinReferencedDataSources(jds)) {
        final Node refDataSourceNode = getNode(refDataSource, map, getShape2NodeMap());
        if (refDataSourceNode == null) {
          // skip current reference node, continue with other datasources
          continue;
        }

        // only add join, if reference datasource is available
        if (!nodeList.contains(refDataSourceNode)) {
          continue;
        }
        if (!fAddJoinNode) {
          nodeList.add(joinNode);
          // clear input and output edges since these edges
          // do not belong to the current view
          joinNode.incoming.clear();
          joinNode.outgoing.clear();
          // offset
          mapSelectOffset.put(joinNode, yViewOffset);
          fAddJoinNode = true;
        }

        // add edge
        final Edge edge = new Edge(refDataSourceNode, joinNode);
        edgeList.add(edge);

        // added for right join placement
        final PictogramElement originalEdge = retrieveConnection(joinNode, refDataSourceNode,
            getConnection2EdgeMap());
        if (originalEdge != null) {
          getMapConnections().put(originalEdge, edge);
        }
      } // for reference data sources
    } // for join joins

    final CompoundDirectedGraph compoundDirectedGraph = new CompoundDirectedGraph();
    compoundDirectedGraph.nodes = nodeList;
    compoundDirectedGraph.edges = edgeList;
    // With direction EAST the ranks run horizontally, so each edge's source is placed left of its
    // target.
    compoundDirectedGraph.setDirection(PositionConstants.EAST);
    final CompoundDirectedGraphLayout compoundDirectedGraphLayout = new CompoundDirectedGraphLayout();
    compoundDirectedGraphLayout.visit(compoundDirectedGraph);

    // determine the height of the laid out sub-graph
    Node layoutedNode = null;
    int subGraphHeight = 0;
    int bottom = 0;
    for (final Iterator iterator = nodeList.iterator(); iterator.hasNext();) {
      layoutedNode = (Node) iterator.next();
      if (layoutedNode != null) {
        bottom = layoutedNode.y + layoutedNode.height;
        if (bottom > subGraphHeight) {
          subGraphHeight = bottom;
        }
      }
    }

    final int minHeight = selectNode.height + 4 * yMargin;
    if (subGraphHeight < minHeight) {
      subGraphHeight = minHeight;
    }

    // The next select's band starts yMargin below this one.
    yViewOffset += subGraphHeight + yMargin;
    return subGraphHeight;
  }

  @SuppressWarnings("unchecked")
  private EList<IDataSource> getJoinReferencedDataSources(final IJoinDataSource joinDS) {
    EList<IDataSource> referencedDataSources = null;
    final IDiagramJoinDataSource ddlDiagramJoinDS = (IDiagramJoinDataSource)
        getDiagramModelObject(joinDS);
    referencedDataSources = ddlDiagramJoinDS.getReferencedDataSources();
    return referencedDataSources;
  }

  /**
   * Maps an AST object to its diagram-model object through the DdlModelService of a
   * DdlFeatureProvider; any other provider or model service yields null.
   */
  private EObject getDiagramModelObject(final EObject eObject) {
    final IFeatureProvider fp = getFeatureProvider();
    EObject ddlDiagramObject = null;
    if (fp instanceof DdlFeatureProvider) {
      final IModelService modelService = ((DdlFeatureProvider) fp).getModelService();
      if (modelService instanceof DdlModelService) {
        ddlDiagramObject = ((DdlModelService) modelService)
            .getDdlDiagramObjectForAstObject(eObject);
      }
    }
    return ddlDiagramObject;
  }

}
