/*
 * Stand-in for the parser runtime class of the same name (com.sap.rnd.rndrt), which is not
 * available from any registry. Only the members that the DDL parser calls are here.
 */
package com.sap.rnd.rndrt.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** File helpers. */
public class FileUtils {
	public static final Charset CHARSET_UTF8 = StandardCharsets.UTF_8;
}
