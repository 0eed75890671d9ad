package com.sap.cds.diagram.generic.features;

import com.sap.cds.diagram.definition.api.INodeDefinition;
import com.sap.cds.diagram.definition.api.IPropertyLayoutSet;
import com.sap.cds.diagram.generic.internal.i18n.Messages;
import com.sap.cds.diagram.generic.service.INodeSizeInfo;
import com.sap.cds.diagram.generic.util.DiagramUtil;

import org.eclipse.emf.common.util.EList;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Image;
import org.eclipse.graphiti.mm.algorithms.Polyline;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.services.Graphiti;

/**
 * Switches a shape between collapsed and expanded mode.
 */
public class GenericCollapseFeature extends GenericCustomFeature {

    /**
     * Action to be done.
     * <ul>
	 * <li>Collapse: Collapses shape.</li>
	 * <li>Expand: Expand shape.</li>
     * </ul>
     */
	public enum CollapseType {
		/** Nothing to do (no separator). */
		UNDEF, 
		/** Do collapse operation. */
		COLLAPSE, 
		/** Do expand operation. */
		EXPAND
	}

	/**
	 * UNDEF means the mode is taken from the first shape that can change. Once set, the mode stays
	 * for the life of this feature instance.
	 */
	private CollapseType collapseMode = CollapseType.UNDEF;
	private boolean autoLayout = false;
	
	/**
	 * Default constructor for this type of feature.
	 * @param fp
	 */
	public GenericCollapseFeature(IFeatureProvider fp) {
		super(fp);
	}

	/**
	 * Default constructor for this type of feature.
	 * @param fp
	 * @param collapseMode
	 * @param autoLayout layout all shapes after collapse of all elements
	 */
	public GenericCollapseFeature(IFeatureProvider fp, CollapseType collapseMode, boolean autoLayout) {
		super(fp);
		this.setCollapseMode(collapseMode);
		this.autoLayout = autoLayout;
	}

	/**
	 * Checks if the feature can be applied on at least one of the selected shapes.
	 * If <code>collapseMode</code> is not yet set, it is set from the first shape that can be
	 * collapsed or expanded. <br>
	 * @param context provides selected shapes
	 * @return true if action can be done on one selected shape, else false
	 * @see #isAvailable(IContext)
	 * @see #canExecute(ICustomContext)
	 */
	protected boolean canApplyOnOneShape(IContext context) {
		for (PictogramElement elt : getPictogramElements(context)) {
			CollapseType collapse = canCollapseShape(elt);
			// The first shape that can change fixes the mode. After that, only shapes that need
			// the same action count, so a mixed selection still passes if one shape matches.
			if (getCollapseMode() == CollapseType.UNDEF) {
				if (collapse != CollapseType.UNDEF) {
					setCollapseMode(collapse);
					return true;
				}
			} else if (collapse == getCollapseMode()) {
				return true;
			}
		}
		return false;
	}

	/** 
	 * {@inheritDoc}
	 */
	public boolean isAvailable(IContext context) {
		return canApplyOnOneShape(context);
	}

	/** 
	 * {@inheritDoc}
	 */
	public boolean canExecute(ICustomContext context) {
		return canApplyOnOneShape(context);
	}

	/**
	 * Sets the collapse mode from the single selected element, if it is not yet set.
	 */
	protected void initCollapseMode() {
		if (getCollapseMode() == CollapseType.UNDEF) {
			// A null context makes the lookup read the editor's current selection, since name,
			// tooltip and image have no context.
			PictogramElement pe = getSelectElement(null);
			if (pe != null) {
				setCollapseMode(canCollapseShape(pe));
			}
		}
	}

	/**
	 * Returns name (title of menueitem).
	 */
	@Override
	public String getName() {
		initCollapseMode();
		return getCollapseMode() == CollapseType.EXPAND ? Messages.FEATURE_NAME_EXPAND_XMIT
				: Messages.FEATURE_NAME_COLLAPSE_XMIT;
	}

	/**
	 * Returns short description (tooltip).
	 */
	@Override
	public String getDescription() {
		initCollapseMode();
		return getCollapseMode() == CollapseType.EXPAND ? Messages.FEATURE_NAME_EXPAND_XTOL
				: Messages.FEATURE_NAME_COLLAPSE_XTOL;
	}

	/**
	 * Returns image id.
	 */
	@Override
	public String getImageId() {
		initCollapseMode();
		return getCollapseMode() == CollapseType.EXPAND ? "org.eclipse.graphiti.edit.expand"
				: "org.eclipse.graphiti.edit.collapse";
	}

