package com.sap.cds.diagram.generic.features;

import com.sap.cds.diagram.definition.api.ArrowType;
import com.sap.cds.diagram.definition.api.IAttributeBinding;
import com.sap.cds.diagram.definition.api.IConnectionDefinition;
import com.sap.cds.diagram.definition.api.IPropertyLayoutItem;
import com.sap.cds.diagram.definition.api.IPropertyLayoutSet;
import com.sap.cds.diagram.generic.providers.IGenericDiagramBehavior;
import com.sap.cds.diagram.generic.providers.IModelService;
import com.sap.cds.diagram.generic.util.DiagramUtil;
import com.sap.cds.diagram.generic.util.ReferenceShapeUtil;
import com.sap.cds.diagram.generic.util.StyleUtil;

import java.util.ArrayList;

import org.eclipse.emf.common.util.EList;
import org.eclipse.graphiti.features.IAddFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IAddConnectionContext;
import org.eclipse.graphiti.features.context.IAddContext;
import org.eclipse.graphiti.features.impl.AbstractAddFeature;
import org.eclipse.graphiti.mm.GraphicsAlgorithmContainer;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Image;
import org.eclipse.graphiti.mm.algorithms.MultiText;
import org.eclipse.graphiti.mm.algorithms.Polyline;
import org.eclipse.graphiti.mm.algorithms.styles.Orientation;
import org.eclipse.graphiti.mm.algorithms.styles.Point;
import org.eclipse.graphiti.mm.algorithms.styles.Style;
import org.eclipse.graphiti.mm.pictograms.Anchor;
import org.eclipse.graphiti.mm.pictograms.Connection;
import org.eclipse.graphiti.mm.pictograms.ConnectionDecorator;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.FreeFormConnection;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.services.IGaCreateService;
import org.eclipse.graphiti.services.IGaService;
import org.eclipse.graphiti.services.IPeCreateService;
import org.eclipse.graphiti.ui.services.GraphitiUi;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * <p>
 * Tool for Adding a new connection.
 * </p>
 *
 */
public class GenericAddConnectionFeature extends AbstractAddFeature implements IAddFeature
{
  private IConnectionDefinition definition;
  /**
   * Texts of the n-th property set sit at 0.35 + 0.3 × (n − 1) of the connection length, so sets
   * one to three are placed at 0.35, 0.65 and 0.95.
   */
  private final static double CONNECTION_TEXT_INIT_POSITION = 0.35;
  private final static double CONNECTION_TEXT_STEP = 0.3;

  /**
   * @param fp
   *          Feature provider
   * @param connectionDefinition
   *          Connection definition
   */
  public GenericAddConnectionFeature(IFeatureProvider fp, IConnectionDefinition connectionDefinition)
  {
    super(fp);
    definition = connectionDefinition;
  }

  /**
   * Get connection definition
   * 
   * @return Connection definition
   */
  public IConnectionDefinition getDefinition()
  {
    return definition;
  }

  @Override
  public boolean canAdd(IAddContext context)
  {
    // A null context counts as one without a new object and is rejected.
    Object newObject = context != null ? context.getNewObject() : null;
    IFeatureProvider fp = getFeatureProvider();
    if (newObject != null && definition != null && definition.applyTo(newObject))
    {
      // Only a connection context carries the source and target anchors checked below.
      if (!(context instanceof IAddConnectionContext))
        return false;
      IAddConnectionContext addContext = (IAddConnectionContext) context;
      Anchor srcAnchor = addContext.getSourceAnchor();
      // Each end is rejected if its anchor has no business object, if its top-level shape is
      // missing or hidden, or if the model service does not accept it for this definition.
      Object srcObject = fp.getBusinessObjectForPictogramElement(srcAnchor);
      if (srcObject == null)
        return false;
      ContainerShape topSrceShape = DiagramUtil.getTopLevelShape(srcAnchor); // Do
      // not
      // connect
      // with
      // sub-nodes
      if ((topSrceShape == null) || (topSrceShape.isVisible() == false))
        return false;
      if (!isCorrectSource(newObject, srcObject))
        return false;
      Anchor trgAnchor = addContext.getTargetAnchor();
      Object trgObject = fp.getBusinessObjectForPictogramElement(trgAnchor);
      if (trgObject == null)
        return false;
      ContainerShape topTrgtShape = DiagramUtil.getTopLevelShape(trgAnchor); // Do
      // not
      // connect
      // with
      // sub-nodes
      if ((topTrgtShape == null) || (topTrgtShape.isVisible() == false))
        return false;
      if (!isCorrectTarget(newObject, trgObject))
        return false;
      return true;
    }
    return false;
  }

