/*
 * Supplies the Graphiti editor's interaction behavior for the generic diagram: the context button
 * pad, context menu, palette, double-click feature, click areas, selection borders, tooltips,
 * absolute locations and highlight decorators, each assembled from the features the feature
 * provider exposes. Tooltips are built from the model service's label providers and property
 * descriptors, and that service is reached only when the diagram type provider is an
 * IGenericDiagram. Highlighting shares two sets: addHighlightElement fills highlightedElements,
 * which getDecorators reads, and refreshDiagram makes fully transparent highlighted algorithms
 * opaque, recording them so that clearHighlightElements can restore them and refresh the
 * decorators of the elements it removes.
 */
package com.sap.cds.diagram.generic.providers;

import com.sap.cds.diagram.definition.api.IAttributeBinding;
import com.sap.cds.diagram.definition.api.IPropertyLayoutItem;
import com.sap.cds.diagram.generic.features.GenericAddNodeFeature;
import com.sap.cds.diagram.generic.features.GenericCollapseFeature;
import com.sap.cds.diagram.generic.features.GenericRenameEClassFeature;
import com.sap.cds.diagram.generic.internal.i18n.Messages;
import com.sap.cds.diagram.generic.service.IHighlightService;
import com.sap.cds.diagram.generic.util.DiagramUtil;
import com.sap.cds.diagram.generic.util.HighlightDecorator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.graphiti.datatypes.ILocation;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.ICreateConnectionFeature;
import org.eclipse.graphiti.features.ICreateFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.context.IDoubleClickContext;
import org.eclipse.graphiti.features.context.IPictogramElementContext;
import org.eclipse.graphiti.features.context.impl.CreateConnectionContext;
import org.eclipse.graphiti.features.context.impl.CustomContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Image;
import org.eclipse.graphiti.mm.algorithms.MultiText;
import org.eclipse.graphiti.mm.algorithms.Text;
import org.eclipse.graphiti.mm.pictograms.Anchor;
import org.eclipse.graphiti.mm.pictograms.AnchorContainer;
import org.eclipse.graphiti.mm.pictograms.ConnectionDecorator;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.palette.IPaletteCompartmentEntry;
import org.eclipse.graphiti.palette.impl.ConnectionCreationToolEntry;
import org.eclipse.graphiti.palette.impl.ObjectCreationToolEntry;
import org.eclipse.graphiti.palette.impl.PaletteCompartmentEntry;
import org.eclipse.graphiti.palette.impl.StackEntry;
import org.eclipse.graphiti.platform.IDiagramBehavior;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.tb.ContextButtonEntry;
import org.eclipse.graphiti.tb.ContextEntryHelper;
import org.eclipse.graphiti.tb.ContextMenuEntry;
import org.eclipse.graphiti.tb.DefaultToolBehaviorProvider;
import org.eclipse.graphiti.tb.IContextButtonEntry;
import org.eclipse.graphiti.tb.IContextButtonPadData;
import org.eclipse.graphiti.tb.IContextMenuEntry;
import org.eclipse.graphiti.tb.IDecorator;
import org.eclipse.graphiti.ui.services.GraphitiUi;
import org.eclipse.graphiti.ui.services.IUiLayoutService;

/**
 * <p>
 * Providing tool behavior informations following information given by diagram
 * metadata
 * </p>
 */
public class GenericToolBehaviorProvider extends DefaultToolBehaviorProvider implements IHighlightService {
	/** Reserved vertical space for displaying buttons. */
	protected final int MIN_SIZE_LOCATION = 30;

	/** transient : Set of highlighted Pictogram Element (using decorator) */
	private HashSet<PictogramElement> highlightedElements;

	/**
	 * transient : Set of transparent highlighted GraphicsAlgorithms.
	 */
	private HashSet<GraphicsAlgorithm> transparentHighlightedAlgorithms;

	public GenericToolBehaviorProvider(IDiagramTypeProvider dtp) {
		super(dtp);
	}

