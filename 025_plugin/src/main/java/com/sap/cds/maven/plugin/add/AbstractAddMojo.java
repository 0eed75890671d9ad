package com.sap.cds.maven.plugin.add;

import com.sap.cds.maven.plugin.AbstractCdsMojo;

import org.apache.maven.plugin.MojoExecutionException;

/** Base of the goals that add files and settings to the user's project. */
public abstract class AbstractAddMojo extends AbstractCdsMojo {

	/** Classpath folder of the templates of the add goals. */
	static final String TEMPLATES = "/templates/";

	protected String getApplicationPackage() throws MojoExecutionException {
		return new CapApplicationProjectContext(project, findSrvProject(), this).applicationPackage();
	}

	protected String getIntegrationTestTemplates() {
		return TEMPLATES;
	}
}
