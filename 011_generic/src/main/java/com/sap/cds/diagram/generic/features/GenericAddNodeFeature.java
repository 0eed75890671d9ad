/*
 * Builds a Graphiti node for a business object from its INodeDefinition and later maps clicks
 * inside that node back to the layout items that produced them. add() creates a top-level
 * container shape with a main outline (rectangle, rounded rectangle, ellipse or image), an
 * optional object icon, one child per item of the first property layout set, and anchors, and then
 * sizes and lays the node out. addedObject and the two Graphiti services are set by
 * initializeAddVariables at the start of add() and cleared by releaseAddVariables at its end, so
 * the instance helpers that read them work only inside add(). The static helpers build attribute,
 * reference-list and loading shapes, resize nodes through a ShapeLayouter stored in a static field
 * by the constructor, and find the clicked item by repeating the order in which add() created the
 * children.
 */
package com.sap.cds.diagram.generic.features;

import com.sap.cds.diagram.definition.api.AlignmentType;
import com.sap.cds.diagram.definition.api.IAttributeBinding;
import com.sap.cds.diagram.definition.api.INodeDefinition;
import com.sap.cds.diagram.definition.api.IPropertyLayoutItem;
import com.sap.cds.diagram.definition.api.IPropertyLayoutSet;
import com.sap.cds.diagram.definition.api.IReferenceBinding;
import com.sap.cds.diagram.definition.api.ISeparatorItem;
import com.sap.cds.diagram.definition.api.ShapeType;
import com.sap.cds.diagram.generic.CdsDiagramGenericPlugin;
import com.sap.cds.diagram.generic.internal.i18n.Messages;
import com.sap.cds.diagram.generic.layout.ShapeLayouter;
import com.sap.cds.diagram.generic.providers.IGenericDiagram;
import com.sap.cds.diagram.generic.providers.IGenericDiagramBehavior;
import com.sap.cds.diagram.generic.providers.IModelService;
import com.sap.cds.diagram.generic.service.INodeSizeInfo;
import com.sap.cds.diagram.generic.util.AnchorUtil;
import com.sap.cds.diagram.generic.util.DiagramUtil;
import com.sap.cds.diagram.generic.util.IEditorConstants;
import com.sap.cds.diagram.generic.util.ReferenceShapeUtil;
import com.sap.cds.diagram.generic.util.StyleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.IAddFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.IReason;
import org.eclipse.graphiti.features.context.IAddContext;
import org.eclipse.graphiti.features.context.impl.AddContext;
import org.eclipse.graphiti.features.context.impl.LayoutContext;
import org.eclipse.graphiti.features.impl.AbstractAddFeature;
import org.eclipse.graphiti.mm.GraphicsAlgorithmContainer;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.PlatformGraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Polyline;
import org.eclipse.graphiti.mm.algorithms.Text;
import org.eclipse.graphiti.mm.algorithms.styles.Color;
import org.eclipse.graphiti.mm.algorithms.styles.Style;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.services.IGaService;
import org.eclipse.graphiti.services.IPeCreateService;
import org.eclipse.graphiti.ui.services.GraphitiUi;
import org.eclipse.graphiti.util.IColorConstant;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Also serves as the INodeSizeInfo that add() passes to setAdjustText, so overriding the size
 * getters changes both the default size and the clamping limits of auto-sizing.
 */
public class GenericAddNodeFeature extends AbstractAddFeature implements IAddFeature, INodeSizeInfo {
	
    /**
     * Used as vertical padding in setAdjustText: it is subtracted from the height limit before
     * measuring and added to the measured height.
     */
    public static final int INVISIBLE_RECT_RIGHT = 6;
    public static final int HORIZONTAL_TEXT_MARGIN = 2;
    public static final int VERTICAL_TEXT_MARGIN = 5;
    /**
     * Added to the measured content width in setAdjustText.
     */
    public static final int SHAPE_MARGIN = 4;

    /**
     * Horizontal room kept for the object icon in the first row, and the downward step after an
     * attribute drawn as an image; the icons themselves are 16x16 (ICON_WIDTH-4).
     */
    public static final int ICON_WIDTH = 20;

    /**
     * Starting size of image-shaped nodes, replaced by the image bounds when the image service
     * finds the image.
     */
    public static final int SHAPE_ICON_WIDTH = 48;
    public static final int SHAPE_ICON_HEIGHT = 32;

    protected INodeDefinition	 definition;
    /**
     * Set in add() when the object icon is shown; createSubShapes uses it for the first item only
     * and then resets it.
     */
    private boolean				 lineIcon = false;
    /**
     * Records which layout item each created sub-container stands for; subclasses read it through
     * getMapShape.
     */
    private Map<ContainerShape, IPropertyLayoutItem> mapShape = null;
    /**
     * Per-add state, non-null only between initializeAddVariables and releaseAddVariables.
     */
    private EObject        		 addedObject = null;
    private IPeCreateService	 peCreateService = null;
	private IGaService			 gaService = null;
	protected AnchorUtil		 anchorUtil = null;
    /**
     * Static and overwritten by each constructor, so the static setAdjustText uses the layouter of
     * the most recently constructed instance and needs at least one construction first.
     */
    private static ShapeLayouter shapeLayouter;

