package com.sap.cds.diagram.generic.util;

import com.sap.cds.diagram.definition.api.AnchorType;

import org.eclipse.emf.common.util.EList;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.IReason;
import org.eclipse.graphiti.features.context.impl.LayoutContext;
import org.eclipse.graphiti.mm.algorithms.Rectangle;
import org.eclipse.graphiti.mm.pictograms.Anchor;
import org.eclipse.graphiti.mm.pictograms.AnchorContainer;
import org.eclipse.graphiti.mm.pictograms.BoxRelativeAnchor;
import org.eclipse.graphiti.mm.pictograms.Connection;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.services.IGaService;
import org.eclipse.graphiti.services.IPeCreateService;

/**
 * This class provide the functions to create and retrieve anchors
 *
 */
public class AnchorUtil {
	private IPeCreateService peCreateService = null;
	private IGaService gaService = null;
	private IFeatureProvider featureProvider = null;

	public static final int ACHOR_POS_TOP = 0;
	public static final int ACHOR_POS_RIGHT = 15;
	public static final int ACHOR_POS_BOTTOM = 30;
	public static final int ACHOR_POS_LEFT = 45;
	public static final String ACHOR_POS_TOP_NAME = "TOP";
	public static final String ACHOR_POS_RIGHT_NAME = "RIGHT";
	public static final String ACHOR_POS_BOTTOM_NAME = "BOTTOM";
	public static final String ACHOR_POS_LEFT_NAME = "LEFT";
	/**
	 * Property key written on each box-relative anchor; getFirstAnchor and findFirstConnection
	 * match anchor names against it.
	 */
	public static final String ACHOR_POS_PROPERTY_NAME = "Generic.AnchorName";

	/**
	 * Marker rectangles are ACHOR_PROPERTY_RADIUS * 2 = 10 pixels square.
	 */
	public static final int ACHOR_PROPERTY_RADIUS = 5;

	public AnchorUtil(IFeatureProvider featureProvider, IPeCreateService peCreateService, IGaService gaService) {
		this.featureProvider = featureProvider;
		this.peCreateService = peCreateService;
		this.gaService = gaService;
	}

	/**
	 * create anchors depending on the Anchor type
	 *
	 * @param containerShape
	 * @param anchorType
	 */
	public void createAnchors(ContainerShape containerShape, AnchorType anchorType) {
		// Like NONE, any other AnchorType value creates nothing.
		switch (anchorType.getValue()) {
		case AnchorType.CHOBBOX_VALUE: {
			peCreateService.createChopboxAnchor(containerShape);
			break;
		}
		case AnchorType.TOPDOWN_VALUE: {
			// top and bottom
			createAnchor(containerShape, ACHOR_POS_TOP);
			createAnchor(containerShape, ACHOR_POS_BOTTOM);
			// Layout runs only after box-relative anchors are added; the chopbox case skips it.
			layoutPictogramElement(containerShape);
			break;
		}
		case AnchorType.LEFTRIGHT_VALUE: {
			// right and left
			createAnchor(containerShape, ACHOR_POS_RIGHT);
			createAnchor(containerShape, ACHOR_POS_LEFT);
			layoutPictogramElement(containerShape);
			break;
		}
		case AnchorType.ALLCENTERS_VALUE: {
			// all four sides
			createAnchor(containerShape, ACHOR_POS_TOP);
			createAnchor(containerShape, ACHOR_POS_RIGHT);
			createAnchor(containerShape, ACHOR_POS_BOTTOM);
			createAnchor(containerShape, ACHOR_POS_LEFT);
			layoutPictogramElement(containerShape);
			break;
		}
		case AnchorType.NONE_VALUE: {
			// no anchors
			return;
		}
		default:
			break;
		}
	}

	/**
	 *
	 * @param containerShape
	 * @param pos
	 *            the position of the anchor, one of the ACHOR_POS_* values
	 */
	private void createAnchor(ContainerShape containerShape, int pos) {
		// The anchor is created before the position is checked. Relative width and height put it
		// on the border, and x/y shift the 10 x 10 rectangle: for RIGHT the anchor sits at (1.0,
		// 0.5) and x = -10, y = -5 place the rectangle just inside the right edge, vertically
		// centred.
		BoxRelativeAnchor anchor = peCreateService.createBoxRelativeAnchor(containerShape);
		// Connections end at the anchor location instead of being clipped at the shape outline.
		anchor.setUseAnchorLocationAsConnectionEndpoint(true);
		int x = 0;
		int y = 0;
		String name = null;
		switch (pos) {
		case ACHOR_POS_TOP: {
			anchor.setRelativeHeight(0.0);
			anchor.setRelativeWidth(0.5);
			// x and y are used to position the rectangle
			x = -5;
			y = 0;
			name = ACHOR_POS_TOP_NAME;
			break;
		}
		case ACHOR_POS_RIGHT: {
			anchor.setRelativeHeight(0.5);
			anchor.setRelativeWidth(1.0);
			// x and y are used to position the rectangle
			x = -10;
			y = -5;
			name = ACHOR_POS_RIGHT_NAME;
			break;
		}
		case ACHOR_POS_BOTTOM: {
			anchor.setRelativeHeight(1.0);
			anchor.setRelativeWidth(0.5);
			// x and y are used to position the rectangle
			x = -5;
			y = -10;
			name = ACHOR_POS_BOTTOM_NAME;
			break;
		}
		case ACHOR_POS_LEFT: {
			anchor.setRelativeHeight(0.5);
			anchor.setRelativeWidth(0.0);
			// x and y are used to position the rectangle
			x = 0;
			y = -5;
			name = ACHOR_POS_LEFT_NAME;
			break;
		}
		default:
			// The anchor already exists here but gets no name and no rectangle, so getFirstAnchor
			// treats it as neutral.
			return; // unknown position
		}
		// set the anchor property
		Graphiti.getPeService().setPropertyValue(anchor, ACHOR_POS_PROPERTY_NAME, name);
		// The anchor is hidden; its rectangle takes the container's colours so it matches the
		// node.
		anchor.setVisible(false);
		Rectangle rectangle = gaService.createPlainRectangle(anchor);
		rectangle.setForeground(containerShape.getGraphicsAlgorithm().getForeground());
		rectangle.setBackground(containerShape.getGraphicsAlgorithm().getBackground());
		rectangle.setLineWidth(1);
		gaService.setLocationAndSize(rectangle, x, y, ACHOR_PROPERTY_RADIUS * 2, ACHOR_PROPERTY_RADIUS * 2);
	}

