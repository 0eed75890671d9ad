/*
 * Loads localized message texts: the static initializer fills each public static String field from
 * the bundle entry with the same name.
 */
package com.sap.cds.ddl.internal.formatter;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.sap.cds.ddl.internal.formatter.messages"; //$NON-NLS-1$

	public static String SapViewFormatter_error_found_in_source_xmsg;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
