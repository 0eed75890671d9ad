/*
 * Base for figures whose visible content is placed in canvas pixel coordinates by subclasses, not
 * painted by draw2d. The position comes from the Graphiti shape chain, is scaled by the zoom level
 * and is shifted by the viewport scroll; the results go to the abstract doSetSize, doSetLocation
 * and doSetVisible. The constructor wires four kinds of listener: an EMF content adapter on the
 * top-level shape's container, a zoom listener, one range listener shared by both scroll models,
 * and an adapter on the parent shape. Each of them leads to adjustLocationAndSize, adjustLocation
 * or adjustVisibility, and onRemove detaches them. The cached x, y, w and h make sure subclasses
 * are called only when a value really changes.
 */
package com.sap.cds.diagram.generic.figures;

import com.sap.cds.diagram.generic.layout.IGenericShapeLayouter;
import com.sap.cds.diagram.generic.util.DiagramUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.RangeModel;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.PlatformGraphicsAlgorithm;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.platform.IDiagramContainer;
import org.eclipse.graphiti.platform.ga.IGraphicsAlgorithmRenderer;
import org.eclipse.graphiti.platform.ga.IRendererContext;
import org.eclipse.graphiti.ui.editor.IDiagramContainerUI;
import org.eclipse.swt.widgets.Control;

/*
 * Basic shape
 * 
 */
public abstract class GenericFigure extends Shape implements IGraphicsAlgorithmRenderer, IGenericShapeLayouter {

	/**
	 * This is null when the renderer context has no platform graphics algorithm; in that case the
	 * constructor registers no listeners at all.
	 */
	private final PlatformGraphicsAlgorithm graphicAlgorithm;
	/**
	 * getCanvas and getDiagramTypeProvider dereference this field, so they require the container
	 * to have been an IDiagramContainerUI.
	 */
	private IDiagramContainerUI diagramContainer;

	// previous bounds; used to optimize when to change boundaries
	private int x = 0;
	/**
	 * Because the cache starts at zero, a first adjustment that yields location (0,0) and size 0x0
	 * calls no subclass method.
	 */
	private int y = 0;
	private int h = 0;
	private int w = 0;
	private ZoomListener zoomListener;
	private EContentAdapter shapeListener;
	/**
	 * The container is remembered so that onRemove can detach from the same object even after the
	 * top shape has been removed from it.
	 */
	private EObject shapeListenerContainer;
	private EContentAdapter parentAdapter;
	/**
	 * The same listener instance is registered on both range models, so onRemove can remove it
	 * from each.
	 */
	private PropertyChangeListener rangeListener;

	public GenericFigure(IRendererContext rendererContext) {
		graphicAlgorithm = rendererContext.getPlatformGraphicsAlgorithm();
		if (graphicAlgorithm != null) {
			IDiagramTypeProvider dtp = rendererContext.getDiagramTypeProvider();
			IDiagramContainer container = dtp.getDiagramBehavior().getDiagramContainer();
			if (container instanceof IDiagramContainerUI) {
				diagramContainer = (IDiagramContainerUI) container;
			}
			if (diagramContainer != null) {
				FigureCanvas canvas = getCanvas();
				if (canvas != null) {
					final ContainerShape topShape = getTopLevelShape();
					if (topShape != null) {
						// listen whenever location/size is changed
						shapeListener = new EContentAdapter() {
							@Override
							public void notifyChanged(Notification notification) {

								Object notifier = notification.getNotifier();
								if (notifier instanceof EObject) {
									Object feature = notification.getFeature();
									if (feature instanceof EAttribute) {
										EAttribute attr = (EAttribute) feature;
										// Attribute feature IDs 12 and 13 trigger a full resize
										// and reposition; IDs 14 and 15 move the figure only; all
										// other attributes are ignored.
										switch (attr.getFeatureID()) {
										case 12:
										case 13:
											adjustLocationAndSize();
											break;
										case 14:
										case 15:
											adjustLocation();
											break;
										default:
											// nothing to do
											break;
										}
									} else if (feature instanceof EReference) {
										EReference reference = (EReference) feature;
										// A change to reference feature 6 after which the top
										// shape has no container means the shape left the diagram,
										// so every listener is detached.
										if (reference.getFeatureID() == 6) {
											if (topShape.eContainer() == null) {
												onRemove();
											}
										}
									}
								}
							}
						};
						// A content adapter also attaches itself to the contained objects, so
						// changes in the top shape and its descendants reach notifyChanged.
						shapeListenerContainer = topShape.eContainer();
						shapeListenerContainer.eAdapters().add(shapeListener);
					}
				}
				// The zoom listener is registered even when no canvas exists.
				ZoomManager zoomManager = getZoomManager();
				if (zoomManager != null) {
					zoomListener = new ZoomListener() {
						public void zoomChanged(double newZoom) {
							adjustLocationAndSize();
						}
					};
					zoomManager.addZoomListener(zoomListener);
				}
				if (canvas != null) {
					Viewport viewPort = canvas.getViewport();
					RangeModel range = viewPort.getHorizontalRangeModel();
					if (range != null) {
						rangeListener = new PropertyChangeListener() {
							@Override
							public void propertyChange(PropertyChangeEvent evt) {
								adjustLocation();
							}
						};
						range.addPropertyChangeListener(rangeListener);
					}
					range = viewPort.getVerticalRangeModel();
					if (range != null) {
						// The listener created for the horizontal model is reused here, so at most
						// one instance exists.
						if (rangeListener == null) {
							rangeListener = new PropertyChangeListener() {
								@Override
								public void propertyChange(PropertyChangeEvent evt) {
									adjustLocation();
								}
							};
						}
						range.addPropertyChangeListener(rangeListener);
					}
				}
				org.eclipse.graphiti.mm.pictograms.Shape parentShape = getParentShape();
				if (parentShape != null) {
					parentAdapter = new EContentAdapter() {
						@Override
						public void notifyChanged(Notification notification) {

							Object notifier = notification.getNotifier();
							if (notifier instanceof EObject) {
								Object feature = notification.getFeature();
								if (feature instanceof EAttribute) {
									EAttribute attr = (EAttribute) feature;
									switch (attr.getFeatureID()) {
									// Only attribute feature ID 1 of the parent shape is acted on;
									// it re-syncs visibility.
									case 1:
										adjustVisibility();
										break;
									default:
										// nothing to do
										break;
									}
								}
							}
						}
					};
					parentShape.eAdapters().add(parentAdapter);
				}
			}
		}
	}