	/*
	 * Accessor for addedObject
	 */
	protected EObject getBusinessObject() {
		return addedObject;
	}

	/*
	 * Accessor for definition
	 */
	protected INodeDefinition getDefinition() {
		return definition;
	}

    /**
     * Constructor
     */
    public GenericAddNodeFeature(IFeatureProvider fp, INodeDefinition definition) {
        super(fp);
        this.definition = definition;
        mapShape = new HashMap<ContainerShape, IPropertyLayoutItem>();
		// Stores the layouter in the static field read by setAdjustText.
		shapeLayouter = getShapeLayouter(getFeatureProvider());
    }

    @Override
    public boolean canAdd(IAddContext context) {
        // A null context, a null new object or a null definition all give false; otherwise
        // definition.applyTo decides.
        Object newObject = (context != null) ? context.getNewObject() : null;
        if ((newObject != null) && (definition != null) && (definition.applyTo(newObject))) {
            return true;
        }
        // We cannot add this
        return false;
    }

    public boolean isCorrectParent(IAddContext context) {
    	// True when a target container list exists for the definition's metaclass in this context.
    	if (GenericFeatureUtil.getTargetContainerList(this, definition.getEMetaclass(), context) != null)
    		return true; 
    	return false;
    }
 
    /**
     * Returns the lineWidth for the PictogramElement to be created
     * 
     * subclass responsibility
     */
    protected int getLineWidth(Object object) {
		// Default outline width; subclasses may vary it per business object.
		return 2;
	}

    /**
     * Creates the node shape
     */
    @Override
    public PictogramElement add(IAddContext context) {
    	// Must run first: every helper below reads addedObject and the services set here.
    	initializeAddVariables((EObject) context.getNewObject());
        // The cast requires that nodes are added directly to the diagram, not nested in another
        // shape.
        Diagram targetDiagram = (Diagram) context.getTargetContainer();
	    // Root object of the diagram, used below to decide whether the added object is external.
	    Object root = this.getFeatureProvider().getBusinessObjectForPictogramElement(targetDiagram);

        ContainerShape containerShape = peCreateService.createContainerShape(targetDiagram, true);

        // store the definition name in the shape
        Graphiti.getPeService().setPropertyValue(containerShape, DiagramUtil.PROPERTY_KEY_DEFINITION, definition.getName());

        int deftWidth = getDefaultWidth();
        int deftHeight = getDefaultHeight();
        // A non-positive size in the context means the default, e.g. a context width of 0 gives
        // getDefaultWidth(); staying at the defaults is what later enables auto-sizing.
        int width = context.getWidth() <= 0 ? deftWidth : context.getWidth();
        int height = context.getHeight() <= 0 ? deftHeight : context.getHeight();

        int x = context.getX();
        int y = context.getY();
        
        IModelService mdlService = GenericFeatureUtil.getModelService(getFeatureProvider());
        boolean hasLayout = false;

    	// create main shape
        GraphicsAlgorithm mainShape = createShapeGraphics(containerShape);
        // The style may be null, in which case the foreground is set to null as well.
        Style style = getNodeStyle();
        mainShape.setStyle(style);
        mainShape.setLineWidth(getLineWidth(addedObject));
        mainShape.setForeground(style != null ? style.getForeground() : null);
        gaService.setLocationAndSize(mainShape, x, y, width, height);
        
        // link the container shape to the business object
        link(containerShape, addedObject);
        
        boolean iconShape = false;
        // Image nodes start at 48x32 and take the image's own bounds when the model service gives
        // a key and the image service resolves it; the width and height variables used for the
        // content below keep their earlier values.
        if (isIconShape(definition.getShape().ordinal())) {
			iconShape = true;
			mainShape.setWidth(SHAPE_ICON_WIDTH);
			mainShape.setHeight(SHAPE_ICON_HEIGHT);
        	String path = GenericFeatureUtil.getModelService(getFeatureProvider()).getImageKey((Object) addedObject);
        	if (path != null) {
        		Image imageFigure = GraphitiUi.getImageService().getImageForId(getFeatureProvider().getDiagramTypeProvider().getProviderId(), path);
        		if (imageFigure != null) {
            		Rectangle rect = imageFigure.getBounds();
            		if (rect != null) {
            		 	mainShape.setWidth(rect.width);
            			mainShape.setHeight(rect.height);
            		}
        		}
        	}
        }
        
        // is the image of the addedObject to be displayed ?
        if (definition.isShowObjectIcon()) {
        	// Makes createSubShapes leave ICON_WIDTH free for the first item; the icon is created
        	// before the content, so it is the first child, which getPropertyLayoutItemFromShapes
        	// skips.
        	lineIcon = true;
        	Shape shape = peCreateService.createShape(containerShape, false);
            String path = mdlService.getObjectIconKey(addedObject);
			org.eclipse.graphiti.mm.algorithms.Image image = gaService.createImage(shape, path);
    		gaService.setLocationAndSize(image, 4, 2, ICON_WIDTH-4, ICON_WIDTH-4);
    		// Linking the icon to the same business object makes it resolve to the node's object.
    		link(shape, addedObject);
        }

        // Get and create property layout content
        EList<IPropertyLayoutSet> contents = definition.getPropertyContents();
		if ((contents != null) && (contents.size() > 0)) {
			// Only the first layout set is rendered.
			IPropertyLayoutSet content = contents.get(0);
	        // Content area inset by 2 px on each side, e.g. a width of 100 gives x=2 and width 96.
	        Rectangle rc = new Rectangle(2, 0, width - 4, height);
	        createSubShapes(content, rc, containerShape);
	        
	        // is this an external business object ? 
            if (mdlService.isExternalObject(root, addedObject)) {
            	// External objects get a 16x16 marker in the bottom-left corner (y = height-16),
            	// added after the content so it does not shift the child indices used to resolve
            	// clicks.
            	Shape shapeExtern = peCreateService.createShape(containerShape, false);
            	org.eclipse.graphiti.mm.algorithms.Image imageExtern = gaService.createImage(shapeExtern, "Generic.ExternBo");
    			gaService.setLocationAndSize(imageExtern, 0, height-16, 16, 16);
            }
            // layout the content if needed
            if (!iconShape && (width == deftWidth) && (height == deftHeight)) {
            	if (getFeatureProvider().getDiagramTypeProvider().getDiagramBehavior() instanceof IGenericDiagramBehavior) {
            		IGenericDiagramBehavior diagramBehavior = (IGenericDiagramBehavior) getFeatureProvider().getDiagramTypeProvider().getDiagramBehavior();
            		diagramBehavior.addRefreshShape(containerShape, definition);
            	}
            	hasLayout = setAdjustText(containerShape, content, definition.isShowObjectIcon(), getFeatureProvider(), this);
            }
		}

        // create anchors of the kinds specified in the definition
		AnchorUtil anchorUtil = getAnchorUtil();
		anchorUtil.createAnchors(containerShape, definition.getAnchorType());

		// hasLayout is true only when setAdjustText changed the size and the layout ran, so every
		// other path is laid out here.
		if (! hasLayout) {
			layoutPictogramElement(containerShape);
		}
		
		// After this the instance helpers see null services and a null object.
		releaseAddVariables();
		
        return containerShape;
    }
    
