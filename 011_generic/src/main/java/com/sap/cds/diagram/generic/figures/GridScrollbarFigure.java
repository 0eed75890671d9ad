package com.sap.cds.diagram.generic.figures;

import com.sap.cds.diagram.definition.api.IPropertyLayoutItem;
import com.sap.cds.diagram.definition.api.IPropertyLayoutSet;
import com.sap.cds.diagram.generic.features.GenericAddNodeFeature;
import com.sap.cds.diagram.generic.internal.i18n.Messages;
import com.sap.cds.diagram.generic.util.DiagramUtil;
import com.sap.cds.diagram.generic.util.PropertyLayoutSetShapeUtil;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.graphiti.mm.algorithms.PlatformGraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.styles.Style;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.platform.ga.IRendererContext;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Slider;

/**
 * Vertical scroll bar figure for the rows of a grid shape.
 * <P>
 * The scroll bar is only shown while the mouse hovers over the figure.
 */
public class GridScrollbarFigure extends GenericSWTFigure {

	/**
	 * The figure name of this scrollbar.
	 */
	public static final String FIGURE_KEY = "generic.GridScrollbarFigure";
	/**
	 * The default width of the scroll bar at zoom level 1.0.
	 */
	public static final int SCROLL_WIDTH = 16;

	/**
	 * Created in doCreateControls only when a composite is given, so it is null until then.
	 */
	private Slider slider;

	/**
	 * Set by onMouseEntered and cleared by onMouseExited. Both the motion listener and hit testing
	 * check it so that a transition is handled once.
	 */
	private boolean isHovering = false;

	/**
	 * The motion listener installed once by setParent.
	 */
	private MouseMotionListener hoverListener;

	/**
	 * Create a new instance for the given renderer context.
	 */
	public GridScrollbarFigure(IRendererContext rendererContext) {
		super(rendererContext);
	} // GridScrollbarFigure()

	@Override
	public void setParent(IFigure parent) {
		super.setParent(parent);

		// A mouseExited event whose point is still inside the figure bounds is ignored.
		// mouseEntered does nothing while the hover state is already set.
		if (hoverListener == null) {
			hoverListener = new MouseMotionListener.Stub() {
				public void mouseExited(MouseEvent me) {
					if (isHovering && !containsPoint(me.x, me.y)) {
						onMouseExited();
					} // if
				}

				public void mouseEntered(MouseEvent me) {
					if (!isHovering) {
						onMouseEntered();
					} // if
				}
			};
			addMouseMotionListener(hoverListener);
		} // if
	}// setParent()

	@Override
	public IFigure findMouseEventTargetAt(int x, int y) {
		// Every hit test works out the hover state again from the point, so enter and exit are
		// also detected here and not only through the motion listener.
		boolean newHovering = containsPoint(x, y);
		if (isHovering != newHovering) {
			if (newHovering) {
				onMouseEntered();
			} else {
				onMouseExited();
			} // if
		} // if

		return super.findMouseEventTargetAt(x, y);
	}// findMouseEventTargetAt()

	public void onMouseEntered() {
		isHovering = true;

		if (shouldDisplayScrollbar()) {
			Control ctrl = getControl();
			if (ctrl != null) {
				ctrl.setVisible(true);
			} // if
		} // if

		// The canvas listener is what calls onMouseExited once a move lands outside the figure
		// bounds.
		addCanvasMouseListener();
	}// onMouseEntered()

	/**
	 * Hides the control whether or not it was shown, and removes the canvas listener first.
	 */
	public void onMouseExited() {
		isHovering = false;

		removeCanvasMouseListener();

		Control ctrl = getControl();
		if (ctrl != null) {
			ctrl.setVisible(false);
		} // if
	}// onMouseExited()

	protected void addCanvasMouseListener() {
		// At most one canvas listener is installed, so entering again does not stack listeners.
		if (canvasMouseListener == null) {
			canvasMouseListener = new MouseMoveListener() {
				public void mouseMove(org.eclipse.swt.events.MouseEvent e) {
					int x = e.x;
					int y = e.y;

					// If the hover state was already cleared, this removes the listener itself.
					if (!isHovering) {
						onMouseExited();
					} else {
						if (!containsPoint(x, y)) {
							onMouseExited();
						} // if
					} // if
				}// mouseMove()
			};

			getCanvas().addMouseMoveListener(canvasMouseListener);
		} // if
	}// addCanvasMouseListener()

