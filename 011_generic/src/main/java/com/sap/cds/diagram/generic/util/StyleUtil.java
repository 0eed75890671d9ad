/*
 * Builds Graphiti styles for diagram nodes, connections, errors and text, and stores them in the
 * diagram under string ids so they can be reused. Each getter first looks its id up under a parent
 * style, which is the common-values style stored on the diagram. It creates and configures a new
 * plain style only when that lookup finds nothing, so the settings are applied once per id and
 * later calls return the stored style unchanged. When an alignment is given, its name is appended
 * to the id after a dash, giving one style per alignment. Text styles come from getStyleWithId,
 * which tags each newly created style with a marker description; the specific text getters detect
 * that marker, clear it and add their own defaults.
 */
package com.sap.cds.diagram.generic.util;

import com.sap.cds.diagram.definition.api.AlignmentType;
import com.sap.cds.diagram.definition.api.IConnectionDefinition;

import org.eclipse.graphiti.mm.algorithms.styles.LineStyle;
import org.eclipse.graphiti.mm.algorithms.styles.Orientation;
import org.eclipse.graphiti.mm.algorithms.styles.Style;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.services.IGaService;
import org.eclipse.graphiti.util.ColorConstant;
import org.eclipse.graphiti.util.IColorConstant;
import org.eclipse.graphiti.util.PredefinedColoredAreas;

public class StyleUtil {
  public static final String gridStyleId = "GRID-TEXT";
  public static final String gridBoldStyleId = "GRID-TEXT-BOLD";
  public static final String gridLightStyleId = "GRID-TEXT-LIGHT";
  /**
   * Marker description placed on newly created text styles. A getter that sees it knows the style
   * is new, applies its extra defaults and then resets the description to null, so those defaults
   * are applied only once.
   */
  public static final String newStyleId = "new style";
  /**
   * Separator between the base id and the alignment name. For example, "GRID-TEXT" with an
   * alignment becomes "GRID-TEXT" + "-" + that alignment's name.
   */
  public static final String unionChar = "-";

  private static final IColorConstant E_CLASS_TEXT_FOREGROUND = new ColorConstant(0, 0, 0);
  private static final IColorConstant E_CLASS_FOREGROUND = IEditorConstants.ODATA_FOREGROUND;
  private static final IColorConstant E_GRID_FOREGROUND = new ColorConstant(0, 0, 0);
  private static final IColorConstant E_GRID_FOREGROUNDGRAYED = new ColorConstant(128, 128, 128);
  private static final IColorConstant E_ERROR_FOREGROUND = new ColorConstant(255, 0, 0);

  /**
   * Root style stored directly on the diagram and the parent of every other style here. Its values
   * are set only when it is created, so editing setCommonValues does not change a style already
   * stored in an existing diagram.
   */
  public static Style getStyleForCommonValues(Diagram diagram, AlignmentType align) {
    String styleId = "COMMON-VALUES";
    if (align != null) {
      styleId = styleId + unionChar + align.getName();
    }
    IGaService gaService = Graphiti.getGaService();
    Style style = gaService.findStyle(diagram, styleId);
    if (style == null) {
      style = gaService.createPlainStyle(diagram, styleId);
      setCommonValues(style);
      if (align != null) {
        style.setHorizontalAlignment(getOrientation(align));
      }
    }
    return style;
  }

  public static Style getStyleForNode(Diagram diagram, AlignmentType align) {
    String styleId = "DefaultNode";
    if (align != null) {
      styleId = styleId + unionChar + align.getName();
    }
    IGaService gaService = Graphiti.getGaService();
    // The parent is fetched, or created, first because findStyle searches only inside it. A null
    // align selects the unaligned parent.
    Style parentStyle = getStyleForCommonValues(diagram, align);
    Style style = gaService.findStyle(parentStyle, styleId);
    if (style == null) {
      style = gaService.createPlainStyle(parentStyle, styleId);
      style.setFilled(true);
      style.setLineStyle(LineStyle.SOLID);
      style.setLineWidth(2);
      style.setForeground(gaService.manageColor(diagram, E_CLASS_FOREGROUND));
      if (align != null) {
        style.setHorizontalAlignment(getOrientation(align));
      }

      // Applies the blue-white gloss rendering on top of the solid line of width 2 and the
      // foreground colour set above.
      gaService.setRenderingStyle(style, PredefinedColoredAreas.getBlueWhiteGlossAdaptions());
    }

    return style;
  }

  public static Style getStyleForError(Diagram diagram) {
    String styleId = "DefaultError";
    IGaService gaService = Graphiti.getGaService();
    // Error styles always hang off the unaligned common style and have no alignment variants. They
    // use a red foreground, line width 3, transparency 0.1 and a copper gloss.
    Style parentStyle = getStyleForCommonValues(diagram, null);
    Style style = gaService.findStyle(parentStyle, styleId);
    if (style == null) {
      style = gaService.createPlainStyle(parentStyle, styleId);
      style.setFilled(true);
      style.setLineStyle(LineStyle.SOLID);
      style.setLineWidth(3);
      style.setForeground(gaService.manageColor(diagram, E_ERROR_FOREGROUND));
      style.setTransparency(0.1);
      gaService.setRenderingStyle(style, PredefinedColoredAreas.getCopperWhiteGlossAdaptions());
    }

    return style;
  }