    /*
     * Accessor for AnchorUtil instance
     */
    protected AnchorUtil getAnchorUtil() {
    	// Created on first use with the services current at that moment and reused afterwards.
    	if (anchorUtil == null) {
    		anchorUtil = new AnchorUtil(getFeatureProvider(), peCreateService, gaService);
    	}
		return anchorUtil;
	}

    /*
     * build the content of the widget
     */
    protected void createSubShapes(IPropertyLayoutSet content, Rectangle rc, ContainerShape containerShape) {
		// Each item is placed in its own rectangle. In a vertical set each item spans the width
		// and starts where the previous one ended, because the creators advance rect.y. In a
		// horizontal set the width is split into equal columns starting at the same y, and rc then
		// moves below the tallest column.
		EList<IPropertyLayoutItem> lstItem = content.getItems();
		int nItem = lstItem.size();
		// An empty set leaves rc and lineIcon unchanged.
		if (nItem == 0)
			return;
		boolean horiz = content.isHorizontal();
		int nW = rc.width;
		if (horiz) {
			// If there is an icon, reduce the width of the group
			if (lineIcon) {
				rc.x += ICON_WIDTH;
				rc.width -= ICON_WIDTH;
			}
			// E.g. width 96 with an icon gives x+20 and width 76, so two items get 38 px each.
			nW = (rc.width) / nItem;
		}
		int nX = rc.x;
		int nHeight = rc.height;
		int maxHeight = 0;
		int y0 = rc.y;
		for (IPropertyLayoutItem item : content.getItems()) {
			// While lineIcon is set, only for the first item of a vertical set, the item is
			// shifted right by ICON_WIDTH.
			Rectangle rect = new Rectangle(nX + ((lineIcon && !horiz) ? ICON_WIDTH : 0), 
					(horiz ? y0 : rc.y), nW, nHeight);
			
			// A non-empty platform id from the subclass hook takes precedence over the item's own
			// type.
			String platformSpecificId = getPlatformGraphicsAlgorithmId(item);

			if (platformSpecificId != null && !platformSpecificId.isEmpty()) {
				createCustomShape(containerShape, rect, platformSpecificId);
			} else if (item instanceof IAttributeBinding) {
				// If there is an image, try to render it as an icon first
				createAttributeShape(containerShape, (IAttributeBinding) item, rect);
			} else if (item instanceof IReferenceBinding) {
				ContainerShape ret = createReferenceShape(containerShape, (IReferenceBinding) item, rect);
				if (ret != null)
					mapShape.put(ret, item);
			} else if (item instanceof ISeparatorItem) {
				// The separator is drawn 2 px wider on each side, at rc's y, and then rect.y takes
				// the 5 px advance; x and width are restored afterwards.
				rc.x -= 2;
				rc.width += 4;
				createSeparatorShape(containerShape, item, rc);
				rect.y = rc.y;
				rc.x += 2;
				rc.width -= 4;
			} else if (item instanceof IPropertyLayoutSet) {
				createPropertyLayoutSet(rc, containerShape, item, rect);
			}
			// Vertical: the next item starts where this one ended, with this item's height.
			if (! horiz) {
				rc.y = rect.y;
				rc.height = rect.height;
				nHeight = rect.height;
			}
			else {
				nX += nW;
				// How far this column moved down; the largest such value decides the height of the
				// row.
				int localHeight = (rect.y - y0);
				if (localHeight > maxHeight)
					maxHeight = localHeight;
			}
			// manage one-time with line icon
			if (lineIcon) 
				lineIcon = false;
		}
		// E.g. columns that advanced 18 and 40 px move rc.y to y0+40 and reduce rc.height by 40.
		if (horiz)
		{
			rc.y = y0+maxHeight;
			rc.height -= maxHeight;
		}
	}

