/*
 * Embeds SWT controls in the diagram by using a Composite that is a direct child of the
 * FigureCanvas. The Composite has a horizontal FillLayout and receives its controls from
 * doCreateControls. GenericFigure's size, location and visibility callbacks become control bounds,
 * location and visibility. The composite is created the first time the figure gets a parent, or
 * lazily by getControl, and is disposed in onRemove on the UI thread.
 */
package com.sap.cds.diagram.generic.figures;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.platform.ga.IRendererContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Used to wrap SWT into a figure
 * 
 */
public abstract class GenericSWTFigure extends GenericFigure {

	private Composite composite;

	public GenericSWTFigure(IRendererContext context) {
		super(context);
	}

	@Override
	public void setParent(IFigure parent) {
		// The composite is created only on the first attachment, and only when a top-level shape
		// exists; reparenting does not recreate it.
		if (getParent() == null) {
			ContainerShape topShape = getTopLevelShape();
			if (topShape != null) {
				initializeComposite();
			}
		}
		super.setParent(parent);
	}

	protected void initializeComposite() {
		composite = createComposite();
		// This places the new composite straight away instead of waiting for a model, zoom or
		// scroll event.
		adjustLocationAndSize();
		if (composite != null) {
			composite.layout(true);
		}
	}

	protected Composite createComposite() {
		// An existing composite is returned instead of building a second one.
		if (composite != null) {
			return composite;
		}
		FigureCanvas canvas = getCanvas();
		if (canvas != null) {
			Composite comp = new Composite(canvas, SWT.LEFT);
			comp.setLayout(new FillLayout(SWT.HORIZONTAL));
			comp.addPaintListener(new PaintListener() {
				@Override
				public void paintControl(PaintEvent e) {
					// Each repaint of the composite redraws every direct child control.
					redrawChildren();
				}
			});
			doCreateControls(comp);
			return comp;
		}
		return null;
	}

	protected void disposeComposite() {
		if (composite != null) {
			if (!composite.isDisposed()) {
				composite.dispose();
			}
			composite = null;
		}
	}

	@Override
	protected void onRemove() {
		super.onRemove();
		// Display.getCurrent is non-null only on a UI thread, and disposing a widget from any
		// other thread is not allowed, so disposal is skipped there.
		if (Display.getCurrent() != null) {
			if (composite != null) {
				disposeComposite();
			}
		}
	}

	protected abstract void doCreateControls(Composite parent);

	protected Control getControl() {
		if (composite == null) {
			// Any size, location or visibility call can create the composite here, even before
			// setParent runs.
			composite = createComposite();
		}
		return composite;
	}

	@Override
	protected void doSetSize(int x, int y, int w, int h) {
		Control ctrl = getControl();
		if (ctrl != null) {
			ctrl.setBounds(x, y, w, h);
		}
	}

	@Override
	protected void doSetLocation(Point pt) {
		// The location update uses the same UI-thread guard as disposal, while doSetSize and
		// doSetVisible run without it.
		if (Display.getCurrent() != null) {
			Control ctrl = getControl();
			if (ctrl != null) {
				ctrl.setLocation(pt.x, pt.y);
			}
		}
	}

	private void redrawChildren() {
		Control ctrl = getControl();
		if (ctrl != null && ctrl instanceof Composite) {
			Control[] children = ((Composite) ctrl).getChildren();
			for (Control ctrlChild : children) {
				ctrlChild.redraw();
			}
		}
	}

	@Override
	protected void doSetVisible(boolean visible) {
		Control ctrl = getControl();
		if (ctrl != null) {
			ctrl.setVisible(visible);
		}
	}
}
