package com.sap.cds.ddl.internal.parser;

import java.io.InputStream;

import com.sap.rnd.rndrt.IPadFileResolver;

/**
 * Reads the byte code of a grammar from a resource next to this class.
 */
public class ClasspathPadFileResolver implements IPadFileResolver {

	private final String resourceName;
	private final String release;

	public ClasspathPadFileResolver(String resourceName, String release) {
		this.resourceName = resourceName;
		this.release = release;
	}

	/** The resource content, or null when there is no such resource. */
	@Override
	public InputStream getPadFileContent() {
		return ClasspathPadFileResolver.class.getResourceAsStream(resourceName);
	}

	@Override
	public String getRelease() {
		return release;
	}
}