	/**
	 * The sub-container is placed at the parent's current rc and is a grid container when the set
	 * is scrolled; it is mapped before its children are built, so the mapping remains even when
	 * canCreateShape refuses.
	 */
	protected void createPropertyLayoutSet(Rectangle rc, ContainerShape containerShape, IPropertyLayoutItem item, Rectangle rect) {
		IPropertyLayoutSet prop = (IPropertyLayoutSet) item;
		// SUB CONTAINER
		ContainerShape groupShape = null;
		if (((IPropertyLayoutSet) item).isScrolled())
		    groupShape = ReferenceShapeUtil.createGridSubContainerShape(peCreateService, gaService, containerShape, rc.x, rc.y, rc.width, rc.height, true);
		else
		    groupShape = ReferenceShapeUtil.createSubContainerShape(peCreateService, gaService, containerShape, rc.x, rc.y, rc.width, rc.height, false);

		mapShape.put(groupShape, item);

		// can this item be created ?
		if (canCreateShape(prop, rect, groupShape)) {
			createSubShapes(prop, rect, groupShape);
		}
	}
	
    protected boolean canCreateShape(IPropertyLayoutSet prop, Rectangle rect,
			ContainerShape groupShape) {
		// Hook for subclasses; by default every nested set is built.
		return true;
	}

	/**
	 * Gets the specific id of the custom PlatformGraphicsAlgorithm,
	 * or null to create the default item
	 * 
	 * subclass responsibility
	 */
    protected String getPlatformGraphicsAlgorithmId(IPropertyLayoutItem item){
    	// Returning null or an empty string keeps the standard handling by item type.
    	return null;
    }

	/**
	 * Creates the main part of the node graphics, falling back to a plain rectangle.
	 */
	protected GraphicsAlgorithm createShapeGraphics(ContainerShape containerShape)
	{
		// The switch below has only a default branch, so the container is the container shape
		// itself.
		GraphicsAlgorithmContainer gaContainer = getTopMostGraphicsAlgorithmContainer(containerShape);
		GraphicsAlgorithm result = createMainShapeGraphics(gaContainer);
		// Shape types that createMainShapeGraphics does not handle get a plain rectangle.
		if (result == null)
			result = gaService.createPlainRectangle(containerShape);
		return result;
	}
	
	/**
	 * Gets the outside container for the main shape.
	 */
	private GraphicsAlgorithmContainer getTopMostGraphicsAlgorithmContainer(ContainerShape containerShape) {
		GraphicsAlgorithmContainer result = containerShape;
	
        switch (definition.getAnchorType().getValue()) {
        default:
			//all anchor types use the container shape itself
			break;
        }
		
		return result;
	}

	/**
	 * Creates the shape graphic for the main part of the node (the shape surrounding the node).
	 * Returns null for shape types that are not handled.
	 */
	protected GraphicsAlgorithm createMainShapeGraphics(GraphicsAlgorithmContainer gaContainer)
	{
        GraphicsAlgorithm o = null;
		ShapeType shapeType = definition.getShape();
		// Switches on ordinals, so reordering ShapeType changes which graphics are produced.
		// Any other ordinal yields null and falls back to a rectangle.
		switch (shapeType.ordinal()) {
		case ShapeType.RECTANGLE_VALUE:
            o = gaService.createPlainRectangle(gaContainer);
			break;
		case ShapeType.ROUND_RECTANGLE_VALUE:
			o = gaService.createRoundedRectangle(gaContainer, IEditorConstants.RECTANGLE_CORNER_WIDTH, IEditorConstants.RECTANGLE_CORNER_HEIGHT);
			break;
		case ShapeType.ELLIPSE_VALUE:
	        o = gaService.createPlainEllipse(gaContainer);
			break;
		case ShapeType.IMAGE_VALUE:
        	// Must stay in step with isIconShape.
        	String path = GenericFeatureUtil.getModelService(getFeatureProvider()).getImageKey((Object) addedObject);
            org.eclipse.graphiti.mm.algorithms.Image image = gaService.createImage(gaContainer, path);
			o = image;
			break;
		default:
			break;
		}
		return o;
	}
	
    /**
     * The custom algorithm takes the grid style, aligned left, and rect's bounds; rect.y is not
     * advanced here.
     */
    protected void createCustomShape(ContainerShape containerShape, Rectangle rect, String platformSpecificId) {
		Shape shape = peCreateService.createShape(containerShape, false);
		PlatformGraphicsAlgorithm pga = gaService.createPlatformGraphicsAlgorithm(shape, platformSpecificId);
		if (pga != null) {
			Style style = StyleUtil.getStyleForGrid(getDiagram(), AlignmentType.LEFT, StyleUtil.gridStyleId);
			pga.setStyle(style);
			gaService.setLocationAndSize(pga, rect.x, rect.y, rect.width, rect.height);
			link(shape, addedObject);
		}
		else
			containerShape.getChildren().remove(shape);
    }

