package com.sap.cds.maven.plugin.build;

import com.sap.cds.maven.plugin.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.codehaus.plexus.util.StringUtils;

/**
 * Goal that allows to execute NPM.
 */
@Mojo(name = "npm", defaultPhase = LifecyclePhase.INITIALIZE, requiresProject = false)
public class NpmMojo extends AbstractNpmMojo {

	/**
	 * Arguments to pass to {@code npm}.
	 */
	@Parameter(property = "arguments")
	private String arguments;

	/**
	 * Commands to pass to {@code npm}, each executed separately.
	 */
	@Parameter(property = "cds.npm.commands")
	private List<String> commands;

	/**
	 * The file where the output shall be written, e.g. "npm.log".
	 */
	@Parameter(property = "outputFile")
	private File outputFile;

	/**
	 * Skip the execution.
	 */
	@Parameter(property = "cds.npm.skip", defaultValue = "false")
	private boolean skip;

	@Parameter
	private File workingDirectory;

	/**
	 * Executes {@code npm} with the arguments from the configuration. The output is logged, unless an output
	 * file is configured.
	 *
	 * @throws MojoExecutionException
	 *             execution of npm command fails
	 */
	public void execute() throws MojoExecutionException {
		if (!skip) {
			executeNpm();
		} else {
			logInfo("Skipping execution.");
		}
	}

	private void executeNpm() throws MojoExecutionException {
		try {
			File workDir = getWorkingDirectory();

			for (String[] command : getCommands()) {
				if (outputFile != null) {
					executeNpm(workDir, outputFile, command);
				} else {
					logInfo(executeNpm(workDir, command));
				}
			}
		} catch (IOException e) {
			throw new MojoExecutionException(e.getMessage(), e);
		}
	}

	private List<String[]> getCommands() throws MojoExecutionException {
		if (StringUtils.isBlank(arguments) && (commands == null || commands.isEmpty())) {
			throw new MojoExecutionException("Neither arguments nor commands are provided.");
		}
		if (StringUtils.isNotBlank(arguments) && commands != null && !commands.isEmpty()) {
			throw new MojoExecutionException("Either configure arguments or commands, but not both.");
		} else if (commands == null) {
			commands = new ArrayList<>();
		}

		if (StringUtils.isNotBlank(arguments)) {
			commands.add(arguments);
		}
		return commands.stream().map(Utils::splitByWhitespaces).toList();
	}

	private File getWorkingDirectory() {
		if (isCliExecuted()) {
			return null;
		}
		if (workingDirectory == null) {
			workingDirectory = findCdsWorkingDir();
		} else {
			logInfo("Using configured working directory: %s", workingDirectory);
		}
		return workingDirectory;
	}
}