	/**
	 * Executes the action collapse or expand.
	 * Before a collapse the current shape height is stored in the shape properties; on expand
	 * the shape is resized to that stored height (or the default height).
	 */
	@Override
	public void execute(ICustomContext context) {
		PictogramElement[] elts = getPictogramElements(context);
		IFeatureProvider fp = getFeatureProvider();
		for (PictogramElement pe : elts) {
			if (pe instanceof ContainerShape) {
				// This is the height of the content above the first separator. A value of -1,
				// meaning no separator, leaves the shape untouched.
				int height = getHeightOfFirstSeparator(pe);
				if (height > 0) {
					final GraphicsAlgorithm gaPe = pe.getGraphicsAlgorithm();
					CollapseType action = CollapseType.UNDEF;
					// A shape no taller than the separator height is treated as already collapsed.
					if (height >= gaPe.getHeight()) {
						action = CollapseType.EXPAND;
					} else {
						action = CollapseType.COLLAPSE;
						// save size before collapse into pe properties
						final int shapeHeight = pe.getGraphicsAlgorithm().getHeight();
						// The current height is stored for every shape that is not yet collapsed,
						// whatever the mode. Expanding reads it back from here.
						Graphiti.getPeService().setPropertyValue(pe,
								DiagramUtil.PROPERTY_KEY_SHAPEHEIGHT,
								Integer.toString(shapeHeight));
					}
					// Only shapes whose needed action equals the feature's mode are changed.
					// Others in the selection are left as they are.
					if (action != CollapseType.UNDEF && action == getCollapseMode()) {
						if (action == CollapseType.COLLAPSE) {
							GraphicsAlgorithm topGa = pe.getGraphicsAlgorithm();
							if (topGa.getHeight() != height) {
								// Shrinking the top algorithm to the separator height hides every
								// panel below the first separator.
								topGa.setHeight(height); // for graphics algorithm 
							}
						} else {
							ContainerShape containerShape = (ContainerShape) pe;
							INodeDefinition definition = DiagramUtil.getNodeDefinitionFromPictogramElement(pe, fp.getDiagramTypeProvider());
							EList<IPropertyLayoutSet> contents = definition.getPropertyContents();
							INodeSizeInfo nodesize = INodeSizeInfo.DEFAULT;
							if (contents != null && contents.size() > 0) {
								final IPropertyLayoutSet content = contents.get(0);
								int shapeheight =0;
								// Without a stored height, the default node height is used. A
								// stored value that is not an integer makes Integer.parseInt throw
								// NumberFormatException.
								if(Graphiti.getPeService().getPropertyValue(pe, DiagramUtil.PROPERTY_KEY_SHAPEHEIGHT) != null) {
									shapeheight = Integer.parseInt(Graphiti.getPeService().getPropertyValue(pe, DiagramUtil.PROPERTY_KEY_SHAPEHEIGHT));
								} else {
									shapeheight = nodesize.getDefaultHeight();
								}
								final int shapewidth = pe.getGraphicsAlgorithm().getWidth();
								// The node is rebuilt from the first property layout set at the
								// restored height. If the definition has no layout sets, expanding
								// does nothing.
								GenericAddNodeFeature.setDimensionText(containerShape, 
										content, definition.isShowObjectIcon(), fp, shapeheight, shapewidth);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Iterates over all children and return the height of the first separator (-1, if no separator is found).
	 * @param pe shape
	 * @return height of first separator
	 */
	protected static int getHeightOfFirstSeparator(PictogramElement pe) {
		if (pe instanceof ContainerShape) {
			// Starts at a 4 margin and adds each child's height plus 4. For example, children of
			// height 20 and 15 before the separator give 4 + 24 + 19 = 47.
			int height = 4;
			ContainerShape containerShape = (ContainerShape) pe;
			for (Shape item : containerShape.getChildren()) {
				GraphicsAlgorithm ga = item.getGraphicsAlgorithm();
				// Image children add no height.
				if (ga instanceof Image)  {
            		continue; // images are not counted
            	}
				if (isSeparatorShape(item)) {
					return height;
				} else {
					height += (ga.getHeight() + 4);
				}
			}
			// Returns -1 when no child is a separator, so callers treat the shape as not
			// collapsible.
			return -1;
		}
		return -1;
	}

	/**
	 * Returns whether the first panel of the node can be collapsed or expanded.
	 * @param pe peShape
	 * @return COLLAPSE or EXPAND, UNDEF if there is no separator
	 */
	public static CollapseType canCollapseShape(PictogramElement pe) {
		int height = getHeightOfFirstSeparator(pe);
		// The computed height is always at least 4, so only -1 leads here.
		if (height <= 0) {
			return CollapseType.UNDEF;
		} else {
			final GraphicsAlgorithm gaPe = pe.getGraphicsAlgorithm();
			// A height equal to the shape's height counts as collapsed, so the result is EXPAND.
			if (height < gaPe.getHeight()) {
				return CollapseType.COLLAPSE;
			}
			return CollapseType.EXPAND;
		}
	}
	
	/**
	 * Check, if the shape is a separator shape.
	 * @param shape shape as input e.g. from a <code>shape.getChildren().get(0);</code>
	 * @return true for separator, else false
	 */
	public static boolean isSeparatorShape(Shape shape) {
		Shape shapePoly = shape; // take the polyline shape
		// For a container, only its first child decides. An empty container is never a separator.
		if (shape instanceof ContainerShape) {
			final ContainerShape containerShape = (ContainerShape) shape;
			if (containerShape.getChildren().isEmpty()) return false;
			shapePoly = containerShape.getChildren().get(0);
		}
		final GraphicsAlgorithm ga = shapePoly.getGraphicsAlgorithm();
		return (ga instanceof Polyline);
	}
	
	/**
	 * @return the collapseMode
	 */
	public CollapseType getCollapseMode() {
		return collapseMode;
	}

	/**
	 * This parameter can be pre-set before the call of {@link #execute(ICustomContext)}.
	 * @param collapseMode the collapseMode to set
	 */
	public void setCollapseMode(CollapseType collapseMode) {
		this.collapseMode = collapseMode;
	}

}
