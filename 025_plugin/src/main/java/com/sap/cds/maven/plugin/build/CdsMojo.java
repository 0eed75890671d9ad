/*
 * Runs a configured list of cds command lines after checking that the installed @sap/cds-dk meets
 * Versions.MIN_CDSDK. The version comes from the plugin context, from the configured cdsdkVersion,
 * or from parsing the output of executeCdsVersion. It is then cached in the plugin context, so
 * later execute calls in the same context skip that lookup. When invoked from the command line,
 * commands and working directory are read from the POM's "cds" goal execution. Otherwise the
 * injected commands parameter is used and resource folders are refreshed. The documentation flag
 * adds CDS_CDSC_DOCS=true to the environment of every command.
 */
package com.sap.cds.maven.plugin.build;

import com.google.common.annotations.VisibleForTesting;
import com.sap.cds.maven.plugin.Versions;
import com.sap.cds.maven.plugin.util.Semver;
import com.sap.cds.maven.plugin.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.maven.model.Plugin;
import org.apache.maven.model.PluginExecution;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.codehaus.plexus.util.xml.Xpp3Dom;

@Mojo(
	name = "cds",
	defaultPhase = LifecyclePhase.GENERATE_SOURCES,
	aggregator = true
)
public class CdsMojo extends AbstractCdsCliMojo {

	/**
	 * Key of the parsed Semver in the plugin context map.
	 */
	static final String CDSDK_VERSION_KEY = "CDSDK_VERSION";

	/**
	 * List of cds commands and their arguments. The commands are executed in the
	 * given order one after the other.
	 */
	@Parameter
	private List<String> commands;

	/**
	 * Enable Javadoc generation via <code>@sap/cds-dk</code> feature <code>CDS_CDSC_DOCS</code>.
	 * <p>
	 * <pre>
	 * CDS_CDSC_DOCS=true
	 * </pre>
	 */
	@Parameter(property = "cds.documentation", defaultValue = "true")
	private boolean documentation;

	/**
	 * Skip execution of this mojo.
	 */
	@Parameter(property = "cds.cds.skip", defaultValue = "false")
	private boolean skip;

	@Override
	public void execute() throws MojoExecutionException {
		// The version check runs before either branch, so a too-old cds-dk fails the build before
		// any command runs; with skip set it does nothing.
		checkCdsdkVersion();
		if (isCliExecuted()) {
			executeViaCli();
		} else {
			executeViaLifecycle();
		}
	}

	private void checkCdsdkVersion() throws MojoExecutionException {
		if (!skip) {
			Semver cdsdkSemver = (Semver) getPluginContext().get(CDSDK_VERSION_KEY);
			if (cdsdkSemver == null) {
				// A configured version wins over running cds; a blank or whitespace-only value
				// counts as unset.
				if (super.cdsdkVersion != null && !super.cdsdkVersion.trim().isEmpty()) {
					cdsdkSemver = new Semver(cdsdkVersion);
				} else {
					String cdsVersionOutput = executeCdsVersion();
					cdsdkSemver = getCdsdkVersion(cdsVersionOutput);
				}

				getPluginContext().put(CDSDK_VERSION_KEY, cdsdkSemver);
			}

			// Only a strictly older version fails; a version equal to MIN_CDSDK passes.
			if (cdsdkSemver.compareTo(Versions.MIN_CDSDK) < 0)
				throw new MojoExecutionException(
					"Minimum required version %s of @sap/cds-dk not available, found version %s. Please update @sap/cds-dk to newer version."
						.formatted(Versions.MIN_CDSDK, cdsdkSemver));
		}
	}

	private void executeViaCli() throws MojoExecutionException {
		if (skip) {
			logInfo("Skipping execution.");
			return;
		}
		// If the plugin is not declared under this groupId:artifactId key, nothing runs and
		// nothing is logged.
		Plugin plugin = project.getModel().getBuild().getPluginsAsMap().get("com.sap.cds:cds-maven-plugin");
		if (plugin != null) {
			PluginExecution pluginExec = findGoalExecution(plugin, "cds");
			if (pluginExec != null && pluginExec.getConfiguration() != null) {
				// A workingDirectory in the execution configuration overrides
				// getWorkingDirectory() and is used as its raw text.
				Xpp3Dom workingDirDom = ((Xpp3Dom) pluginExec.getConfiguration()).getChild("workingDirectory");
				File workingDir = workingDirDom != null ? new File(workingDirDom.getValue()) : getWorkingDirectory();

				Xpp3Dom commandsDom = ((Xpp3Dom) pluginExec.getConfiguration()).getChild("commands");
				if (commandsDom == null) {
					logInfo("No commands configured, nothing to do.");
					return;
				}
				// Each child element's text is one command line, run in document order; an
				// IOException stops the remaining commands.
				for (Xpp3Dom command : commandsDom.getChildren()) {
					try {
						executeCds(workingDir, command.getValue(), null, getAdditionalCdsEnv());
					} catch (IOException e) {
						throw new MojoExecutionException(e.getMessage(), e);
					}
				}
			}
		}
	}

	private void executeViaLifecycle() throws MojoExecutionException {
		if (!skip) {
			File workDir = getWorkingDirectory();
			try {
				// A null or empty list only logs; resource folders are refreshed only after every
				// command succeeded.
				if (commands != null && !commands.isEmpty()) {
					for (String argLine : commands) {
						executeCds(workDir, argLine, null, getAdditionalCdsEnv());
					}

					// update generated resource folders
					Utils.getResourceDirs(project).forEach(resourceDir -> super.buildContext.refresh(resourceDir));
				} else {
					logInfo("No commands configured, nothing to do.");
				}
			} catch (Exception e) {
				// Any exception, including runtime ones, is wrapped so Maven reports it as an
				// execution failure.
				throw new MojoExecutionException(e.getMessage(), e);
			}
		} else {
			logInfo("Skipping execution.");
		}
	}

	@VisibleForTesting
	Semver getCdsdkVersion(String cdsVersionOutput) throws MojoExecutionException {
		Map<String, String> cdsdkVersions = Utils.parseCdsdkVersionOutput(cdsVersionOutput);
		if (cdsdkVersions.containsKey("@sap/cds-dk")) {
			try {
				return new Semver(cdsdkVersions.get("@sap/cds-dk"));
			} catch (IllegalArgumentException e) {
				logDebug(e);
			}
		}
		if (cdsdkVersions.containsKey("@sap/cds-dk (global)")) {
			return new Semver(cdsdkVersions.get("@sap/cds-dk (global)"));
		}

		throw new MojoExecutionException(
			"Required @sap/cds-dk not installed, version information not available:%n%s".formatted(cdsVersionOutput));
	}

	/**
	 * The map is passed as extra environment to each cds call.
	 */
	private Map<String, String> getAdditionalCdsEnv() {
		if (documentation) {
			return Collections.singletonMap("CDS_CDSC_DOCS", "true");
		} else {
			return Collections.emptyMap();
		}
	}
}