	@Override
	public IContextButtonPadData getContextButtonPad(IPictogramElementContext context) {
		// The default pad is built before the top-level check, so for nested shapes it is
		// discarded and null is returned, which shows no pad at all.
		IContextButtonPadData data = super.getContextButtonPad(context);
		PictogramElement pe = context.getPictogramElement();
		Object bo = this.getBusinessObject(pe);

		if (!DiagramUtil.isTopLevelShape(pe)) {
			return null;
		}

		// Bit mask of the generic buttons passed to setGenericContextButtons; for example, a shape
		// placed directly on the diagram with a linked business object gets CONTEXT_BUTTON_DELETE
		// | CONTEXT_BUTTON_REMOVE.
		int genericButtons = 0;
		if (this.canDeleteBusinessObject(pe, bo)) {
			genericButtons |= CONTEXT_BUTTON_DELETE;
		}
		if (this.canRemoveShape(pe, bo)) {
			genericButtons |= CONTEXT_BUTTON_REMOVE;
		}
		this.setGenericContextButtons(data, pe, genericButtons);

		// UNDEF means the shape cannot be collapsed, so no collapse button is added; COLLAPSE sets
		// the button's collapse flag and any other state clears it.
		GenericCollapseFeature.CollapseType colStat = GenericCollapseFeature.canCollapseShape(pe);
		if (colStat != GenericCollapseFeature.CollapseType.UNDEF) {
			ICustomFeature iCustomFeature = getCollapseFeature(pe, bo);
			if (iCustomFeature != null) {
				CustomContext cc = new CustomContext(new PictogramElement[] { pe });
				IContextButtonEntry collapseButton = ContextEntryHelper.createCollapseContextButton(
						(colStat == GenericCollapseFeature.CollapseType.COLLAPSE), iCustomFeature, cc);
				data.setCollapseContextButton(collapseButton);
			}
		} else {
			colStat = GenericCollapseFeature.CollapseType.COLLAPSE;
		}

		// One domain-specific button carries no feature of its own (null) and holds every
		// create-connection feature that is available and can start from this element as a
		// drag-and-drop feature.
		if (this.canCreateConnection(pe, bo)) {
			CreateConnectionContext ccc = new CreateConnectionContext();
			ccc.setSourcePictogramElement(pe);
			ContextButtonEntry button = new ContextButtonEntry(null, context);
			button.setText(Messages.FEATURE_NAME_CREATE_CONNECTION_XMIT);
			button.setIconId("Generic.Connection"); //$NON-NLS-1$

			data.getDomainSpecificContextButtons().add(button);
			ICreateConnectionFeature[] features = getFeatureProvider().getCreateConnectionFeatures();
			for (ICreateConnectionFeature feature : features) {
				if (feature.isAvailable(ccc) && feature.canStartConnection(ccc)) {
					button.addDragAndDropFeature(feature);
				}
			}
		}

		// The pad is kept at least MIN_SIZE_LOCATION (30) high so the buttons have vertical room
		// even on very flat shapes.
		if (data.getPadLocation().getHeight() < MIN_SIZE_LOCATION) {
			data.getPadLocation().setHeight(MIN_SIZE_LOCATION);
		}
		return data;
	}

	/**
	 * @param pe
	 * @return the user object for the pictogram element
	 */
	protected Object getBusinessObject(PictogramElement pe) {
		return this.getFeatureProvider().getBusinessObjectForPictogramElement(pe);
	}

	/**
	 * Returns the first custom feature from the provider that is a GenericCollapseFeature, or null
	 * when there is none, in which case getContextButtonPad shows no collapse button.
	 */
	protected ICustomFeature getCollapseFeature(PictogramElement pe, Object bo) {
		CustomContext cc = new CustomContext(new PictogramElement[] { pe });
		ICustomFeature[] cf = this.getFeatureProvider().getCustomFeatures(cc);
		for (int i = 0; i < cf.length; i++) {
			if (cf[i] instanceof GenericCollapseFeature) {
				return cf[i];
			}
		}
		return null;
	}