    /**
     * Default: the binding's own flag decides; subclasses may decide per object.
     */
    public boolean isItemClickable(Object objt, IAttributeBinding attributeBinding) {
    	return attributeBinding.isClickable();
    }
    
    protected void createAttributeShape(ContainerShape containerShape, IAttributeBinding item, Rectangle rc) {
		AddContext cntxt = new AddContext();
		cntxt.setNewObject(addedObject);
		// Asks the feature provider for the add feature of this object, so the subclass registered
		// for it decides clickability; the cast requires it to be a GenericAddNodeFeature.
		GenericAddNodeFeature addFeature = (GenericAddNodeFeature) getFeatureProvider().getAddFeature(cntxt);
		createAttributeShape(getFeatureProvider(), addedObject, containerShape, item, rc, 
				StyleUtil.getStyleForEClassText(getDiagram(), item.getAlignment()), addFeature.isItemClickable(addedObject, item));
    }
    
	/*
	 * Create an attribute image or text, wrapped in a clickable figure if clickable
	 * return result graphics algorithm
	 */
	public static GraphicsAlgorithm createAttributeShape(IFeatureProvider fp, Object bo, ContainerShape containerShape, 
			IAttributeBinding item, Rectangle rc, Style style, boolean clickable) {
		// When clickable, the content sits in an extra container whose "generic.ClickableFigure"
		// algorithm takes the passed style, the node's foreground and the outer bounds; the inner
		// image or text then uses a left-aligned text style at 0,0. Otherwise the content is a
		// direct child at rc with the passed style. rc.y is advanced by the height used, so
		// callers stack items.
		IPeCreateService peCreateService = Graphiti.getPeCreateService();
		IGaService gaService = Graphiti.getGaService();
		Diagram diagram = fp.getDiagramTypeProvider().getDiagram();
		ContainerShape containerShapeTmp;
		PlatformGraphicsAlgorithm pga = null;
		Style styleTmp;

		if (clickable) {
			containerShapeTmp = peCreateService.createContainerShape(containerShape, false);
			pga = gaService.createPlatformGraphicsAlgorithm(containerShapeTmp, "generic.ClickableFigure");
			pga.setStyle(style);
			// use the foreground color of the top level shape for the clickable figure
            ContainerShape topShape = DiagramUtil.getTopLevelShape(containerShapeTmp);
            // The top-level shape is the node container, whose foreground add() took from the node
            // style.
            Color fgColor = topShape.getGraphicsAlgorithm().getForeground();
            pga.setForeground(fgColor);
            styleTmp = StyleUtil.getStyleForEClassText(diagram, AlignmentType.LEFT);
		} else {
			containerShapeTmp = containerShape;
			styleTmp = style;
		}
		
		Shape shape = peCreateService.createShape(containerShapeTmp, false);
		int x0 = rc.x, y0 = rc.y;

		IModelService mdlService = GenericFeatureUtil.getModelService(fp);

		// if getAttributeIconKey returns a non null String, the attribute is rendered as an image
		String iconPath = mdlService.getAttributeIconKey(bo, item);
		if (iconPath != null) {
			// Image, use icon path
			org.eclipse.graphiti.mm.algorithms.Image image = gaService.createImage(shape, iconPath);
			if (pga != null) {
				// Images are 16x16, 2 px below the row top; the row advance is ICON_WIDTH (20 px).
				gaService.setLocationAndSize(pga, x0, y0+2, 16, 16);
                gaService.setLocationAndSize(image, 0, 0, 16, 16);
			} else {
                gaService.setLocationAndSize(image, x0, y0+2, 16, 16);
			}
			fp.link(shape, bo);
			rc.y += ICON_WIDTH;
			image.setStyle(styleTmp);
			return image;
		}
		else {
			// not an Image, use text
			String textValue = mdlService.getAttributeText(bo, item);
			textValue = ReferenceShapeUtil.formatMultilineText(textValue);
			
			Point pt = null;
			// An empty value is measured with a sample word, so an empty attribute still takes one
			// line of height.
			if (! textValue.isEmpty())
				pt = ReferenceShapeUtil.getTextSize(styleTmp, textValue);
			else
				pt = ReferenceShapeUtil.getTextSize(styleTmp, "temp");
			// 4 px padding, e.g. a measured height of 15 gives a 19 px row and moves rc.y from 10
			// to 29.
			pt.y += 4;
			Text text = gaService.createPlainText(shape, textValue);
			text.setStyle(styleTmp);
			if (pga != null) {
				gaService.setLocationAndSize(pga, x0, y0, rc.width, pt.y);
                gaService.setLocationAndSize(text, 0, 0, rc.width, pt.y);
			} else {
				gaService.setLocationAndSize(text, x0, y0, rc.width, pt.y);
			}
			fp.link(shape, bo);
			rc.y += pt.y;
			return text;
		}
	}

