package com.sap.cds.maven.plugin.build;

import com.sap.cds.maven.plugin.AbstractCdsMojo;
import com.sap.cds.maven.plugin.util.ProcessExecutor;
import com.sap.cds.maven.plugin.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.LogOutputStream;
import org.apache.maven.model.Plugin;
import org.apache.maven.model.PluginExecution;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.Parameter;
import org.eclipse.aether.RepositorySystemSession;

/** Base of the goals that run the {@code cds} command-line tool. */
public abstract class AbstractCdsCliMojo extends AbstractCdsMojo {

	/** Version of the cds command-line tool; if set, {@code cds version} is not run. */
	@Parameter(property = "cds.cdsdkVersion")
	protected String cdsdkVersion;

	/** The directory to run cds in; default: the nearest directory holding a package.json. */
	@Parameter(property = "cds.workingDirectory")
	private File workingDirectory;

	@Parameter(defaultValue = "${repositorySystemSession}", readonly = true)
	protected RepositorySystemSession repositorySystemSession;

	protected File getWorkingDirectory() {
		if (workingDirectory == null) {
			workingDirectory = findCdsWorkingDir();
		}
		return workingDirectory;
	}

	/** The output of {@code cds version}. */
	protected String executeCdsVersion() throws MojoExecutionException {
		try {
			return createExecutor(getWorkingDirectory(), "version", null).executeAndGetResult(this);
		} catch (IOException e) {
			throw new MojoExecutionException("Failed to execute 'cds version': " + e.getMessage(), e);
		}
	}

	/** Runs {@code cds <argLine>}; the output goes to the file, if given, else to the log. */
	protected void executeCds(File workDir, String argLine, File outputFile, Map<String, String> env)
			throws IOException, MojoExecutionException {
		logInfo("Executing cds %s in %s", argLine, strong(workDir));
		ProcessExecutor executor = createExecutor(workDir, argLine, env);
		if (outputFile != null) {
			Utils.prepareDestination(outputFile, false);
			try (OutputStream out = new FileOutputStream(outputFile)) {
				executor.execute(out, out, this);
			}
		} else {
			try (LogOutputStream out = new LogOutputStream() {
				@Override
				protected void processLine(String line, int level) {
					logInfo(line);
				}
			}; LogOutputStream err = new LogOutputStream() {
				@Override
				protected void processLine(String line, int level) {
					logWarn(line);
				}
			}) {
				executor.execute(out, err, this);
			}
		}
	}

	private ProcessExecutor createExecutor(File workDir, String argLine, Map<String, String> env)
			throws MojoExecutionException {
		CommandLine cmdLine = new CommandLine(findCdsExecutable(workDir));
		cmdLine.addArguments(Utils.splitByWhitespaces(argLine), false);
		return new ProcessExecutor(workDir, cmdLine, env, getNodePaths());
	}

	/** {@code node_modules/.bin/cds} from the working directory up to the reactor base, else cds on PATH. */
	private String findCdsExecutable(File workDir) {
		File reactorBase = getReactorBaseDirectory();
		for (File dir = workDir.getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
			File cds = new File(dir, "node_modules/.bin/cds");
			if (cds.canExecute()) {
				return cds.getAbsolutePath();
			}
			if (dir.equals(reactorBase)) {
				break;
			}
		}
		return "cds";
	}

	/** The Node.js directory that install-node set, for the PATH of the process. */
	protected List<String> getNodePaths() {
		List<String> paths = new ArrayList<>();
		String nodeDir = getToolProperty("cds.node.directory");
		if (nodeDir != null) {
			paths.add(nodeDir);
		}
		return paths;
	}

	protected PluginExecution findGoalExecution(Plugin plugin, String goal) {
		return plugin.getExecutions().stream().filter(e -> e.getGoals().contains(goal)).findFirst().orElse(null);
	}
}