	/**
	 * @param pe
	 *            PictogramElement
	 * @param bo
	 *            The linked BusinessObject
	 * @return true if the pictogram element can be removed from diagram
	 */
	protected boolean canRemoveShape(PictogramElement pe, Object bo) {
		// Any non-null element can be removed from the diagram.
		if (pe != null) {
			return true;
		}
		return false;
	}

	protected boolean canDeleteBusinessObject(PictogramElement pe, Object bo) {
		// Deletion is offered only for elements whose direct parent is the Diagram and that have a
		// linked business object.
		if (pe != null) {
			PictogramElement parent = Graphiti.getPeService().getPictogramElementParent(pe);
			if (parent instanceof Diagram) {
				if (bo != null) {
					return true;
				}
			}
		}
		return false;
	}

	protected boolean canCreateConnection(PictogramElement pe, Object bo) {
		CreateConnectionContext ccc = new CreateConnectionContext();
		ccc.setSourcePictogramElement(pe);

		// The source anchor is the element itself when it is an Anchor, or the chopbox anchor of
		// an anchor container; for any other element it stays null.
		Anchor anchor = null;
		if (pe instanceof Anchor) {
			anchor = (Anchor) pe;
		} else if (pe instanceof AnchorContainer) {
			anchor = Graphiti.getPeService().getChopboxAnchor((AnchorContainer) pe);
		}
		ccc.setSourceAnchor(anchor);

		ICreateConnectionFeature[] features = getFeatureProvider().getCreateConnectionFeatures();
		// Returns true as soon as one create-connection feature is both available and able to
		// start from this source.
		for (ICreateConnectionFeature feature : features) {
			if (feature.isAvailable(ccc) && feature.canStartConnection(ccc)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public IContextMenuEntry[] getContextMenu(ICustomContext context) {
		// Available custom features keep the provider's order, and each becomes one
		// ContextMenuEntry; countFeature always equals the list size, and an empty array rather
		// than null is returned when none is available.
		ArrayList<ICustomFeature> lstFeature = new ArrayList<ICustomFeature>();
		int countFeature = 0;

		ICustomFeature[] customFeatures = getFeatureProvider().getCustomFeatures(context);

		for (int i = 0; i < customFeatures.length; i++) {
			ICustomFeature customFeature = customFeatures[i];
			if (customFeature.isAvailable(context)) {
				lstFeature.add(customFeature);
				countFeature++;
			}
		}

		if (countFeature > 0) {
			IContextMenuEntry ret[] = new IContextMenuEntry[countFeature];
			countFeature = 0;
			for (ICustomFeature item : lstFeature) {
				final ContextMenuEntry menuEntry = new ContextMenuEntry(item, context);
				ret[countFeature] = menuEntry;
				countFeature++;
			}
			return ret;
		} else {
			return new IContextMenuEntry[0];
		}
	}

	@Override
	public IPaletteCompartmentEntry[] getPalette() {
		final List<IPaletteCompartmentEntry> ret = new ArrayList<IPaletteCompartmentEntry>();
		// The superclass compartments come first, followed by one "Stacked" compartment whose
		// single stack entry lists every create feature and then every create-connection feature.
		IPaletteCompartmentEntry[] superCompartments = super.getPalette();
		for (int i = 0; i < superCompartments.length; i++) {
			ret.add(superCompartments[i]);
		}

		PaletteCompartmentEntry compartmentEntry = new PaletteCompartmentEntry("Stacked", null);//$NON-NLS-1$
		ret.add(compartmentEntry);

		StackEntry stackEntry = new StackEntry("EObject", "EObject", null); //$NON-NLS-1$ //$NON-NLS-2$
		compartmentEntry.addToolEntry(stackEntry);

		final IFeatureProvider featureProvider = this.getFeatureProvider();
		for (ICreateFeature cf : featureProvider.getCreateFeatures()) {
			ObjectCreationToolEntry objectCreationToolEntry = new ObjectCreationToolEntry(cf.getCreateName(),
					cf.getCreateDescription(), cf.getCreateImageId(), cf.getCreateLargeImageId(), cf);
			stackEntry.addCreationToolEntry(objectCreationToolEntry);
		}

		for (ICreateConnectionFeature cf : featureProvider.getCreateConnectionFeatures()) {
			ConnectionCreationToolEntry connectionCreationToolEntry = new ConnectionCreationToolEntry(cf.getCreateName(),
					cf.getCreateDescription(), cf.getCreateImageId(), cf.getCreateLargeImageId());
			connectionCreationToolEntry.addCreateConnectionFeature(cf);
			stackEntry.addCreationToolEntry(connectionCreationToolEntry);
		}

		return ret.toArray(new IPaletteCompartmentEntry[ret.size()]);
	}

	@Override
	public ICustomFeature getDoubleClickFeature(IDoubleClickContext context) {
		// The rename feature is tried first; only if it cannot execute for this double-click does
		// the default feature apply.
		ICustomFeature customFeature = new GenericRenameEClassFeature(getFeatureProvider());
		if (customFeature.canExecute(context)) {
			return customFeature;
		}
		return super.getDoubleClickFeature(context);
	}

	@Override
	public IDecorator[] getDecorators(PictogramElement pe) {
		// A highlighted element gets only the highlight decorator, which replaces the default
		// decorators instead of adding to them.
		if (isPEinHighLightList(pe)) {

			IDecorator decorator = new HighlightDecorator();
			return new IDecorator[] { decorator };
		}
		return super.getDecorators(pe);
	}

	@Override
	public GraphicsAlgorithm[] getClickArea(PictogramElement pe) {
		final IFeatureProvider featureProvider = this.getFeatureProvider();
		final Object bo = featureProvider.getBusinessObjectForPictogramElement(pe);

		// For an EClass the click area is the first child of the outer graphics algorithm, so the
		// outer algorithm must have at least one child.
		if (bo instanceof EClass) {
			final GraphicsAlgorithm invisible = pe.getGraphicsAlgorithm();
			final GraphicsAlgorithm rectangle = invisible.getGraphicsAlgorithmChildren().get(0);
			return new GraphicsAlgorithm[] { rectangle };
		} else {
			return super.getClickArea(pe);
		}
	}

	@Override
	public GraphicsAlgorithm getSelectionBorder(PictogramElement pe) {
		// A container shape whose outer algorithm draws no line uses its first child as the
		// selection border; all other cases use the default.
		if (pe instanceof ContainerShape) {
			final GraphicsAlgorithm invisible = pe.getGraphicsAlgorithm();
			if (invisible.getLineVisible() == false) {
				final EList<GraphicsAlgorithm> graphicsAlgorithmChildren = invisible.getGraphicsAlgorithmChildren();
				if (!graphicsAlgorithmChildren.isEmpty()) {
					return graphicsAlgorithmChildren.get(0);
				}
			}
		}
		return super.getSelectionBorder(pe);
	}

	@Override
	public Object getToolTip(GraphicsAlgorithm ga) {

		// A container with exactly one child delegates recursively to that child's algorithm, so
		// the tooltip describes the content rather than the wrapper.
		if (ga.getPictogramElement() instanceof ContainerShape) {
			final ContainerShape container = (ContainerShape) ga.getPictogramElement();
			if (container.getChildren().size() == 1) {
				return getToolTip(container.getChildren().get(0).getGraphicsAlgorithm());
			}
		}

		Object bo = this.getDiagramTypeProvider().getFeatureProvider()
				.getBusinessObjectForPictogramElement(ga.getPictogramElement());

		IPropertyLayoutItem item = GenericAddNodeFeature.getPropertyLayoutItem(ga.getPictogramElement(),
				this.getDiagramTypeProvider());

		Object tooltip = getToolTip(ga, bo, item);
		// A null result from the detailed lookup falls back to the default tooltip.
		return (tooltip != null) ? tooltip : super.getToolTip(ga);

	}

	/**
	 * Explore the diagram tree to found a possible tooltip text
	 * 
	 * @param ga
	 *            current GraphicsAlgorithm
	 * @param bo
	 *            bussiness object (EObject to explore its atributes)
	 * @param item
	 *            (possible) atribute binding
	 * @return tooltip text or (if none) null
	 */
	protected Object getToolTip(GraphicsAlgorithm ga, Object bo, IPropertyLayoutItem item) {

		// Images with a layout item take a separate path: the attribute's display name, or the
		// object's label when there is no descriptor.
		if (item != null && ga instanceof Image) {
			return this.getImageToolTip((Image) ga, bo, item);
		}

		// Starts from the business object's label text, which may be null.
		String tooltip = this.getObjectToolTip(bo);

		String value = "";//$NON-NLS-1$
		if (ga instanceof Text) {
			value = ((Text) ga).getValue();
		} else if (ga instanceof MultiText) {
			value = ((MultiText) ga).getValue();
		}

		String featureName = "";//$NON-NLS-1$
		// With an attribute descriptor, images drop the label text; for text whose value already
		// appears in the label, the attribute part is dropped, so a label "Customer" and a Text
		// value "Customer" leave the tooltip as just "Customer".
		final IItemPropertyDescriptor featDesc = this.getFeatureDescriptor(ga, item);
		if (featDesc != null) {
			featureName = featDesc.getDisplayName(null);
			if (ga instanceof Image) {
				tooltip = null;
			} else if (tooltip != null && tooltip.contains(value)) {
				value = "";//$NON-NLS-1$
				featureName = "";//$NON-NLS-1$
			}
		}

		// A non-empty value is formatted with the attribute name through the message template; an
		// image with no value shows the attribute name alone.
		if (!featureName.isEmpty()) {
			if (value.isEmpty()) {
				if (ga instanceof Image) {
					value = featureName;
				}
			} else {
				value = String.format(Messages.TOOLTIP_TEMPLATE_ATTRNAME_VALUE_XTOL, featureName, value);
			}
		}

		// The attribute part becomes the whole tooltip when the label is missing or empty, and is
		// otherwise appended on a new line unless the label already contains it.
		if (!value.isEmpty()) {
			if (tooltip == null || tooltip.isEmpty()) {
				tooltip = value;
			} else if (!tooltip.contains(value)) {
				tooltip += '\n' + value;
			}
		}

		// Empty results become null so that the public getToolTip falls back to the default.
		if (tooltip != null && !tooltip.isEmpty()) {
			return doPrettyPrintSize(tooltip);
		}
		return null;
	}

	protected String getObjectToolTip(Object bo) {
		// Returns null when there is no business object, no model service or no label provider for
		// the object.
		IModelService service = this.getModelService();
		if (bo != null && service != null) {
			IItemLabelProvider label = service.getLabelProvider(bo);
			if (label != null) {
				return label.getText(bo);
			}
		}
		return null;
	}

	protected Object getImageToolTip(Image ga, Object bo, IPropertyLayoutItem item) {

		IItemPropertyDescriptor featDesc = this.getFeatureDescriptor(ga, item);
		if (featDesc != null) {
			return featDesc.getDisplayName(null);
		} else {
			return getObjectToolTip(bo);
		}
	}

	/**
	 * A null input is returned as null; otherwise the given text is what the tooltip shows.
	 */
	public static String doPrettyPrintSize(String src) {
		if (src == null)
			return src;

		String end = "\r\n";//$NON-NLS-1$
		if (!src.contains(end)) {
			end = "\n";//$NON-NLS-1$
		}

		boolean changed = false;

		StringBuffer content = new StringBuffer();

		if (changed) {
			return content.toString();
		}
		return src;

	}

	/**
	 * @return service to be used on data modeling, or null if the diagram type
	 *         provider is not an IGenericDiagram
	 */
	protected IModelService getModelService() {
		// The model service is reachable only through an IGenericDiagram type provider.
		final IDiagramTypeProvider dtp = this.getDiagramTypeProvider();
		if (dtp instanceof IGenericDiagram) {
			return ((IGenericDiagram) dtp).getModelService();
		}
		return null;
	}

	/**
	 * 
	 * @param ga
	 *            -
	 * @param item
	 *            is UML Attribute (property) representation
	 * @return the propertyDescriptor realted to this graphical element (if
	 *         available)
	 */
	protected IItemPropertyDescriptor getFeatureDescriptor(GraphicsAlgorithm ga, IPropertyLayoutItem item) {

		final PictogramElement pe = ga.getPictogramElement();
		// Only attribute bindings have a property descriptor, and it is looked up through the
		// model service with the element's business object; every other item yields null.
		if (item instanceof IAttributeBinding) {
			final Object bo = this.getDiagramTypeProvider().getFeatureProvider()
					.getBusinessObjectForPictogramElement(pe);
			IModelService service = this.getModelService();
			if (bo != null && service != null) {
				return service.getPropertyDescriptor(bo, (IAttributeBinding) item);
			}
		}
		return null;
	}

	/**
	 * Interceptor feature. Override with your new feature
	 */
	public ICustomFeature getSimpleClickFeature(ICustomContext context) {
		// By default no feature handles a single click.
		return null;
	}

	/**
	 * Get Wysiwyg Graphiti location: sums the positions of the active
	 * pictogram elements up the parent chain.
	 */
	@Override
	protected ILocation getAbsoluteLocation(GraphicsAlgorithm ga) {

		// The location object from the superclass is reused and reset to (0,0), then offsets are
		// summed while walking up the tree: an algorithm without an element moves to its parent
		// algorithm without adding its own offset, an active element adds its algorithm's x and y,
		// and then the walk jumps to the parent element's algorithm. For example, an active shape
		// at (10,20) inside an active container at (100,50) on a diagram whose algorithm sits at
		// (0,0) gives (110,70).
		final ILocation ret = super.getAbsoluteLocation(ga);
		ret.setX(0);
		ret.setY(0);
		PictogramElement pe;
		while (ga != null) {
			pe = ga.getPictogramElement();

			if (pe == null) {
				ga = ga.getParentGraphicsAlgorithm();
				continue;
			}
			if (pe.isActive()) {
				ret.setX(ret.getX() + ga.getX());
				ret.setY(ret.getY() + ga.getY());
			}

			if (pe != null) {
				PictogramElement parent = Graphiti.getPeService().getPictogramElementParent(pe);
				if (parent != null) {
					ga = parent.getGraphicsAlgorithm();
				} else {
					ga = null;
				}
			}
		}
		return ret;
	}

	/**
	 * Get Wysiwyg Graphiti location for ConnectionDecorators: getLocation()
	 * returns a normalised value (i.e. beetwen 0..1) when decorator is location
	 * relative; so we use a Graphiti service to transform a normalised
	 * midpoint into a location in a connection.
	 */
	@Override
	public ILocation getAbsoluteLocation(PictogramElement pe) {
		ILocation loc0 = super.getAbsoluteLocation(pe);
		if (pe instanceof ConnectionDecorator) {
			ConnectionDecorator deco = (ConnectionDecorator) pe;
			if (deco.isLocationRelative()) {
				IUiLayoutService layoutService = GraphitiUi.getUiLayoutService();
				// The midpoint computed along the connection is offset by the location the
				// superclass returns for the decorator.
				ILocation loc = layoutService.getConnectionMidpoint(deco.getConnection(), deco.getLocation());
				loc.setX(loc.getX() + loc0.getX());
				loc.setY(loc.getY() + loc0.getY());
				return loc;
			}
		}
		return loc0;
	}

	@Override
	public void addHighlightElement(PictogramElement pe) {
		// The set is created on first use; adding an element twice has no further effect.
		if (highlightedElements == null) {
			highlightedElements = new HashSet<>();
		}
		highlightedElements.add(pe);
	}

	@Override
	public void clearHighlightElements() {
		if ((highlightedElements != null) && (!highlightedElements.isEmpty())) {

			// The copy keeps the removed elements so that their decorators can still be refreshed
			// after the set is cleared.
			HashSet<PictogramElement> listPE = new HashSet<>();
			listPE.addAll(highlightedElements);
			if (transparentHighlightedAlgorithms != null) {
				// Restoring transparency runs as a recording command when an editing domain
				// exists, so the model change goes through its command stack and can be undone but
				// not redone; without a domain it is applied directly.
				TransactionalEditingDomain editingDomain = getDiagramTypeProvider().getDiagramBehavior()
						.getEditingDomain();
				if (editingDomain != null) {
					CommandStack commandStack = editingDomain.getCommandStack();
					commandStack.execute(new RecordingCommand(editingDomain) {

						@Override
						protected void doExecute() {
							removeTransparency();
						}

						@Override
						public boolean canUndo() {
							return true;
						}

						@Override
						public boolean canRedo() {
							return false;
						}
					});
				} else {
					removeTransparency();
				}
			}
			highlightedElements.clear();
			// Passing false only refreshes the decorators and leaves transparency as it is.
			refreshRenderingDecorators(listPE, false);
			listPE = null;
		}
	}

	/**
	 * Every recorded algorithm is set back to full transparency (1) and the set is emptied; the
	 * set must already exist.
	 */
	private void removeTransparency() {
		for (GraphicsAlgorithm ga : transparentHighlightedAlgorithms) {
			ga.setTransparency(1d);
		}
		transparentHighlightedAlgorithms.clear();
	}

	/** Implements IHighlightService */
	@Override
	public void refreshDiagram() {
		// Passing true makes the fully transparent algorithms of the highlighted elements opaque
		// before their decorators are refreshed; a null set does nothing.
		refreshRenderingDecorators(highlightedElements, true);
	}

	/**
	 * refresh highlight decorator
	 * 
	 * @param listPE
	 * @param removeTransparency
	 */
	private void refreshRenderingDecorators(HashSet<PictogramElement> listPE, boolean removeTransparency) {
		if (listPE == null)
			return;
		final IFeatureProvider fp = this.getFeatureProvider();
		final IDiagramTypeProvider dtp = fp.getDiagramTypeProvider();
		final IDiagramBehavior db = dtp.getDiagramBehavior();

		for (PictogramElement pe : listPE) {
			// When transparency is handled, elements whose algorithm or transparency is null are
			// skipped entirely, without a decorator refresh; partly transparent ones, such as 0.5,
			// are only refreshed.
			if (removeTransparency) {
				GraphicsAlgorithm ga = pe.getGraphicsAlgorithm();
				if (ga != null && ga.getTransparency() != null) {
					// Only fully transparent algorithms are recorded and set to 0 (opaque) so that
					// the highlight is visible, and clearHighlightElements later sets them back to
					// 1.
					if (ga.getTransparency().doubleValue() == 1) {
						if (transparentHighlightedAlgorithms == null) {
							transparentHighlightedAlgorithms = new HashSet<GraphicsAlgorithm>();
						}
						transparentHighlightedAlgorithms.add(ga);
						final GraphicsAlgorithm transparentGa = ga;
						TransactionalEditingDomain editingDomain = db.getEditingDomain();
						if (editingDomain != null) {
							editingDomain.getCommandStack().execute(new RecordingCommand(editingDomain) {

								@Override
								protected void doExecute() {
									transparentGa.setTransparency(0d);
								}
							});
						} else {
							transparentGa.setTransparency(0d);
						}
					}
				} else {
					continue;
				}
			}
			db.refreshRenderingDecorators(pe);
		}
	}

	private boolean isPEinHighLightList(PictogramElement pe) {
		// No element counts as highlighted before the first call to addHighlightElement.
		if (highlightedElements == null) {
			return false;
		}
		return highlightedElements.contains(pe);
	}

}
