/*
 * Stand-in for the Eclipse Graphiti drawing model (pictograms, algorithms, styles; not on Maven
 * Central). The model is one EPackage built here; its objects are dynamic EMF objects, so
 * containment, opposites, eContainer(), EcoreUtil.delete and resources work as on any EMF model.
 * Each interface reads and writes its features by name through get/set.
 */
package org.eclipse.graphiti.mm.impl;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.graphiti.mm.GraphicsAlgorithmContainer;
import org.eclipse.graphiti.mm.Property;
import org.eclipse.graphiti.mm.PropertyContainer;
import org.eclipse.graphiti.mm.StyleContainer;
import org.eclipse.graphiti.mm.algorithms.AbstractText;
import org.eclipse.graphiti.mm.algorithms.Ellipse;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Image;
import org.eclipse.graphiti.mm.algorithms.MultiText;
import org.eclipse.graphiti.mm.algorithms.PlatformGraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Polyline;
import org.eclipse.graphiti.mm.algorithms.Rectangle;
import org.eclipse.graphiti.mm.algorithms.RoundedRectangle;
import org.eclipse.graphiti.mm.algorithms.Text;
import org.eclipse.graphiti.mm.algorithms.styles.AbstractStyle;
import org.eclipse.graphiti.mm.algorithms.styles.Color;
import org.eclipse.graphiti.mm.algorithms.styles.Font;
import org.eclipse.graphiti.mm.algorithms.styles.LineStyle;
import org.eclipse.graphiti.mm.algorithms.styles.Orientation;
import org.eclipse.graphiti.mm.algorithms.styles.Point;
import org.eclipse.graphiti.mm.algorithms.styles.Style;
import org.eclipse.graphiti.mm.pictograms.AdvancedAnchor;
import org.eclipse.graphiti.mm.pictograms.Anchor;
import org.eclipse.graphiti.mm.pictograms.AnchorContainer;
import org.eclipse.graphiti.mm.pictograms.BoxRelativeAnchor;
import org.eclipse.graphiti.mm.pictograms.ChopboxAnchor;
import org.eclipse.graphiti.mm.pictograms.Connection;
import org.eclipse.graphiti.mm.pictograms.ConnectionDecorator;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.FixPointAnchor;
import org.eclipse.graphiti.mm.pictograms.FreeFormConnection;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;

/**
 * Builds the whole drawing model as one dynamic EMF package in a static initializer and registers
 * it, unlike Graphiti, whose model is generated EMF code split over several packages. A class has
 * to be declared before any class that names it as a supertype. A reference pair is linked only
 * when its second half is declared, so the order of declarations matters. The package factory and
 * create map each EClass through INTERFACES to the nested class named after the interface plus
 * Impl, found by reflection. The interfaces' default methods then reach features by name through
 * get and set.
 */
public final class Mm {
	public static final String NS_URI = "http://eclipse.org/graphiti/mm/standin";

	public static final EPackage PACKAGE;

	private static final Map<EClass, Class<?>> INTERFACES = new HashMap<>();