	protected ZoomManager getZoomManager() {
		// The ZoomManager is obtained through IAdaptable; containers that are not adaptable give
		// null, and callers treat that as zoom 1.0.
		if (diagramContainer instanceof IAdaptable) {
			return (ZoomManager) ((IAdaptable) diagramContainer).getAdapter(ZoomManager.class);
		}
		return null;
	}

	/**
	 * Each field is cleared only when its removal target was found, so a later call can retry what
	 * could not be removed.
	 */
	protected void onRemove() {
		if (shapeListener != null) {
			if (shapeListenerContainer != null) {
				shapeListenerContainer.eAdapters().remove(shapeListener);
				shapeListenerContainer = null;
			}
			ContainerShape topShape = getTopLevelShape();
			if (topShape != null) {
				// The content adapter is also removed from the top shape, where it propagated
				// itself as a contained object.
				topShape.eAdapters().remove(shapeListener);
			}
			shapeListener = null;
		}
		if (parentAdapter != null) {
			org.eclipse.graphiti.mm.pictograms.Shape parentShape = getParentShape();
			if (parentShape != null) {
				parentShape.eAdapters().remove(parentAdapter);
				parentAdapter = null;
			}
		}
		if (zoomListener != null) {
			ZoomManager zoomManager = getZoomManager();
			if (zoomManager != null) {
				zoomManager.removeZoomListener(zoomListener);
				zoomListener = null;
			}
		}
		if (rangeListener != null) {
			FigureCanvas canvas = getCanvas();
			Viewport viewPort = canvas != null ? canvas.getViewport() : null;
			RangeModel range = viewPort != null ? viewPort.getHorizontalRangeModel() : null;
			if (range != null) {
				range.removePropertyChangeListener(rangeListener);
			}
			range = viewPort != null ? viewPort.getVerticalRangeModel() : null;
			if (range != null) {
				range.removePropertyChangeListener(rangeListener);
			}
			// Without a viewport the listener is kept, so a later onRemove can still remove it.
			if (viewPort != null) {
				rangeListener = null;
			}
		}
	}

	protected double getZoomLevel() {
		ZoomManager zoomManager = getZoomManager();
		if (zoomManager != null) {
			return zoomManager.getZoom();
		}
		return 1.0;
	}

	protected PlatformGraphicsAlgorithm getGraphicsAlgorithm() {
		return graphicAlgorithm;
	}

	protected void adjustLocationAndSize() {
		double level = getZoomLevel();
		// Negative sizes are clamped to 0 and then scaled; the compound assignment truncates, so a
		// width of 101 at zoom 1.5 becomes 151.
		int w = graphicAlgorithm.getWidth();
		int h = graphicAlgorithm.getHeight();
		if (w < 0) {
			w = 0;
		}
		w *= level;
		if (h < 0) {
			h = 0;
		}
		h *= level;
		Point pt = getAbsoluteLocation();
		// The subclass is called only when location or size differs from the cached values, and
		// the cache is updated after that call.
		if (x != pt.x || y != pt.y || this.w != w || this.h != h) {
			doSetSize(pt.x, pt.y, w, h);
			x = pt.x;
			y = pt.y;
			this.w = w;
			this.h = h;
		}
	}

