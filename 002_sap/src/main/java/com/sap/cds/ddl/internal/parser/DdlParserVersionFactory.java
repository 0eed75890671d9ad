package com.sap.cds.ddl.internal.parser;

import com.sap.cds.ddl.parser.IDdlParserVersionFactory;
import com.sap.cds.ddl.parser.ISemanticCodeCompletionRepositoryAccess;
import com.sap.rnd.rndrt.IByteCode;
import com.sap.rnd.rndrt.IPadFileResolver;
import com.sap.rnd.rndrt.IParserScanner;

/**
 * Creates the parser and the byte code resolver of a grammar version. Version 6 is the only
 * grammar; a version given as "6.x" uses it too, a null version means the default one.
 */
public class DdlParserVersionFactory implements IDdlParserVersionFactory {

	public static final String DEFAULT_VERSION = "6";

	@Override
	public AbstractDdlParser createParser(String version, IByteCode byteCode, IParserScanner parserScanner,
			ISemanticCodeCompletionRepositoryAccess repositoryAccess) {
		checkVersion(version);
		return new DdlParser6(byteCode, parserScanner, repositoryAccess);
	}

	@Override
	public IPadFileResolver createPadFileResolver(String version) {
		String major = checkVersion(version);
		return new ClasspathPadFileResolver("ddl" + major + ".pad", major);
	}

	private static String checkVersion(String version) {
		String major = version == null ? DEFAULT_VERSION : version;
		int dot = major.indexOf('.');
		if (dot >= 0) {
			major = major.substring(0, dot);
		}
		if (!DEFAULT_VERSION.equals(major)) {
			throw new IllegalArgumentException("No DDL grammar for version " + version);
		}
		return major;
	}
}