	static {
		PACKAGE = EcoreFactory.eINSTANCE.createEPackage();
		PACKAGE.setName("mm");
		PACKAGE.setNsPrefix("mm");
		PACKAGE.setNsURI(NS_URI);
		PACKAGE.setEFactoryInstance(new EFactoryImpl() {
			@Override
			public EObject create(EClass eClass) {
				return newObject(eClass);
			}
		});
		dataType(LineStyle.class);
		dataType(Orientation.class);
		cls("PropertyContainer", PropertyContainer.class, true, new String[] {});
		cls("Property", Property.class, false, new String[] {});
		cls("GraphicsAlgorithmContainer", GraphicsAlgorithmContainer.class, true, new String[] {});
		cls("StyleContainer", StyleContainer.class, true, new String[] {});
		cls("Color", Color.class, false, new String[] {});
		cls("Font", Font.class, false, new String[] {});
		cls("Point", Point.class, false, new String[] {});
		cls("AbstractStyle", AbstractStyle.class, true, new String[] {});
		cls("Style", Style.class, false, new String[] {"AbstractStyle", "StyleContainer"});
		cls("GraphicsAlgorithm", GraphicsAlgorithm.class, true, new String[] {"GraphicsAlgorithmContainer", "AbstractStyle", "PropertyContainer"});
		cls("AbstractText", AbstractText.class, true, new String[] {"GraphicsAlgorithm"});
		cls("Text", Text.class, false, new String[] {"AbstractText"});
		cls("MultiText", MultiText.class, false, new String[] {"AbstractText"});
		cls("Image", Image.class, false, new String[] {"GraphicsAlgorithm"});
		cls("PlatformGraphicsAlgorithm", PlatformGraphicsAlgorithm.class, false, new String[] {"GraphicsAlgorithm"});
		cls("Polyline", Polyline.class, false, new String[] {"GraphicsAlgorithm"});
		cls("Rectangle", Rectangle.class, false, new String[] {"GraphicsAlgorithm"});
		cls("RoundedRectangle", RoundedRectangle.class, false, new String[] {"GraphicsAlgorithm"});
		cls("Ellipse", Ellipse.class, false, new String[] {"GraphicsAlgorithm"});
		cls("PictogramElement", PictogramElement.class, true, new String[] {"GraphicsAlgorithmContainer", "PropertyContainer"});
		cls("AnchorContainer", AnchorContainer.class, true, new String[] {"PictogramElement"});
		cls("Shape", Shape.class, false, new String[] {"AnchorContainer"});
		cls("ContainerShape", ContainerShape.class, false, new String[] {"Shape"});
		cls("Diagram", Diagram.class, false, new String[] {"ContainerShape", "StyleContainer"});
		cls("Anchor", Anchor.class, true, new String[] {"PictogramElement"});
		cls("AdvancedAnchor", AdvancedAnchor.class, true, new String[] {"Anchor"});
		cls("BoxRelativeAnchor", BoxRelativeAnchor.class, false, new String[] {"AdvancedAnchor"});
		cls("FixPointAnchor", FixPointAnchor.class, false, new String[] {"AdvancedAnchor"});
		cls("ChopboxAnchor", ChopboxAnchor.class, false, new String[] {"Anchor"});
		cls("Connection", Connection.class, true, new String[] {"AnchorContainer"});
		cls("FreeFormConnection", FreeFormConnection.class, false, new String[] {"Connection"});
		cls("ConnectionDecorator", ConnectionDecorator.class, false, new String[] {"Shape"});

		ref("PropertyContainer", "properties", "Property", true, true, null);
		attr("Property", "key", "EString", null);
		attr("Property", "value", "EString", null);
		ref("StyleContainer", "styles", "Style", true, true, null);
		attr("Color", "red", "EInt", null);
		attr("Color", "green", "EInt", null);
		attr("Color", "blue", "EInt", null);
		attr("Font", "name", "EString", null);
		attr("Font", "size", "EInt", null);
		attr("Font", "italic", "EBoolean", null);
		attr("Font", "bold", "EBoolean", null);
		attr("Point", "x", "EInt", null);
		attr("Point", "y", "EInt", null);
		ref("AbstractStyle", "background", "Color", false, false, null);
		ref("AbstractStyle", "foreground", "Color", false, false, null);
		attr("AbstractStyle", "lineWidth", "EIntegerObject", null);
		attr("AbstractStyle", "lineStyle", "LineStyle", null);
		attr("AbstractStyle", "lineVisible", "EBooleanObject", null);
		attr("AbstractStyle", "filled", "EBooleanObject", null);
		attr("AbstractStyle", "transparency", "EDoubleObject", null);
		// renderingStyle is an opaque transient Java object here, so it is never saved with a
		// resource, whereas Graphiti types it as a RenderingStyle model object.
		attr("AbstractStyle", "renderingStyle", "EJavaObject", null);
		attr("Style", "id", "EString", null);
		attr("Style", "description", "EString", null);
		ref("Style", "font", "Font", false, false, null);
		attr("Style", "horizontalAlignment", "Orientation", null);
		attr("Style", "verticalAlignment", "Orientation", null);
		attr("Style", "angle", "EIntegerObject", null);
		attr("GraphicsAlgorithm", "x", "EInt", null);
		attr("GraphicsAlgorithm", "y", "EInt", null);
		attr("GraphicsAlgorithm", "width", "EInt", null);
		attr("GraphicsAlgorithm", "height", "EInt", null);
		ref("GraphicsAlgorithm", "graphicsAlgorithmChildren", "GraphicsAlgorithm", true, true, "parentGraphicsAlgorithm");
		ref("GraphicsAlgorithm", "parentGraphicsAlgorithm", "GraphicsAlgorithm", false, false, "graphicsAlgorithmChildren");
		ref("GraphicsAlgorithm", "pictogramElement", "PictogramElement", false, false, "graphicsAlgorithm");
		ref("GraphicsAlgorithm", "style", "Style", false, false, null);
		attr("AbstractText", "value", "EString", null);
		ref("AbstractText", "font", "Font", false, false, null);
		attr("AbstractText", "horizontalAlignment", "Orientation", null);
		attr("AbstractText", "verticalAlignment", "Orientation", null);
		// Image carries only its id here, while Graphiti's Image also has stretch and proportional
		// settings.
		attr("Image", "id", "EString", null);
		attr("PlatformGraphicsAlgorithm", "id", "EString", null);
		ref("Polyline", "points", "Point", true, true, null);
		attr("RoundedRectangle", "cornerWidth", "EInt", null);
		attr("RoundedRectangle", "cornerHeight", "EInt", null);
		ref("PictogramElement", "graphicsAlgorithm", "GraphicsAlgorithm", false, true, "pictogramElement");
		attr("PictogramElement", "visible", "EBoolean", "true");
		attr("PictogramElement", "active", "EBoolean", "true");
		ref("AnchorContainer", "anchors", "Anchor", true, true, "parent");
		ref("Shape", "container", "ContainerShape", false, false, "children");
		ref("ContainerShape", "children", "Shape", true, true, "container");
		ref("Diagram", "connections", "Connection", true, true, "parent");
		// Diagram here has no pictogram links or grid settings, both of which Graphiti's Diagram
		// has.
		attr("Diagram", "name", "EString", null);
		attr("Diagram", "diagramTypeId", "EString", null);
		ref("Diagram", "colors", "Color", true, true, null);
		ref("Diagram", "fonts", "Font", true, true, null);
		ref("Anchor", "parent", "AnchorContainer", false, false, "anchors");
		ref("Anchor", "incomingConnections", "Connection", true, false, "end");
		ref("Anchor", "outgoingConnections", "Connection", true, false, "start");
		attr("AdvancedAnchor", "useAnchorLocationAsConnectionEndpoint", "EBoolean", null);
		attr("BoxRelativeAnchor", "relativeWidth", "EDouble", null);
		attr("BoxRelativeAnchor", "relativeHeight", "EDouble", null);
		ref("FixPointAnchor", "location", "Point", false, true, null);
		ref("Connection", "start", "Anchor", false, false, "outgoingConnections");
		ref("Connection", "end", "Anchor", false, false, "incomingConnections");
		ref("Connection", "connectionDecorators", "ConnectionDecorator", true, true, "connection");
		ref("Connection", "parent", "Diagram", false, false, "connections");
		ref("FreeFormConnection", "bendpoints", "Point", true, true, null);
		ref("ConnectionDecorator", "connection", "Connection", false, false, "connectionDecorators");
		attr("ConnectionDecorator", "location", "EDouble", null);
		attr("ConnectionDecorator", "locationRelative", "EBoolean", null);
		EPackage.Registry.INSTANCE.put(NS_URI, PACKAGE);
	}