	/**
	 * Grid sub-container when the binding is scrollable, plain otherwise; rows are built only for
	 * a non-null list, so a null list leaves an empty container.
	 */
	public static ContainerShape createReferenceListShape(ContainerShape containerShape, IReferenceBinding item, Rectangle rc, List<EObject> eList, 
					IFeatureProvider fp, IGaService gaService, IPeCreateService peCreateService) {
		ContainerShape result = null;
		if (item.isScrollable())
			result = ReferenceShapeUtil.createGridSubContainerShape(peCreateService, gaService, containerShape, rc.x, rc.y, rc.width, rc.height, true);
		else
			result = ReferenceShapeUtil.createSubContainerShape(peCreateService, gaService, containerShape, rc.x, rc.y, rc.width, rc.height, false);

		if (eList != null) {
			ReferenceShapeUtil refShape = new ReferenceShapeUtil(gaService, result, peCreateService, item, rc, fp);
			refShape.createReferenceTypeShape(eList);
		}
			
		return result;
	}
	
	/**
	 * Placed at 0,0 inside containerShape with rc's size, ignoring rc.x and rc.y.
	 */
	public static ContainerShape createLoadingShape(ContainerShape containerShape, Rectangle rc, IFeatureProvider fp) {
		// add the loading indicator
		IGaService gaService = Graphiti.getGaService();
		IPeCreateService peCreateService = Graphiti.getPeCreateService();
		ContainerShape containerSubShape = ReferenceShapeUtil.createSubContainerShape(peCreateService, gaService, containerShape, 0, 0, rc.width, rc.height, true);
        Shape shapeImage = peCreateService.createShape(containerSubShape, false);
        org.eclipse.graphiti.mm.algorithms.Image image = gaService.createImage(shapeImage, "Generic.Loading");
        // Image centred across and a quarter of the way down, e.g. rc 100x40 puts it at (42,6).
        gaService.setLocationAndSize(image, (rc.width-16)/2, (rc.height-16)/4, 16, 16);
        Shape shapeText = peCreateService.createShape(containerSubShape, false);
        Text text = gaService.createText(shapeText, Messages.FEATURE_NAME_LOADING_XFLD);
		Style style = StyleUtil.getStyleForTextDecorator(fp.getDiagramTypeProvider().getDiagram(), null);
        Point pt = ReferenceShapeUtil.getTextSize(style, text.getValue());
        // Text x is centred by its measured width, e.g. width 100 and text 60 wide give x=20.
        gaService.setLocationAndSize(text, (rc.width-pt.x)/2, 0, rc.width, rc.height);
        return containerSubShape;
	}
	
    protected ContainerShape createReferenceShape(ContainerShape containerShape, IReferenceBinding item, Rectangle rc) {
		IFeatureProvider fp = getFeatureProvider();
        // Reference values of the current object come from the model service.
        List<EObject> eList = GenericFeatureUtil.getModelService(fp).getReferenceValue(
				addedObject, item);
		ContainerShape result = createReferenceListShape(containerShape, item, rc, eList, fp, gaService, peCreateService); 
		mapShape.put(result, item);
		return result;
	}
	
	protected void createSeparatorShape(ContainerShape containerShape, IPropertyLayoutItem item, Rectangle rc) {
        IFeatureProvider fp = getFeatureProvider();
		IGenericDiagram genericDiagram = fp instanceof IGenericDiagram ? (IGenericDiagram) fp : null;
		IModelService modelService = GenericFeatureUtil.getModelService(fp);
	    Object modelRoot = modelService.getRootBusinessObject(); 
	    if (modelRoot == null) {
	    	modelRoot = genericDiagram != null ? genericDiagram.getModelRoot() : null;
	    }
		// Create 2 parallel lines
        ContainerShape groupShape = ReferenceShapeUtil.createSubContainerShape(peCreateService, gaService, containerShape, rc.x, rc.y, rc.width, 6, false);
        Shape primaryLineShape = peCreateService.createShape(groupShape, false);
        Polyline primaryLine = gaService.createPolyline(primaryLineShape, new int[]{rc.x, rc.y, rc.x + rc.width, rc.y});
        Shape secondaryLineShape = peCreateService.createShape(groupShape, false);
        Polyline secondaryLine = gaService.createPolyline(secondaryLineShape, new int[]{rc.x, rc.y + 1, rc.x + rc.width, rc.y + 1});
        primaryLine.setForeground(gaService.manageColor(getFeatureProvider().getDiagramTypeProvider().getDiagram(), IColorConstant.GRAY));
        secondaryLine.setForeground(gaService.manageColor(getFeatureProvider().getDiagramTypeProvider().getDiagram(), IColorConstant.LIGHT_LIGHT_GRAY));
        primaryLine.setLineWidth(1);
        secondaryLine.setLineWidth(1);
        primaryLine.setFilled(Boolean.FALSE);
        secondaryLine.setFilled(Boolean.FALSE);
        primaryLine.setLineVisible(Boolean.TRUE);
        secondaryLine.setLineVisible(Boolean.TRUE);
		// The next item starts 5 px below the separator's top.
		rc.y += 5;
	}
	
    /**
     * Must stay in step with the image case of createMainShapeGraphics.
     */
    private boolean isIconShape(int shapeType) {
    	// ordinal of the image shape type
    	if (shapeType == ShapeType.IMAGE_VALUE)
    		return true;
    	return false;
    }

