package com.sap.cds.maven.plugin;

import java.io.File;
import java.util.List;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecution;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.Component;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.project.MavenProject;
import org.apache.maven.settings.Settings;
import org.apache.maven.shared.utils.logging.MessageUtils;
import org.sonatype.plexus.build.incremental.BuildContext;

/** Base of all goals: access to the project, the session and the logging facade. */
public abstract class AbstractCdsMojo extends AbstractMojo implements CdsMojoLogger {

	@Parameter(defaultValue = "${project}", readonly = true, required = true)
	protected MavenProject project;

	@Parameter(defaultValue = "${session}", readonly = true, required = true)
	protected MavenSession session;

	@Parameter(defaultValue = "${settings}", readonly = true)
	protected Settings settings;

	@Parameter(defaultValue = "${mojoExecution}", readonly = true)
	protected MojoExecution mojoExecution;

	@Component
	protected BuildContext buildContext;

	protected Object strong(Object message) {
		return MessageUtils.buffer().strong(message);
	}

	/** The base directory of the top-level project of the reactor. */
	protected File getReactorBaseDirectory() {
		MavenProject top = session != null && session.getTopLevelProject() != null ? session.getTopLevelProject() : project;
		return top.getBasedir();
	}

	/**
	 * The project that holds the application's service code: the project itself if it is no
	 * aggregator, else the reactor project whose name ends with "srv", else the only jar project.
	 */
	protected MavenProject findSrvProject() throws MojoExecutionException {
		if (!"pom".equals(project.getPackaging())) {
			return project;
		}
		List<MavenProject> projects = session.getProjects();
		List<MavenProject> jars = projects.stream().filter(p -> !"pom".equals(p.getPackaging())).toList();
		return jars.stream().filter(p -> p.getArtifactId().endsWith("srv")).findFirst()
				.or(() -> jars.size() == 1 ? jars.stream().findFirst() : java.util.Optional.empty())
				.orElseThrow(() -> new MojoExecutionException("No srv project found in " + getReactorBaseDirectory()));
	}

	/**
	 * The directory to run {@code cds} and {@code npm} in: the nearest directory from the project's
	 * base directory up to the reactor's base directory that holds a package.json, else the project's
	 * base directory.
	 */
	protected File findCdsWorkingDir() {
		File reactorBase = getReactorBaseDirectory();
		for (File dir = project.getBasedir(); dir != null; dir = dir.getParentFile()) {
			if (new File(dir, "package.json").isFile()) {
				logDebug("Found package.json in %s", dir);
				return dir;
			}
			if (dir.equals(reactorBase)) {
				break;
			}
		}
		return project.getBasedir();
	}

	/** A property set by install-node, from this project, the top-level project or the session. */
	protected String getToolProperty(String name) {
		String value = project.getProperties().getProperty(name);
		if (value == null && session != null && session.getTopLevelProject() != null) {
			value = session.getTopLevelProject().getProperties().getProperty(name);
		}
		if (value == null && session != null) {
			value = session.getUserProperties().getProperty(name);
		}
		return value;
	}

	protected boolean isCliExecuted() {
		return mojoExecution != null && "default-cli".equals(mojoExecution.getExecutionId());
	}

	protected void ensureCliExecuted() throws MojoExecutionException {
		if (!isCliExecuted()) {
			throw new MojoExecutionException("Goal '%s' can only be executed from the command line."
					.formatted(mojoExecution != null ? mojoExecution.getGoal() : getClass().getSimpleName()));
		}
	}

	protected void setProperty(String name, Object value) {
		String text = value instanceof File file ? file.getAbsolutePath() : String.valueOf(value);
		logDebug("Setting property %s=%s", name, text);
		project.getProperties().setProperty(name, text);
	}

	@Override
	public void logInfo(String format, Object... args) {
		getLog().info(CdsMojoLogger.format(format, args));
	}

	@Override
	public void logWarn(String format, Object... args) {
		getLog().warn(CdsMojoLogger.format(format, args));
	}

	@Override
	public void logError(String format, Object... args) {
		getLog().error(CdsMojoLogger.format(format, args));
	}

	@Override
	public void logDebug(String format, Object... args) {
		if (getLog().isDebugEnabled()) {
			getLog().debug(CdsMojoLogger.format(format, args));
		}
	}

	@Override
	public void logDebug(Throwable t) {
		getLog().debug(t);
	}

	@Override
	public void logError(Throwable t) {
		getLog().error(t);
	}
}