	private Mm() {
	}

	/** One object of the model class of the given interface, e.g. create(Diagram.class). */
	public static <T> T create(Class<T> type) {
		return type.cast(newObject((EClass) PACKAGE.getEClassifier(type.getSimpleName())));
	}

	public static Object get(EObject object, String feature) {
		return object.eGet(object.eClass().getEStructuralFeature(feature));
	}

	public static void set(EObject object, String feature, Object value) {
		object.eSet(object.eClass().getEStructuralFeature(feature), value);
	}

	private static EObject newObject(EClass eClass) {
		Class<?> type = INTERFACES.get(eClass);
		try {
			return (EObject) Class.forName(Mm.class.getName() + "$" + type.getSimpleName() + "Impl")
					.getDeclaredConstructor(EClass.class).newInstance(eClass);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Not a concrete model class: " + eClass.getName(), e);
		}
	}

	private static void cls(String name, Class<?> type, boolean isAbstract, String[] supers) {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(name);
		eClass.setAbstract(isAbstract);
		eClass.setInstanceClass(type);
		for (String s : supers) {
			eClass.getESuperTypes().add((EClass) PACKAGE.getEClassifier(s));
		}
		PACKAGE.getEClassifiers().add(eClass);
		INTERFACES.put(eClass, type);
	}

