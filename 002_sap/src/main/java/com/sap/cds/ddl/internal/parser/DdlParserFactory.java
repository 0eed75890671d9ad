package com.sap.cds.ddl.internal.parser;

import org.eclipse.core.resources.IProject;

import com.sap.cds.ddl.parser.DdlParserFactoryBackendVersion;
import com.sap.cds.ddl.parser.IDdlParserVersionFactory;

/**
 * The parser factory of this plug-in: a project uses the grammar version of its injected backend
 * info, else the default version.
 */
public class DdlParserFactory extends DdlParserFactoryBackendVersion {

	@Override
	protected String mapToClientVersion(IProject project) {
		String version = getParserVersion(project);
		return version != null ? version : DdlParserVersionFactory.DEFAULT_VERSION;
	}

	@Override
	protected IDdlParserVersionFactory createVersionFactory() {
		return new DdlParserVersionFactory();
	}
}
