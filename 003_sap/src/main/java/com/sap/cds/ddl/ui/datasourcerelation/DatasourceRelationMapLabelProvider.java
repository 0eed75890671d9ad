/*
 * Produces the text, icon and fonts for each row of the mapping trees. An inner provider builds a
 * styled string. For a child element, it holds the alias (or the name when there is no alias)
 * padded to the name column width in bold monospace, then the data type padded to its own column
 * width, then the additional type, both in plain monospace. For a root element, the string is its
 * alias alone. getText flattens that styled string, and the icon is chosen from the element's
 * position in the tree and its kind. The bold font is created on first use and kept in a static
 * field shared by all instances until dispose releases it.
 */
package com.sap.cds.ddl.ui.datasourcerelation;

import com.sap.cds.ddl.internal.datasourcerelation.IElementModel;
import com.sap.cds.ddl.internal.datasourcerelation.IElementModel.ModelEnum;
import com.sap.cds.ddl.ui.images.ISharedImages;

import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.DecoratingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.IDecorationContext;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Display;

public class DatasourceRelationMapLabelProvider extends
		DecoratingStyledCellLabelProvider implements ILabelProvider ,IFontProvider {

	private static Font fontBold;


	public DatasourceRelationMapLabelProvider(
			DelegatingStyledCellLabelProvider.IStyledLabelProvider labelProvider, ILabelDecorator decorator,
			IDecorationContext decorationContext) {
		super(labelProvider, decorator, decorationContext);
		// A separate reference to the styled provider is kept so getText can build its plain text
		// from the same styled string.
		this.labelProvider = labelProvider;
	}

	/**
	 * Measures text in the viewer control's current font through a temporary GC that is disposed
	 * immediately; the viewer must already be set.
	 */
	public Point getTextExtent(String text) {
		GC gc = new GC(this.getViewer().getControl());
		Point textExtent = gc.textExtent(text);		
		gc.dispose();
		return textExtent;
	}

	public DatasourceRelationMapLabelProvider() {
		// By default, uses the inner styled provider with no decorator and no decoration context.
		this(new StyledLabelProvider(), null, null);

	}
	private final DelegatingStyledCellLabelProvider.IStyledLabelProvider labelProvider;

	@Override
	public String getText(Object element) {
		StyledString styledText = labelProvider.getStyledText(element);
		String string = styledText.getString();
		return string;
	}

	private static class StyledLabelProvider implements ILabelProvider, DelegatingStyledCellLabelProvider.IStyledLabelProvider {
		@Override
		public String getText(Object model) {
			// Returns null; rows are built from getStyledText, and the outer getText reads that
			// method instead.
			return null;
		}
		
		public Image getImage(Object element) {
			Image image = null;
			if (element instanceof IElementModel) {
				// An element without a parent is a root, and its icon depends on whether its data
				// type string matches the PARAMETERS constant, the PROJECTION constant or neither.
				// Child elements get a key icon or a column icon.
				if (((IElementModel) element).getParent()==null) {
					IElementModel rootNode = (IElementModel) element;
					if (ModelEnum.PARAMETERS.toString().equals(rootNode.getDataType())) {
						image = ISharedImages.INSTANCE.getImage("IMG_PARAMETER"); //$NON-NLS-1$
					} else if (ModelEnum.PROJECTION.toString().equals(rootNode.getDataType())) {
							image = ISharedImages.INSTANCE.getImage("IMG_SELECT_LIST"); //$NON-NLS-1$
					} else {
						image = ISharedImages.INSTANCE.getImage("IMG_DDL_VIEW_DEFINITION"); //$NON-NLS-1$
					}
				} else if (((IElementModel) element).isKey()) {
					image = ISharedImages.INSTANCE.getImage("IMG_KEY"); //$NON-NLS-1$
				} else {
					image = ISharedImages.INSTANCE.getImage("IMG_COLUMN"); //$NON-NLS-1$
				}
			}
			return image;
		}
		
		@Override
		public void addListener(ILabelProviderListener listener) {
		}

		@Override
		public void dispose() {
		}

		@Override
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		@Override
		public void removeListener(ILabelProviderListener listener) {
		}

		public StyledString getStyledText(Object element) {
			StyledString result= new StyledString();
			if (element instanceof IElementModel) {
				IElementModel el = (IElementModel) element;
				if (el.getParent() != null) {
					String nodeText = el.getName();
					String alias = el.getAlias();
					// A non-empty alias replaces the name.
					if (alias != null && !alias.isEmpty()) {
						nodeText = alias;
					}
					// pad the columns with blanks to align them in the monospaced font
					for (int i = nodeText.length(); i < el.getNameColumnWidth(); i++) {
						nodeText = nodeText+" ";
					}
					result.append(nodeText, stylerElementName);
					String dataType = el.getDataType();
					
					for (int i = dataType.length(); i < el.getDataTypeColumnWidth(); i++) {
						dataType = dataType+" ";
					}				
					result.append(dataType, stylerDataType);
					String additionalDataType = el.getAdditionalDataType();
					// The additional type is the last column, so it is appended without padding.
					result.append(additionalDataType, stylerDataType);
				} else {
					// A root row shows only its alias, in the bold name style.
					result.append(el.getAlias(), stylerElementName);
				}
			}
			return result;
		}
	}
	
	/**
	 * Styler for the data type columns: plain monospaced text font.
	 */
	public static final class DataTypeStyler extends StyledString.Styler{
		@Override
		public void applyStyles(TextStyle textStyle) {
			textStyle.font = getMonoFont();
		}
	}
	
	private static final DataTypeStyler stylerDataType = new DataTypeStyler();
	/**
	 * Styler for the name column: the bold variant of the same monospaced font, so the padded
	 * columns stay aligned.
	 */
	public static final class ElementNameStyler extends StyledString.Styler {
		
		@Override
		public void applyStyles(TextStyle textStyle) {
			textStyle.font = getMonoBoldFont();	
		}
	}
	
	private static final ElementNameStyler stylerElementName = new ElementNameStyler();

	/**
	 * Every element is given the bold monospaced font.
	 */
	@Override
	public Font getFont(Object element) {
		return getMonoBoldFont();
	}

	private static Font getMonoFont() {
		return JFaceResources.getTextFont();
	}
	
	/**
	 * Derives the bold font from the text font on first call and caches it. It must run on the UI
	 * thread, where Display.getCurrent returns the display.
	 */
	private static Font getMonoBoldFont() {
		if (fontBold == null) {
			Font monoFont = JFaceResources.getTextFont();
			FontDescriptor fontDescriptor = FontDescriptor.createFrom(monoFont);
			fontBold = fontDescriptor.setStyle(SWT.BOLD).createFont(Display.getCurrent());
		}
		return fontBold;
	}
	
	@Override
	public void dispose() {
		// Releases the shared bold font and clears the field, so the next request creates a new
		// one.
		if (fontBold != null ){
			fontBold.dispose();
			fontBold = null;
		}
		super.dispose();
	}
}
