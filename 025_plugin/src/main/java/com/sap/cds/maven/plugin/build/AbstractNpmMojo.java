/*
 * Runs npm for subclasses through ProcessExecutor, returning its output as a string or writing
 * both output streams into a file. Each run takes the executable from the "cds.npm.executable"
 * tool property or the platform's npm name, and works in the given directory or, if none, in
 * user.dir. When "cds.node.directory" is set, that directory is passed along as the process path.
 */
package com.sap.cds.maven.plugin.build;

import com.sap.cds.maven.plugin.AbstractCdsMojo;
import com.sap.cds.maven.plugin.util.Platform;
import com.sap.cds.maven.plugin.util.ProcessExecutor;
import com.sap.cds.maven.plugin.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.commons.exec.CommandLine;

/** Base of the goals that run npm: the one set by install-node, else npm on the PATH. */
public abstract class AbstractNpmMojo extends AbstractCdsMojo {

	protected String executeNpm(File workDir, String... args) throws IOException {
		// The cast selects the overload with exit values; null leaves the accepted exit codes to
		// ProcessExecutor.
		return executeNpm(workDir, (int[]) null, args);
	}

	protected String executeNpm(File workDir, int[] exitValues, String... args) throws IOException {
		ProcessExecutor executor = createExecutor(workDir, args);
		// The given codes are handed to the executor to decide which exit values count as success,
		// so callers can accept codes besides 0.
		executor.setExitValues(exitValues);
		return executor.executeAndGetResult(this);
	}

	protected void executeNpm(File workDir, File outputFile, String... args) throws IOException {
		// The destination is prepared before opening it; standard output and error both go into
		// this one file, which FileOutputStream truncates first.
		Utils.prepareDestination(outputFile, false);
		try (OutputStream out = new FileOutputStream(outputFile)) {
			createExecutor(workDir, args).execute(out, out, this);
		}
	}

	private ProcessExecutor createExecutor(File workDir, String... args) {
		String npm = getToolProperty("cds.npm.executable");
		CommandLine cmdLine = new CommandLine(npm != null ? npm : Platform.CURRENT.npm);
		// false turns off quote handling, so each argument is passed as one token even when it
		// holds spaces.
		cmdLine.addArguments(args, false);
		File dir = workDir != null ? workDir : new File(System.getProperty("user.dir"));
		logInfo("Executing npm %s in %s", String.join(" ", args), strong(dir));
		String nodeDir = getToolProperty("cds.node.directory");
		// Without a Node directory a null path list is passed, not an empty one.
		return new ProcessExecutor(dir, cmdLine, null, nodeDir != null ? List.of(nodeDir) : null);
	}
}
