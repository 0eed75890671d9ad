/*
 * Confirms at runtime that the rndrt library declares IByteCode.getVersionInfo and
 * Parser.getCurrentTokenIndex, raising InvalidRndVersionException for the first one absent; the
 * static flag TestAccessDdlParser.rndVersionCheckDisabled skips both checks.
 */
package com.sap.cds.ddl.internal.parser;

import com.sap.cds.ddl.internal.parser.testaccess.TestAccessDdlParser;
import com.sap.cds.ddl.parser.InvalidRndVersionException;
import com.sap.rnd.rndrt.IByteCode;
import com.sap.rnd.rndrt.resolver.base.Parser;

import java.lang.reflect.Method;

public class RndVersionCheckUtil {

	public void validateRndPluginVersion() throws InvalidRndVersionException {
		if (TestAccessDdlParser.rndVersionCheckDisabled) {
			return;
		}
		Method m;
		// getDeclaredMethod throws NoSuchMethodException when the method is missing and sees only
		// methods declared on that class itself, not inherited ones; the catch keeps that
		// exception as the cause.
		try {
			m = IByteCode.class.getDeclaredMethod("getVersionInfo");
			if (m != null) {

			} else {
				throw new InvalidRndVersionException("Version of plugin com.sap.rnd.rndrt is too old. Method IByteCode.getVersionInfo() is missing.");
			}
		} catch (Exception e) {
			throw new InvalidRndVersionException("Version of plugin com.sap.rnd.rndrt is too old. Method IByteCode.getVersionInfo() is missing.", e);
		}

		try {
			m = Parser.class.getDeclaredMethod("getCurrentTokenIndex");
			if (m != null) {

			} else {
				throw new InvalidRndVersionException("Version of plugin com.sap.rnd.rndrt is too old. Method Parser.getCurrentTokenIndex() is missing.");
			}
		} catch (Exception e) {
			throw new InvalidRndVersionException("Version of plugin com.sap.rnd.rndrt is too old. Method Parser.getCurrentTokenIndex() is missing.", e);
		}

	}
}
