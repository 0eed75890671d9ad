/*
 * Offers a diagram action that opens a read-only popup showing the source text behind the selected
 * element. The static isAvailable decides from the element's business object whether the action is
 * offered. execute creates and initializes a CodePreviewCdsLauncher on first use, and opens it
 * only when the launcher's text, returned by toString, is non-empty. The launcher's createControls
 * resolves a token range through getSourceRange and asks the diagram container for a source viewer
 * over that range. Matching columns are highlighted before the popup opens, and the close button
 * clears those highlights again.
 */
package com.sap.cds.ddl.diagram.ui.internal.features;

import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramColumn;
import com.sap.cds.ddl.diagram.ui.internal.editor.DdlFeatureProvider;
import com.sap.cds.ddl.diagram.ui.internal.editor.IDdlSourceService;
import com.sap.cds.ddl.diagram.ui.internal.i18n.Messages;
import com.sap.cds.ddl.diagram.ui.internal.model.DdlModelService;
import com.sap.cds.ddl.parser.ast.IAstFactory;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;
import com.sap.cds.ddl.parser.ast.ISourceRange;
import com.sap.cds.diagram.definition.api.IAttributeBinding;
import com.sap.cds.diagram.definition.api.IPropertyLayoutItem;
import com.sap.cds.diagram.generic.features.GenericAddNodeFeature;
import com.sap.cds.diagram.generic.features.GenericCustomFeature;
import com.sap.cds.diagram.generic.providers.IGenericDiagram;
import com.sap.cds.diagram.generic.providers.IModelService;
import com.sap.cds.diagram.generic.service.IHighlightService;
import com.sap.cds.diagram.generic.util.DiagramUtil;

import java.util.List;

