/*
 * Copies an ApplicationIT.java template into the srv project's test sources and adds
 * spring-boot-starter-test in test scope to the srv POM. The class file goes below src/test/java
 * in the directory that packagePath derives from appPackage.
 */
package com.sap.cds.maven.plugin.add;

import com.sap.cds.maven.plugin.CdsMojoLogger;
import com.sap.cds.maven.plugin.util.ProjectObjectModel;

import java.io.File;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.project.MavenProject;

/** Adds an integration test class and its test dependency to the srv project. */
class AddableIntegrationTest extends AbstractAddable {

	private final MavenProject srvProject;
	private final String appPackage;
	private final String templates;

	AddableIntegrationTest(MavenProject srvProject, MavenProject project, String appPackage, String templates,
			CdsMojoLogger logger) {
		super(logger);
		this.srvProject = srvProject;
		this.appPackage = appPackage;
		this.templates = templates;
	}

	@Override
	public void add(String template, Boolean overwrite) throws MojoExecutionException {
		// A null template selects the "default" folder, so the source becomes templates +
		// "integration-test/default/ApplicationIT.java".
		String name = template != null ? template : "default";
		copyTemplate(templates + "integration-test/" + name + "/ApplicationIT.java",
				new File(srvProject.getBasedir(), "src/test/java/" + packagePath(appPackage) + "/ApplicationIT.java"),
				appPackage, overwrite);
		// The POM is edited only after the class was copied, so a failing copyTemplate leaves the
		// POM untouched; save writes the edit back.
		ProjectObjectModel pom = new ProjectObjectModel(srvProject.getFile(), logger);
		pom.addDependency("org.springframework.boot", "spring-boot-starter-test", "test");
		pom.save();
	}
}
