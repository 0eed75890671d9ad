/*
 * Lays out the rows of a scrollable property layout set drawn inside a Graphiti container shape
 * and shows only the rows that fit its height. layoutText collects the leaf rows and measures the
 * tallest cell of the first row. It picks a window of rows from a scroll index stored as a
 * property on the container and hides the rest. It can turn the boundary rows into "..." markers,
 * then shifts the row shapes vertically. Two container properties carry scroll state between
 * calls: the requested first row and the offset last applied. Text sizes are cached per font in a
 * static map.
 */
package com.sap.cds.diagram.generic.util;

import com.sap.cds.diagram.definition.api.IPropertyLayoutSet;
import com.sap.cds.diagram.definition.api.IReferenceBinding;
import com.sap.cds.diagram.generic.features.GenericFeatureUtil;
import com.sap.cds.diagram.generic.providers.IModelService;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.datatypes.IDimension;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Image;
import org.eclipse.graphiti.mm.algorithms.PlatformGraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Text;
import org.eclipse.graphiti.mm.algorithms.styles.Font;
import org.eclipse.graphiti.mm.algorithms.styles.Style;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.services.IGaService;
import org.eclipse.graphiti.services.IPeCreateService;
import org.eclipse.graphiti.ui.services.GraphitiUi;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public class PropertyLayoutSetShapeUtil {

	/**
	 * Starting row height, and also the padding added to measured text sizes.
	 */
	public final static int HEIGHT_INIT = 2;
	public static final String ABBREVIATION = "...";

	private IGaService gaService;
	private ContainerShape containerShape;
	private IPeCreateService peCreateService;
	private IPropertyLayoutSet pSet;
	public final static int ICON_WIDTH = 18;
	/**
	 * Bounds copied from the constructor's rectangle; of these only h is read here, to decide how
	 * many rows fit.
	 */
	private int x, w, y, h;
	/**
	 * Cells of visible rows collected by addText during layout.
	 */
	private ArrayList<GraphicsAlgorithm> lstText;
	private IFeatureProvider featureProvider;

	/**
	 * Row height in pixels from the last measurement; setLocation multiplies row offsets by it to
	 * get pixel shifts.
	 */
	private int height = HEIGHT_INIT;
	private int gridCount;
	private int firstGrid;
	private static int tempFirstGrid;
	public static int getTempFirstGrid() {
		return tempFirstGrid;
	}

	public static void setTempFirstGrid(int tempFirstGrid) {
		PropertyLayoutSetShapeUtil.tempFirstGrid = tempFirstGrid;
	}

	/**
	 * Per-font height and width-per-character-per-point ratio, shared by all instances and filled
	 * only while a display exists.
	 */
	public static HashMap<Font, ReferenceShapeUtil.TextSize> textSizeMap = new HashMap<Font, ReferenceShapeUtil.TextSize>();

	private Rectangle rc;

	/**
	 * A null rectangle gives all-zero bounds, so h is 0 and no row counts as fitting.
	 */
	public PropertyLayoutSetShapeUtil(IGaService gaService,
			ContainerShape containerShape,
			IPeCreateService forService,
			IPropertyLayoutSet item, Rectangle rc, IFeatureProvider feature) {
		this.gaService = gaService;
		this.containerShape = containerShape;
		this.peCreateService = forService;
		this.pSet = item;
		this.featureProvider = feature;
		this.rc = rc;
		if (rc != null)
			this.setCoordata(rc.x, rc.y, rc.width, rc.height);
		else {
			this.setCoordata(0, 0, 0, 0);
		}
		lstText = new ArrayList<GraphicsAlgorithm>();
	}

	/**
	 * Returns an empty list unless the set is scrolled; each direct child of the container is cast
	 * to ContainerShape and searched for rows.
	 */
	private ArrayList<Shape> calculateAllRows(ContainerShape container) {
		ArrayList<Shape> rows = new ArrayList<Shape>();
		if (pSet.isScrolled()) {
			for (int i = 0; i < container.getChildren().size(); i++) {
				Shape item = container.getChildren().get(i);
				getAllShapeChildren(((ContainerShape) item).getChildren(), (ContainerShape) item, rows);
			}
			return rows;
		}
		return rows;
	}

	/**
	 * Depth first: children that are non-empty containers are descended into, and at the first
	 * leaf child the current container is added once as a row and its remaining children are
	 * skipped.
	 */
	private ArrayList<Shape> getAllShapeChildren(final EList<Shape> children,
			ContainerShape item, ArrayList<Shape> rows) {
		for (Shape child : children) {
			if (!hasChildren(child)) {
				rows.add(item);
				break;
			} else {
				getAllShapeChildren(((ContainerShape) child).getChildren(),
						(ContainerShape) child, rows);
			}
		}
		return rows;
	}

	private boolean hasChildren(Shape shape) {
		if (shape instanceof ContainerShape) {
			if (((ContainerShape) shape).getChildren().size() > 0) {
				return true;
			}
		}
		return false;
	}

	public void setCoordata(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
	
	/**
	 * index 0 = total count, index 1 = visible count
	 * @return the counts, or null if there are no rows
	 */
	public int[] getShapeUtilCount() {
		// Uses the first row's own height, e.g. h 100 and height 18 give 5 visible rows by integer
		// division.
		ArrayList<Shape> lstShape = calculateAllRows(containerShape);

		int count = lstShape.size();
		if (count == 0)
			return null;

		Shape shape = lstShape.get(0);

		height = shape.getGraphicsAlgorithm().getHeight();
		int visibleCount = h / height;
		return new int[] { count, visibleCount };
	}

	public void layoutText(boolean isResizing, boolean isAbbreviationNeeded) {
		if (pSet == null)
			return;

		// Resetting the applied offset to 0 makes setLocation measure the shift from the
		// unscrolled position.
		if(isResizing){
			Graphiti.getPeService().setPropertyValue(containerShape, DiagramUtil.PROPERTY_KEY_TEMPSCROLL, Integer.toString(0));		
		}
		 firstGrid = 0;

		// The requested first row is read only for a platform graphics algorithm, with negatives
		// clamped to 0; otherwise layout starts at row 0.
		if(this.containerShape.getGraphicsAlgorithm() instanceof PlatformGraphicsAlgorithm) {
			String value = Graphiti.getPeService().getPropertyValue(this.containerShape, DiagramUtil.PROPERTY_KEY_REFRSCROLL);		
			if (value != null)
				firstGrid = Math.max(0, Integer.parseInt(value));
		}
		

		// The icon flag comes from the first binding of the first nested set, so both item lists
		// must be non-empty.
		boolean showIcon = ((IReferenceBinding)((IPropertyLayoutSet) this.pSet.getItems().get(0)).getItems().get(0)).isShowObjectIcon();

		ArrayList<Shape> lstShape = calculateAllRows(containerShape);
		gridCount = lstShape.size();
		if (gridCount == 0)
			return;

		Shape shape = lstShape.get(0);
		int nColl = calculateNoOfColumns(lstShape, showIcon);
		if (shape instanceof ContainerShape) {
			if (nColl < 1)
				return;
			ContainerShape firstRow = (ContainerShape) shape;
			EList<Shape> shapeList = firstRow.getChildren();

			// One height, from the tallest cell of the first row, is applied to every row.
			height = calculateMaximumHeightofRow(shapeList);
			int visibleCount = h / height;

			// Example: h 100 and height 18 fit 5 rows with 10 px left; since 10 >= 9, a resize
			// shows a sixth, partly cut row.
			if(visibleCount!= gridCount &&  h-(height*visibleCount)>=height/2 && isResizing){
				visibleCount++;
			}

			// Example: 10 rows, 6 visible and first row 7 clamp to 4, which is written back so the
			// next layout starts there.
			if (visibleCount + firstGrid > gridCount) {
				firstGrid = Math.max(0, gridCount - visibleCount);
				Graphiti.getPeService().setPropertyValue(containerShape, DiagramUtil.PROPERTY_KEY_REFRSCROLL, Integer.toString(firstGrid));		
			}
			int lineCurrent = 0;
			IModelService mdlService = GenericFeatureUtil.getModelService(this.featureProvider);
			for (Shape lineItem : lstShape) {
				if (!(lineItem instanceof ContainerShape))
					return;
				// Rows outside the window from firstGrid to firstGrid + visibleCount - 1 are
				// hidden and their cells skipped.
				if (lineCurrent < firstGrid || lineCurrent >= (firstGrid + visibleCount)) {
					lineItem.setVisible(false);
					lineCurrent++;
					continue;
				} else {
					lineItem.setVisible(true);
				}
				ContainerShape row = (ContainerShape) lineItem;
				int colCurrent = 0;
				// Only the first cell can be the object icon; it is made visible but not collected
				// or counted as a column.
				boolean firstObjectIcon = showIcon;
				EObject lineObj = null;
				for (Shape cellItem : row.getChildren()) {
					// A cell that is itself a container is represented by its first child.
					if (cellItem instanceof ContainerShape)
						cellItem = (Shape) ((ContainerShape) cellItem).getChildren().get(0);
					GraphicsAlgorithm graphicsAlgorithm = cellItem.getGraphicsAlgorithm();
					if (graphicsAlgorithm instanceof Text) {
						Text text = (Text) graphicsAlgorithm;
						addText(text);
						String sText = text.getValue();
						// The row's business object is looked up only for placeholder cells;
						// lineObj lets the hook carry a resolved object across the row's columns.
						if (isAbbreviationNeeded && sText.equals(ABBREVIATION)) {
							Object bo = this.featureProvider.getBusinessObjectForPictogramElement(row);
							lineObj = this.resetAbbreviatedText(mdlService, colCurrent, lineObj, text, bo, pSet);
						}
						colCurrent++;
					}
					else if (graphicsAlgorithm != null) {
						if (!firstObjectIcon) {
							addText(graphicsAlgorithm);
							colCurrent++;
						}
						cellItem.setVisible(true);
					}
					firstObjectIcon = false;
				}
				lineCurrent++;
			}


			if (isAbbreviationNeeded) {
				// When scrolled down, the first visible row becomes a "..." marker: its texts are
				// replaced and its images hidden.
				if (firstGrid > 0) {
					ContainerShape row = (ContainerShape) lstShape.get(firstGrid);
					for (Shape cellItem : row.getChildren()) {
						if (cellItem instanceof ContainerShape)
							cellItem = (Shape) ((ContainerShape) cellItem).getChildren().get(0);
						GraphicsAlgorithm graphicsAlgorithm = cellItem.getGraphicsAlgorithm();
						if (graphicsAlgorithm instanceof Text) {
							Text text = (Text) graphicsAlgorithm;
							text.setValue(ABBREVIATION);
						} else if (graphicsAlgorithm instanceof Image) {
							cellItem.setVisible(false);
						}
					}
				}
				// Example: first row 2 with 5 visible gives row 6; it becomes a marker only if at
				// least one row follows it.
				lineCurrent = firstGrid + visibleCount - 1;
				if (lineCurrent < (gridCount - 1) && lineCurrent > 0) {
					ContainerShape row = (ContainerShape) lstShape.get(lineCurrent);
					for (Shape cellItem : row.getChildren()) {
						if (cellItem instanceof ContainerShape)
							cellItem = (Shape) ((ContainerShape) cellItem).getChildren().get(0);
						GraphicsAlgorithm graphicsAlgorithm = cellItem.getGraphicsAlgorithm();
						if (graphicsAlgorithm instanceof Text) {
							Text text = (Text) graphicsAlgorithm;
							text.setValue(ABBREVIATION);
						} else if (graphicsAlgorithm instanceof Image) {
							cellItem.setVisible(false);
						}
					}
					row = (ContainerShape) lstShape.get(lineCurrent + 1);
					row.setVisible(false);
				}
			}

			computeSizeForReferenceBindings(firstGrid);

		}
	}

	/**
	 * Returns lineObj unchanged and leaves the text as is; it is protected, so a subclass may
	 * override it.
	 */
	protected EObject resetAbbreviatedText(IModelService mdlService,
			int colCurrent, EObject lineObj, Text text, Object bo, IPropertyLayoutSet pset) {
		return lineObj;
	}

	private void computeSizeForReferenceBindings(int firstGrid) {
		
		// The container keeps its own Y; only its children move.
		setLocation(this.containerShape,this.containerShape.getGraphicsAlgorithm().getY(),firstGrid);
	 
	}

	/**
	 * A row's column count excludes the leading icon cell when icons are shown; the widest row
	 * wins.
	 */
	private int calculateNoOfColumns(ArrayList<Shape> lstShape,boolean showIcon) {
		int maxCol = 0;
		for (Shape shape : lstShape) {
			if (shape instanceof ContainerShape) {
				ContainerShape row = (ContainerShape) shape;
				EList<Shape> shapeList = row.getChildren();
				int nColl = shapeList.size() - (showIcon ? 1 : 0);
				if (nColl > maxCol) {
					maxCol = nColl;
				}

			}
		}
		return maxCol;
	}

	/**
	 * Empty text is measured as a sample word, so an empty cell still gets a full line height; a
	 * cell without a graphics algorithm keeps the previous cell's height.
	 */
	private int calculateMaximumHeightofRow(final EList<Shape> shapeList) {
		int heightCell = HEIGHT_INIT;
		int result = 0;
		for (Shape shapeCell : shapeList) {
			if (shapeCell instanceof ContainerShape)
				shapeCell = (Shape) ((ContainerShape) shapeCell).getChildren().get(0);
			GraphicsAlgorithm graphicsAlgorithm = shapeCell.getGraphicsAlgorithm();
			if (graphicsAlgorithm instanceof Text) {
				Text text = (Text) graphicsAlgorithm;
				String sText = text.getValue();
				if (sText.isEmpty()) //It is possible there is an empty line at the end of text
					sText = "default";
				heightCell = getTextSize(graphicsAlgorithm.getStyle(), sText).y + HEIGHT_INIT;
			} else if (graphicsAlgorithm != null) {
				heightCell = graphicsAlgorithm.getHeight();
			}
			if (heightCell > result)
				result = heightCell;
		}
		return result;
	}

 /**
  * Returns (0,0) for a null style. With a display, the size comes from Graphiti's layout service,
  * width padded by HEIGHT_INIT. Without one, the cached ratio is used, or else an estimate: 10
  * plain characters at 10 pt give 65 x 18.
  */
 public static Point getTextSize(Style style, String text) {
		
		if (style == null) {
			return new Point(0,0);
		}
		Font font = style.getFont();
		ReferenceShapeUtil.TextSize textSize = textSizeMap.get(font);
		if (Display.getCurrent() != null) {
			if (textSize == null) {
				IDimension dim = GraphitiUi.getUiLayoutService().calculateTextSize(text, font);
				ReferenceShapeUtil refShape = new ReferenceShapeUtil(null, null, null, null, null, null);
				textSize = refShape.new TextSize();
				textSize.textHeight = dim.getHeight();
				int fontSize = font.getSize();
				// Example: 60 px for 10 characters at 10 pt gives 0.6; Math.max avoids dividing by
				// zero on empty text.
				textSize.textSize = ((double) dim.getWidth() / Math.max(1, text.length())) / fontSize;
				textSizeMap.put(font, textSize);
				refShape = null;
			}

			IDimension dim = GraphitiUi.getUiLayoutService().calculateTextSize(text, font);
			return new Point(dim.getWidth() + HEIGHT_INIT, dim.getHeight());
		} else {
			// no display available: estimate the size from the font metrics
			int fontSize = font.getSize();
			int len = text.length() * fontSize;
			if (textSize == null) {
				double prop = 0.65;
				if (font.isBold())
					prop+= 0.15;
				
				int h = (fontSize*2-HEIGHT_INIT);
				len = (int) (len*prop);
				return new Point(len, h);
			}
			
			// Example: ratio 0.6 and 5 characters at 10 pt give a width of 30 px.
			len = (int) (len * textSize.textSize);
			return new Point(len, textSize.textHeight);
		}
	}

	public void addText(GraphicsAlgorithm text) { lstText.add(text); }

	/**
	 * Uses CRLF if present, else LF; text with no line break is returned unchanged, tabs included.
	 * Example: "a\r\n\tb" becomes "a b".
	 */
	public static String formatMultilineText(final String str) {
		String end = "\r\n";
		if (!str.contains(end)) {
			end = "\n";
			if (!str.contains(end)) {
				end = null;
			}
		}
		if (end != null) {
			String s = str.replaceAll(end, " "); //$NON-NLS-1$
			s = s.replaceAll("\t", " "); //$NON-NLS-1$ //$NON-NLS-2$
			// Repeats until no double space remains, since one pass can leave pairs from runs of
			// three or more.
			while (s.contains("  ")) { //$NON-NLS-1$
				s = s.replaceAll("  ", " "); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return s;
		} 
		return str;
	}
	 
	/**
	 * The shift is (applied offset - new offset) x height, e.g. applied 0, new 3 and height 18
	 * move every child up by 54 px.
	 */
	private void setLocation(Shape shape, int y, int firstGrid) {
		int scrollGrid = 0;
		if ((Graphiti.getPeService().getPropertyValue(containerShape, DiagramUtil.PROPERTY_KEY_TEMPSCROLL))==null) {
			scrollGrid = 0;
		}else {
			scrollGrid = Integer.parseInt(Graphiti.getPeService().getPropertyValue(containerShape, DiagramUtil.PROPERTY_KEY_TEMPSCROLL));
		}
		if (firstGrid >= 0) {
			int increment = 0;
			if (shape instanceof ContainerShape) {
				if (scrollGrid < firstGrid) {
					increment = -1 * ((firstGrid - scrollGrid) * height);
				} else if (scrollGrid > firstGrid) {
					increment = (scrollGrid - firstGrid) * height;
				}
				shape.getGraphicsAlgorithm().setY(y);
				for (int i = 0; i < ((ContainerShape) shape).getChildren().size(); i++) {
					Shape childShape = ((ContainerShape) shape).getChildren().get(i);
					childShape.getGraphicsAlgorithm().setY(childShape.getGraphicsAlgorithm().getY()+ increment);
				}
			}
			// Records the offset just applied, so the next call shifts only by the difference.
			Graphiti.getPeService().setPropertyValue(containerShape, DiagramUtil.PROPERTY_KEY_TEMPSCROLL, Integer.toString(firstGrid));
		}
	}

}
