/*
 * Stand-in for Eclipse Graphiti Services (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.services.impl;

import org.eclipse.graphiti.mm.GraphicsAlgorithmContainer;
import org.eclipse.graphiti.mm.PropertyContainer;
import org.eclipse.graphiti.mm.StyleContainer;
import org.eclipse.graphiti.mm.Property;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Text;
import org.eclipse.graphiti.mm.algorithms.MultiText;
import org.eclipse.graphiti.mm.algorithms.Image;
import org.eclipse.graphiti.mm.algorithms.Ellipse;
import org.eclipse.graphiti.mm.algorithms.Polyline;
import org.eclipse.graphiti.mm.algorithms.Rectangle;
import org.eclipse.graphiti.mm.algorithms.RoundedRectangle;
import org.eclipse.graphiti.mm.algorithms.PlatformGraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.AbstractText;
import org.eclipse.graphiti.mm.algorithms.styles.Style;
import org.eclipse.graphiti.mm.algorithms.styles.Point;
import org.eclipse.graphiti.mm.algorithms.styles.Color;
import org.eclipse.graphiti.mm.algorithms.styles.Font;
import org.eclipse.graphiti.mm.algorithms.styles.AbstractStyle;
import org.eclipse.graphiti.mm.algorithms.styles.AdaptedGradientColoredAreas;
import org.eclipse.graphiti.mm.algorithms.styles.LineStyle;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.Anchor;
import org.eclipse.graphiti.mm.pictograms.AnchorContainer;
import org.eclipse.graphiti.mm.pictograms.BoxRelativeAnchor;
import org.eclipse.graphiti.mm.pictograms.ChopboxAnchor;
import org.eclipse.graphiti.mm.pictograms.Connection;
import org.eclipse.graphiti.mm.pictograms.ConnectionDecorator;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.FreeFormConnection;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.mm.pictograms.FixPointAnchor;
import org.eclipse.graphiti.util.IColorConstant;
import org.eclipse.graphiti.datatypes.ILocation;
import org.eclipse.graphiti.services.ICreateService;
import org.eclipse.graphiti.services.IGaService;
import org.eclipse.graphiti.services.IPeService;
import org.eclipse.graphiti.mm.impl.Mm;
import org.eclipse.graphiti.mm.algorithms.styles.Orientation;
import org.eclipse.graphiti.datatypes.impl.LocationImpl;
import java.util.ArrayList;
import java.util.List;

public class Services implements ICreateService, IGaService, IPeService {
	private static final String DEFAULT_FONT = "Arial";
	private static final int DEFAULT_FONT_SIZE = 8;

	// graphics algorithms

	private static <T extends GraphicsAlgorithm> T ga(GraphicsAlgorithmContainer container, Class<T> type) {
		T ga = Mm.create(type);
		if (container instanceof PictogramElement) {
			((PictogramElement) container).setGraphicsAlgorithm(ga);
		} else if (container instanceof GraphicsAlgorithm) {
			((GraphicsAlgorithm) container).getGraphicsAlgorithmChildren().add(ga);
		}
		return ga;
	}

	/** The defaults of a non-plain graphics algorithm: solid visible line of width 1, filled. */
	private static <T extends GraphicsAlgorithm> T withDefaults(T ga) {
		ga.setLineWidth(1);
		ga.setLineStyle(LineStyle.SOLID);
		ga.setLineVisible(true);
		ga.setFilled(true);
		ga.setTransparency(0d);
		return ga;
	}

	private static <T extends AbstractText> T text(T text, String value) {
		text.setValue(value);
		text.setHorizontalAlignment(Orientation.ALIGNMENT_LEFT);
		text.setVerticalAlignment(Orientation.ALIGNMENT_CENTER);
		return text;
	}

	public Text createDefaultText(Diagram diagram, GraphicsAlgorithmContainer container) {
		Text text = createText(container, "");
		text.setFont(manageDefaultFont(diagram, false, false));
		return text;
	}

	public Text createText(GraphicsAlgorithmContainer container, String value) {
		return withDefaults(createPlainText(container, value));
	}

	public Text createPlainText(GraphicsAlgorithmContainer container, String value) {
		return text(ga(container, Text.class), value);
	}

	public MultiText createMultiText(GraphicsAlgorithmContainer container) {
		return withDefaults(text(ga(container, MultiText.class), ""));
	}

	public Image createImage(GraphicsAlgorithmContainer container, String imageId) {
		Image image = withDefaults(ga(container, Image.class));
		image.setId(imageId);
		return image;
	}

	public Ellipse createPlainEllipse(GraphicsAlgorithmContainer container) {
		return ga(container, Ellipse.class);
	}

	public Polyline createPolyline(GraphicsAlgorithmContainer container) {
		return withDefaults(ga(container, Polyline.class));
	}

	public Polyline createPolyline(GraphicsAlgorithmContainer container, int[] xy) {
		return withDefaults(createPlainPolyline(container, xy));
	}

	public Polyline createPlainPolyline(GraphicsAlgorithmContainer container, int[] xy) {
		Polyline polyline = ga(container, Polyline.class);
		for (int i = 0; i + 1 < xy.length; i += 2) {
			polyline.getPoints().add(createPoint(xy[i], xy[i + 1]));
		}
		return polyline;
	}

	public Rectangle createRectangle(GraphicsAlgorithmContainer container) {
		return withDefaults(ga(container, Rectangle.class));
	}

	public Rectangle createPlainRectangle(GraphicsAlgorithmContainer container) {
		return ga(container, Rectangle.class);
	}

	public RoundedRectangle createRoundedRectangle(GraphicsAlgorithmContainer container, int cornerWidth, int cornerHeight) {
		return withDefaults(createPlainRoundedRectangle(container, cornerWidth, cornerHeight));
	}

	public RoundedRectangle createPlainRoundedRectangle(GraphicsAlgorithmContainer container, int cornerWidth, int cornerHeight) {
		RoundedRectangle rr = ga(container, RoundedRectangle.class);
		rr.setCornerWidth(cornerWidth);
		rr.setCornerHeight(cornerHeight);
		return rr;
	}

	public PlatformGraphicsAlgorithm createPlatformGraphicsAlgorithm(GraphicsAlgorithmContainer container, String id) {
		PlatformGraphicsAlgorithm pga = ga(container, PlatformGraphicsAlgorithm.class);
		pga.setId(id);
		return pga;
	}

	public Style createPlainStyle(StyleContainer container, String id) {
		Style style = Mm.create(Style.class);
		style.setId(id);
		container.getStyles().add(style);
		return style;
	}

	public Point createPoint(int x, int y) {
		Point point = Mm.create(Point.class);
		point.setX(x);
		point.setY(y);
		return point;
	}

	public void setLocation(GraphicsAlgorithm ga, int x, int y) {
		ga.setX(x);
		ga.setY(y);
	}

	public void setHeight(GraphicsAlgorithm ga, int height) {
		ga.setHeight(height);
	}

	public void setLocationAndSize(GraphicsAlgorithm ga, int x, int y, int width, int height) {
		setLocation(ga, x, y);
		ga.setWidth(width);
		ga.setHeight(height);
	}

	/** Searches the container's styles and, depth first, their own styles. */
	public Style findStyle(StyleContainer container, String id) {
		for (Style style : container.getStyles()) {
			if (id != null && id.equals(style.getId())) {
				return style;
			}
			Style inner = findStyle(style, id);
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	/** The diagram's color with these RGB values, added to the diagram when missing. */
	public Color manageColor(Diagram diagram, IColorConstant colorConstant) {
		for (Color color : diagram.getColors()) {
			if (color.getRed() == colorConstant.getRed() && color.getGreen() == colorConstant.getGreen()
					&& color.getBlue() == colorConstant.getBlue()) {
				return color;
			}
		}
		Color color = Mm.create(Color.class);
		color.setRed(colorConstant.getRed());
		color.setGreen(colorConstant.getGreen());
		color.setBlue(colorConstant.getBlue());
		diagram.getColors().add(color);
		return color;
	}

	/** The diagram's default font (Arial 8) with these flags, added to the diagram when missing. */
	public Font manageDefaultFont(Diagram diagram, boolean italic, boolean bold) {
		for (Font font : diagram.getFonts()) {
			if (DEFAULT_FONT.equals(font.getName()) && font.getSize() == DEFAULT_FONT_SIZE && font.isItalic() == italic
					&& font.isBold() == bold) {
				return font;
			}
		}
		Font font = Mm.create(Font.class);
		font.setName(DEFAULT_FONT);
		font.setSize(DEFAULT_FONT_SIZE);
		font.setItalic(italic);
		font.setBold(bold);
		diagram.getFonts().add(font);
		return font;
	}

	/**
	 * The gradient areas are set directly on the style, unlike Graphiti, which first wraps them in
	 * a new RenderingStyle and sets that on the style.
	 */
	public void setRenderingStyle(AbstractStyle style, AdaptedGradientColoredAreas areas) {
		style.setRenderingStyle(areas);
	}

	// pictogram elements

	public Diagram createDiagram(String diagramTypeId, String diagramName, boolean snapToGrid) {
		// The snapToGrid argument is never read, so the diagram's snap-to-grid flag stays as
		// Mm.create left it, unlike Graphiti, whose createDiagram stores the flag on the new
		// diagram.
		Diagram diagram = Mm.create(Diagram.class);
		diagram.setDiagramTypeId(diagramTypeId);
		diagram.setName(diagramName);
		diagram.setVisible(true);
		diagram.setActive(true);
		Rectangle rect = createRectangle(diagram);
		setLocationAndSize(rect, 0, 0, 1000, 1000);
		return diagram;
	}

	private static <T extends Shape> T shape(ContainerShape parent, boolean active, Class<T> type) {
		T shape = Mm.create(type);
		shape.setActive(active);
		shape.setVisible(true);
		if (parent != null) {
			parent.getChildren().add(shape);
		}
		return shape;
	}

	public Shape createShape(ContainerShape parent, boolean active) {
		return shape(parent, active, Shape.class);
	}

	public ContainerShape createContainerShape(ContainerShape parent, boolean active) {
		return shape(parent, active, ContainerShape.class);
	}

	private static <T extends Anchor> T anchor(AnchorContainer parent, Class<T> type) {
		T anchor = Mm.create(type);
		anchor.setActive(true);
		anchor.setVisible(true);
		parent.getAnchors().add(anchor);
		return anchor;
	}

	public ChopboxAnchor createChopboxAnchor(AnchorContainer parent) {
		return anchor(parent, ChopboxAnchor.class);
	}

	public BoxRelativeAnchor createBoxRelativeAnchor(AnchorContainer parent) {
		return anchor(parent, BoxRelativeAnchor.class);
	}

	public FreeFormConnection createFreeFormConnection(Diagram diagram) {
		FreeFormConnection connection = Mm.create(FreeFormConnection.class);
		connection.setActive(true);
		connection.setVisible(true);
		diagram.getConnections().add(connection);
		return connection;
	}

	public ConnectionDecorator createConnectionDecorator(Connection connection, boolean active, double location,
			boolean isRelativeLocation) {
		ConnectionDecorator decorator = Mm.create(ConnectionDecorator.class);
		decorator.setActive(active);
		decorator.setVisible(true);
		decorator.setLocation(location);
		decorator.setLocationRelative(isRelativeLocation);
		connection.getConnectionDecorators().add(decorator);
		return decorator;
	}

	public Anchor getChopboxAnchor(AnchorContainer container) {
		for (Anchor anchor : container.getAnchors()) {
			if (anchor instanceof ChopboxAnchor) {
				return anchor;
			}
		}
		return null;
	}

	public PictogramElement getPictogramElementParent(PictogramElement pe) {
		if (pe instanceof Shape && ((Shape) pe).getContainer() != null) {
			return ((Shape) pe).getContainer();
		}
		if (pe instanceof ConnectionDecorator) {
			return ((ConnectionDecorator) pe).getConnection();
		}
		if (pe instanceof Anchor) {
			return ((Anchor) pe).getParent();
		}
		return null;
	}

	public Property getProperty(PropertyContainer container, String key) {
		for (Property property : container.getProperties()) {
			if (key.equals(property.getKey())) {
				return property;
			}
		}
		return null;
	}

	public String getPropertyValue(PropertyContainer container, String key) {
		Property property = getProperty(container, key);
		return property == null ? null : property.getValue();
	}

	public void setPropertyValue(PropertyContainer container, String key, String value) {
		Property property = getProperty(container, key);
		if (property == null) {
			property = Mm.create(Property.class);
			property.setKey(key);
			container.getProperties().add(property);
		}
		property.setValue(value);
	}

	// layout

	private static ILocation absolute(PictogramElement pe) {
		int x = 0;
		int y = 0;
		for (PictogramElement e = pe; e != null && !(e instanceof Diagram); e = e instanceof Shape ? ((Shape) e).getContainer() : null) {
			if (e.getGraphicsAlgorithm() != null) {
				x += e.getGraphicsAlgorithm().getX();
				y += e.getGraphicsAlgorithm().getY();
			}
		}
		return new LocationImpl(x, y);
	}

	/**
	 * The anchor's point in diagram coordinates: the parent's centre for a chopbox anchor, the
	 * relative point of the parent's box for a box-relative one, parent plus location for a fix point.
	 */
	public ILocation getLocationRelativeToDiagram(Anchor anchor) {
		AnchorContainer parent = anchor.getParent();
		ILocation loc = absolute(parent);
		GraphicsAlgorithm ga = parent.getGraphicsAlgorithm();
		int w = ga == null ? 0 : ga.getWidth();
		int h = ga == null ? 0 : ga.getHeight();
		if (anchor instanceof BoxRelativeAnchor) {
			BoxRelativeAnchor box = (BoxRelativeAnchor) anchor;
			return new LocationImpl(loc.getX() + (int) Math.round(w * box.getRelativeWidth()),
					loc.getY() + (int) Math.round(h * box.getRelativeHeight()));
		}
		if (anchor instanceof FixPointAnchor && ((FixPointAnchor) anchor).getLocation() != null) {
			Point p = ((FixPointAnchor) anchor).getLocation();
			return new LocationImpl(loc.getX() + p.getX(), loc.getY() + p.getY());
		}
		return new LocationImpl(loc.getX() + w / 2, loc.getY() + h / 2);
	}

	/** The point at the given fraction of the connection's length (start, bendpoints, end). */
	public ILocation getConnectionMidpoint(Connection connection, double relativeLocation) {
		List<int[]> points = new ArrayList<>();
		ILocation start = getLocationRelativeToDiagram(connection.getStart());
		points.add(new int[] { start.getX(), start.getY() });
		if (connection instanceof FreeFormConnection) {
			for (Point p : ((FreeFormConnection) connection).getBendpoints()) {
				points.add(new int[] { p.getX(), p.getY() });
			}
		}
		ILocation end = getLocationRelativeToDiagram(connection.getEnd());
		points.add(new int[] { end.getX(), end.getY() });
		double total = 0;
		for (int i = 1; i < points.size(); i++) {
			total += dist(points.get(i - 1), points.get(i));
		}
		double target = total * relativeLocation;
		for (int i = 1; i < points.size(); i++) {
			int[] a = points.get(i - 1);
			int[] b = points.get(i);
			double d = dist(a, b);
			if (target <= d && d > 0) {
				double f = target / d;
				return new LocationImpl((int) Math.round(a[0] + f * (b[0] - a[0])), (int) Math.round(a[1] + f * (b[1] - a[1])));
			}
			target -= d;
		}
		return end;
	}

	private static double dist(int[] a, int[] b) {
		return Math.hypot(b[0] - a[0], b[1] - a[1]);
	}
}