  /**
   * Check if a new connection can be started from the provided object
   * 
   * @param cnctObject
   *          New connection object
   * @param srcObject
   *          Object to start from
   * @return true if a connection can be created
   */
  public boolean isCorrectSource(Object cnctObject, Object srcObject)
  {
    if (srcObject == null)
      return false;
    IModelService mdlService = GenericFeatureUtil.getModelService(getFeatureProvider());
    // The model service gives the allowed source for this definition, and belongsToList decides
    // whether srcObject matches it.
    Object source = mdlService.getConnectionSource(cnctObject, definition);
    if (ReferenceShapeUtil.belongsToList(srcObject, source) == true)
    {
      return true;
    }
    return false;
  }

  /**
   * Check if a new connection can be terminated to the provided object
   * 
   * @param cnctObject
   *          New connection object
   * @param trgObject
   *          Object to terminate to
   * @return true if a connection can be created
   */
  public boolean isCorrectTarget(Object cnctObject, Object trgObject)
  {
    if (trgObject == null)
      return false;
    IModelService mdlService = GenericFeatureUtil.getModelService(getFeatureProvider());
    Object target = mdlService.getConnectionTarget(cnctObject, definition);
    if (ReferenceShapeUtil.belongsToList(trgObject, target) == true)
    {
      return true;
    }
    return false;
  }

  /**
   * Searches only the diagram's direct children. A match must be linked to the same business
   * object (by identity, not equals) and drawn as an Image whose id is the icon key.
   */
  private PictogramElement findCenterShape(Object addedObject, String centerIconKey)
  {
    Diagram diagram = getDiagram();
    for (PictogramElement pe : diagram.getChildren())
    {
      if (getFeatureProvider().getBusinessObjectForPictogramElement(pe) == addedObject)
      {
        GraphicsAlgorithm ga = pe.getGraphicsAlgorithm();
        if (ga instanceof Image)
        {
          String id = ((Image) ga).getId();
          if (id.equals(centerIconKey))
            return pe;
        }
      }
    }
    return null;
  }

  @Override
  public PictogramElement add(IAddContext context)
  {
    // The cast relies on canAdd, which accepts only IAddConnectionContext.
    IAddConnectionContext addConContext = (IAddConnectionContext) context;
    Object addedObject = context.getNewObject();
    Anchor source = addConContext.getSourceAnchor();
    Anchor target = addConContext.getTargetAnchor();
    String centerIconKey = getCenterIconKey(addedObject);
    if (centerIconKey != null)
    {
      // An existing center image for this object is returned unchanged, so adding the same object
      // again creates no second center shape and no extra connection halves.
      PictogramElement pe = findCenterShape(addedObject, centerIconKey);
      if (pe != null)
        return pe; // Center image alreay exists
      // Create a centered connection
      Anchor center = createCenterShape(addedObject, centerIconKey, source, target);
      // If the icon image cannot be resolved, no center shape is made and a single standard
      // connection (type 3) is drawn instead.
      if (center != null)
      {
        // Create connection from center to start and end
        createConnection(addedObject, source, center, 1); // Cardinality at start
        createConnection(addedObject, center, target, 2); // Cardinality at end
        // The top-level container of the center anchor is returned as the added element.
        ContainerShape topCenterShape = DiagramUtil.getTopLevelShape(center);
        return topCenterShape;
      }
    }
    // Create a standard connection
    return createConnection(addedObject, source, target, 3);
  }

