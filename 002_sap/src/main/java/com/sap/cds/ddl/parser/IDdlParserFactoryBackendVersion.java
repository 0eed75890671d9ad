package com.sap.cds.ddl.parser;

import com.sap.rnd.rndrt.IPadFileResolver;

import org.eclipse.core.resources.IProject;

/**
 * Provides parsers and pad file resolvers matching the backend version
 * of a project.
 */
public interface IDdlParserFactoryBackendVersion {

	/**
	 * Returns the parser for the project's backend version, reusing one already built.
	 */
	public abstract IDdlParser getOrCreateParser(IProject project);

	public abstract IPadFileResolver createResolver(IProject project);


}
