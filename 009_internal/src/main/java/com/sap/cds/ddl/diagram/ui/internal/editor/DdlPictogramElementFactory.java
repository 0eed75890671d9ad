/*
 * Builds the Graphiti shapes for a DDL diagram: a box showing the first parse error, a lookup for
 * that box, and a full rebuild of the diagram nodes from a new compilation unit. createErrorShape
 * tags a new container shape with definition, line and column properties. It sizes the shape from
 * the shape that getShapeForToken matches to the error, or from a default. It then fills the shape
 * through setText with marker messages or a formatted parse-failure message. retrieveErrorShape
 * expects that box to be the last diagram child. adjustDiagramElements clears the diagram,
 * detaches the old compilation unit and runs an add-all-nodes feature.
 */
package com.sap.cds.ddl.diagram.ui.internal.editor;

import com.sap.cds.ddl.diagram.ui.internal.DdlDiagramUiPlugin;
import com.sap.cds.ddl.diagram.ui.internal.i18n.Messages;
import com.sap.cds.ddl.markers.CdsMarkerUtil;
import com.sap.cds.ddl.markers.ICdsMarkerUtil;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.ISourceRange;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.diagram.generic.features.GenericAddAllNodesFeature;
import com.sap.cds.diagram.generic.providers.GenericDiagramFeatureProvider;
import com.sap.cds.diagram.generic.util.DiagramUtil;
import com.sap.cds.diagram.generic.util.StyleUtil;
import com.sap.rnd.rndrt.Token;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.context.impl.CustomContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.RoundedRectangle;
import org.eclipse.graphiti.mm.algorithms.Text;
import org.eclipse.graphiti.mm.algorithms.styles.Font;
import org.eclipse.graphiti.mm.algorithms.styles.Orientation;
import org.eclipse.graphiti.mm.algorithms.styles.Style;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.services.ICreateService;
import org.eclipse.graphiti.services.IGaService;

/**
 * Pictogram element factory, to produce various pictogram elements, like an error shape &
 * update elements in diagram
 */
public class DdlPictogramElementFactory implements IDdlPictogramElementFactory {

  private final ICreateService createService;
  private final IFeatureProvider featureProvider;
  private final IGaService gaService;
  static final int HEIGHT_COLUMN_SHAPE = 20;
  static final int HEIGHT_HEADER_SHAPE = 20;
  static final int HEIGHT_SEPARATOR_SHAPE = 2;
  static final int WIDTH_COLUMN_SHAPE = 150;

  static final int HEIGHT_CORNER = 8;
  static final int WIDTH_CORNER = 8;
  /**
   * Stored under DiagramUtil.PROPERTY_KEY_DEFINITION to mark the error container;
   * retrieveErrorShape compares against this value to recognise it.
   */
  public static final String ERROR_DEFINITION_TYPE = "Generic.Error"; //$NON-NLS-1$

  /** ctor */
  public DdlPictogramElementFactory(final IFeatureProvider featureProvider) {

    this.featureProvider = featureProvider;
    this.gaService = Graphiti.getGaService();
    this.createService = Graphiti.getCreateService();
  }

