/*
 * Runs goals of a plugin inside the current Maven session instead of a new process. executeBuild
 * looks up this plugin in the srv project's build and runs every execution bound to the cds goal
 * with that execution's configuration; executeGoal runs one goal with the plugin-level
 * configuration only. Both go through execute, which switches the session's current project for
 * the duration, loads the plugin descriptor, merges the configurations and keeps only the
 * parameters the goal declares.
 */
package com.sap.cds.maven.plugin.build;

import java.util.ArrayList;
import java.util.List;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.model.Plugin;
import org.apache.maven.model.PluginExecution;
import org.apache.maven.plugin.BuildPluginManager;
import org.apache.maven.plugin.MojoExecution;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.descriptor.MojoDescriptor;
import org.apache.maven.plugin.descriptor.PluginDescriptor;
import org.apache.maven.plugins.annotations.Component;
import org.apache.maven.project.MavenProject;
import org.codehaus.plexus.configuration.PlexusConfiguration;
import org.codehaus.plexus.util.xml.Xpp3Dom;

/**
 * Base of the goals that run the project's CDS build in this Maven process: the configured
 * executions of the {@code cds} goal of this plugin.
 */
public abstract class BuildMojo extends AbstractInvokerMojo {

	/**
	 * The groupId:artifactId form is the key under which getPluginsAsMap stores plugins.
	 */
	private static final String CDS_PLUGIN_KEY = "com.sap.cds:cds-maven-plugin";

	@Component
	private BuildPluginManager pluginManager;

	/** Runs each execution of the cds goal that the project's POM configures. */
	protected void executeBuild(MavenProject srvProject) throws MojoExecutionException {
		// Only plugins declared in the srv project's own build are found; without this plugin the
		// goal fails.
		Plugin plugin = srvProject.getBuild().getPluginsAsMap().get(CDS_PLUGIN_KEY);
		if (plugin == null) {
			throw new MojoExecutionException("Project %s doesn't use plugin %s.".formatted(srvProject.getArtifactId(), CDS_PLUGIN_KEY));
		}
		// Executions not listing the "cds" goal are skipped; when none is left, nothing runs and
		// no error is raised.
		List<PluginExecution> executions = plugin.getExecutions().stream().filter(e -> e.getGoals().contains("cds")).toList();
		for (PluginExecution execution : executions) {
			logDebug("Executing cds build of execution %s", execution.getId());
			execute(srvProject, plugin, "cds", (Xpp3Dom) execution.getConfiguration());
		}
	}

	/** Runs a goal of the plugin with the plugin's configuration in this Maven process. */
	protected void executeGoal(MavenProject project, Plugin plugin, String goal) throws MojoExecutionException {
		execute(project, plugin, goal, null);
	}

	private void execute(MavenProject project, Plugin plugin, String goal, Xpp3Dom executionConfig)
			throws MojoExecutionException {
		MavenSession mavenSession = session;
		MavenProject current = mavenSession.getCurrentProject();
		try {
			// The target project becomes current so the goal runs against it; the finally block
			// puts the previous project back even when the goal fails.
			mavenSession.setCurrentProject(project);
			PluginDescriptor descriptor = pluginManager.loadPlugin(plugin, project.getRemotePluginRepositories(),
					mavenSession.getRepositorySession());
			MojoDescriptor mojo = descriptor.getMojo(goal);
			// getMojo yields null for a goal the plugin does not have.
			if (mojo == null) {
				throw new MojoExecutionException("Goal %s not found in plugin %s".formatted(goal, plugin.getKey()));
			}
			// mergeXpp3Dom gives its first argument precedence, so the resulting order is
			// execution settings over plugin settings over the goal's defaults; e.g. a value set
			// in both the execution and the plugin block comes from the execution.
			Xpp3Dom config = new Xpp3Dom("configuration");
			if (executionConfig != null) {
				// The copy constructor keeps the merge from altering the configuration object held
				// by the project model.
				config = Xpp3Dom.mergeXpp3Dom(new Xpp3Dom(executionConfig), config);
			}
			if (plugin.getConfiguration() != null) {
				config = Xpp3Dom.mergeXpp3Dom(config, new Xpp3Dom((Xpp3Dom) plugin.getConfiguration()));
			}
			config = Xpp3Dom.mergeXpp3Dom(config, toXpp3Dom(mojo.getMojoConfiguration()));
			// only the parameters that the goal knows
			Xpp3Dom filtered = new Xpp3Dom("configuration");
			for (Xpp3Dom child : config.getChildren()) {
				if (mojo.getParameterMap().containsKey(child.getName())) {
					filtered.addChild(child);
				}
			}
			pluginManager.executeMojo(mavenSession, new MojoExecution(mojo, filtered));
		} catch (MojoExecutionException e) {
			throw e;
		} catch (Exception e) {
			throw new MojoExecutionException("Failed to execute %s:%s: %s".formatted(plugin.getKey(), goal, e.getMessage()), e);
		} finally {
			mavenSession.setCurrentProject(current);
		}
	}

	/**
	 * Converts the descriptor's configuration tree recursively, copying name, value and
	 * attributes; getValue(null) yields null for elements without a value.
	 */
	private static Xpp3Dom toXpp3Dom(PlexusConfiguration config) {
		Xpp3Dom result = new Xpp3Dom(config.getName());
		result.setValue(config.getValue(null));
		for (String name : config.getAttributeNames()) {
			result.setAttribute(name, config.getAttribute(name));
		}
		List<PlexusConfiguration> children = new ArrayList<>(List.of(config.getChildren()));
		for (PlexusConfiguration child : children) {
			result.addChild(toXpp3Dom(child));
		}
		return result;
	}
}
