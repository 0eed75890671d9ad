package com.sap.cds.diagram.generic.layout;

import com.sap.cds.diagram.definition.api.IAttributeBinding;
import com.sap.cds.diagram.definition.api.IPropertyLayoutItem;
import com.sap.cds.diagram.definition.api.IPropertyLayoutSet;
import com.sap.cds.diagram.definition.api.IReferenceBinding;
import com.sap.cds.diagram.definition.api.ISeparatorItem;
import com.sap.cds.diagram.generic.features.GenericCollapseFeature;
import com.sap.cds.diagram.generic.features.GenericFeatureUtil;
import com.sap.cds.diagram.generic.util.DiagramUtil;
import com.sap.cds.diagram.generic.util.PropertyLayoutSetShapeUtil;
import com.sap.cds.diagram.generic.util.ReferenceShapeUtil;

import java.util.ArrayList;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Image;
import org.eclipse.graphiti.mm.algorithms.PlatformGraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Polyline;
import org.eclipse.graphiti.mm.algorithms.Text;
import org.eclipse.graphiti.mm.algorithms.styles.Orientation;
import org.eclipse.graphiti.mm.algorithms.styles.Style;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.platform.ga.IGraphicsAlgorithmRenderer;
import org.eclipse.graphiti.platform.ga.IRendererContext;
import org.eclipse.graphiti.platform.ga.RendererContext;
import org.eclipse.graphiti.services.IGaService;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public class ShapeLayouter {
	private IGaService gaService;
	private IFeatureProvider feature;

	private ContainerShape shapeMain; // only used to check, whether the current shape is external object
	private Shape shapeExtern; // shape for the external object. Returned from the layoutShapeList Method if it is the main shape.

	protected final int margin=4; // Space between two items (vertical or horizontal)
	protected final int textmargin=4; // Space on the left and right of the text item
	protected final int borderMargin = 2; // margin to the border

	private LayoutInfo propertyLayoutInfo = null;
	private LayoutInfoList propertyLayoutInfoList = null;
	private Rectangle rect = null;
	private IGaService propertyGaService;
	private int refBindCount = 0;
	private int refBindCheck = 0;

	public class LayoutInfo { // Information for one layout item (Shape or List of Shapes)
		public Point minimumSize; // Minimum size
		public Point preferredSize; // Preferred size
		public boolean xResizable; // can this graphic algorithm be resized horizontally
		public boolean yResizable; // can this graphic algorithm be resized vertically
		public Shape shape; // The shape to resize/relocate
		public Object attrObj=null;

		public LayoutInfo(){
			minimumSize = new Point(2,2); // the smallest possible size
			preferredSize=new Point(2,2);
			xResizable=false;
			yResizable=false;
			shape=null;
		}

		int getPrefSize(boolean horz) {
			return horz?preferredSize.x:preferredSize.y;
		}

		int getMinSize(boolean horz) {
			return horz?minimumSize.x:minimumSize.y;
		}

		boolean getResizable(boolean horz) { 
			return horz?xResizable:yResizable;
		}
	}

	public class LayoutInfoList extends LayoutInfo {
		public ArrayList<LayoutInfo> lstInfo; // list of LayoutInfo
		public boolean horz; // True for horizontal placing of the shapes

		public LayoutInfoList(){
			super();
			lstInfo = new ArrayList<LayoutInfo>();
			horz = false;
		}

		public void addInfo(LayoutInfo info, int index){
			// A null info is ignored, which lets updateFixSizeInfo return null after adding the
			// item itself.
			if (info==null) return;
			// parameter 'index' is used to insert at a specific position, -1 appends
			if (index==-1) lstInfo.add(info);
			else lstInfo.add(index, info);
			// Along the list direction, each item with a non-zero size adds its size plus margin,
			// and the largest size across the list is kept. For example, a vertical list with
			// heights 10 and 20 gets 2 + 14 + 24 = 40. If any item can resize, the list can resize
			// in that direction too.
			if (horz) {
				if (info.minimumSize.x>0)
					minimumSize.x += info.minimumSize.x + margin;
				if (info.minimumSize.y>minimumSize.y)
					minimumSize.y = info.minimumSize.y;
				if (info.preferredSize.x>0)
					preferredSize.x += info.preferredSize.x + margin;
				if (info.preferredSize.y>preferredSize.y)
					preferredSize.y = info.preferredSize.y;
			} else { // vertical
				if (info.minimumSize.y>0)
					minimumSize.y += info.minimumSize.y + margin;
				if (info.minimumSize.x>minimumSize.x)
					minimumSize.x = info.minimumSize.x;
				if (info.preferredSize.y>0)
					preferredSize.y += info.preferredSize.y + margin;
				if (info.preferredSize.x>preferredSize.x)
					preferredSize.x = info.preferredSize.x;
			}
			if (info.xResizable)
				xResizable=info.xResizable;
			if (info.yResizable)
				yResizable=info.yResizable;
		}

		public int sizeInfo() {
			return lstInfo.size();
		}
	}

	/**
	 * Constructor
	 */
	public ShapeLayouter(IGaService gaService, IFeatureProvider feature){
		this.gaService=gaService;
		this.feature=feature;
		this.shapeMain=null;
		this.shapeExtern=null;
	}

	/**
	 * Method to calculate and set the size and position for a list of shapes
	 * @param containerShape - ContainerShape that contains the list of shapes
	 * @param content - IPropertyLayoutSet for the attribute binding
	 * @param icon - True if there is an icon shape
	 * @param rect - Rectangle to use for the layout of the subitems
	 * @return External object shape, if it is the top level container shape, otherwise null.
	 */
	public Shape layoutShapeList(ContainerShape containerShape, IPropertyLayoutSet content, boolean icon, Rectangle rect) {
		this.shapeMain=containerShape;
		LayoutInfoList infoList = new LayoutInfoList();
		getLayoutInfoList(containerShape, content, icon, infoList);
		layoutRect(infoList, rect);
		return this.shapeExtern;
	}

	public Point getShapeSize(ContainerShape containerShape, IPropertyLayoutSet content, boolean icon, int maxHeight){
		LayoutInfoList infoList = new LayoutInfoList();

		getLayoutInfoList(containerShape, content, icon, infoList);
		// This is the list's own preferredSize Point, so clamping it changes the list's value;
		// nothing is laid out here, only measured.
		Point ptSize=infoList.preferredSize;
		if (ptSize.y>maxHeight) {
			ptSize.y=maxHeight;
			int yCurrent = 0;
			for (LayoutInfo info : infoList.lstInfo) {
				if (yCurrent+info.preferredSize.y>maxHeight) {
					if (info.attrObj instanceof IReferenceBinding) {
						//Special case: reference binding, that is too high: find out how many rows will be visible
						int nLineHeight = info.minimumSize.y / 2;
						yCurrent = maxHeight - yCurrent;
						int nbLine = yCurrent / nLineHeight;
						yCurrent -= nLineHeight * nbLine;
						ptSize.y -= yCurrent; 
					};
					break;
				}
				yCurrent+=info.preferredSize.y;
			}
		};
		return ptSize;
	}
	
	/**
	 * Layout Method to arrange the items within the graphics algorithm
	 * @param infoList
	 * @param rect
	 */
	public void layoutRect(LayoutInfoList infoList, Rectangle rect) {
		updateInfoSize(infoList, rect, false);
		for (LayoutInfo info : infoList.lstInfo) {
			// Springs take no margin, so aligning an item adds no gap.
			int size=info.getPrefSize(infoList.horz);
			// Don't add margin for 'spring' element on the main shapes
			if (!isSpringInfo(info))
				size+=margin;

			GraphicsAlgorithm graphicsAlgorithm = info.shape == null?null:info.shape.getGraphicsAlgorithm();
			if (graphicsAlgorithm!=null) {
				// Polylines are laid out by moving their points
				if (graphicsAlgorithm instanceof Polyline) {
					size++;
					Polyline polyline = (Polyline)graphicsAlgorithm;
					EList<org.eclipse.graphiti.mm.algorithms.styles.Point> lstPt = polyline.getPoints();
					org.eclipse.graphiti.mm.algorithms.styles.Point pt0 = lstPt.get(0);
					org.eclipse.graphiti.mm.algorithms.styles.Point pt1 = lstPt.get(1);
					if (infoList.horz) {
						pt0.setX(rect.x);
						pt1.setX(rect.x);
						pt1.setY(pt0.getY()+rect.height+margin);
					} else {
						pt0.setY(rect.y);
						pt1.setY(rect.y);
						pt1.setX(pt0.getX()+rect.width+margin);
					}
				} else {
					// align the shapes to the top left.
					int x=rect.x+borderMargin;
					int y=rect.y;
					int width=info.preferredSize.x;
					int height=info.preferredSize.y;
				                                   
					if (graphicsAlgorithm instanceof Image){
						//Just move the image a little bit down
						y += borderMargin;
					}
					else if (graphicsAlgorithm instanceof PlatformGraphicsAlgorithm){
						// In case of some platform graphics algorithms, we need to change the size of the inner container
						PlatformGraphicsAlgorithm pga=(PlatformGraphicsAlgorithm)graphicsAlgorithm;
						String id=((PlatformGraphicsAlgorithm)graphicsAlgorithm).getId();
						
						// The clickable figure's first child is inset by 2 on each side, so it
						// shrinks by 4 in each direction.
						if ("generic.ClickableFigure".equals(id)){ // $NON-NLS-1$
							PictogramElement pe=graphicsAlgorithm.getPictogramElement();
							if (pe instanceof ContainerShape){
								EList<Shape> children=((ContainerShape)pe).getChildren();
								if (children!=null && !children.isEmpty()) {
									Shape first=children.get(0);
									GraphicsAlgorithm ga1=first.getGraphicsAlgorithm();
									gaService.setLocationAndSize(ga1, 2, 2, width-4, height-4);
								}
							}	
						}
					}

					if (info instanceof LayoutInfoList) {
						width += borderMargin;
						height += borderMargin;
					}
					
					if (info.attrObj instanceof ISeparatorItem) { // Widen the separator shapes depending on the line width of it's parent
						// The separator is widened by 3 - (parent line width - 2), and never by
						// less than 0, on both sides. A width of 1 gives 4, a width of 2 gives 3,
						// and a width of 5 or more gives 0.
						int marge = 3;
						GraphicsAlgorithm ga = null;
						if (infoList.shape != null)
							ga = infoList.shape.getGraphicsAlgorithm();
						if (ga != null) {
							marge -= ga.getLineWidth().intValue() - 2;
							if (marge < 0) marge = 0;
						}
						if (infoList.horz)
							gaService.setLocationAndSize(graphicsAlgorithm, x, y - marge, width, height + marge + marge);
						else
							gaService.setLocationAndSize(graphicsAlgorithm, x - marge, y, width + marge + marge, height);
					} else 
						gaService.setLocationAndSize(graphicsAlgorithm, x, y, width, height);
					
					// The scrolled set's text layout depends on the reference bindings inside it,
					// so the needed context is kept and the bindings are counted. The layout runs
					// once the same number of reference bindings has been laid out.
					if (info.attrObj instanceof IPropertyLayoutSet) { // store the current value of info, infoList, rect and gaService
						if (((IPropertyLayoutSet) info.attrObj).isScrolled()){
							propertyLayoutInfo = info;
							propertyLayoutInfoList = infoList;
							this.rect = rect;
							propertyGaService = gaService;
							
							//Count the reference bindings in the scrolled set, so the set is laid out
							//after the last of them
							Object boForShape = feature.getBusinessObjectForPictogramElement((ContainerShape)info.shape);
							getReferenceBindingCount(info.attrObj, (ContainerShape)info.shape, boForShape);
						}	
					}
					else if (info.attrObj instanceof IReferenceBinding) {
						//ReferenceBinding => Set top/left position of textbox relative to the parent container
						int x0=0, y0=0; // default values
						//Use the position of the graphics algorithm if the pictogram element is not active
						if (!graphicsAlgorithm.getPictogramElement().isActive()) {
							x0=graphicsAlgorithm.getX();
							y0=graphicsAlgorithm.getY();
						};
						int wid = rect.width;
						int hei = rect.height;
						if (infoList.horz)
							wid -= margin;
						else
							hei -= margin;
						
						Rectangle rcRef = new Rectangle(x0, y0, wid, hei);
						ReferenceShapeUtil refShape=new ReferenceShapeUtil(this.gaService, (ContainerShape)info.shape, null, (IReferenceBinding)info.attrObj, rcRef, this.feature);
						refShape.layoutText();
						refBindCheck ++;    
						// This fires only when the count of laid-out reference bindings matches
						// the count taken from the scrolled set.
						if (propertyLayoutInfoList != null && propertyLayoutInfo != null &&
							refBindCheck == refBindCount){
							getPropertyLayoutText(propertyLayoutInfoList, this.rect, propertyLayoutInfo, propertyGaService);
						}
					}
					else if (info.attrObj instanceof ISeparatorItem) { // change the computed size of the polyline shapes
						ContainerShape containShape = (ContainerShape)info.shape;
						// Separator lines in a vertical list are stacked 2 pixels apart, starting
						// at y = 1.
						int h = 1; // y position of the next line in a vertical list
						for (Shape shape: containShape.getChildren()) {
							GraphicsAlgorithm ga = shape.getGraphicsAlgorithm();
							Polyline polyline = (Polyline)ga;
							EList<org.eclipse.graphiti.mm.algorithms.styles.Point> lstPt = polyline.getPoints();
							org.eclipse.graphiti.mm.algorithms.styles.Point pt0 = lstPt.get(0);
							org.eclipse.graphiti.mm.algorithms.styles.Point pt1 = lstPt.get(1);
							if (infoList.horz) {
								pt0.setX(rect.x);
								pt1.setX(rect.x);
								pt1.setY(pt0.getY()+rect.height+margin);
							} else {
								pt0.setY(h);
								pt1.setY(h);
								pt1.setX(pt0.getX()+rect.width+margin);
								h += 2;
							}
						}
					};
				}
			}

			// A sublist that has its own shape is laid out in that shape's coordinates starting at
			// 0,0. A sublist without a shape, such as the alignment wrapper, shares the parent's
			// container and continues from the current position.
			if (info instanceof LayoutInfoList){
				Rectangle rcChild=new Rectangle(0, 0, info.preferredSize.x, info.preferredSize.y);
				if (info.shape==null) {
					rcChild.x=rect.x;
					rcChild.y=rect.y;
				}
				layoutRect((LayoutInfoList)info, rcChild);
			}

			//Attention: Always shift the rectangle so that rectangle for all items is known
			if (infoList.horz)
				updateRectWidth(rect, size);
			else
				updateRectHeight(rect, size);
		}
	}	
	
	/**
	 * This walks a property layout set recursively and counts every reference binding under it.
	 * When the hook below returns true, child shapes must line up by index with the set's items.
	 */
	protected void getReferenceBindingCount(Object attrObj, ContainerShape shape, Object bo){
		if (attrObj instanceof IPropertyLayoutSet){
			for (int i = 0; i < ((IPropertyLayoutSet) attrObj).getItems().size(); i++){
				EList<IPropertyLayoutItem> item = ((IPropertyLayoutSet) attrObj).getItems();				
				if (isShapeNeededForDeterminingReferenceBindingCount(bo)){
					EList<Shape> shapeList = shape.getChildren();										
					//Skip child container shapes without children
					if (((ContainerShape)shapeList.get(i)).getChildren().size() != 0)
						getReferenceBindingCount(item.get(i), (ContainerShape)shapeList.get(i), bo);
				}
				else {
					getReferenceBindingCount(item.get(i), shape, bo);
				}
				
			}
		}
		else if(attrObj instanceof IReferenceBinding){
			incrementReferenceBindingCount();
		}
	}
	
	/**
	 * With false here, the same shape is passed down at every level; subclasses may override this
	 * to descend into the matching child shapes.
	 */
	protected boolean isShapeNeededForDeterminingReferenceBindingCount(Object bo){
		return false;
	}
	private void incrementReferenceBindingCount(){
		refBindCount++;
	}
	
	protected void getPropertyLayoutText(LayoutInfoList infoList, Rectangle rect, LayoutInfo info, IGaService gaService){
		GraphicsAlgorithm graphicsAlgorithm = info.shape == null?null:info.shape.getGraphicsAlgorithm();
		int x0=0;
		int y0=0;
		if (!graphicsAlgorithm.getPictogramElement().isActive()) {
			x0=graphicsAlgorithm.getX();
			y0=graphicsAlgorithm.getY();
		}
		int wid = rect.width;
		int hei = rect.height;
		if (infoList.horz)
			wid= wid - margin;
		else
			hei= hei - margin;
		Rectangle rcRef = new Rectangle(x0, y0, wid, hei);
			
		PropertyLayoutSetShapeUtil refShape = createPropertyLayoutSetShapeUtil(info, gaService, rcRef);
		refShape.layoutText(true, true);
	}
	
	protected PropertyLayoutSetShapeUtil createPropertyLayoutSetShapeUtil(LayoutInfo info, IGaService gaService, Rectangle rcRef) {
		return new PropertyLayoutSetShapeUtil(gaService, (ContainerShape)info.shape, null, (IPropertyLayoutSet) info.attrObj, rcRef, this.feature);
	}
	
	/**
	 * Update LayoutInfo for each visible resizable object
	 * @param infoList
	 * @param rect
	 * @param resizeMore
	 */
	public void updateInfoSize(LayoutInfoList infoList, Rectangle rect, boolean resizeMore) {
		int availableSize = infoList.horz?rect.width:rect.height; // available size in horizontal or vertical direction
		int minimumResizableSize=0;

		// Get list of resizable items
		LayoutInfoList resizableList = new LayoutInfoList();
		resizableList.horz=infoList.horz;

		for (LayoutInfo info : infoList.lstInfo){ // go through the list of shapes for the attribute
			// With resizeMore, once the minimum sizes of the resizable items seen so far exceed
			// the space, every later item gets a preferred size of 0 and is hidden.
			if (minimumResizableSize>availableSize && resizeMore) {
				// Set Preferred Size to 0->hide the current item
				if (infoList.horz)
					info.preferredSize.x=0;
				else 
					info.preferredSize.y=0;
				continue;
			}

			if (infoList.horz) {
				if (info.yResizable)
					info.preferredSize.y=rect.height-margin; // assign max size
				// Items that cannot grow use up space from availableSize: their minimum size with
				// resizeMore, their preferred size otherwise, each plus margin.
				if (info.xResizable || (resizeMore && info.minimumSize.x<info.preferredSize.x)) {
					minimumResizableSize+=info.minimumSize.x; 
					resizableList.addInfo(info, -1);
				} else
					if (resizeMore) 
						availableSize-=info.minimumSize.x + margin; // for the minimum size
					else 
						availableSize-=info.preferredSize.x + margin; // for the preferred size
			} else {
				// vertical
				if (info.xResizable)
					info.preferredSize.x=rect.width-margin; // assign max size
				if (info.yResizable || (resizeMore && info.minimumSize.y<info.preferredSize.y)) {
					minimumResizableSize+=info.minimumSize.y; 
					resizableList.addInfo(info, -1);
				} else 
					if (resizeMore)
						availableSize-=info.minimumSize.y + margin; // for the minimum size
					else 
						availableSize-=info.preferredSize.y + margin; // for the preferred size
			}
		}
		if (availableSize<0)
			availableSize = 0;

		int itemCount=resizableList.lstInfo.size();

		if (itemCount==0)
			return;
		if (resizableList.getPrefSize(infoList.horz)> availableSize) {
			// The current value is already bigger than the width of the rectangle. So we just have to scale it.
			int average = availableSize/itemCount; // value to use for the sizing
			int countGreaterThanAverage = 0; 
			int oldCount = itemCount;
			// Items smaller than the average are taken out and their space is subtracted, then the
			// average is computed again over the larger items until their count stops changing.
			// For example, with 100 available and sizes 10, 60 and 80 (margin included), the
			// average goes from 33 to 90/2 = 45.
			while (oldCount != countGreaterThanAverage){				
				int spaceLeft = availableSize;
				for (int i=0; i < itemCount; i++) {
					int n= resizableList.lstInfo.get(i).getPrefSize(infoList.horz) + margin;
					if (n>=average)
						countGreaterThanAverage ++ ;
					else 
						spaceLeft-=n;
				}
				if (countGreaterThanAverage==0) // No size > average.
					return;
				if (oldCount != countGreaterThanAverage){
					average=spaceLeft/countGreaterThanAverage;
					oldCount = countGreaterThanAverage;
					countGreaterThanAverage = 0;	
				}
			}

			// change the size of the scrolled list if the size is > average
			for (LayoutInfo info : infoList.lstInfo){ // go through the list of shapes for the attribute
				if (info.attrObj instanceof IPropertyLayoutSet && ((IPropertyLayoutSet)info.attrObj).isScrolled()){
					if (infoList.horz) {
						if (info.preferredSize.x> average)
							info.preferredSize.x = average;
					} else
						if (info.preferredSize.y>average)
							info.preferredSize.y = average;
				}
			}
			return;
		}
		// We're still within the range and space is left,
		// let's check if there's a resizable item we can resize
		int average = (availableSize-resizableList.getPrefSize(infoList.horz))/itemCount; // extra space for each resizable item
		for (LayoutInfo info : resizableList.lstInfo){
			if (infoList.horz)
				info.preferredSize.x+=average;
		}
	}

	/**
	 * @param content
	 * @return the list of items
	 */
	public ArrayList<IPropertyLayoutItem> getListItem(IPropertyLayoutSet content){
		ArrayList<IPropertyLayoutItem> lstItem = new ArrayList<IPropertyLayoutItem>();
		for (IPropertyLayoutItem item : content.getItems()) // go through the list of items for the attribute
			lstItem.add(item);
		return lstItem;
	}

	/**
	 * @param rect
	 * @param w
	 */
	private void updateRectWidth(Rectangle rect, int w){
		rect.x+=w;
		rect.width-=w;
	}	
	
	/**
	 * @param rect
	 * @param h
	 */
	private void updateRectHeight(Rectangle rect, int h){
		rect.y+=h;
		rect.height-=h;
	}

	/**
	 * Method to get the layoutinfo for the elements that should be layouted in a rectangle 
	 * @param containerShape
	 * @param content
	 * @param icon
	 * @param infoList
	 */
	private void getLayoutInfoList(ContainerShape containerShape, IPropertyLayoutSet content, boolean icon, LayoutInfoList infoList) {
		infoList.shape=containerShape;

		ArrayList<Shape> lstShape = new ArrayList<Shape>();
		for (Shape item :containerShape.getChildren()) // go through the list of attribute
			lstShape.add(item);

		int shapeCount=lstShape.size();

		// For an external object, the last child is the external marker. It is left out of the
		// layout and returned by layoutShapeList.
		if (shapeMain==containerShape) { // If it's the main shape, verify if it's an external element
			Object bo = feature.getBusinessObjectForPictogramElement(containerShape);
			Object root = feature.getBusinessObjectForPictogramElement(feature.getDiagramTypeProvider().getDiagram());
			if (GenericFeatureUtil.getModelService(feature).isExternalObject(root, bo) && shapeCount>0) {
				this.shapeExtern=lstShape.get(shapeCount-1); // the external shape is the last one
				lstShape.remove(shapeCount-1);
				shapeCount--;
			}
		}

		if (shapeCount==0)
			return;

		ArrayList<IPropertyLayoutItem> lstItem=getListItem(content);

		// The icon (first shape) and the first attribute's shape are grouped into a horizontal,
		// resizable sublist. With fewer than two shapes or no items, nothing is added.
		if (icon) { // For icons, just add the size information directly
			if (lstShape.size()<2)
				return;
			// get the icon (it should be the first one)
			LayoutInfoList iconInfoList = new LayoutInfoList();
			iconInfoList.horz = true;
			iconInfoList.xResizable = true;
			LayoutInfo info=getLayoutInfo(lstShape.get(0), null, iconInfoList);
			iconInfoList.addInfo(info,-1);
			lstShape.remove(0);
			shapeCount--;

			if (lstShape.isEmpty())
				return; // only one icon
			if (lstItem.isEmpty())
				return; // no attribute

			info=getLayoutInfo(lstShape.get(0), lstItem.get(0), iconInfoList);
			iconInfoList.addInfo(info,-1);
			lstShape.remove(0);
			shapeCount--;
			lstItem.remove(0);

			infoList.addInfo(iconInfoList, -1);
		}
		// Shapes and items are paired by index, and shapes beyond the number of items are not laid
		// out.
		if (lstItem.size()<shapeCount)
			shapeCount=lstItem.size();
		for (int i=0; i<shapeCount; i++){
			Shape shape=lstShape.get(i);
			IPropertyLayoutItem item=lstItem.get(i);
			LayoutInfo info=getLayoutInfo(shape, item, infoList);
			infoList.addInfo(info,-1);
		}
	}

	/**
	 * Get the layoutinfo for the element
	 * @param shape The shape to get layout info
	 * @param item The layout item
	 * @param infoList the list to add the layout info in, so we know if it's horizontal or vertical list
	 * @return layout info
	 */
	private LayoutInfo getLayoutInfo(Shape shape, IPropertyLayoutItem item, LayoutInfoList infoList) {
		LayoutInfo info = new LayoutInfo();
		info.shape=shape;
		Orientation align = null;
		// A nested property layout set becomes its own sublist built from the child shapes, with
		// the set's direction. It is returned without alignment handling.
		if (item instanceof IPropertyLayoutSet){ // The shape is a shapeList, so we introduce a shapeList
			LayoutInfoList subInfoList = new LayoutInfoList();
			subInfoList.shape=shape;
			subInfoList.horz = ((IPropertyLayoutSet)item).isHorizontal();
			subInfoList.attrObj=item;
			getLayoutInfoList((ContainerShape)shape, (IPropertyLayoutSet)item, false, subInfoList);
			return subInfoList;
		} 
		if (GenericCollapseFeature.isSeparatorShape(shape)) {
			// A separator is margin by margin in size and can resize only across the list, for
			// example horizontally in a vertical list.
			setInfoValue(info, margin, margin, margin, margin, !infoList.horz, infoList.horz);
			info.attrObj=item;
		} else if (shape instanceof ContainerShape) {
			// insert a reference information for the reference binding
			if (item instanceof IReferenceBinding) {
				// fill the reference binding in a reference shape util
				ReferenceShapeUtil refShape = new ReferenceShapeUtil(this.gaService, (ContainerShape)shape, null, (IReferenceBinding)item, null, this.feature);
				Point pt=new Point(0,0);
				ContainerShape topShape = DiagramUtil.getTopLevelShape(shape);
				EObject obj=(EObject)feature.getBusinessObjectForPictogramElement(topShape);
				refShape.getAdjustText(obj, pt);
				// The minimum height is two lines, which getShapeSize relies on. The preferred
				// size comes from the adjusted text.
				setInfoValue(info, 40, 2 * refShape.getHeight(), pt.x, pt.y, true, true);
				info.attrObj=item;
			} else if (item instanceof IAttributeBinding) {
				// this is a simple shape
				EList<Shape> children=((ContainerShape)shape).getChildren();
				if (children!=null && !children.isEmpty()) {
					// The attribute takes its size from its first child plus margin, but it is the
					// container shape that gets placed.
					info = getLayoutInfo(children.get(0), null, infoList);
					// if the attribute has a alignment, we add it with two "spring"
					Style style = shape.getGraphicsAlgorithm().getStyle();
					if (style!=null)
						align = style.getHorizontalAlignment();
					info.minimumSize.x+=margin;
					info.minimumSize.y+=margin;
					info.preferredSize.x+=margin;
					info.preferredSize.y+=margin;;
					info.shape=shape;
				}
			}
		} else {
			// Get graphic algorithm for the shape
			GraphicsAlgorithm graphicsAlgorithm = shape.getGraphicsAlgorithm();
			if (graphicsAlgorithm instanceof Text) { // calculate the text size
				Text text=(Text)graphicsAlgorithm;
				Style style =text.getStyle();
				// The minimum width is that of "a...", but no more than the text width plus
				// textmargin. For example, "a..." at 20 and a text at 12 gives a minimum of 16.
				Point pt=ReferenceShapeUtil.getTextSize(style,"a...");
				int minimumText=pt.x;
				String sText=text.getValue();
				pt=ReferenceShapeUtil.getTextSize(style, sText);
				if (minimumText>pt.x+textmargin) minimumText=pt.x+textmargin;
				setInfoValue(info, minimumText, pt.y, pt.x+margin, -1, false, false);
				if (item!=null && style!=null)
					align = style.getHorizontalAlignment();
			} else 	if (graphicsAlgorithm instanceof Image) {
				int width = graphicsAlgorithm.getWidth();
				// Images are never given less than 16 by 16.
				if (width<16) width=16;
				int height = graphicsAlgorithm.getHeight();
				if (height<16) height=16;
				setInfoValue(info, 16, 16, width, height, false, false);
				Style style =graphicsAlgorithm.getStyle();
				if (item!=null && style!=null)
					align = style.getHorizontalAlignment();
			} else if (graphicsAlgorithm instanceof PlatformGraphicsAlgorithm) {
				// size for the renderer
				IGraphicsAlgorithmRenderer gar=null;
				// Without a current SWT display, no renderer is created, and the graphics
				// algorithm's own size is used.
				if (Display.getCurrent()!=null) { // To avoid exception when we don't have the device
					setInfoValue(info, 20, 20, graphicsAlgorithm.getWidth(), graphicsAlgorithm.getHeight(), true, true);
					IDiagramTypeProvider dp = feature.getDiagramTypeProvider(); 
					PlatformGraphicsAlgorithm pga=(PlatformGraphicsAlgorithm)graphicsAlgorithm;
					IRendererContext rendererContext = new RendererContext(pga, dp);
					gar = dp.getGraphicsAlgorithmRendererFactory().createGraphicsAlgorithmRenderer(rendererContext);
				}

				if (gar instanceof IGenericShapeLayouter) {
					Object bo = feature.getBusinessObjectForPictogramElement(shape);
					((IGenericShapeLayouter)gar).getLayoutBasicInfo(bo, info.minimumSize, info.preferredSize, info.xResizable, info.yResizable, graphicsAlgorithm.getStyle());
				} else {
					setInfoValue(info, graphicsAlgorithm.getWidth(), graphicsAlgorithm.getHeight(), -1, -1, true, true);
				}	
			}
		}
		// This may return null when the item was already added to a horizontal list with its
		// springs.
		if (align!=null)
			info = updateFixSizeInfo(infoList, info, align);
		return info;
	}

	/**
	 * Set the new LayoutInfo values
	 * @param info
	 * @param minX
	 * @param minY
	 * @param prefX
	 * @param prefY
	 * @param resizX
	 * @param resizY
	 */
	private void setInfoValue(LayoutInfo info, int minX, int minY, int prefX, int prefY, boolean resizX, boolean resizY){
		info.minimumSize.x=minX;
		info.minimumSize.y=minY;
		// A preferred size of -1 means the preferred size equals the minimum size.
		if (prefX==-1)
			info.preferredSize.x=minX;
		else 
			info.preferredSize.x=prefX;
		if (prefY==-1)
			info.preferredSize.y=minY;
		else
			info.preferredSize.y=prefY;
		info.xResizable=resizX;
		info.yResizable=resizY;
	}
	
	/**
	 * For fixed size items, we need to apply the alignment.
	 * In a vertical list, a horizontal sublist with 'spring' items is returned;
	 * in a horizontal list, 'spring' items are added to the list itself.
	 * 
	 * @param infoList the list to add the layout info in, so we know if it's horizontal or vertical list
	 * @param info the current layout info
	 * @param align the alignment
	 * @return NULL if the info was added to the list, otherwise the info (or sublist) to add
	 */
	private LayoutInfo updateFixSizeInfo(LayoutInfoList infoList, LayoutInfo info, Orientation align) {
		// In a vertical list, a right-aligned item gets a spring before it, and a centered item
		// gets springs on both sides, in a horizontal sublist.
		if (!infoList.horz) {
			// in vertical, we keep the orientation to the left
			if (align==Orientation.ALIGNMENT_LEFT) return info;
			// make a sublist
			LayoutInfoList subInfoList = new LayoutInfoList();
			subInfoList.horz=true;
			subInfoList.addInfo(createSpringInfo(),-1);
			subInfoList.addInfo(info,-1);
			if (align==Orientation.ALIGNMENT_CENTER)
				subInfoList.addInfo(createSpringInfo(),-1);
			return subInfoList;
		}
		int infoCount=infoList.sizeInfo();
		LayoutInfo infoLast = (infoCount==0)?null:infoList.lstInfo.get(infoCount-1);

		if (align==Orientation.ALIGNMENT_LEFT) {
			if (isSpringInfo(infoLast)){ // it's not the first one. Check if the last is a 'spring' info.
				// A centered item ends with a spring, so a following left-aligned item goes before
				// that spring to stay next to it.
				infoList.addInfo(info,infoCount-1); // insert the item before the trailing 'spring'.
				return null;
			}
			return info;
		} else {
			// Add always the Spring info for right or center
			// BUT for Right orientation, the shape may already be right aligned
			boolean addSpring=!isSpringInfo(infoLast);
			
			// If the previous item is already right-aligned, it takes the space, so a second
			// spring is not needed.
			if (addSpring && align==Orientation.ALIGNMENT_RIGHT && infoLast!=null && infoLast.shape!=null) {
				// if we align right.
				// we don't check the type of shape, since it's on the same place whether it's a text or part.
				GraphicsAlgorithm graphicsAlgorithm=infoLast.shape.getGraphicsAlgorithm();
				Style style = graphicsAlgorithm==null?null:graphicsAlgorithm.getStyle();
				if (style!=null && style.getHorizontalAlignment()==Orientation.ALIGNMENT_RIGHT)
						addSpring=false; // don't need to add a 'Spring' Info
			}
			if (addSpring)
				infoList.addInfo(createSpringInfo(),-1);
		}
		infoList.addInfo(info,-1);
		if (align==Orientation.ALIGNMENT_CENTER)
			infoList.addInfo(createSpringInfo(),-1);

		return null;
	}

	/**
	 * Create the infoList for spring. The value is always 0.
	 * @return new ShapeLayouter.LayoutInfo
	 */
	public LayoutInfo createSpringInfo() {
		// A spring has zero size, no shape and horizontal resizing, so updateInfoSize gives it the
		// leftover space.
		LayoutInfo springInfo = new LayoutInfo();
		springInfo.minimumSize.x=0;
		springInfo.preferredSize.x=0;
		springInfo.minimumSize.y=0;
		springInfo.preferredSize.y=0;
		springInfo.xResizable=true;
		return springInfo;
	}

	/**
	 * @param info
	 * @return boolean true if the info is a 'Spring'
	 */
	private boolean isSpringInfo(LayoutInfo info) {
		if (info==null)
			return false;
		if (info.shape!=null)
			return false;
		// Any info with no shape, zero minimum size and horizontal resizing counts as a spring.
		if (info.minimumSize.x!=0 || info.minimumSize.y!=0 || !info.xResizable)
			return false;
		return true;
	}

}