  @Override public void createErrorShape(
      final Diagram diagram, final IFile file, final Token errorToken)
  {
    final ContainerShape cs = this.createService.createContainerShape(diagram, true);

    // This definition property is the only thing retrieveErrorShape checks, so any other shape
    // carrying it would also be treated as the error shape.
    Graphiti.getPeService().setPropertyValue(cs, DiagramUtil.PROPERTY_KEY_DEFINITION,
                ERROR_DEFINITION_TYPE);

    // Line and column are stored as strings because Graphiti property values are strings; the view
    // controller treats any child carrying the error-line property as a reason to reload even when
    // the source text is unchanged.
    final String line = String.valueOf(errorToken.getLineNumber());
    Graphiti.getPeService().setPropertyValue(cs, DiagramUtil.PROPERTY_KEY_ERRORLINE,
                line);
    final String column = String.valueOf(errorToken.getColumnNumber());
    Graphiti.getPeService().setPropertyValue(
                cs, DiagramUtil.PROPERTY_KEY_ERRORCOLUMN, column);

    /* bounds */
    final RoundedRectangle rr = this.createService.createPlainRoundedRectangle(cs, 6, 6);

    /* set style */
    final Style style = StyleUtil.getStyleForError(diagram);
    rr.setStyle(style);

    cs.setVisible(true);
    /* try find a shape to place the error shape on top */
    final PictogramElement lastGoodShape = this.getShapeForToken(diagram, errorToken);

    // Default bounds (16,16) with size 350x200 apply when no shape matched the token, or when the
    // matched element has no graphics algorithm.
    int x = 16;
    int y = 16;
    int w = 350;
    int h = 200;

    final GraphicsAlgorithm ga = lastGoodShape != null ? lastGoodShape.getGraphicsAlgorithm() : null;
    if (ga != null) {
      // Copies the matched shape's bounds so the error box covers it exactly; a shape at (120,40)
      // of size 200x90 yields an error box at (120,40) of size 200x90.
      x = ga.getX();
      y = ga.getY();
      w = ga.getWidth();
      h = ga.getHeight();

      if (lastGoodShape != null) {
        Graphiti.getPeService().setPropertyValue(
            cs, DiagramUtil.PROPERTY_KEY_ERRORSHAPE,
            lastGoodShape.toString());
      }
    }

    Graphiti.getGaService().setLocationAndSize(rr, x, y, w, h);
    
    cs.setActive(true);

    // Marker messages attached to the file at the token win; only when none are found is the
    // message built from the token's line and column.
    ICdsMarkerUtil util = new CdsMarkerUtil();
    String error = null;
    final List<IMarker> markers = util.findMarkersForToken(file, errorToken);
    if (markers != null && markers.size() > 0) {
      error = util.getMarkerMessages(markers);
    } else {
      error = String.format(
          Messages.ERROR_PARSE_FAILURE_YMSG,
          errorToken.getLineNumber(),
          errorToken.getColumnNumber());
    }

    // The error text is drawn bold and not italic.
    this.setText(diagram, rr, error, true,
        false);
  }

  /**
   * Picks the top-level shape whose business object starts, comments included, at the greatest
   * offset not after the error; with shapes starting at 0, 50 and 120 and an error at 90, the
   * shape starting at 50 wins. A data source is replaced by its enclosing view select, or by the
   * view definition directly holding that select. Without any match it falls back to the first
   * statement ending at or after the error, else null.
   */
  protected PictogramElement getShapeForToken(final Diagram diagram, Token errorToken) {

    EList<Shape> shapes = diagram.getChildren();
    Shape lastShape = null;
    int startOffset = -1;
    int errorOffset = errorToken.getOffset();
    for (Shape shape : shapes) {
      Object bo = featureProvider.getBusinessObjectForPictogramElement(shape);
      if (bo instanceof ISourceRange) {
        ISourceRange range = (ISourceRange) bo;

        // The strict comparison means that among shapes with equal start offsets, the first one
        // iterated is kept.
        if (range.getStartOffsetWithComments() <= errorOffset &&
            range.getStartOffsetWithComments() > startOffset) {
          lastShape = shape;
          startOffset = range.getStartOffsetWithComments();
        }
      }
    }

    if (lastShape != null) {
      Object bo = featureProvider.getBusinessObjectForPictogramElement(lastShape);
      if (!(bo instanceof IDataSource)) {
        return lastShape;
      } else {
        // if shape is for a datasource use the closest IViewSelect as the corresponding pictogram element
        EObject parent = ((IDataSource) bo).eContainer();
        // Walks up the containers; if no IViewSelect is found, control falls through to the
        // statement-based fallback below.
        while (parent != null) {
          if (parent instanceof IViewSelect) {
            if (parent.eContainer() instanceof IViewDefinition) {
              // IViewSelect is part of a view definition - take the view definition
              parent = parent.eContainer();
            }
            return featureProvider.getPictogramElementForBusinessObject(parent);
          }
          parent = parent.eContainer();
        }
      }
    }

    // The diagram's root business object must be a compilation unit here for the cast to succeed.
    final ICompilationUnit compilationBefore =
        (ICompilationUnit) featureProvider.getBusinessObjectForPictogramElement(diagram);
    final EList<IDdlStatement> stmts = compilationBefore.getStatements();
    IDdlStatement lastStmt = null;
    for (IDdlStatement stmt : stmts) {
      // Statements are checked in list order, so with statements ending at 40 and 100 and an error
      // at 90, the second one is chosen.
      if (stmt.getEndOffset() >= errorToken.m_offset) {
        lastStmt = stmt;
        break;
      }
    }
    if (lastStmt != null) {
      return featureProvider.getPictogramElementForBusinessObject(lastStmt);
    }

    return null;
  }