	protected void initializeAddVariables(EObject addObject) {
		addedObject = addObject;
		// Services come from Graphiti's static accessors and remain set until releaseAddVariables.
		peCreateService = Graphiti.getPeCreateService();
		gaService = Graphiti.getGaService();
	}

	protected void releaseAddVariables() {
		addedObject = null;
		peCreateService = null;
		gaService = null;
	}

	@Override
	public int getDefaultWidth() {
		// Delegates to the shared defaults; overriding these four getters changes both the initial
		// size and the limits used by setAdjustText.
		return INodeSizeInfo.DEFAULT.getDefaultWidth();
	}

	@Override
	public int getDefaultHeight() {
		return INodeSizeInfo.DEFAULT.getDefaultHeight();
	}

	@Override
	public int getMaxWidth() {
		return INodeSizeInfo.DEFAULT.getMaxWidth();
	}

	@Override
	public int getMaxHeight() {
		return INodeSizeInfo.DEFAULT.getMaxHeight();
	}
	

	/*
	 * Return the PropertyLayoutItem at this position
	 */
	public static IPropertyLayoutItem getPropertyLayoutItem(PictogramElement pe, IDiagramTypeProvider dtp) {
        // Collects the ancestors of pe up to but excluding the node's top-level shape, outermost
        // first, e.g. a text inside a clickable wrapper gives [wrapper, text]. pe being the top
        // shape itself gives an empty list and null. Any exception is logged and null is returned.
        try {
        	ContainerShape topShape = DiagramUtil.getTopLevelShape(pe);
            INodeDefinition definition = DiagramUtil.getNodeDefinitionFromPictogramElement(topShape, dtp);
            EList<IPropertyLayoutSet> list = definition != null ? definition.getPropertyContents() : null;
            if ((list != null) && !list.isEmpty()) {
                List<PictogramElement> parents = new ArrayList<PictogramElement>();
        		EObject parent = pe;
        		while (parent instanceof PictogramElement) {
        			if (parent.equals(topShape) || (parent instanceof Diagram))
        				break;
        			parents.add(0, ((PictogramElement) parent));
        			parent = parent.eContainer(); 
        		}
        		if (parents.isEmpty())
        			return null;
        		// now walk recursively through the children
        		return getPropertyLayoutItemFromShapes(parents, topShape, list.get(0), definition.isShowObjectIcon(), dtp.getFeatureProvider());
        	}
        }
        catch (Exception e) {
        	CdsDiagramGenericPlugin.log(e);
        }
    	return null;
	}

  	/**
  	 * Finds the item by position: the n-th child of a container (after skipping the object icon
  	 * when shown) is the n-th layout item, which holds as long as each item created exactly one
  	 * direct child in order. E.g. children [icon, attribute, references] with a click in the
  	 * references give index 1, so items[1]. Each step removes one ancestor from parents.
  	 */
  	private static IPropertyLayoutItem getPropertyLayoutItemFromShapes(List<PictogramElement> parents, 
    		ContainerShape topShape, IPropertyLayoutSet set, boolean showObjectIcon, IFeatureProvider fp) {
    	PictogramElement pe = parents.get(0);
    	// walk through the children of the top level to find the respective Shape
    	int index = -1;
		for (Shape shape : topShape.getChildren()) {
			// The icon shape is the first child when shown, so it is skipped without counting.
			if (showObjectIcon) {
				showObjectIcon = false;
			    continue;
			}
			index++;
			if (shape.equals(pe)) { // shape == pe 
				// find the corresponding item in the property layout set
				EList<IPropertyLayoutItem> list2 = set.getItems();
				if ((list2 != null) && list2.size() > index) {
					IPropertyLayoutItem item = list2.get(index);
					parents.remove(0);
					// we reached the end, return the item
					if (parents.isEmpty()) {
						return item;
					}
					if (item instanceof IPropertyLayoutSet) {
						if (shape instanceof ContainerShape)
				    		return getPropertyLayoutItemFromShapes(parents, (ContainerShape) shape, (IPropertyLayoutSet) item, false, fp);
						// if the shape isn't a container shape, we aren't able to detect the item the user clicked on
						return null;
					}
					if (item instanceof IAttributeBinding) {
						// a clickable attribute is wrapped in an additional container shape
						if (((IAttributeBinding) item).isClickable()) {
							parents.remove(0);
							if (parents.isEmpty())
								return item;
						}
						return null;
					}
					if (item instanceof IReferenceBinding) {
						// get the shape of the row that is selected
						pe = parents.get(0);
						// The row is found by the same business object and by identity; the cell
						// is then found by index among the row's children, skipping the row's icon
						// when the reference shows one, and mapped to the grid column with that
						// index.
						Object selBo = fp.getBusinessObjectForPictogramElement(pe);
						if ((selBo != null) && (shape instanceof ContainerShape)) {
							// walk through the children of the reference shape to find the row
							for (Shape rowShape : ((ContainerShape) shape).getChildren()) {
								Object curBo = fp.getBusinessObjectForPictogramElement(rowShape);
								if (selBo.equals(curBo)) { // shape == pe 
									if (rowShape.equals(pe)) { // shape == pe 
										parents.remove(0);
										// we reached the end, return the item
										if (parents.isEmpty()) {
											return item;
										}
										pe = parents.get(0);
										if (rowShape instanceof ContainerShape) {
											// walk through the children of the row shape to find the column
											index = -1;
											showObjectIcon = ((IReferenceBinding) item).isShowObjectIcon();
											for (Shape cellShape : ((ContainerShape) rowShape).getChildren()) {
												if (showObjectIcon) {
													showObjectIcon = false;
												    continue;
												}
												index++;
												if (cellShape.equals(pe)) { // cellShape == pe
											        EList<IAttributeBinding> attrs = ((IReferenceBinding) item).getGridColumn();
											        if ((attrs != null) && (attrs.size() > index)) {
											        	return attrs.get(index);
											        }
											        return null;
												}
											}
										}
									}
								}
							}
						}
						// the selected row or cell could not be determined
						return null;
					}
					// unsupported item type
					return null;
				}
				return null;
			}
		}
		return null;
	}
	