	protected void removeCanvasMouseListener() {
		if (canvasMouseListener != null) {
			getCanvas().removeMouseMoveListener(canvasMouseListener);
			canvasMouseListener = null;
		} // if
	}// removeCanvasMouseListener()

	MouseMoveListener canvasMouseListener;

	@Override
	public void getLayoutBasicInfo(Object bo, Point minimumSize, Point preferredSize, boolean horizontal,
			boolean vertical, Style style) {
		// This figure contributes no layout information, and the size points are left untouched.
		return;
	} // getLayoutBasicInfo()

	protected boolean shouldDisplayScrollbar() {
		PlatformGraphicsAlgorithm ga = getGraphicsAlgorithm();
		double level = getZoomLevel();
		// Below zoom 0.2 the bar is never shown.
		if (level < 0.2) {
			return false;
		} // if

		// too small
		if (ga.getWidth() < SCROLL_WIDTH * 2) {
			return false;
		}
		if (ga.getHeight() < SCROLL_WIDTH * 3) {
			return false;
		} // if

		int[] count = getShapeUtilCount();
		if (count != null) {
			// count[0] becomes the slider maximum and count[1] its thumb, so the bar appears only
			// when the maximum exceeds the thumb.
			if (count[0] > count[1]) {
				return true;
			} // if
		} // if

		return false;
	}// shouldDisplayScrollbar()

	/**
	 * Returns null unless the pictogram element is a ContainerShape whose layout item is an
	 * IPropertyLayoutSet. A new util is built on each call, with bounds at the origin.
	 */
	protected PropertyLayoutSetShapeUtil getShapeUtil() {
		PlatformGraphicsAlgorithm ga = getGraphicsAlgorithm();
		PictogramElement pe = ga.getPictogramElement();
		if (pe instanceof ContainerShape) {
			IPropertyLayoutItem item = GenericAddNodeFeature.getPropertyLayoutItem(pe, getDiagramTypeProvider());
			if (item instanceof IPropertyLayoutSet) {
				Rectangle rc = new Rectangle(0, 0, ga.getWidth(), ga.getHeight());
				return instantiatePropertyLayoutSetShapeUtil(ga, pe, item, rc);
			} // if
		} // if

		return null;
	}// getShapeUtil()

	/**
	 * Overridable hook for supplying a different util. The casts rely on the checks in
	 * getShapeUtil.
	 */
	protected PropertyLayoutSetShapeUtil instantiatePropertyLayoutSetShapeUtil(PlatformGraphicsAlgorithm ga,
			PictogramElement pe, IPropertyLayoutItem item, Rectangle rc) {
		return new PropertyLayoutSetShapeUtil(Graphiti.getGaService(), (ContainerShape) pe, Graphiti.getPeService(),
				(IPropertyLayoutSet) item, rc, getFeatureProvider());
	}// instantiatePropertyLayoutSetShapeUtil()

	/**
	 * Returns null when no util applies, and callers treat null as nothing to scroll.
	 */
	protected int[] getShapeUtilCount() {
		PropertyLayoutSetShapeUtil util = getShapeUtil();
		if (util != null) {
			return util.getShapeUtilCount();
		} // if

		return null;
	}// getShapeUtilCount()

	@Override
	protected void doSetSize(int x, int y, int w, int h) {
		// Limit the width to the zoomed scrollbar width and keep it aligned to the right border.
		int maxWidth = (int) (SCROLL_WIDTH * getZoomLevel());
		if (w > maxWidth) {
			x = x + (w - maxWidth);
			w = maxWidth;
		} // if

		super.doSetSize(x, y, w, h);

		if (slider != null) {
			int[] count = getShapeUtilCount();
			if (count != null) {
				slider.setMaximum(count[0]);
				slider.setThumb(count[1]);
				// With a thumb of 1 or less the previous page increment is kept.
				if (count[1] > 1) {
					slider.setPageIncrement(count[1] - 1);
				} // if
			} // if
		} // if

		// A resize can change the row counts or sizes, so visibility is re-evaluated while
		// hovering.
		if (isHovering && slider != null) {
			boolean shouldDisplay = shouldDisplayScrollbar();
			if (slider.isVisible() && !shouldDisplay) {
				slider.setVisible(false);
			} else if (!slider.isVisible() && shouldDisplay) {
				slider.setVisible(true);
			} // if
		} // if
	}// doSetSize()

