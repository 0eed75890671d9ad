/*
 * Copies three sample files (a CDS model, a CSV of books and a service definition) from the chosen
 * template folder into the project root. It then makes sure .cdsrc.json exists and sets its OData
 * version to v4 through CdsrcJson.
 */
package com.sap.cds.maven.plugin.add;

import com.sap.cds.maven.plugin.CdsMojoLogger;
import com.sap.cds.maven.plugin.util.CdsrcJson;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.project.MavenProject;

/** Adds a tiny sample model with data, and sets the OData version in .cdsrc.json. */
class AddableTinySample extends AbstractAddable {

	/**
	 * Each entry is both the path inside the template folder and the target path below the project
	 * root, so every file keeps its relative location.
	 */
	private static final String[] FILES = { "db/tiny-sample.cds", "db/data/my.bookshop-Books.csv", "srv/cat-service.cds" };

	private final MavenProject project;
	private final String templates;

	AddableTinySample(MavenProject srvProject, MavenProject project, String appPackage, String templates,
			CdsMojoLogger logger) {
		super(logger);
		this.project = project;
		this.templates = templates;
	}

	@Override
	public void add(String template, Boolean overwrite) throws MojoExecutionException {
		// A null template selects "default", so the first source is templates +
		// "tiny-sample/default/db/tiny-sample.cds".
		String name = template != null ? template : "default";
		File root = project.getBasedir();
		for (String file : FILES) {
			copyTemplate(templates + "tiny-sample/" + name + "/" + file, new File(root, file), null, overwrite);
		}
		File cdsrc = new File(root, ".cdsrc.json");
		try {
			// A missing .cdsrc.json is seeded with an empty JSON object so that CdsrcJson has a
			// file to read; an existing file is handed over as it is.
			if (!cdsrc.exists()) {
				Files.writeString(cdsrc.toPath(), "{}");
			}
			new CdsrcJson(cdsrc, logger).withODataVersion("v4").save();
		} catch (IOException e) {
			// I/O failures are turned into a MojoExecutionException so the goal fails with the
			// original message.
			throw new MojoExecutionException(e.getMessage(), e);
		}
	}
}