  private Anchor createCenterShape(Object addedObject, String centerIconKey, Anchor source, Anchor target)
  {
    org.eclipse.swt.graphics.Image imageFigure = GraphitiUi.getImageService().getImageForId(getFeatureProvider().getDiagramTypeProvider().getProviderId(),
        centerIconKey);
    if (imageFigure == null)
      return null;
    // CONTAINER SHAPE with IMAGE
    Diagram diagram = getDiagram();
    IPeCreateService peCreateService = Graphiti.getPeCreateService();
    ContainerShape mainShape = peCreateService.createContainerShape(diagram, true);
    IGaService gaService = Graphiti.getGaService();
    Image topImage = gaService.createImage(mainShape, centerIconKey);
    // Same property key as on connections, tying the shape to its definition by name.
    Graphiti.getPeService().setPropertyValue(mainShape, DiagramUtil.PROPERTY_KEY_DEFINITION, definition.getName());
    link(mainShape, addedObject);
    // Center the image between the first graphical shapes of source and
    // target
    GraphicsAlgorithm gaSrc = getFirstGraphicsAlgorithm(source);
    GraphicsAlgorithm gaTrg = getFirstGraphicsAlgorithm(target);
    // Midpoint of the top-left corners of both graphics algorithms. Example: x 100 and 300 give x0
    // 200, and a 32 px wide image then starts at 184.
    int x1 = gaSrc.getX();
    int y1 = gaSrc.getY();
    int x2 = gaTrg.getX();
    int y2 = gaTrg.getY();
    int x0 = x1 + ((x2 - x1) / 2);
    int y0 = y1 + ((y2 - y1) / 2);
    Rectangle rect = imageFigure.getBounds();
    gaService.setLocationAndSize(topImage, x0 - (rect.width / 2), y0 - (rect.height / 2), rect.width, rect.height);
    // Both connection halves attach to this chopbox anchor, so they end at the image's border,
    // aimed at its center.
    return peCreateService.createChopboxAnchor(mainShape);
  }

  /**
   * Returns the element's own graphics algorithm, else that of the nearest container that has one,
   * or null if none is found up the chain.
   */
  private GraphicsAlgorithm getFirstGraphicsAlgorithm(PictogramElement pe)
  {
    while (pe != null)
    {
      GraphicsAlgorithm ga = pe.getGraphicsAlgorithm();
      if (ga != null)
        return ga;
      pe = (PictogramElement) pe.eContainer();
    }
    return null;
  }

  /**
   * Count existing connections between two anchors
   * 
   * @param anchor1
   *          First anchor
   * @param anchor2
   *          Second anchor
   * @return Number of connections already existing between these two anchors
   */
  private int countExistingConnections(Anchor anchor1, Anchor anchor2)
  {
    int i = 0;
    // Connections from anchor1 into anchor2 are counted. Connections back to anchor1 are added
    // only when the anchors differ, so a loop on one anchor is not counted twice.
    for (Connection incomingConnection : anchor2.getIncomingConnections())
    {
      if (incomingConnection.getStart() == anchor1)
      {
        i++;
      }
    }
    if (anchor2 != anchor1)
    {
      for (Connection outgoingConnection : anchor2.getOutgoingConnections())
      {
        if (outgoingConnection.getEnd() == anchor1)
        {
          i++;
        }
      }
    }
    return i;
  }