	@Override
	protected void doSetLocation(org.eclipse.draw2d.geometry.Point pt) {
		/*
		 * Don't use the upper-left corner as 'location' reference point,
		 * use the upper-right corner to place the scrollbar on the right hand side.
		 */
		PlatformGraphicsAlgorithm ga = getGraphicsAlgorithm();
		double level = getZoomLevel();

		// Example: a width of 300 at zoom 1.0 gives maxWidth 16, so pt.x moves right by 284. The
		// given point is changed in place.
		int w = (int) (ga.getWidth() * level);
		// So, the 'location' is relative to the border of Table.
		int maxWidth = (int) (SCROLL_WIDTH * level);
		if (w > maxWidth) {
			pt.x = pt.x + (w - maxWidth);
		} // if

		super.doSetLocation(pt);
	}// doSetLocation()

	@Override
	protected void doCreateControls(Composite composite) {
		if (composite != null) {
			slider = new Slider(composite, SWT.VERTICAL);

			PlatformGraphicsAlgorithm ga = getGraphicsAlgorithm();
			final PictogramElement pe = ga.getPictogramElement();

			// The range 0..1 with thumb 1 means nothing to scroll until doSetSize applies the real
			// counts.
			slider.setMinimum(0);
			slider.setMaximum(1);
			slider.setThumb(1);
			slider.setIncrement(1);
			slider.setSelection(0);

			SelectionListener selectionListener = new SelectionListener() {
				public void widgetSelected(SelectionEvent e) {
					TransactionalEditingDomain domain = getFeatureProvider().getDiagramTypeProvider()
							.getDiagramBehavior().getEditingDomain();
					synchronized (domain.getCommandStack()) {
						@SuppressWarnings("serial")
						RecordingCommand command = new RecordingCommand(domain, Messages.COMMAND_NAME_SCROLL_XMIT) {
							// A field initializer runs at construction, so the value is the
							// selection at event time, not at execute time.
							Integer value = slider.getSelection();

							@Override
							protected void doExecute() {
								// Save only the row index, where we want to start drawing the symbols
								Graphiti.getPeService().setPropertyValue(pe, DiagramUtil.PROPERTY_KEY_REFRSCROLL,
										value.toString());

								// Re-do the layout
								boolean isResizing = false;
								// Layout runs inside the same recording command, so the property
								// change and the new layout form one undoable step.
								PropertyLayoutSetShapeUtil util = getShapeUtil();
								if (util != null) {
									util.layoutText(isResizing, true);
								} // if
							}
						};

						CompoundCommand subcommands = new CompoundCommand();
						subcommands.append(command);
						domain.getCommandStack().execute(subcommands);
					} // synchronized
				}// widgetSelected()

				public void widgetDefaultSelected(SelectionEvent e) {
					return;
				}// widgetDefaultSelected()
			};
			slider.addSelectionListener(selectionListener);

			// The controls start hidden, and the hover handling shows them.
			composite.setVisible(false);
		} // if
	}// doCreateControls()

	@Override
	protected void adjustVisibility() {
		// Nothing changes when there is no parent shape.
		Shape parentShape = getParentShape();
		boolean visible = parentShape != null && parentShape.isVisible();

		if (parentShape != null) {
			// Visibility of scrollbar depends on both zoom-level and visibility of symbol.
			if (!visible || shouldDisplayScrollbar()) {
				if (slider.isVisible() != visible) {
					if (!visible) {
						// Hide the scrollbar which is still shown while its parent shape is hidden.
						// Showing it again is left to the mouse-enter handling.
						doSetVisible(parentShape.isVisible());
					} // if
				} // if
			} // if
		} // if
	}// adjustVisibility()
}// class