  public static Style getStyleForConnection(Diagram diagram, IConnectionDefinition definition, AlignmentType align) {
    String styleId = "DefaultConnection";
    if (align != null) {
      styleId = styleId + unionChar + align.getName();
    }
    IGaService gaService = Graphiti.getGaService();
    Style parentStyle = getStyleForCommonValues(diagram, align);
    Style style = gaService.findStyle(parentStyle, styleId);
    if (style == null) {
      // Configured with the same values as getStyleForNode, but under its own id, so nodes and
      // connections are stored as separate styles.
      style = gaService.createPlainStyle(parentStyle, styleId);
      style.setFilled(true);
      style.setLineStyle(LineStyle.SOLID);
      style.setLineWidth(2);
      style.setForeground(gaService.manageColor(diagram, E_CLASS_FOREGROUND));
      if (align != null) {
        style.setHorizontalAlignment(getOrientation(align));
      }

      gaService.setRenderingStyle(style, PredefinedColoredAreas.getBlueWhiteGlossAdaptions());
    }

    return style;
  }

  /**
   * The italic and bold flags take effect only when the style is created. A later call with the
   * same id and alignment but different flags returns the font that was created first.
   */
  public static Style getStyleWithId(Diagram diagram, AlignmentType align, String id, boolean isItalic, boolean isBold) {
    IGaService gaService = Graphiti.getGaService();
    String styleId = id;

    if (align != null) {
      styleId = styleId + unionChar + align.getName();
    }

    Style parentStyle = getStyleForCommonValues(diagram, align);
    Style style = gaService.findStyle(parentStyle, styleId);
    if (style == null) {
      style = gaService.createPlainStyle(parentStyle, styleId);
      // Text defaults go in before the font and the alignment, so a non-null align overrides the
      // centred horizontal alignment that setCommonTextValues sets.
      setCommonTextValues(diagram, gaService, style);
      style.setFont(gaService.manageDefaultFont(diagram, isItalic, isBold));
      if (align != null) {
        style.setHorizontalAlignment(getOrientation(align));
      }
      // marks a freshly created style so callers can apply their own defaults once
      style.setDescription(newStyleId);
    }
    return style;
  }

  public static Style getStyleForEClassText(Diagram diagram, AlignmentType align) {
    String styleId = "ECLASS-TEXT";
    // Bold, not italic. When the style is new and has no alignment, it is centred horizontally and
    // vertically.
    Style style = getStyleWithId(diagram, align, styleId, false, true);
    String desc = style.getDescription();
    if (desc != null && desc.equals(newStyleId)) {
      style.setDescription(null);
      if (align == null) {
        style.setHorizontalAlignment(Orientation.ALIGNMENT_CENTER);
      }
      style.setVerticalAlignment(Orientation.ALIGNMENT_CENTER);
    }
    return style;
  }

  public static Style getStyleForGrid(Diagram diagram, AlignmentType align, String styleId) {
    // styleId must be non-null because equals is called on it. Only the bold grid id gets a bold
    // font.
    boolean isBold = styleId.equals(gridBoldStyleId);
    Style style = getStyleWithId(diagram, align, styleId, false, isBold);
    String desc = style.getDescription();
    if (desc != null && desc.equals(newStyleId)) {
      style.setDescription(null);
      if (align == null) {
        // With no alignment, grid text defaults to left alignment instead of the centre set by
        // setCommonTextValues.
        style.setHorizontalAlignment(Orientation.ALIGNMENT_LEFT);
      }
      IColorConstant clr = E_GRID_FOREGROUND;
      // The light grid id gets grey (128, 128, 128); any other grid id keeps black.
      if (styleId.equals(gridLightStyleId)) {
        clr = E_GRID_FOREGROUNDGRAYED;
      }
      style.setForeground(Graphiti.getGaService().manageColor(diagram, clr));
    }
    return style;
  }

  public static Style getStyleForTextDecorator(Diagram diagram, AlignmentType align) {
    String styleId = "TEXT-DECORATOR-TEXT";
    // Italic and not bold. On first creation with no alignment, the text is centred horizontally.
    Style style = getStyleWithId(diagram, align, styleId, true, false);
    String desc = style.getDescription();
    if (desc != null && desc.equals(newStyleId)) {
      style.setDescription(null);
      if (align == null) {
        style.setHorizontalAlignment(Orientation.ALIGNMENT_CENTER);
      }

    }

    return style;
  }

  public static Style getDefaultStyleForCardinalityText(Diagram diagram, AlignmentType align) {
    String styleId = "CARDINALITY-TEXT";
    // Bold cardinality text, centred horizontally on first creation when no alignment is given.
    Style style = getStyleWithId(diagram, align, styleId, false, true);
    String desc = style.getDescription();
    if (desc != null && desc.equals(newStyleId)) {
      style.setDescription(null);
      if (align == null) {
        style.setHorizontalAlignment(Orientation.ALIGNMENT_CENTER);
      }
    }
    return style;
  }

  /**
   * Sets text defaults: not filled, no rotation, centred both ways, black foreground.
   */
  private static void setCommonTextValues(Diagram diagram, IGaService gaService, Style style) {
    style.setFilled(false);
    style.setAngle(0);
    style.setHorizontalAlignment(Orientation.ALIGNMENT_CENTER);
    style.setVerticalAlignment(Orientation.ALIGNMENT_CENTER);
    style.setForeground(gaService.manageColor(diagram, E_CLASS_TEXT_FOREGROUND));
  }

  private static void setCommonValues(Style style) {
    style.setLineStyle(LineStyle.SOLID);
    style.setLineVisible(true);
    style.setLineWidth(2);
    style.setTransparency(0d);
  }

  /**
   * CENTER and RIGHT map to their orientations, and anything else, including null, maps to left.
   * For example, getOrientation(null) returns ALIGNMENT_LEFT.
   */
  public static Orientation getOrientation(AlignmentType align) {
    if (align == AlignmentType.CENTER)
      return Orientation.ALIGNMENT_CENTER;
    else if (align == AlignmentType.RIGHT)
      return Orientation.ALIGNMENT_RIGHT;
    return Orientation.ALIGNMENT_LEFT;
  }
}