	protected IReason layoutPictogramElement(PictogramElement pe) {
		LayoutContext context = new LayoutContext(pe);
		return featureProvider.layoutIfPossible(context);
	}

	/**
	 * If there's exactly one anchor return it. Else find anchor which matches the anchorName. If there's none, then return
	 * one with no anchor name property
	 *
	 * @param pe
	 *            the shape (box or anchor)
	 * @param anchorName
	 *            the anchor name property
	 * @return the anchor object or null
	 */
	public static Anchor getFirstAnchor(AnchorContainer pe, String anchorName) {
		// An anchor passed in is returned as is, whatever anchorName says.
		if (pe instanceof Anchor) {
			return (Anchor) pe;
		}
		if (pe instanceof AnchorContainer) {
			// find the right anchor
			EList<Anchor> anchors = ((AnchorContainer) pe).getAnchors();
			if (anchors != null && !anchors.isEmpty()) {
				// With a single anchor or no name, the first anchor is returned without checking
				// any names.
				if (anchors.size() == 1 || anchorName == null || anchorName.isEmpty()) {
					return anchors.get(0);
				}

				// more than one anchor and we have a name ==> do some search
				Anchor neutral = null;

				// A name match returns at once; the first unnamed anchor is kept as fallback;
				// named anchors that do not match are skipped.
				for (Anchor k : anchors) {
					String value = Graphiti.getPeService().getPropertyValue(k, ACHOR_POS_PROPERTY_NAME);
					if (value != null && !value.isEmpty()) {
						if (value.equals(anchorName)) {
							return k; // found, leave immediately
						}
					} else {
						if (neutral == null) {
							neutral = k;
						}
					}
				}
				// okay not found, so default is neutral but if neutral is null take first one anyway
				if (neutral == null) {
					return anchors.get(0);
				} else {
					return neutral;
				}
			}
		}

		// Null when the container has no anchors.
		return null;
	}

	/**
	 * The method tries to detect the first connection with the given definition at the anchors of the given node or,
	 * if there's none, of its children.
	 *
	 * @param node
	 *            control shape to be searched
	 * @param defnName
	 *            the shape definition name
	 * @param anchorType
	 *            the required anchorname
	 * @param incoming
	 *            true to search incoming, false to search outgoing connections
	 * @return a connection which represents the shape or null if not yet available
	 */
	public static Connection findFirstConnection(Shape node, String defnName, String anchorType, boolean incoming) {
		for (Anchor anchor : node.getAnchors()) {
			// Anchor names match ignoring case here, unlike getFirstAnchor, which uses equals.
			if (!DiagramUtil.isNullOrEmpty(anchorType)) {
				String value = Graphiti.getPeService().getPropertyValue(anchor, AnchorUtil.ACHOR_POS_PROPERTY_NAME);
				if (value == null || !value.equalsIgnoreCase(anchorType)) {
					continue;
				}
			}
			EList<Connection> cnctSet = incoming ? anchor.getIncomingConnections() : anchor.getOutgoingConnections();
			int size = cnctSet == null ? 0 : cnctSet.size();
			if (size > 0) {
				if (DiagramUtil.isNullOrEmpty(defnName)) {
					// Without a definition name, the first connection of the first matching anchor
					// is returned.
					return cnctSet.get(0); // happy case. Just give the first one
				}

				for (Connection cnct : cnctSet) {
					String value = Graphiti.getPeService().getPropertyValue(cnct, DiagramUtil.PROPERTY_KEY_DEFINITION);
					if (!DiagramUtil.isNullOrEmpty(value) && defnName.equals(value)) {
						return cnct;
					}
				}
			}
		}

		// All own anchors are searched before descending depth first into children.
		if (node instanceof ContainerShape) {
			EList<Shape> children = ((ContainerShape) node).getChildren();
			for (Shape child : children) {
				Connection subCnct = findFirstConnection(child, defnName, anchorType, incoming);
				if (subCnct != null) {
					return subCnct;
				}
			}
		}

		return null;
	}
}