  /**
   * Add Bend Points to a loop connection
   * 
   * @param connection
   *          New connection
   * @param source
   *          Source anchor
   * @param target
   *          Target anchor
   */
  protected void addConnectionBendPoints(Connection connection, Anchor source, Anchor target)
  {
    // Only a loop (same start and end anchor) on a free-form connection gets bend points, and only
    // if it has none yet.
    if (source != target || !(connection instanceof FreeFormConnection))
    {
      return;
    }
    PictogramElement peParent = DiagramUtil.getTopLevelShape(source);
    EList<Point> bps = ((FreeFormConnection) connection).getBendpoints();
    if (!bps.isEmpty())
      return;
    // The new connection is already wired to source, so i is at least 1 and gives this loop's rank
    // among the loops on the anchor.
    int i = countExistingConnections(source, source);
    GraphicsAlgorithm ga = peParent.getGraphicsAlgorithm();
    int width = ga.getWidth();
    int height = ga.getHeight();
    // Each further loop is 40 px wider on each side and 40 px lower. Example: a shape at 0,0 sized
    // 200×100 gives xc 100. Loop 1 bends at (50,140),(150,140), and loop 2 at (10,180),(190,180).
    int xc = ga.getX() + width / 2;
    bps.add(Graphiti.getGaService().createPoint(xc - width / 4 - (40 * (i - 1)), ga.getY() + height + (40 * i)));
    bps.add(Graphiti.getGaService().createPoint(xc + width / 4 + (40 * (i - 1)), ga.getY() + height + (40 * i)));
  }

  /**
   * Create a FreeForm connection between two anchors
   * 
   * @param addedObject
   *          Connection the connection is related to
   * @param source
   *          Source anchor
   * @param target
   *          Target anchor
   * @param connType
   *          1: source end, 2: target end, 3: both ends
   * @return Created connection
   */
  public Connection createConnection(Object addedObject, Anchor source, Anchor target, int connType)
  {
    IPeCreateService peCreateService = Graphiti.getPeCreateService();
    IGaService gaService = Graphiti.getGaService();
    Diagram diagram = getDiagram();
    Connection connection = peCreateService.createFreeFormConnection(diagram);
    connection.setStart(source);
    connection.setEnd(target);
    // Start and end must be set first, because the loop test compares them and the count reads the
    // anchor's connections.
    addConnectionBendPoints(connection, source, target);
    Graphiti.getPeService().setPropertyValue(connection, DiagramUtil.PROPERTY_KEY_DEFINITION, definition.getName());
    Polyline polyline = gaService.createPolyline(connection);
    Style style = StyleUtil.getStyleForConnection(getDiagram(), definition, null);
    polyline.setStyle(style);
    polyline.setLineWidth(style.getLineWidth());
    // Create link and wire it
    link(connection, addedObject);
    // connType selects which property sets and arrows are drawn.
    addConnectionTexts(gaService, peCreateService, connection, addedObject, connType);
    addConnectionArrows(peCreateService, connection, addedObject, connType);
    return connection;
  }

  /**
   * Get the icon key of the image to be placed in the center between two
   * connections
   * 
   * @param addedObject
   *          New connection object to which this feature is associated to
   * @return Icon key of the single attribute of the second property set, or
   *         null
   */
  protected String getCenterIconKey(Object addedObject)
  {
    // The second property set drives the center icon only when it holds exactly one item and that
    // item is an attribute binding. Otherwise there is no center shape.
    if (definition.getPropertyContents().size() > 1)
    {
      IPropertyLayoutSet centerSet = definition.getPropertyContents().get(1);
      if (centerSet.getItems().size() == 1)
      {
        IPropertyLayoutItem item = centerSet.getItems().get(0);
        if (item instanceof IAttributeBinding)
        {
          IModelService mdlService = GenericFeatureUtil.getModelService(getFeatureProvider());
          return mdlService.getAttributeIconKey(addedObject, (IAttributeBinding) item);
        }
      }
    }
    return null;
  }