	/*
     * set the adjust text shape at the correct size
     */
    public static boolean setAdjustText(ContainerShape containerShape, INodeDefinition definition, IFeatureProvider feature, INodeSizeInfo sizeInfo) {
		// Convenience form that uses the first layout set of the definition; false when it has
		// none.
		EList<IPropertyLayoutSet> contents = definition.getPropertyContents();
		if ((contents != null) && (contents.size() > 0)) {
			IPropertyLayoutSet content = contents.get(0);
			return setAdjustText(containerShape, content, definition.isShowObjectIcon(), feature, sizeInfo);
		}
		return false;
    }
	
    public static boolean setDimensionText(ContainerShape containerShape, IPropertyLayoutSet content, boolean icon, IFeatureProvider feature, int shapeheight, int shapewidth) {
        boolean changed = false;
        GraphicsAlgorithm mainShape = containerShape.getGraphicsAlgorithm();
        // The layout runs whether or not the size changed; true only when the size changed and the
        // layout ran.
        changed = mainShape.getWidth() != shapewidth || mainShape.getHeight() != shapeheight;
        mainShape.setWidth(shapewidth);
        mainShape.setHeight(shapeheight);

        // layout
        LayoutContext context = new LayoutContext(containerShape);
        IReason result = feature.layoutIfPossible(context);
        return changed & result.toBoolean();
    }
    	
    /*
     * set the adjust text shape at the correct size
     */
    public static boolean setAdjustText(ContainerShape containerShape, IPropertyLayoutSet content, boolean icon, IFeatureProvider feature, INodeSizeInfo sizeInfo) {
        // The content is measured under a height limit reduced by the padding. Width gets
        // SHAPE_MARGIN and is clamped between the default and the maximum; height gets the padding
        // and is raised to at least the default. E.g. measured 150x80 with default 100x50 and
        // maximum 300x200 gives 154x86; measured 40x20 gives 100x50.
        int maxHeight = sizeInfo.getMaxHeight()-INVISIBLE_RECT_RIGHT;
        Point pt = shapeLayouter.getShapeSize(containerShape, content, icon, maxHeight);
		pt.x += SHAPE_MARGIN;
		pt.y += INVISIBLE_RECT_RIGHT;
        if (pt.x > sizeInfo.getMaxWidth()) {
            pt.x = sizeInfo.getMaxWidth();
        } else if (pt.x < sizeInfo.getDefaultWidth()) {
            pt.x = sizeInfo.getDefaultWidth();
        }
        if (pt.y < sizeInfo.getDefaultHeight())
            pt.y = sizeInfo.getDefaultHeight();
        boolean changed = false;
        GraphicsAlgorithm mainShape = containerShape.getGraphicsAlgorithm();
        changed = mainShape.getWidth() != pt.x || mainShape.getHeight() != pt.y;
        mainShape.setWidth(pt.x);
        mainShape.setHeight(pt.y);

        // layout
        LayoutContext context = new LayoutContext(containerShape);
        // `&` evaluates both sides; true only when the size changed and the layout ran.
        IReason result = feature.layoutIfPossible(context);
        return changed & result.toBoolean();
    }

    /**
     * Factory hook for subclasses; the constructor stores the result in the static field.
     */
    protected ShapeLayouter getShapeLayouter(IFeatureProvider feature) {
		return new ShapeLayouter(Graphiti.getGaService(), feature);
	}

	protected Map<ContainerShape, IPropertyLayoutItem> getMapShape() {
		return mapShape;
	}

	protected IPeCreateService getPeCreateService() {
		return peCreateService;
	}

	protected IGaService getGaService() {
		return gaService;
	}

	/**
	 * Gets the style for nodes to be placed.
	 */
	protected Style getNodeStyle(){
		// A subclass style id selects a named style; without one the generic node style is used.
		String styleId = getNodeStyleId();
		if (styleId != null)
			return StyleUtil.getStyleWithId(getDiagram(), null, styleId, false, false);
		
		return StyleUtil.getStyleForNode(getDiagram(), null);
	}

	/**
	 * Gets the style id for nodes to be placed.
	 */
	protected String getNodeStyleId(){
		// Default: no specific style id.
		return null;
	}
}
