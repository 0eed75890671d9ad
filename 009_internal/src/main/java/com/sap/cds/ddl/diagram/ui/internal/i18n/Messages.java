/*
 * Declares localized UI strings for the diagram features. NLS fills each public static field from
 * the messages bundle when the class loads, matching each field name to a key.
 */
package com.sap.cds.ddl.diagram.ui.internal.i18n;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS{
	private static final String BUNDLE_NAME = "com.sap.cds.ddl.diagram.ui.internal.i18n.messages"; //$NON-NLS-1$

	public static String		FEATURE_NAME_PREVIEW_XMIT;

	public static String		FEATURE_DEST_PREVIEW_XTOL;
	public static String		FEATURE_DEST_CLOSE_XTOL;

	public static String		ERROR_PARSE_FAILURE_YMSG;

	public static String		FEATURE_NAME_OPENTEXT_XTOL;

	public static String		FEATURE_NAME_OPENTEXT_XMIT;

	public static String		FEATURE_NAME_HIGHLIGHT_XTOL;

	public static String		FEATURE_NAME_HIGHLIGHT_XMIT;

	public static String		FEATURE_NAME_HIGHLIGHT_SIBLING_XMIT;

	public static String		FEATURE_NAME_HIGHLIGHT_SIBLING_XTOL;

	public static String		COLUMN_SELECTED_XTOL;

	public static String		COLUMN_USED_IN_EXPR_XTOL;

	public static String		TOOLTIP_QUALIFIED_NAME_XTXT;

	public static String		JOBNAME_RELOADDIAGRAM_XTXT;

	public static String		FEATURE_NAME_DATA_PREVIEW_XMIT;

	public static String		FEATURE_DEST_DATA_PREVIEW_XTOL;

	/**
	 * Runs once at class load. A field without a matching key gets an NLS missing-message
	 * placeholder instead of a translated text.
	 */
	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME,
				Messages.class);
	}
}