	/** An enum attribute type: values are written with toString() and read with valueOf. */
	private static void dataType(Class<?> type) {
		EDataType dataType = EcoreFactory.eINSTANCE.createEDataType();
		dataType.setName(type.getSimpleName());
		dataType.setInstanceClass(type);
		PACKAGE.getEClassifiers().add(dataType);
	}

	private static void attr(String owner, String name, String type, String defaultLiteral) {
		EAttribute a = EcoreFactory.eINSTANCE.createEAttribute();
		a.setName(name);
		EClassifier eType = EcorePackage.eINSTANCE.getEClassifier(type);
		a.setEType(eType != null ? eType : PACKAGE.getEClassifier(type));
		a.setTransient("EJavaObject".equals(type));
		a.setDefaultValueLiteral(defaultLiteral);
		((EClass) PACKAGE.getEClassifier(owner)).getEStructuralFeatures().add(a);
	}

	private static void ref(String owner, String name, String type, boolean many, boolean containment,
			String opposite) {
		EReference r = EcoreFactory.eINSTANCE.createEReference();
		r.setName(name);
		r.setEType(PACKAGE.getEClassifier(type));
		r.setUpperBound(many ? -1 : 1);
		r.setContainment(containment);
		((EClass) PACKAGE.getEClassifier(owner)).getEStructuralFeatures().add(r);
		if (opposite != null) {
			EReference o = (EReference) ((EClass) PACKAGE.getEClassifier(type)).getEStructuralFeature(opposite);
			if (o != null) {
				r.setEOpposite(o);
				o.setEOpposite(r);
				r.setTransient(o.isContainment());
				o.setTransient(containment);
			}
		}
	}

	private static class Impl extends DynamicEObjectImpl {
		Impl(EClass eClass) {
			super(eClass);
		}
	}

	static class PropertyImpl extends Impl implements Property {
		PropertyImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class ColorImpl extends Impl implements Color {
		ColorImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class FontImpl extends Impl implements Font {
		FontImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class PointImpl extends Impl implements Point {
		PointImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class StyleImpl extends Impl implements Style {
		StyleImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class TextImpl extends Impl implements Text {
		TextImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class MultiTextImpl extends Impl implements MultiText {
		MultiTextImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class ImageImpl extends Impl implements Image {
		ImageImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class PlatformGraphicsAlgorithmImpl extends Impl implements PlatformGraphicsAlgorithm {
		PlatformGraphicsAlgorithmImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class PolylineImpl extends Impl implements Polyline {
		PolylineImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class RectangleImpl extends Impl implements Rectangle {
		RectangleImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class RoundedRectangleImpl extends Impl implements RoundedRectangle {
		RoundedRectangleImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class EllipseImpl extends Impl implements Ellipse {
		EllipseImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class ShapeImpl extends Impl implements Shape {
		ShapeImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class ContainerShapeImpl extends Impl implements ContainerShape {
		ContainerShapeImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class DiagramImpl extends Impl implements Diagram {
		DiagramImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class BoxRelativeAnchorImpl extends Impl implements BoxRelativeAnchor {
		BoxRelativeAnchorImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class FixPointAnchorImpl extends Impl implements FixPointAnchor {
		FixPointAnchorImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class ChopboxAnchorImpl extends Impl implements ChopboxAnchor {
		ChopboxAnchorImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class FreeFormConnectionImpl extends Impl implements FreeFormConnection {
		FreeFormConnectionImpl(EClass eClass) {
			super(eClass);
		}
	}

	static class ConnectionDecoratorImpl extends Impl implements ConnectionDecorator {
		ConnectionDecoratorImpl(EClass eClass) {
			super(eClass);
		}
	}
}
