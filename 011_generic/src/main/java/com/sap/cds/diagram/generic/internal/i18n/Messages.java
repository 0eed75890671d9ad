package com.sap.cds.diagram.generic.internal.i18n;

import org.eclipse.osgi.util.NLS;

/**
 * I18n messages.
 */
public class Messages	extends NLS
{
	/**
	 * Base name of the properties bundle. NLS.initializeMessages runs once when the class loads
	 * and fills every public static String field from the key that has the same name as the field.
	 * A field must therefore match a bundle key exactly, or it gets no translated text. Renaming a
	 * field without renaming its key breaks the lookup. Locale variants of the bundle are resolved
	 * by NLS from this base name.
	 */
	private static final String BUNDLE_NAME = "com.sap.cds.diagram.generic.internal.i18n.messages"; //$NON-NLS-1$

	/**
	 * The text information of the context menu entry for executing
	 *  the AddAll action. (XMIT)
	 */
	public static String FEATURE_NAME_ADD_ALL_NODES_XMIT;

	/**
	 * The tooltip information of the context menu entry for executing
	 *  the AddAll action. (XTOL)
	 */
	public static String FEATURE_DESC_ADD_ALL_NODES_XTOL;

	/** Context menu command name for creating a connection.
	 */
	public static String FEATURE_NAME_CREATE_CONNECTION_XMIT;

	/** Context menu command name for editing a node.
	 */
	public static String FEATURE_EDIT_NODE_XMIT;

	/** Tool-tip information
	 *  of template attribute (name, value) pair which might be marked.
	 *  <br>The first is the attribute name,
	 *  <br>the second is the attribute value,
	 *  <br><br>for example,
	 *  <br>Interface: <b>SalesOrg</b>Id
	 *  <br>Object: ABCDE2
	 */
	public static String TOOLTIP_TEMPLATE_ATTRNAME_VALUE_XTOL;

	/**
	 * The text information of the context menu entry for executing
	 *  the GraphLayout action. (XMIT)
	 */
	public static String FEATURE_NAME_GRAPH_LAYOUT_XMIT;

	/**
	 * The tooltip information of the context menu entry for executing
	 *  the GraphLayout action. (XTOL)
	 */
	public static String FEATURE_DESC_GRAPH_LAYOUT_XTOL;

	/** Context menu command name for single collapse.
	 */
	public static String FEATURE_NAME_COLLAPSE_XMIT;
	
	/** Tooltip for context menu command for single collapse. */
	public static String FEATURE_NAME_COLLAPSE_XTOL;
	
	/** Context menu command name for single expand.
	 */
	public static String FEATURE_NAME_EXPAND_XMIT;
	
	/** Tooltip for context menu command for single expand. */
	public static String FEATURE_NAME_EXPAND_XTOL;
	
	/**
	 * Context menu command name for collapse all.
	 */
	public static String FEATURE_NAME_COLLAPSE_ALL_XMIT;
	
	/** Tooltip for context menu command for collapse all. */
	public static String FEATURE_NAME_COLLAPSE_ALL_XTOL;
	
	/**
	 * Context menu command name for expand all.
	 */
	public static String FEATURE_NAME_EXPAND_ALL_XMIT;
	
	/** Tooltip for context menu command for expand all. */
	public static String FEATURE_NAME_EXPAND_ALL_XTOL;
	
	/**
	 * Context menu command name for adjusting actual size of shape
	 *  and its displayed text fields.
	 */
	public static String FEATURE_NAME_ADJUST_XMIT;
	
	/** Tooltip for context menu command for adjusting actual size of shape
	 *  and its displayed text fields. */
	public static String FEATURE_NAME_ADJUST_XTOL;

	/**
	 * Context menu command name for highlight/unhighlight.
	 */
	public static String FEATURE_NAME_HIGHLIGHT_XMIT;
	
	/** Tooltip for context menu command for highlight/unhighlight. */
	public static String FEATURE_NAME_HIGHLIGHT_XTOL;

	/** 
	 * Field name for specifying current field is loading something.
	 */
	public static String FEATURE_NAME_LOADING_XFLD;

	/** The short tooltip content which is shown
	 * when data-loading is started. */
	public static String PROVIDER_NAME_LONGJOB_XTOL;

	/**
	 * The single-line text to indicate the start of a long-time job
	 * which is called from UI-thread.
	 */
	public static String PROVIDER_NAME_LONGUIJOB_XTOL;

	/** Command name for scrolling the shape content. */
	public static String COMMAND_NAME_SCROLL_XMIT;

	///////////////////////////////////////////////////////////////////////////////////
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

}