import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.mm.pictograms.Anchor;
import org.eclipse.graphiti.mm.pictograms.Connection;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.platform.IDiagramContainer;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class ShowCodePreviewFeature extends GenericCustomFeature {

	public static String FEATURE_NAME_FILTER_XMIT;
	public static String FEATURE_DEST_FILTER_XTOL;

	/**
	 * Null until initialize runs with a selected element, and reused by later execute calls; while
	 * it is null, getInitialContent returns null.
	 */
	CodePreviewCdsLauncher codePreviewCdsLauncher;

	/**
	 * Popup showing the read-only source code of the selected element.
	 */
	public class CodePreviewCdsLauncher extends AbstractCdsLauncher {

		/**
		 * Lays out a bordered text area that fills the popup, above a right-aligned toolbar with a
		 * close button. The area gets a non-editable source viewer only when a range is resolved
		 * and the diagram container implements IDdlSourceService; otherwise viewer and text stay
		 * unset.
		 */
		@Override
		public void createControls(Composite composite, PictogramElement pe) {
			composite.setLayout(new GridLayout(1, false));
			Composite comp = new Composite(composite, SWT.BORDER);
			comp.setLayout(new FillLayout());
			GridData gridData = new GridData();
			gridData.horizontalSpan = 1;
			gridData.horizontalAlignment = SWT.FILL;
			gridData.grabExcessHorizontalSpace = true;
			gridData.verticalAlignment = SWT.FILL;
			gridData.grabExcessVerticalSpace = true;
			comp.setLayoutData(gridData);

			Object bo = ShowCodePreviewFeature.this.getBusinessObjectForPictogramElement(pe);
			IDiagramTypeProvider dtp = ShowCodePreviewFeature.this.getFeatureProvider().getDiagramTypeProvider();
			IPropertyLayoutItem binding = GenericAddNodeFeature.getPropertyLayoutItem(pe, dtp);
			// getInsertionPoint yields 0, so an attribute binding whose value is neither a range
			// nor a non-empty list of ranges produces an empty range at token 0, instead of
			// falling back to the object's own range.
			ISourceRange range = ShowCodePreviewFeature.getSourceRange(bo, dtp, binding,
					ShowCodePreviewFeature.this.getInsertionPoint(bo, binding));
			if (range != null) {
				IDiagramContainer container = ShowCodePreviewFeature.this.getDiagramBehavior().getDiagramContainer();
				if (container instanceof IDdlSourceService) {
					viewer = ((IDdlSourceService) container).getDdlSourceViewer(comp, range);
					viewer.setEditable(false);
					StyledText styledText = viewer.getTextWidget();
					// Captures the displayed text; execute checks it through toString to decide
					// whether the popup opens.
					text = styledText.getText();
				}
			}

			ToolBar toolBar = new ToolBar(composite, SWT.FLAT | SWT.HORIZONTAL);
			gridData = new GridData();
			gridData.verticalAlignment = SWT.BOTTOM;
			gridData.horizontalAlignment = SWT.RIGHT;
			toolBar.setLayoutData(gridData);

			ToolItem itemExit = new ToolItem(toolBar, SWT.PUSH);
			// The image is created for each popup, so the dispose listener frees it together with
			// the tool item rather than leaving the SWT resource allocated.
			Image image = ImageDescriptor.createFromURL(getClass().getResource("/icons/etool/close.png")).createImage();
			itemExit.setImage(image);
			itemExit.addDisposeListener(event -> image.dispose());
			itemExit.setToolTipText(Messages.FEATURE_DEST_CLOSE_XTOL);
			itemExit.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Disposing the shell closes the popup; highlights applied by execute are
					// cleared afterwards when a highlight service exists.
					composite.getShell().dispose();
					IHighlightService hls = ShowCodePreviewFeature.this.getIHighlightService();
					if (hls != null) {
						hls.clearHighlightElements();
					}
				}
			});
		}

		@Override
		public String toString() {
			return text;
		}

		@Override
		public void setPositionAndSize(Shell shell, PictogramElement pe) {
			// Puts the popup's top-left corner at the mouse pointer, then sizes it to the text
			// plus 45 by 75 pixels, clamped to 150..640 wide and 120..320 high. For example, a
			// 500x400 text becomes 545x475 and then 545x320, while a 60x20 text becomes 105x95 and
			// then 150x120. Without a viewer the maximum 640x320 is used.
			Point pt = Display.getCurrent().getCursorLocation();
			shell.setLocation(pt.x, pt.y);
			if (viewer != null) {
				StyledText styledText = viewer.getTextWidget();
				pt = styledText.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				pt.x += 45;
				pt.y += 75;
			} else {
				pt.x = 640;
				pt.y = 320;
			}
			// keep the popup size within fixed bounds
			if (pt.x < 150) {
				pt.x = 150;
			} else if (pt.x > 640) {
				pt.x = 640;
			}
			if (pt.y < 120) {
				pt.y = 120;
			} else if (pt.y > 320) {
				pt.y = 320;
			}
			shell.setSize(pt.x, pt.y);
			reposition(shell);
		}

		private TextViewer viewer = null;
		private String text;
	}

	public ShowCodePreviewFeature(IFeatureProvider fp) {
		super(fp);
	}

	/**
	 * Specifies whether this feature shall be enabled for the selected PictogramElement.
	 */
	@Override
	public boolean canExecute(ICustomContext context) {
		return isAvailable(context);
	}

	@Override
	public String getName() {
		return Messages.FEATURE_NAME_PREVIEW_XMIT;
	}

	@Override
	public String getDescription() {
		return Messages.FEATURE_DEST_PREVIEW_XTOL;
	}

	/**
	 * Only source is read, so there is nothing to undo and no model change is reported.
	 */
	@Override
	public boolean canUndo(IContext context) {
		return false;
	}

	@Override
	public boolean hasDoneChanges() {
		return false;
	}

	public String getImageId() {
		return "Generic.Preview";
	}

	@Override
	public boolean isAvailable(IContext context) {
		// A null element from getSingleSelectedPictogramElement makes the action unavailable.
		// Passing a null attribute binding skips the content-empty check below.
		PictogramElement pe = getSingleSelectedPictogramElement(context);
		if (pe == null) {
			return false;
		}
		Object bo = getBusinessObjectForPictogramElement(pe);
		return isAvailable(getFeatureProvider(), pe, bo, null);
	}

	/**
	 * Returns true only for source-range nodes that meet all of these conditions: they are not
	 * plain data sources (joins still qualify), have an end token index above 0, are not the union
	 * icon shape, and, for connections, are not the business object of either end's top-level
	 * shape. With an attribute binding on a generic diagram, the bound content must also be
	 * non-empty.
	 */
	public static boolean isAvailable(IFeatureProvider fp, PictogramElement pe, Object bo, IAttributeBinding attributeBinding) {

		if (pe != null && DdlFeatureProvider.isUnionIconShape(pe)) {
			return false;
		}

		// Joins are not counted as data sources here, so they stay previewable.
		boolean isDataSource = bo instanceof IDataSource && !(bo instanceof IJoinDataSource);

		if (bo instanceof ISourceRange && !isDataSource) {
			ISourceRange range = (ISourceRange) bo;
			// An end token index of 0 or below counts as having no source text to preview.
			if (range.getEndTokenIndex() > 0) {
				if (pe instanceof Connection) {
					Connection cnct = (Connection) pe;
					Anchor srce = cnct.getStart();
					Object boSrce = fp.getBusinessObjectForPictogramElement(DiagramUtil.getTopLevelShape(srce));
					Anchor trgt = cnct.getEnd();
					Object boTrgt = fp.getBusinessObjectForPictogramElement(DiagramUtil.getTopLevelShape(trgt));
					if (bo == boSrce || bo == boTrgt) {
						// prevents opening a code preview for a join without
						// sub-select
						return false;
					}
				}

				if (attributeBinding != null) {
					IDiagramTypeProvider dtp = fp.getDiagramTypeProvider();
					if (dtp instanceof IGenericDiagram) {
						return !DdlModelService.isContentEmpty(((IGenericDiagram) dtp).getDiagramDefinition(), bo,
								attributeBinding);
					}
				}

				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unused")
	private int getInsertionPoint(Object bo, IPropertyLayoutItem binding) {
		return 0;
	}

	/**
	 * Replaces any earlier launcher with a fresh one for the selected element; when there is no
	 * selected element, the current launcher is kept.
	 */
	public void initialize(ICustomContext context) {

		PictogramElement pe = getSingleSelectedPictogramElement(context);

		if (pe != null) {
			codePreviewCdsLauncher = new CodePreviewCdsLauncher();
			codePreviewCdsLauncher.initialize(pe);
		}
	}

	@Override
	public void execute(ICustomContext context) {

		PictogramElement pe = getSingleSelectedPictogramElement(context);

		if (pe != null) {
			if (codePreviewCdsLauncher == null) {
				// not initialized before
				initialize(context);
			}
			// Columns are highlighted before the popup opens so they stay marked while it is
			// shown. This is skipped when HighlightColumnsFeature finds no valid object to
			// highlight.
			if (codePreviewCdsLauncher != null && !codePreviewCdsLauncher.toString().isEmpty()) {
				HighlightColumnsFeature hf = new HighlightColumnsFeature(getFeatureProvider());
				if (hf.getValidHighlightObject(pe) != null) {
					hf.execute(context);
				}
				codePreviewCdsLauncher.open(pe);
			}
		}
	}

	public CodePreviewCdsLauncher getCodePreviewCdsLauncher() {
		return codePreviewCdsLauncher;
	}

	/**
	 * Returns the launcher's captured text, or null before any launcher exists.
	 */
	public String getInitialContent() {
		if (codePreviewCdsLauncher != null) {
			return codePreviewCdsLauncher.toString();
		}
		return null;
	}

	/**
	 * Tries these sources in order: the bound attribute's value, either a range itself or the span
	 * from the first list item's start to the last item's end; then an empty range at
	 * insertTokenIndex if that is non-negative; then the part of a join after its left source;
	 * then the object's own range; then an empty range at 0 for diagram columns. It returns null
	 * when none applies. For example, a bound list spanning tokens 10-14, 15-20 and 21-30 yields
	 * 10-30.
	 */
	@SuppressWarnings("unchecked")
	public static ISourceRange getSourceRange(Object bo, IDiagramTypeProvider dtp, IPropertyLayoutItem binding,
			int insertTokenIndex) {

		if (binding instanceof IAttributeBinding && dtp instanceof IGenericDiagram) {
			IModelService service = ((IGenericDiagram) dtp).getModelService();
			if (service != null) {

				Object value = service.getFeatureValue(bo, binding);

				if (value instanceof ISourceRange) {
					return (ISourceRange) value;
				} else if (value instanceof List<?>) {
					List<Object> list = (List<Object>) value;
					if (list.size() > 0) {
						Object first = list.get(0);
						Object last = list.get(list.size() - 1);
						// Only the first and last items are inspected; items in between are not
						// checked.
						if (first instanceof ISourceRange && last instanceof ISourceRange) {
							ISourceRange range1 = (ISourceRange) first;
							ISourceRange range2 = (ISourceRange) last;
							return createSourceRange(range1.getStartTokenIndex(), range2.getEndTokenIndex());
						}
					}
				}

				if (insertTokenIndex >= 0) {
					return createSourceRange(insertTokenIndex, insertTokenIndex);
				}
			}
		}

		if (bo instanceof IJoinDataSource) {
			IJoinDataSource join = (IJoinDataSource) bo;
			IDataSource left = join.getLeft();
			if (left != null) {
				// Starts one token after the left source and its comments, so the span covers only
				// what follows it. For example, a left source ending at token 7 in a join ending
				// at 25 gives 8-25.
				return createSourceRange(left.getEndTokenIndexWithComments() + 1, join.getEndTokenIndexWithComments());
			}
		}

		if (bo instanceof ISourceRange) {
			return (ISourceRange) bo;
		}

		if (bo instanceof IDiagramColumn) {
			return createSourceRange(0, 0);
		}

		return null;
	}

	public static ISourceRange createSourceRange(int startTokenIndex, int endTokenIndex) {
		// Builds a new AST range through IAstFactory and returns null only when the factory yields
		// none.
		ISourceRange range = IAstFactory.eINSTANCE.createSourceRange();
		if (range != null) {
			range.setStartTokenIndex(startTokenIndex);
			range.setEndTokenIndex(endTokenIndex);
			return range;
		}
		return null;
	}
}
