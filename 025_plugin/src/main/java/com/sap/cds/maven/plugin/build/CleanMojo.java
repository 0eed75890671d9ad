/*
 * Deletes generated output during the clean phase: the code output directory and, within the
 * project's resource directories, a csn.json file, an edmx directory and a schema*.sql file. Each
 * lookup yields one File or null, so at most one of each is deleted per run.
 */
package com.sap.cds.maven.plugin.build;

import com.sap.cds.maven.plugin.AbstractCdsMojo;
import com.sap.cds.maven.plugin.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.codehaus.plexus.util.FileUtils;

@Mojo(name = "clean", defaultPhase = LifecyclePhase.CLEAN)
public class CleanMojo extends AbstractCdsMojo {

	private static final String DELETING = "Deleting %s";

	/**
	 * Defaults to src/gen under the project base directory.
	 */
	@Parameter(property = "cds.codeOutputDirectory", defaultValue = "${project.basedir}/src/gen/", required = true)
	private File codeOutputDirectory;

	/**
	 * Follows maven.clean.skip unless set explicitly.
	 */
	@Parameter(property = "cds.clean.skip", defaultValue = "${maven.clean.skip}")
	private boolean skip;

	@Override
	public void execute() throws MojoExecutionException {
		if (!skip)
			clean();
		else
			logInfo("Skipping execution.");
	}

	private void clean() throws MojoExecutionException {
		try {
			if (codeOutputDirectory.exists()) {
				logInfo(DELETING, codeOutputDirectory);
				FileUtils.forceDelete(codeOutputDirectory);
			}

			List<File> resourceDirs = Utils.getResourceDirs(project).toList();
			File csnJson = Utils.findFile("csn.json", resourceDirs);
			if (csnJson != null) {
				logInfo(DELETING, csnJson);
				FileUtils.forceDelete(csnJson);
			}

			File edmxDir = Utils.findDirectory("edmx", resourceDirs);
			if (edmxDir != null) {
				logInfo(DELETING, edmxDir);
				FileUtils.forceDelete(edmxDir);
			}

			File schemaSql = Utils.findFile("schema*.sql", resourceDirs);
			if (schemaSql != null) {
				logInfo(DELETING, schemaSql);
				FileUtils.forceDelete(schemaSql);
			}
		} catch (IOException e) {
			// An I/O failure stops the remaining deletions.
			throw new MojoExecutionException(e.getMessage(), e);
		}
	}
}