  /**
   * Add arrows at the end of a connection
   * 
   * @param peCreateService
   *          Graphiti Service
   * @param connection
   *          New connection
   * @param addedObject
   *          Added object
   * @param connType
   *          1: source end, 2: target end, 3: both ends
   */
  protected void addConnectionArrows(IPeCreateService peCreateService, Connection connection, Object addedObject, int connType)
  {
    ArrowType arrow = null;
    ConnectionDecorator cd;
    // connType is a bit mask: 2 is the target end and 1 is the source end. The center test (& 3 ==
    // 3) holds only for type 3, so split halves never get a center arrow.
    if ((connType & 2) == 2)
    {
      arrow = definition.getDestinationArrow();
      if (arrow != ArrowType.NONE)
      {
        // Arrow decorators are not active and are placed relatively: 1.0 at the end, 0.5 in the
        // middle, 0.0 at the start.
        cd = peCreateService.createConnectionDecorator(connection, false, 1.0, true); // End
        // decorator
        addArrow(cd, arrow);
      }
    }
    if ((connType & 3) == 3)
    {
      arrow = definition.getCenterArrow();
      if (arrow != ArrowType.NONE)
      {
        cd = peCreateService.createConnectionDecorator(connection, false, 0.5, true); // Center
        // decorator
        addArrow(cd, arrow);
      }
    }
    if ((connType & 1) == 1)
    {
      arrow = definition.getSourceArrow();
      if (arrow != ArrowType.NONE)
      {
        cd = peCreateService.createConnectionDecorator(connection, false, 0.0, true); // Start
        // decorator
        addArrow(cd, arrow);
      }
    }
  }

  /**
   * Add arrow to a connection
   * 
   * @param gaContainer
   *          ConnectionDecorator contrainer where to add the arrow
   * @param arrowType
   *          Arrow type
   */
  private void addArrow(GraphicsAlgorithmContainer gaContainer, ArrowType arrowType)
  {
    Style style = StyleUtil.getStyleForConnection(getDiagram(), definition, null);
    switch (arrowType)
    {
    case NORMAL_ARROW:
      IGaCreateService gaCreateService = Graphiti.getGaCreateService();
      // Unset entries stay 0, so the points are (-10,5), (0,0), (-10,-5): an open V with its tip
      // on the decorator location.
      int[] coords = new int[6];
      coords[0] = -10;
      coords[1] = 5;
      coords[4] = -10;
      coords[5] = -5;
      Polyline polyline = gaCreateService.createPolyline(gaContainer, coords);
      polyline.setStyle(style);
      polyline.setFilled(false);
      polyline.setLineWidth(style.getLineWidth());
      break;
    case NORMAL_PLAIN_ARROW:
      // Add a plain arrow
      gaCreateService = Graphiti.getGaCreateService();
      // The fourth point repeats the first, (-10,5), which closes the triangle.
      coords = new int[8];
      coords[0] = -10;
      coords[1] = 5;
      coords[4] = -10;
      coords[5] = -5;
      coords[6] = -10;
      coords[7] = 5;
      Polyline polygon = gaCreateService.createPlainPolyline(gaContainer, coords);
      polygon.setStyle(style);
      polygon.setLineWidth(style.getLineWidth());
      break;
    default:
      break;
    }
  }