	/**
	 * This is used for scroll changes and for IDs 14 and 15; it leaves the cached size as it is.
	 */
	protected void adjustLocation() {
		Point pt = getAbsoluteLocation();
		if (x != pt.x || y != pt.y) {
			doSetLocation(pt);
			x = pt.x;
			y = pt.y;
		}
	}

	/**
	 * Walks up from the algorithm's shape, adding the algorithm offsets of the nested shapes and
	 * taking the base from the top-level container, which is a direct child of the Diagram. The
	 * algorithm's own x and y are not added. For example, a top shape at (100,50) and an inner
	 * shape at (10,5) give (110,55). At zoom 2 that becomes (220,110), and a horizontal scroll of
	 * 30 yields (190,110).
	 */
	protected Point getAbsoluteLocation() {
		double level = getZoomLevel();
		Point pt;
		{
			int x0 = 0;
			int y0 = 0;
			int dx = 0;
			int dy = 0;
			EObject parent = graphicAlgorithm.eContainer();
			while (parent instanceof org.eclipse.graphiti.mm.pictograms.Shape) {
				if (parent instanceof ContainerShape && parent.eContainer() instanceof Diagram) {
					GraphicsAlgorithm parentGa = ((ContainerShape) parent).getGraphicsAlgorithm();
					if (parentGa != null) {
						Point parentPoint = new Point(parentGa.getX(), parentGa.getY());
						x0 = parentPoint.x;
						y0 = parentPoint.y;
					}
					break;
				} else {
					GraphicsAlgorithm parentGa = ((org.eclipse.graphiti.mm.pictograms.Shape) parent)
							.getGraphicsAlgorithm();
					if (parentGa != null) {
						dx += parentGa.getX();
						dy += parentGa.getY();
					}
				}
				parent = parent.eContainer();
			}
			FigureCanvas canvas = getCanvas();
			// The canvas is used without a null check, so this requires a live FigureCanvas.
			Viewport viewPort = canvas.getViewport();
			pt = new Point(x0 + dx, y0 + dy);
			// The compound multiply truncates fractional pixels toward zero.
			pt.x *= level;
			pt.y *= level;
			RangeModel range = viewPort.getHorizontalRangeModel();
			if (range != null && range.getValue() != 0) {
				pt.x -= range.getValue();
			}
			range = viewPort.getVerticalRangeModel();
			if (range != null && range.getValue() != 0) {
				pt.y -= range.getValue();
			}
		}
		return pt;
	}

	protected ContainerShape getTopLevelShape() {
		if (graphicAlgorithm == null) {
			return null;
		}
		return DiagramUtil.getTopLevelShape(graphicAlgorithm.getPictogramElement());
	}

	protected IDiagramTypeProvider getDiagramTypeProvider() {
		return diagramContainer.getDiagramTypeProvider();
	}

	protected IFeatureProvider getFeatureProvider() {
		return getDiagramTypeProvider().getFeatureProvider();
	}

	protected org.eclipse.graphiti.mm.pictograms.Shape getParentShape() {
		if (graphicAlgorithm == null) {
			return null;
		}
		EObject parent = graphicAlgorithm.eContainer();
		if (parent instanceof org.eclipse.graphiti.mm.pictograms.Shape) {
			return (org.eclipse.graphiti.mm.pictograms.Shape) parent;
		}
		return null;
	}

	protected void adjustVisibility() {
		org.eclipse.graphiti.mm.pictograms.Shape parentShape = getParentShape();
		if (parentShape != null) {
			// The figure mirrors the parent shape's visibility flag.
			doSetVisible(parentShape.isVisible());
		}
	}

	protected Diagram getDiagram() {
		return getDiagramTypeProvider().getDiagram();
	}

	protected FigureCanvas getCanvas() {
		GraphicalViewer viewer = diagramContainer.getGraphicalViewer();
		if (viewer != null) {
			Control control = viewer.getControl();
			// Viewers whose control is not a FigureCanvas give null, which the constructor treats
			// as having no canvas.
			if (control instanceof FigureCanvas) {
				return (FigureCanvas) control;
			}
		}
		return null;
	}

	@Override
	protected void fillShape(Graphics graphics) {
		// do nothing
	}

	@Override
	protected void outlineShape(Graphics graphics) {
		// do nothing
	}

	protected abstract void doSetSize(int x, int y, int w, int h);

	protected abstract void doSetLocation(Point pt);

	protected abstract void doSetVisible(boolean visible);
}
