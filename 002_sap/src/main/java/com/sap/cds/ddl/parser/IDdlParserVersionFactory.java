package com.sap.cds.ddl.parser;

import com.sap.cds.ddl.internal.parser.AbstractDdlParser;
import com.sap.rnd.rndrt.IByteCode;
import com.sap.rnd.rndrt.IPadFileResolver;
import com.sap.rnd.rndrt.IParserScanner;

/**
 * Version specific aspects for instantiate AbstractDdlParser
 * Objects of implementors of this interface represent a factory to parse DDL source code taking 
 * the backend version into account. A backend version constant has to be given as method parameter.
 */
public interface IDdlParserVersionFactory {
	
	/**
	 * Builds the version-specific parser from byte code and scanner. The repository access is
	 * handed through for semantic code completion.
	 */
	public AbstractDdlParser createParser(String version, IByteCode byteCode,
    		IParserScanner parserScanner, ISemanticCodeCompletionRepositoryAccess extendedShowEntryService);

	/**
	 * Resolver for the pad files of the given backend version.
	 */
	public IPadFileResolver createPadFileResolver(String version);
}
