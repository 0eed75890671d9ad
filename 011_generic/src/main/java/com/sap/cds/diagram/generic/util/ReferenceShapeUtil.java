/*
 * Builds and lays out Graphiti shapes that show a reference collection as a grid: one row
 * container per referenced object, an optional object icon, then one cell per grid column.
 * createReferenceTypeShape creates the rows. layoutText later picks the rows in the scroll window,
 * collects their cells through addText, sizes the columns with computeAllSize and places
 * everything with setLocation. getAdjustText estimates the size the grid needs from model values
 * alone. The instance methods share the column widths in sizeColl, the collected cells in lstText
 * and the common row height in height, while text metrics are cached per Font in a static map.
 */
package com.sap.cds.diagram.generic.util;

import com.sap.cds.diagram.definition.api.AlignmentType;
import com.sap.cds.diagram.definition.api.AnchorType;
import com.sap.cds.diagram.definition.api.IAttributeBinding;
import com.sap.cds.diagram.definition.api.IReferenceBinding;
import com.sap.cds.diagram.generic.features.GenericAddNodeFeature;
import com.sap.cds.diagram.generic.features.GenericFeatureUtil;
import com.sap.cds.diagram.generic.providers.IModelService;
import com.sap.cds.diagram.generic.service.IGenericStyleService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.datatypes.IDimension;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.impl.AddContext;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Image;
import org.eclipse.graphiti.mm.algorithms.PlatformGraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Text;
import org.eclipse.graphiti.mm.algorithms.styles.Font;
import org.eclipse.graphiti.mm.algorithms.styles.Orientation;
import org.eclipse.graphiti.mm.algorithms.styles.Style;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.services.IGaService;
import org.eclipse.graphiti.services.IPeCreateService;
import org.eclipse.graphiti.ui.services.GraphitiUi;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public class ReferenceShapeUtil {
	
	public final static String ABBREVIATION = "...";
	/**
	 * Starting row height, and also a sentinel: the sizing code adds a measured height to height
	 * only while it still equals this value, so only the first measured cell sets the row height.
	 */
	public final static int HEIGHT_INIT = 2;
	/**
	 * Horizontal offset of the first column when an object icon is shown; creation and
	 * computeWidth use a literal 16 for the icon instead.
	 */
	public final static int ICON_WIDTH = 18;

	private IGaService gaService;
	private ContainerShape containerShape;
	private IPeCreateService peCreateService;
	/**
	 * Binding that supplies the grid columns, anchor type and icon flag; getAdjustText and
	 * layoutText return early when it is null.
	 */
	private IReferenceBinding coll;
	/**
	 * Region given by setCoordata: w is the width that computeAllSize fits the columns into, and h
	 * is the height that layoutText divides into visible rows.
	 */
	private int x;
	private int y;
	private int w;
	private int h;
	private IFeatureProvider featureProvider;
	private AnchorUtil anchorUtil = null;
	/**
	 * Cells collected row by row through addText, so column c of the k-th collected row sits at
	 * index k * sizeColl.length + c; computeSize depends on this stride.
	 */
	private ArrayList<GraphicsAlgorithm> lstText;
	private int height = HEIGHT_INIT;
	/**
	 * Width per grid column. initColl allocates it once, and computeWidth and computeAllSize
	 * overwrite its entries.
	 */
	private int[] sizeColl;
	
	/**
	 * Per-font text metrics: textSize is the average character width per point of font size, and
	 * textHeight is the pixel height.
	 */
	public class TextSize {
		public double textSize = 0.0;
		public int textHeight = 0;
	}
	
	/**
	 * Static cache shared by all instances. getTextSize fills it only when it runs on a thread
	 * that has an SWT display.
	 */
	public static HashMap<Font, TextSize> textSizeMap = new HashMap<Font, TextSize>();
	
	/**
	 * A null rc gives a zero region, and a null item leaves sizeColl unallocated; getTextSize
	 * builds an instance with all nulls only to create an inner TextSize.
	 */
	public ReferenceShapeUtil(IGaService gaService, ContainerShape containerShape, IPeCreateService peCreateService, IReferenceBinding item, Rectangle rc, IFeatureProvider feature) {
		this.gaService = gaService;
		this.containerShape = containerShape;
		this.peCreateService = peCreateService;
		this.coll = item;
		this.featureProvider = feature;

		if(rc != null)
			setCoordata(rc.x,  rc.y, rc.width, rc.height);
		else
			setCoordata(0, 0, 0, 0);
		
		lstText = new ArrayList<GraphicsAlgorithm>();
		if(item != null) {
			int nColl = item.getGridColumn().size();
			initColl(nColl);
		}
	}
	
	public int getHeight() {
		return height;
	}
	
	/**
	 * check if one object <code>obj</code> belongs to a list or a gather of objects. 
	 * 
	 * @param obj : the object to be checked
	 * @param listOrObject : the list or object to match with <code>obj</code>
	 * @return true if <code>obj</code> belongs to <code>listOrObject</code>, else false
	 */
	@SuppressWarnings("rawtypes")
	public static boolean belongsToList(Object obj, Object listOrObject) {
		// Equality is tested before list membership, so a single object matches itself and a List
		// matches through contains.
		if((obj == null) || (listOrObject == null))
			return false;
		if(obj.equals(listOrObject))
			return true;
		if(listOrObject instanceof List)
			return ((List)listOrObject).contains(obj);
		return false;
	}
	
	/**
	 * Retrieve the text size in pixels 
	 * 
	 * @param style : the Style used to display the text
	 * @param text : the text itself
	 * @return a Point, with x = width, y = height in pixels of the text
	 */
	public static Point getTextSize(Style style, String text) {
		if(style == null)
			return new Point(0, 0);
		Font font = style.getFont();
		TextSize textSize = textSizeMap.get(font);
		// Display.getCurrent is non-null only on a UI thread; there the exact size is measured,
		// and the first call per font caches a ratio: alphabet width / 26 / font size, so a width
		// of 156 at size 10 gives 0.6.
		if(Display.getCurrent() != null) {
			if(textSize == null) {
				IDimension dim = GraphitiUi.getUiLayoutService().calculateTextSize("abcdefghijklmnopqrstuvwxyz",  font);
				ReferenceShapeUtil refShape = new ReferenceShapeUtil(null, null, null, null, null, null);
				textSize = refShape.new TextSize();
				textSize.textHeight = dim.getHeight();
				int fontSize = font.getSize();
				textSize.textSize = (((double)dim.getWidth()) / (double)26.0) / (double) fontSize;
				textSizeMap.put(font, textSize);
				refShape = null;
			}
			IDimension dim = GraphitiUi.getUiLayoutService().calculateTextSize(text, font);				
			// The measured width is widened by 2 pixels.
			return new Point(dim.getWidth()+2, dim.getHeight());
		}
		
		// Off the UI thread the width is estimated as character count times font size times a
		// ratio.
		int fontSize = font.getSize();
		int len = text.length() * fontSize;
		// With no cached metrics the ratio is 0.65, or 0.80 for bold, and the height is 2 *
		// fontSize - 2; "Name" at size 10 gives 4 * 10 * 0.65 = 26 wide and 18 high.
		if(textSize == null) {
			double prop = (double) 0.65;
			if(font.isBold())
				prop += 0.15;
			int h = fontSize*HEIGHT_INIT - HEIGHT_INIT;
			len = (int)(len * prop);
			return new Point(len, h);
		}
		// With cached metrics, "Name" at size 10 and a ratio of 0.6 gives 24 pixels wide and the
		// cached height.
		len = (int)(len * textSize.textSize);
		return new Point(len, textSize.textHeight);
	}

	/**
	 * Flattens text only when it contains a line break, with CRLF checked before LF; text without
	 * a break is returned as is, tabs and repeated spaces included.
	 */
	public static String formatMultilineText(String text) {
		String end = "\r\n";
		if(!text.contains(end)) {
			end = "\n";
			if(!text.contains(end)) 
				end = null;
		}
		if(end != null) {
			text = text.replaceAll(end,  " ");
			text = text.replaceAll("\t",  " ");
			// Each pass shortens runs of spaces, and the loop repeats until only single spaces
			// remain.
			while(text.contains("  ")) 
				text = text.replaceAll("  ",  " ");		
		}
		return text;
	}
		
	/**
	 * Function that create a single collection of entity shape
	 * 
	 * @param eList : the collection of object that must to be drawn
	 */
	public void createReferenceTypeShape(List<EObject> eList) {
		// Each object in eList becomes a row container stacked at yLine under the previous rows.
		// When icons are on, its first child is a 16x16 icon and one cell per grid column follows,
		// in column order; setLocation and layoutText rely on this child order.
		Diagram diagram = this.featureProvider.getDiagramTypeProvider().getDiagram();
		GraphicsAlgorithm graphicsAlgorithm = this.containerShape.getGraphicsAlgorithm();
		PictogramElement pe = graphicsAlgorithm.getPictogramElement();
		Object bo = this.featureProvider.getBusinessObjectForPictogramElement(pe);															
		AddContext cntxt = new AddContext();
		cntxt.setNewObject(bo);
		// The add feature for the container's business object must be a GenericAddNodeFeature, or
		// this cast throws.
		GenericAddNodeFeature addFeature  =  (GenericAddNodeFeature) this.featureProvider.getAddFeature(cntxt);			
		boolean showIcon = coll.isShowObjectIcon();
		AnchorType anchorType = coll.getAnchorType();
		IModelService mdlService = GenericFeatureUtil.getModelService(this.featureProvider);
		IGenericStyleService styleService = GenericFeatureUtil.getStyleService(this.featureProvider);
		// The same 16x16 rectangle is passed to every cell creation.
		Rectangle rc = new Rectangle(0, 0, 16, 16);
		int yLine = 0;
		for(EObject item : eList) {
			Object[] lstObj = new Object[] {item}; 
			ContainerShape containerSubShape =	createSubContainerShape(this.peCreateService, this.gaService, this.containerShape, this.x, yLine, this.w, this.h, true);
			// A row is at least 16 high and grows to its tallest cell.
			int hSubShape = 16;
			if(showIcon) {
				Shape shape = this.peCreateService.createShape(containerSubShape, false);
				String path = mdlService.getObjectIconKey(item);									
				Image image = (Image) this.gaService.createImage(shape, path);
				this.gaService.setLocationAndSize(image, 0, 0, 16, 16);
			}
			String styleId = styleService.getGridStyleId(item, coll);
			for(IAttributeBinding item1 : coll.getGridColumn()) {
				Style style = StyleUtil.getStyleForGrid(diagram, item1.getAlignment(), styleId);
				boolean isClickable = addFeature.isItemClickable(item, item1);
				GraphicsAlgorithm gaNew = GenericAddNodeFeature.createAttributeShape(this.featureProvider, item, containerSubShape, item1, rc, style, isClickable);
				int gaH = gaNew.getHeight();						
				if(gaH > hSubShape)
					hSubShape = gaH;							
			}
			// The row height can only be set once all its cells exist, and the next row then
			// starts below it.
			this.gaService.setHeight(containerSubShape.getGraphicsAlgorithm(), hSubShape);
			yLine += hSubShape;
			getAnchorUtil().createAnchors(containerSubShape, anchorType);
			// Links the row container to its referenced object.
			this.featureProvider.link(containerSubShape, lstObj);
		}				
	}
	
	/**
	 * Check if the collection of references is empty for the attribute referred by <code>attributeBinding</code>
	 * @param attributeBinding : attribute for which the column much be checked
	 * @return true if the column is empty
	 */
	private boolean emptyColumn(IAttributeBinding attributeBinding) {
		// The reference list is read from the business object of the top-level shape. A null list,
		// or one where no item has an icon key or non-empty text for the attribute, counts as an
		// empty column.
		ContainerShape topShape = DiagramUtil.getTopLevelShape(this.containerShape);
		EObject object = (EObject) this.featureProvider.getBusinessObjectForPictogramElement(topShape);
		IModelService mdlService = GenericFeatureUtil.getModelService(this.featureProvider);
		List<EObject> eList = mdlService.getReferenceValue(object, this.coll);
		boolean bEmpty = true;
		
		if(eList != null) {
			for(EObject item : eList) {
				String iconKey = mdlService.getAttributeIconKey(item, attributeBinding);
				if(iconKey != null) {
					bEmpty = false;
					break;
				}
				String textValue = mdlService.getAttributeText(item, attributeBinding);
				if(!textValue.isEmpty()) {
					bEmpty = false;
					break;
				}					
			}			
		}
		return bEmpty;
	}
	
	protected AnchorUtil getAnchorUtil() {
		// Created on first use and reused for every row's anchors.
		if(anchorUtil == null)
			anchorUtil = new AnchorUtil(this.featureProvider, this.peCreateService, this.gaService);
		return anchorUtil;
	}
	
	/**
	 * Initialize the size of a collection column. If a column width is 0, this column don't be created
	 * @param nIndex : the index of the attribute for which the size must be computed
	 * @return the column size
	 */
	public int  computeSize(int nIndex) {
		// Width floor for a non-empty column; an empty column returns 0 so it takes no space.
		int xMax = 10;
		EList<IAttributeBinding> lstAttr = coll.getGridColumn();
		if(emptyColumn(lstAttr.get(nIndex)))
			return 0;
		
		int nCol = sizeColl.length;							
		int nCount = lstText.size();
		// Visits only the cells of column nIndex; with 3 columns, column 1 reads entries 1, 4, 7
		// and so on.
		for(int i = nIndex; i < nCount; i += nCol) {
			GraphicsAlgorithm ga = lstText.get(i);									
			String sText = "";
			// Non-empty text is measured plus 5 pixels of padding, and empty text is skipped.
			// Images and platform figures use their own width, and any other figure uses its width
			// plus 5.
			if(ga instanceof Text) {
				sText = ((Text)ga).getValue();
				if(!sText.isEmpty()) {
					Point pt = getTextSize(ga.getStyle(), sText);
					int width = pt.x +5;
					if(width > xMax)
						xMax = width;
					if(height == HEIGHT_INIT)
						height += pt.y;
				}
			}
			else if(ga instanceof Image) {
				int width = ga.getWidth();
				if(width > xMax)
					xMax = width;
				if(height == HEIGHT_INIT)
					height += ga.getHeight();
			}
			else if(ga instanceof PlatformGraphicsAlgorithm) {
				int width = ga.getWidth();
				if(width > xMax)
					xMax = width;
				if(height == HEIGHT_INIT)
					height += ga.getHeight();
			}
			else if(ga != null) {
				int width = ga.getWidth() + 5;
				if(width > xMax)
					xMax = width;
				if(height == HEIGHT_INIT)
					height += ga.getHeight();
			}
		}
		return xMax;
	}
	
	/**
	 * Compute the width of entities collection. The width of each column and the width of each icon (when needed) 
	 * @return the width of the collection
	 */
	public int computeWidth() {
		// sizeColl is null when the instance was built without a binding and no initColl call
		// followed.
		if(sizeColl == null)
			return 0;
		int nCol = sizeColl.length;
		if(nCol == 0)
			return 0;
		
		// Total = 4 + sum of (column width + 4) + 16 with icon; widths 30, 0 and 50 with an icon
		// give 4 + 34 + 4 + 54 + 16 = 112.
		int nWidth = 4;
		for(int i = 0; i < nCol; i += 1) {
			sizeColl[i] = computeSize(i);
			nWidth += sizeColl[i] + 4;
		}

		return nWidth + (coll.isShowObjectIcon() ? 16 : 0);
	}
	
	public void computeAllSize() {
		int nWidth = computeWidth();
		int nCol = sizeColl.length;
		// nMarge is the fixed space of the gaps and the icon; shrinking only runs when the grid is
		// too wide and w leaves room beyond this margin.
		int nMarge = ( nCol * 4 + 4 ) + (coll.isShowObjectIcon() ? 16 : 0);
		if(nWidth > w && w > nMarge) {
			int nVal = w - nMarge;
			int nAver = nVal / nCol;
			int nSize = 0;
			int nOldSize = nCol;
			// Narrow columns keep their width and give their share back, so the average for the
			// wide columns is recomputed until the count of wide columns stops changing. Example:
			// w = 200, 3 columns with icon, widths {20, 100, 120}: margin 32, budget 168, average
			// 56; two columns are wide, so the average becomes (168 - 20) / 2 = 74, the next pass
			// confirms two, and the widths become {20, 74, 74}.
			while(nOldSize != nSize) {
				for(int i = 0;  i < nCol; i += 1) {
					if(sizeColl[i] > nAver)
						nSize += 1;
					else
						nVal -= sizeColl[i];  						
				}
				if(nSize == 0)
					break;
				if(nOldSize != nSize) {
					nAver = nVal / nSize;
					nOldSize = nSize;
					nSize = 0;
					nVal = w - nMarge;
				}
			}
			for(int i = 0; i < nCol; i += 1) {
				if(sizeColl[i] > nAver )
	    			sizeColl[i] = nAver;
			}
		}
	}
	
	/**
	 * Place each entity and attribute on correct position
	 */
	public void setLocation() {
		// The first pass stacks the visible rows from y at x = 4, each w - 4 wide and height high.
		// Hidden rows are skipped, so the visible ones close up.
		if(sizeColl == null)
			return;
		int xVal = 4;
		int yVal = y;
		for(Shape item : this.containerShape.getChildren()) {
			if(!item.isVisible())
				continue;			
			if(item instanceof ContainerShape) {
				ContainerShape containerSubShape = (ContainerShape) item;
				GraphicsAlgorithm graphicsAlgorithm = containerSubShape.getGraphicsAlgorithm();
				if (graphicsAlgorithm instanceof org.eclipse.graphiti.mm.algorithms.Rectangle) {
					org.eclipse.graphiti.mm.algorithms.Rectangle rect = (org.eclipse.graphiti.mm.algorithms.Rectangle) graphicsAlgorithm;
					this.gaService.setLocationAndSize(rect, xVal, yVal, this.w-4, height);
					yVal += height;
				} else 
					continue;						
			} else
				continue;
		}
		boolean showIcon = coll.isShowObjectIcon();
		// The second pass sets cell i of every row, whether hidden or not, to its column's x and
		// width, with 4 pixels between columns; child i + 1 is used when icon child 0 is present.
		xVal = showIcon ? ICON_WIDTH : 0;
		for(int i = 0; i < sizeColl.length; i += 1) {
			for(Shape item : this.containerShape.getChildren()) {
				if(!(item instanceof ContainerShape))
					continue;
				ContainerShape shapeSub = (ContainerShape) item;
				GraphicsAlgorithm ga = shapeSub.getChildren().get(showIcon ? i+1 : i).getGraphicsAlgorithm();
				this.gaService.setLocationAndSize(ga, xVal, 0,  sizeColl[i], height);						
			}	
			xVal += sizeColl[i] + 4;
		}
	}		
	
	/**
	 * Initialize the coordinates
	 * @param x : x-coordinate
	 * @param y : y-coordinate
	 * @param w : width
	 * @param h : height
	 */
	public void setCoordata(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	/**
	 * Initialize the index-array of columns
	 * 
	 * @param nColl : the number of columns of the collection
	 */
	public void initColl(int nColl) {
		if(this.sizeColl == null) {
			this.sizeColl = new int[nColl];
			for(int i = 0; i < nColl; i += 1) {
				this.sizeColl[i] = 0;
			}
		}
	}
	
	/**
	 * Call order defines the row-major layout that computeSize reads.
	 */
	public void addText(GraphicsAlgorithm text) {
		lstText.add(text);
	}
	
	/**
	 * The estimate uses model values rather than shapes, with the style taken from the first row's
	 * first column cell. An icon counts as 18 wide, text as its measured width plus 5, each column
	 * is at least 10 wide, and empty columns are skipped. size.x only grows, size.y gains one row
	 * height per object, and height may be set as a side effect.
	 */
	public void getAdjustText(Object object, Point size) {			
			if(this.coll == null)
				return;
			boolean showIcon = coll.isShowObjectIcon();
			EList<Shape> lstShape = this.containerShape.getChildren();
			if(lstShape.isEmpty())
				return;
			Shape shape = lstShape.get(0);
			Style style = null;
			if(shape instanceof ContainerShape) {
				Shape shapeText = ((ContainerShape)shape).getChildren().get(showIcon ? 1 : 0);
				style = shapeText.getGraphicsAlgorithm().getStyle();
			}
			IModelService mdlService = GenericFeatureUtil.getModelService(this.featureProvider);
			int refWidth = 0;
			List<EObject> eList = mdlService.getReferenceValue(object, this.coll);  					
			if(eList == null)
				return;
			for(IAttributeBinding item1 : this.coll.getGridColumn()) {
				int xColl = 10;
				if(emptyColumn(item1))
					continue;
				for(EObject item : eList) {
					String iconKey = mdlService.getAttributeIconKey(item, item1);
					if(iconKey != null) {
						if(xColl < ICON_WIDTH) {
							xColl = ICON_WIDTH;
							if(height == HEIGHT_INIT)
								height += ICON_WIDTH;
						}
					} else {
						String text = mdlService.getAttributeText(item, item1);
						if(!text.isEmpty()) {
							Point pt = ReferenceShapeUtil.getTextSize(style, text);
							int width = pt.x + 5;
							if(width > xColl)
								xColl = width;
							if(height == HEIGHT_INIT)
								height += pt.y;
						}
					}
				}
				refWidth =  refWidth + xColl + 4;
			}
			refWidth = refWidth + 4 + (showIcon ? ICON_WIDTH : 0);
			if(refWidth > size.x)
					size.x = refWidth;
			size.y += (eList.size()*height); 			
	}
	public void layoutText() {
		if(this.coll == null)
			return;
		int firstGrid = 0;
		// Only the scrollbar grid figure carries the stored index of the first visible row.
		if(containerShape.getGraphicsAlgorithm() instanceof PlatformGraphicsAlgorithm) {
			String  value = Graphiti.getPeService().getPropertyValue(containerShape, DiagramUtil.PROPERTY_KEY_REFRSCROLL);
			if (value != null)
				firstGrid = Math.max(0, Integer.parseInt(value));		
		}
		boolean showIcon = this.coll.isShowObjectIcon();
		EList<Shape> lstShape = this.containerShape.getChildren();
		int gridCount = lstShape.size();
		if(gridCount == 0)
			return;
		Shape shape = lstShape.get(0);
		if(shape instanceof ContainerShape) {
			ContainerShape shapeSub = (ContainerShape) shape;
			EList<Shape> shapeList = shapeSub.getChildren();
			int nColl = shapeList.size() - (showIcon ? 1 : 0);					
			if(nColl < 1)
				return;

			initColl(nColl);
			// The row height is the tallest cell of the first row: measured text height + 2, or
			// the figure's own height. An empty text is measured with a sample string so that a
			// blank row still gets a text height.
			int heightCell = HEIGHT_INIT;
			for(Shape shapeCell : shapeList) {
				if(shapeCell instanceof ContainerShape)
					shapeCell = ((ContainerShape)shapeCell).getChildren().get(0);
				GraphicsAlgorithm graphicsAlgorithm = shapeCell.getGraphicsAlgorithm();
				if(graphicsAlgorithm instanceof Text) {
					Text text = (Text)graphicsAlgorithm;
					String sText = text.getValue();
					if(sText.isEmpty())
						sText = "fgp";
					heightCell = ReferenceShapeUtil.getTextSize(graphicsAlgorithm.getStyle(), sText).y + HEIGHT_INIT;
				} else if(graphicsAlgorithm != null) 
					heightCell = graphicsAlgorithm.getHeight();
				if(heightCell > height)
					height = heightCell;
			}

			// Counts whole rows plus one more when at least half a row is left over; h = 100 and
			// height = 18 give 5 rows with 10 left, and 10 >= 9 makes 6.
			int visibleCount = h / height;
			if(visibleCount != gridCount && (h - visibleCount*height) >= height/2)
				++visibleCount;
			// Pulls the scroll index back so the window ends at the last row, and stores it; 10
			// rows, 6 visible and index 7 become index 4.
			if(visibleCount+firstGrid > gridCount) {
				firstGrid = gridCount - visibleCount;
				Graphiti.getPeService().setPropertyValue(containerShape, DiagramUtil.PROPERTY_KEY_REFRSCROLL, Integer.toString(firstGrid));
			}

			int lineCurrent = 0;
			// Rows outside the window are hidden, and the cells of visible rows are collected. The
			// first non-text child is skipped when icons are on, so lstText holds only column
			// cells; a non-container child ends the method before any sizing.
			for(Shape lineItem : lstShape) {
				if(!(lineItem instanceof ContainerShape))
					return; 
				if(lineCurrent < firstGrid || lineCurrent >= firstGrid+visibleCount) {
					lineItem.setVisible(false);
					++lineCurrent;
					continue;
				}
				lineItem.setVisible(true);
				ContainerShape shapeSub1 = (ContainerShape) lineItem;
				boolean firstObjectIcon = showIcon;
				for(Shape cellItem : shapeSub1.getChildren()) {
					if(cellItem instanceof ContainerShape)
						cellItem = ((ContainerShape)cellItem).getChildren().get(0);
					GraphicsAlgorithm graphicsAlgorithm = cellItem.getGraphicsAlgorithm();
					if(graphicsAlgorithm instanceof Text) {
						Text text = (Text)graphicsAlgorithm;
						addText(text);
					}
					else if(graphicsAlgorithm != null) {
						if(!firstObjectIcon)
							addText(graphicsAlgorithm);
						cellItem.setVisible(true);
					}
					
					firstObjectIcon = false;
				}
				++lineCurrent;
			}
			// Column widths must be computed before setLocation places the cells with them.
			computeAllSize();
			setLocation();
		}
	}

	
	/**
	 * The row box is a rectangle with no outline and full transparency, so only its children are
	 * visible.
	 */
	public static ContainerShape  createSubContainerShape(IPeCreateService peCreateService, IGaService gaService, ContainerShape containerShape, int x, int y, int w, int h, boolean active) {
		ContainerShape groupShape = peCreateService.createContainerShape(containerShape, true);
		org.eclipse.graphiti.mm.algorithms.Rectangle rectObj = gaService.createRectangle(groupShape);
		rectObj.setLineVisible(false);
		rectObj.setTransparency(1.0);
		gaService.setLocationAndSize(rectObj, x, y, w, h);			
		return groupShape;
	} 
	 
	/**
	 * Create a ContainerShape at coordinates (<code>x</code>, <code>y</code>) with width <code>w</code> and height <code>h</code>.
	 * 
	 * @param peCreateService : the service used to create the container
	 * @param gaService : the graphic service used to draw the container
	 * @param containerShape : the parent ContainerShape of the ContainerShape to create
	 * @param x : the x-coordinate of the container
	 * @param y : the y-coordinate of the container
	 * @param w : the width of the container
	 * @param h : the height of the container
	 * @param active : true if the content of the model is active, false otherwise
	 * @return the created container
	 */
	
	public static ContainerShape createGridSubContainerShape(IPeCreateService peCreateService, IGaService gaService, ContainerShape containerShape, int x, int y, int w, int h, boolean active) {
		// The grid container uses the scroll-bar platform figure, which makes layoutText read the
		// stored scroll index.
		ContainerShape gridShape = peCreateService.createContainerShape(containerShape, true);
		PlatformGraphicsAlgorithm pga = gaService.createPlatformGraphicsAlgorithm(gridShape, "generic.GridScrollbarFigure");
		gaService.setLocationAndSize(pga, x, y, w, h);
		return gridShape;
	}
	
	/**
	 * CENTER and RIGHT map to their orientations, and any other alignment, null included, gives
	 * left.
	 */
	static public Orientation getOrientation(IAttributeBinding attr) {
		AlignmentType align = attr.getAlignment();
		if(align == AlignmentType.CENTER)
			return Orientation.ALIGNMENT_CENTER;
		if(align == AlignmentType.RIGHT)
			return Orientation.ALIGNMENT_RIGHT;
		return Orientation.ALIGNMENT_LEFT;
	}
}
