package com.sap.cds.maven.plugin.add;

import org.apache.maven.plugin.MojoExecutionException;

/** Something that the add goals put into the user's project. */
interface Addable {

	/**
	 * @param template  the name of the template set, or null for the default
	 * @param overwrite whether existing files are overwritten; null means no
	 */
	void add(String template, Boolean overwrite) throws MojoExecutionException;
}
