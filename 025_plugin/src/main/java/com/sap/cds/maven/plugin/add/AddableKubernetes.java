/*
 * Adds the cds-starter-k8s runtime dependency to the srv POM and saves it, then adds a
 * "kubernetes" profile with YAML that turns on k8s service bindings. The template and overwrite
 * arguments play no part here.
 */
package com.sap.cds.maven.plugin.add;

import com.sap.cds.maven.plugin.CdsMojoLogger;
import com.sap.cds.maven.plugin.util.ProjectObjectModel;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.project.MavenProject;

/** Prepares the srv project for Kubernetes: starter dependency and a "kubernetes" profile. */
class AddableKubernetes extends AbstractAddable {

	private final MavenProject srvProject;

	AddableKubernetes(MavenProject srvProject, CdsMojoLogger logger) {
		super(logger);
		this.srvProject = srvProject;
	}

	@Override
	public void add(String template, Boolean overwrite) throws MojoExecutionException {
		ProjectObjectModel pom = new ProjectObjectModel(srvProject.getFile(), logger);
		pom.addDependency("com.sap.cds", "cds-starter-k8s", "runtime");
		pom.save();
		// The YAML document opens with "---" and carries config.activate.on-profile, so its
		// setting takes effect only while the kubernetes profile is active.
		addProfile(srvProject.getBasedir(), "kubernetes", """
				---
				spring:
				  config.activate.on-profile: kubernetes
				cds:
				  environment:
				    k8s.service-bindings.enabled: true
				""");
	}
}
