/*
 * Stand-in for Eclipse Graphiti DefaultToolBehaviorProvider (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.tb;

import java.util.ArrayList;
import java.util.List;
import org.eclipse.graphiti.datatypes.ILocation;
import org.eclipse.graphiti.datatypes.impl.LocationImpl;
import org.eclipse.graphiti.datatypes.impl.RectangleImpl;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.IFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.ICreateFeature;
import org.eclipse.graphiti.features.ICreateConnectionFeature;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.context.IDoubleClickContext;
import org.eclipse.graphiti.features.context.IPictogramElementContext;
import org.eclipse.graphiti.features.context.impl.DeleteContext;
import org.eclipse.graphiti.features.context.impl.RemoveContext;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.palette.IPaletteCompartmentEntry;
import org.eclipse.graphiti.palette.impl.ConnectionCreationToolEntry;
import org.eclipse.graphiti.palette.impl.ObjectCreationToolEntry;
import org.eclipse.graphiti.palette.impl.PaletteCompartmentEntry;
import org.eclipse.graphiti.services.Graphiti;

/**
 * Answers tool-behaviour queries by asking the diagram type provider's feature provider for
 * features and wrapping them as pad buttons, menu entries and palette tools, with the connections
 * compartment placed first. getAbsoluteLocation adds up x and y while walking from the element's
 * graphics algorithm through parent algorithms, then through the parent element that Graphiti's pe
 * service returns, and stops below the Diagram. The remaining queries give fixed answers: null, an
 * empty array, the element's own algorithm as the click area, or true.
 */
public class DefaultToolBehaviorProvider implements IToolBehaviorProvider {
	public static final int CONTEXT_BUTTON_DELETE = 1;
	public static final int CONTEXT_BUTTON_REMOVE = 2;

	private final IDiagramTypeProvider diagramTypeProvider;

	public DefaultToolBehaviorProvider(IDiagramTypeProvider diagramTypeProvider) {
		this.diagramTypeProvider = diagramTypeProvider;
	}

	public IDiagramTypeProvider getDiagramTypeProvider() {
		return diagramTypeProvider;
	}

	public IFeatureProvider getFeatureProvider() {
		return diagramTypeProvider.getFeatureProvider();
	}

	/** A pad around the element's absolute bounds. */
	public IContextButtonPadData getContextButtonPad(IPictogramElementContext context) {
		PictogramElement pe = context.getPictogramElement();
		ILocation loc = getAbsoluteLocation(pe);
		GraphicsAlgorithm ga = pe.getGraphicsAlgorithm();
		return new ContextButtonPadData(new RectangleImpl(loc.getX(), loc.getY(), ga == null ? 0 : ga.getWidth(),
				ga == null ? 0 : ga.getHeight()));
	}

	/** Adds the delete and remove buttons asked for by the flags, when the features exist. */
	protected void setGenericContextButtons(IContextButtonPadData data, PictogramElement pe, int identifiers) {
		if ((identifiers & CONTEXT_BUTTON_DELETE) != 0) {
			DeleteContext context = new DeleteContext(pe);
			IFeature feature = getFeatureProvider().getDeleteFeature(context);
			if (feature != null) {
				data.getGenericContextButtons().add(new ContextButtonEntry(feature, context));
			}
		}
		if ((identifiers & CONTEXT_BUTTON_REMOVE) != 0) {
			RemoveContext context = new RemoveContext(pe);
			IFeature feature = getFeatureProvider().getRemoveFeature(context);
			if (feature != null) {
				data.getGenericContextButtons().add(new ContextButtonEntry(feature, context));
			}
		}
	}

	/** One entry per available custom feature. */
	public IContextMenuEntry[] getContextMenu(ICustomContext context) {
		List<IContextMenuEntry> result = new ArrayList<>();
		for (ICustomFeature feature : getFeatureProvider().getCustomFeatures(context)) {
			if (feature.isAvailable(context)) {
				result.add(new ContextMenuEntry(feature, context));
			}
		}
		return result.toArray(new IContextMenuEntry[0]);
	}

	/** One compartment with the create tools, one with the connection tools. */
	public IPaletteCompartmentEntry[] getPalette() {
		PaletteCompartmentEntry objects = new PaletteCompartmentEntry("Objects", null);
		for (ICreateFeature cf : getFeatureProvider().getCreateFeatures()) {
			objects.addToolEntry(new ObjectCreationToolEntry(cf.getCreateName(), cf.getCreateDescription(),
					cf.getCreateImageId(), cf.getCreateLargeImageId(), cf));
		}
		PaletteCompartmentEntry connections = new PaletteCompartmentEntry("Connections", null);
		for (ICreateConnectionFeature cf : getFeatureProvider().getCreateConnectionFeatures()) {
			ConnectionCreationToolEntry entry = new ConnectionCreationToolEntry(cf.getCreateName(),
					cf.getCreateDescription(), cf.getCreateImageId(), cf.getCreateLargeImageId());
			entry.addCreateConnectionFeature(cf);
			connections.addToolEntry(entry);
		}
		return new IPaletteCompartmentEntry[] { connections, objects };
	}

	public ICustomFeature getDoubleClickFeature(IDoubleClickContext context) {
		return null;
	}

	public IDecorator[] getDecorators(PictogramElement pe) {
		return new IDecorator[0];
	}

	public GraphicsAlgorithm[] getClickArea(PictogramElement pe) {
		return new GraphicsAlgorithm[] { pe.getGraphicsAlgorithm() };
	}

	public GraphicsAlgorithm getSelectionBorder(PictogramElement pe) {
		return null;
	}

	public Object getToolTip(GraphicsAlgorithm ga) {
		return null;
	}

	public boolean isShowFlyoutPalette() {
		return true;
	}

	/** The element's location in the diagram: the sum of the locations up the container chain. */
	public ILocation getAbsoluteLocation(PictogramElement pe) {
		GraphicsAlgorithm ga = pe.getGraphicsAlgorithm();
		return ga == null ? new LocationImpl(0, 0) : getAbsoluteLocation(ga);
	}

	/** The algorithm's location in the diagram: its own plus those of its parents and elements. */
	protected ILocation getAbsoluteLocation(GraphicsAlgorithm ga) {
		int x = 0;
		int y = 0;
		while (ga != null) {
			x += ga.getX();
			y += ga.getY();
			if (ga.getParentGraphicsAlgorithm() != null) {
				ga = ga.getParentGraphicsAlgorithm();
			} else {
				PictogramElement parent = ga.getPictogramElement() == null ? null
						: Graphiti.getPeService().getPictogramElementParent(ga.getPictogramElement());
				ga = parent == null || parent instanceof Diagram ? null : parent.getGraphicsAlgorithm();
			}
		}
		return new LocationImpl(x, y);
	}
}