  /**
   * Add the property texts to a connection
   * 
   * @param gaService
   *          GA service
   * @param peCreateService
   *          PE service
   * @param connection
   *          New connection
   * @param addedObject
   *          New connection object to which this feature is associated to
   * @param connType
   *          1: source end, 2: target end, 3: both ends
   */
  protected void addConnectionTexts(IGaService gaService, IPeCreateService peCreateService, Connection connection, Object addedObject, int connType)
  {
    Style style = StyleUtil.getDefaultStyleForCardinalityText(getDiagram(), null);
    // Register the font only if not yet known
    FontRegistry fontRegistry = JFaceResources.getFontRegistry();
    // The font is put into the JFace registry under the style id once; later calls reuse that
    // entry.
    Font font = fontRegistry.get(style.getId());
    if (font == null)
    {
      org.eclipse.graphiti.mm.algorithms.styles.Font graphicsFont = style.getFont();
      int fontStyle = 0;
      // Bold and italic combine as SWT style bits; with neither the style stays 0.
      if (graphicsFont.isBold())
        fontStyle = SWT.BOLD;
      if (graphicsFont.isItalic())
        fontStyle |= SWT.ITALIC;
      fontRegistry.put(style.getId(), new FontData[]
      { new FontData(graphicsFont.getName(), graphicsFont.getSize(), fontStyle) });
      font = fontRegistry.get(style.getId());
    }
    if (Display.getCurrent() != null)
    {
      GC gc = new GC(Display.getCurrent());
      gc.setFont(font);
      gc.dispose();
    }
    IGenericDiagramBehavior diagramBehavior = null;
    if (getFeatureProvider().getDiagramTypeProvider().getDiagramBehavior() instanceof IGenericDiagramBehavior)
    {
      diagramBehavior = (IGenericDiagramBehavior) getFeatureProvider().getDiagramTypeProvider().getDiagramBehavior();
    }
    // part advances for every set, even a skipped one, so each set keeps its fixed place along the
    // line.
    double part = CONNECTION_TEXT_INIT_POSITION;
    ArrayList<String> lstText = new ArrayList<String>();
    EList<IPropertyLayoutSet> contents = definition.getPropertyContents();
    IModelService mdlService = GenericFeatureUtil.getModelService(getFeatureProvider());
    int i = 0;
    for (IPropertyLayoutSet content : contents)
    {
      lstText.clear();
      int width = 0;
      int h = 0;
      i++;
      // Set 1 is shown only at a source end, set 2 only on a full connection (type 3), and set 3
      // only at a target end. Sets after the third are always shown.
      if (((i == 1) && ((connType & 1) != 1)) || ((i == 2) && ((connType & 3) != 3)) || ((i == 3) && ((connType & 2) != 2)))
      {
        part += CONNECTION_TEXT_STEP;
        continue;
      }
      ConnectionDecorator cd = null;
      MultiText text = null;
      for (IPropertyLayoutItem layoutItem : content.getItems())
      {
        if (layoutItem instanceof IAttributeBinding)
        {
          String textValue = mdlService.getAttributeText(addedObject, (IAttributeBinding) layoutItem);
          // Empty texts add no line, and a set with no non-empty text gets no decorator.
          if (!textValue.isEmpty())
          {
            org.eclipse.swt.graphics.Point pt = ReferenceShapeUtil.getTextSize(style, textValue);
            if (cd == null)
            {
              // One active decorator per set, at relative position part, created on the set's
              // first non-empty text.
              cd = peCreateService.createConnectionDecorator(connection, true, part, true);
              // Create text object
              text = gaService.createMultiText(cd);
              text.setStyle(style);
              text.setHorizontalAlignment(Orientation.ALIGNMENT_CENTER);
            }
            lstText.add(textValue);
            // width is the widest line and h the tallest line height.
            if (width < pt.x)
              width = pt.x;
            if (h < pt.y)
              h = pt.y;
          }
        }
      }
      if (text != null)
      {
        String sText = null;
        // Lines are joined with newlines and height is h per line, e.g. 3 lines at h 14 give 42.
        int height = h;
        for (String line : lstText)
        {
          {
            if (sText == null)
              sText = line;
            else
            {
              sText += "\n";
              sText += line;
              height += h;
            }
          }
        }
        text.setValue(sText);
        // Placed 10 px from the decorator's anchor point, with 4 px padding beyond the widest
        // line.
        gaService.setLocationAndSize(text, 10, 0, width + 4, height);
        if (diagramBehavior != null)
        {
          // The decorator is registered for refresh only when the diagram behavior is an
          // IGenericDiagramBehavior.
          diagramBehavior.addRefreshShape(cd, definition);
        }
      }
      part += CONNECTION_TEXT_STEP;
    }
  }
}