  protected void setText(
      final Diagram diagram, final RoundedRectangle rr, final String textString,
      final boolean isBold, final boolean isItalic)
  {
    // manageDefaultFont returns the diagram's default font in the requested italic/bold variant,
    // creating it if the diagram lacks it.
    final Font font = this.gaService.manageDefaultFont(diagram, isItalic, isBold);

    final Text text = this.gaService.createDefaultText(diagram, rr);
    text.setValue(textString);

    // The text spans the rectangle's full width and three font heights; a font size of 9 gives a
    // text box 27 high at the rectangle's top-left corner.
    this.gaService.setLocationAndSize(text, 0, 0, rr.getWidth(), font.getSize() * 3);
    text.setHorizontalAlignment(Orientation.ALIGNMENT_LEFT);
    text.setVerticalAlignment(Orientation.ALIGNMENT_TOP);
    text.setFont(font);

  }

  /**
   * Look inside diagram if there is an error shape - if so, retrieve it.
   */
  @Override public Shape retrieveErrorShape(Diagram diagram) {
    // the error shape is always the last child, cf. createErrorShape method
    EList<Shape> children = diagram.getChildren();
    // Only the last child is inspected, so an error shape in any other position is not found.
    if (children != null && children.size() > 0) {
      Shape first = children.get(children.size() - 1);
      if (first instanceof ContainerShape) {
        String result = Graphiti.getPeService().getPropertyValue(first,
                    DiagramUtil.PROPERTY_KEY_DEFINITION);
        if (ERROR_DEFINITION_TYPE.equals(result)) {
          return first;
        }
      }
    }
    return null;
  }

  /**
   * Removes all diagram elements and the previous model, then adds all nodes of the new model
   * to the diagram.
   *
   * @param diagram
   * @param newModel
   */
  public @Override void adjustDiagramElements(
      final Diagram diagram,
      final ICompilationUnit newModel)
  {
    // The old root is read before the diagram is cleared, since removing the diagram elements
    // happens first below.
    final ICompilationUnit compilationBefore =
        (ICompilationUnit) featureProvider.getBusinessObjectForPictogramElement(diagram);
    try {
      ICustomFeature feature = null;

      // Only a GenericDiagramFeatureProvider gets the clearing, the model detachment and the
      // solver reset; any other provider just runs a plain add-all-nodes feature on the diagram as
      // it stands.
      if (this.featureProvider instanceof GenericDiagramFeatureProvider) {
        final GenericDiagramFeatureProvider gfp = (GenericDiagramFeatureProvider) this.featureProvider;
        DiagramUtil.removeAllDiagramElements(this.featureProvider);

        if (compilationBefore != null) {
          // Detaches the previous compilation unit from its container or resource, so it no longer
          // sits beside the new model.
          EcoreUtil.remove(compilationBefore);
        }
        /* reset independent solver to link again all nodes */
        gfp.resetIndependenceSolver(newModel);

        feature = gfp.createAddAllNodesFeature();

      } else {
        feature = new GenericAddAllNodesFeature(this.featureProvider);
      }

      // The add-all feature receives the diagram as its only pictogram element.
      final ICustomContext context = new CustomContext(
          new PictogramElement[] { diagram });
      feature.execute(context);
    } catch (final Exception e) {
      // Failures are logged and not rethrown, so the diagram keeps whatever state the steps
      // reached before the exception.
      DdlDiagramUiPlugin.log(e);
    }
  }

  /**
   * Uses the diagram refresh helper to refresh shapes
   *
   * @param fp
   * @see DdlDiagramRefreshHelper
   */
  public static void refreshShapesAfterModelUpdate(final IFeatureProvider fp) {
    // Each call creates a fresh helper bound to the given feature provider.
    final DdlDiagramRefreshHelper helper = new DdlDiagramRefreshHelper(fp);
    helper.refreshShapesAfterModelUpdate();
  }
}
