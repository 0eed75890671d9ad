/*
 * Prepares the srv project for Cloud Foundry. It adds the cds-starter-cloudfoundry dependency with
 * runtime scope to the project's pom and saves it. It then merges a "cloud" profile that enables
 * datasource auto-configuration into the project's application.yaml.
 */
package com.sap.cds.maven.plugin.add;

import com.sap.cds.maven.plugin.CdsMojoLogger;
import com.sap.cds.maven.plugin.util.ProjectObjectModel;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.project.MavenProject;

/** Prepares the srv project for Cloud Foundry: starter dependency and a "cloud" profile. */
class AddableCloudFoundry extends AbstractAddable {

	private final MavenProject srvProject;

	AddableCloudFoundry(MavenProject srvProject, CdsMojoLogger logger) {
		super(logger);
		this.srvProject = srvProject;
	}

	@Override
	public void add(String template, Boolean overwrite) throws MojoExecutionException {
		ProjectObjectModel pom = new ProjectObjectModel(srvProject.getFile(), logger);
		pom.addDependency("com.sap.cds", "cds-starter-cloudfoundry", "runtime");
		// The pom is saved before the profile is written, so a failure in addProfile leaves the
		// dependency already in place.
		pom.save();
		addProfile(srvProject.getBasedir(), "cloud", """
				---
				spring:
				  config.activate.on-profile: cloud
				cds:
				  datasource:
				    auto-config.enabled: true
				""");
	}
}
