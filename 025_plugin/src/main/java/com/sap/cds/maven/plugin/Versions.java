package com.sap.cds.maven.plugin;

import com.sap.cds.maven.plugin.util.Semver;

/** Versions of the tools that the goals require. */
public final class Versions {

	/** Lowest version of the cds command-line tool that the cds goal accepts. */
	public static final Semver MIN_CDSDK = new Semver("7.0.0");

	private Versions() {
	}
}
