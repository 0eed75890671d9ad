/*
 * Hosts a Graphiti graphics algorithm as a draw2d clickable that runs a custom feature when
 * clicked. Hovering shows a faint rounded-rectangle overlay that matches the figure's bounds, plus
 * a one-pixel border that only reserves space. A click asks the current tool behavior provider for
 * a simple-click feature, but only when that provider is a GenericToolBehaviorProvider, and
 * executes it through the diagram behavior. The overlay child is created lazily on the first mouse
 * enter or exit, and setBounds keeps its bounds in step from then on.
 */
package com.sap.cds.diagram.generic.figures;

import com.sap.cds.diagram.generic.CdsDiagramGenericPlugin;
import com.sap.cds.diagram.generic.providers.GenericToolBehaviorProvider;

import org.eclipse.draw2d.ActionEvent;
import org.eclipse.draw2d.ActionListener;
import org.eclipse.draw2d.Clickable;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.RoundedRectangle;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.context.impl.CustomContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.platform.IDiagramBehavior;
import org.eclipse.graphiti.platform.ga.IGraphicsAlgorithmRenderer;
import org.eclipse.graphiti.platform.ga.IRendererContext;
import org.eclipse.graphiti.tb.IToolBehaviorProvider;
import org.eclipse.swt.SWT;

/**
 * A figure which is used in a clickable graphics algorithm
 * 
 */
public class ClickableFigure extends Clickable implements IGraphicsAlgorithmRenderer, ActionListener {

	public static final String FIGURE_KEY = "generic.ClickableFigure"; //$NON-NLS-1$

	private GraphicsAlgorithm graphicsAlgorithm;
	private IDiagramBehavior diagramBehavior;
	private RoundedRectangle borderFigure;
	private LineBorder lineBorder;

	/**
	 * This public constructor creates an instance of this class.
	 * 
	 * @param rendererContext The context for the current renderer.
	 */
	public ClickableFigure(IRendererContext rendererContext) {
		// Both the algorithm and the diagram behavior are captured once here; actionPerformed
		// needs both to find the pictogram element and to run the feature.
		graphicsAlgorithm = rendererContext.getGraphicsAlgorithm();
		IDiagramTypeProvider dtp = rendererContext.getDiagramTypeProvider();
		diagramBehavior = dtp.getDiagramBehavior();
		// The figure listens to its own clicks, so every click that draw2d reports as an action
		// ends in actionPerformed.
		addActionListener(this);
	}

	private RoundedRectangle getInitializedBorderFigure() {
		if (borderFigure == null) {
			// The overlay paints with alpha 32 out of 255, so the outline drawn in the foreground
			// colour shows only as a faint tint.
			borderFigure = new RoundedRectangle() {
				@Override
				public void paintFigure(Graphics graphics) {
					graphics.setAlpha(32);
					graphics.setAntialias(SWT.ON);
					super.paintFigure(graphics);
				}
			};
			add(borderFigure);
			borderFigure.setParent(this);
			// This copies the bounds at creation time; later bound changes reach the overlay only
			// through the setBounds override below.
			borderFigure.setBounds(getBounds());
			borderFigure.setForegroundColor(getForegroundColor());
			borderFigure.setBackgroundColor(null);
			// The overlay starts hidden, so creating it on a mouse exit leaves nothing visible
			// until the next mouse enter.
			borderFigure.setVisible(false);
		}
		return borderFigure;
	}

	private LineBorder getLineBorder() {
		if (lineBorder == null) {
			// A width of 1 gives insets of one pixel on every side, which shifts and shrinks the
			// client area while hovering without drawing any line.
			lineBorder = new LineBorder(null, 1) {
				@Override
				public void paint(IFigure figure, Graphics graphics, Insets insets) {
					// the border only reserves space and is not drawn
				}
			};
		}
		return lineBorder;
	}
	
	@Override
	public void setOpaque(boolean b){
		// The argument is ignored and false is always passed on, so the figure never fills its own
		// background.
		super.setOpaque(false);
	}

	@Override
	public void handleMouseEntered(MouseEvent me) {
		getInitializedBorderFigure().setVisible(true);
		// The border is set on enter and cleared on exit, so the one-pixel inset exists only while
		// the mouse is over the figure.
		setBorder(getLineBorder());
		super.handleMouseEntered(me);
		repaint();
	}

	@Override
	public void handleMouseExited(MouseEvent me) {
		getInitializedBorderFigure().setVisible(false);
		setBorder(null);
		super.handleMouseExited(me);
		repaint();
	}

	/*
	 * Execute a single click operation on the figure.
	 */
	public void actionPerformed(ActionEvent event) {
		// Any exception from the lookup or from the feature is logged and swallowed, so a failing
		// feature does not break draw2d event dispatch.
		try {
			PictogramElement pictogramElement = graphicsAlgorithm.getPictogramElement();
			final CustomContext context = new CustomContext(new PictogramElement[] { pictogramElement });
			IToolBehaviorProvider toolProvider = diagramBehavior.getDiagramContainer().getDiagramTypeProvider()
					.getCurrentToolBehaviorProvider();
			ICustomFeature feature = null;
			// With any other provider type the click does nothing.
			if (toolProvider instanceof GenericToolBehaviorProvider) {
				feature = ((GenericToolBehaviorProvider) toolProvider).getSimpleClickFeature(context);
				// A null feature, or one that refuses this context, also leaves the click without
				// effect.
				if (feature != null && feature.canExecute(context)) {
					diagramBehavior.executeFeature(feature, context);
					repaint();
				}
			}
		} catch (Exception e) {
			CdsDiagramGenericPlugin.log(e);
		}
	}

	@Override
	public void setBounds(Rectangle rect) {
		super.setBounds(rect);
		// The overlay is null until the first hover, so there is nothing to resize before that.
		if (borderFigure != null) {
			borderFigure.setBounds(getBounds());
		}
	}

}
