package com.sap.cds.diagram.generic.util;

import org.eclipse.graphiti.util.ColorConstant;
import org.eclipse.graphiti.util.IColorConstant;

/**
 * Shared sizes, in pixels, and colors for diagram shapes. "6283A7" is the same color as
 * ODATA_FOREGROUND (98, 131, 167), and it is used again for LINE_COLOR_ASSOC, so change all three
 * together. The rectangle maximum is twice the initial size: 175 becomes 350 and 112 becomes 224.
 * The inner rectangle starts as wide as the outer one.
 */
public interface IEditorConstants {
	/** The color used for service artifact borders */
	public static final IColorConstant ARTIFACT_BORDER = new ColorConstant(
			"6283A7");

	/** The color used for service artifact borders if artifact is referenced */
	public static final IColorConstant REFERENCED_ARTIFACT_BORDER = new ColorConstant(
			89, 89, 89);

	/** Width of service artifact borders in pixel */
	public static final int ARTIFACT_BORDER_WIDTH = 2;

	/** Transparency of artifact rectangle */
	public static final double ARTIFACT_TRANSPARENCY = 0.0;

	/** Width in pixel of borders used in error objects */
	public static final int ERROR_BORDER_WIDTH = 3;
	
	/** Transparency of shape for error objects */
	public static final double ERROR_TRANSPARENCY = 0.1;
	
	/** Initial width in pixel of error shape */
	public static final int ERROR_INITIAL_WIDTH = 350;

	/** Initial height in pixel of error shape */
	public static final int ERROR_INITIAL_HEIGHT = 200;

	/** Corner width in pixel of artifact rectangle */
	public static final int RECTANGLE_CORNER_WIDTH = 6;

	/** Corner height in pixel of artifact rectangle */
	public static final int RECTANGLE_CORNER_HEIGHT = 6;

	/** Initial width in pixel of artifact rectangle */
	public static final int RECTANGLE_INITIAL_WIDTH = 175;

	/** Initial height in pixel of artifact rectangle */
	public static final int RECTANGLE_INITIAL_HEIGHT = 112;

	/** Maximum width in pixel of artifact rectangle */
	public static final int RECTANGLE_MAX_WIDTH = 350;

	/** Maximum height in pixel of artifact rectangle */
	public static final int RECTANGLE_MAX_HEIGHT = 224;

	/** Upper, lower margin of rectangle to outer parent */
	public static final int RECTANGLE_MARGIN = 4;

	/** Initial width in pixel of inner rectangle */
	public static final int INNER_RECTANGLE_INITIAL_WIDTH =175;

	/** Initial height in pixel of inner rectangle */
	public static final int INNER_RECTANGLE_INITIAL_HEIGHT = 18;



	/** Margin between service artifact border and service artifact image */
	public static final int IMAGE_LEFT_MARGIN = 5;

	/** Width in pixel of service artifact image */
	public static final int IMAGE_WIDTH = 22;

	/** Height in pixel of service artifact image */
	public static final int IMAGE_HEIGHT = 16;

	/** Primary line color */
	public static final IColorConstant LINE_COLOR = new ColorConstant(
			"BAB7A6");

	/**
	 * White, drawn 1 pixel wide like the primary line.
	 */
	public static final IColorConstant LINE_SECONDARY_COLOR = new ColorConstant(
			255, 255, 255);
	
	public static final int LINE_PRIMARY_WIDTH = 1;
	public static final int LINE_SECONDARY_WIDTH = 1;

	/** Right margin of text box used to display name of service artifact */
	public static final int TEXTBOX_RIGHT_MARGIN = 16;

	/** Default height of text box */
	public static final int TEXT_DEFAULT_HEIGHT = 16;	

	/** The color of the service artifact font */
	public static final IColorConstant ODATA_TEXT_FOREGROUND = new ColorConstant(0,0,0);

	/** The default text font for service artifact font style */
	public static final String DEFAULT_TEXT_FONT = "Tahoma";

	/** The default text font size for text font style */
	public static final int DEFAULT_TEXT_SIZE = 8;

	/** The default text font size for non text font style */
	public static final int DEFAULT_HEADER_TEXT_SIZE = 10;

	/** The color of the service artifact rectangle */
	public static final IColorConstant ODATA_FOREGROUND = new ColorConstant(
			98, 131, 167);
	/** The background color of the service artifact rectangle */
	public static final IColorConstant ODATA_BACKGROUND = new ColorConstant(
			187, 218, 247);

	/** Color for association line */

	public static final IColorConstant LINE_COLOR_ASSOC = new ColorConstant(
			"6283A7");
	/**
	 * A darker shade of the same blue-gray as LINE_COLOR_ASSOC: 46, 64, 83 against 98, 131, 167.
	 */
	public static final IColorConstant CARD_COLOR_ASSOC = new ColorConstant(
			"2e4053");
	
	/** Default name suffix **/
	public static final String DEFAULT_NAME_SUFFIX = "Set";
	
	public static final int SEMICOLON_WIDTH = 10;
	
	


}
