/*
 * Runs one external command line through Apache Commons Exec in a fixed working directory. The
 * environment is built once at construction from the JVM's own environment: extra entries go in
 * front of PATH, and caller-supplied variables are applied last. The execute method pumps the
 * child's stdout and stderr into caller streams and returns the exit code. The executeAndGetResult
 * method collects both streams into one buffer and returns its trimmed text. Accepted exit codes
 * default to 0 and are read on each run, so setExitValues must come before the run it should
 * affect.
 */
package com.sap.cds.maven.plugin.util;

import com.sap.cds.maven.plugin.CdsMojoLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.Executor;
import org.apache.commons.exec.PumpStreamHandler;
import org.apache.commons.exec.ShutdownHookProcessDestroyer;

public class ProcessExecutor {

  /**
   * Exit code list used when none or an empty one is given; any code outside the active list makes
   * the executor fail the run with an exception.
   */
  private static final int[] DEFAULT_EXIT_VALUES = { 0 };

  private CommandLine commandLine;
  private final Map<String, String> environment;
  private final Executor executor;

  private int[] exitValues = DEFAULT_EXIT_VALUES;

  public ProcessExecutor(File workingDir, CommandLine cmdLine) {
    this(workingDir, cmdLine, null, null);
  }

  public ProcessExecutor(File workingDir, CommandLine cmdLine, Map<String, String> env, List<String> paths) {
    this.commandLine = Objects.requireNonNull(cmdLine, "cmdLine");
    this.executor = createExecutor(workingDir);
    this.environment = createEnvironment(paths, env);
  }

  public int execute(OutputStream outputStream, OutputStream errOutputStream, CdsMojoLogger logger) throws IOException {
    // Stream handler and exit values are set again on every call because the single executor keeps
    // whatever the previous call installed.
    executor.setStreamHandler(new PumpStreamHandler(outputStream, errOutputStream));
    executor.setExitValues(this.exitValues);
    logger.logDebug("Process environment: %s", this.environment);
    return executor.execute(commandLine, this.environment);
  }

  public String executeAndGetResult(CdsMojoLogger logger) throws IOException {
    // use a single stream for stdout and stderr here to ensure correct order of result
    ByteArrayOutputStream stdout = new ByteArrayOutputStream();
    try (OutputStream out = stdout) {
      executor.setStreamHandler(new PumpStreamHandler(out));
      executor.setExitValues(this.exitValues);
      executor.execute(commandLine, this.environment);

      return stdout.toString(StandardCharsets.UTF_8.name()).trim();
    } catch (IOException e) {
      // Closing a ByteArrayOutputStream has no effect, so output captured before the failure can
      // still be read and logged here.
      logger.logError(stdout.toString(StandardCharsets.UTF_8));
      throw e;
    }
  }

  public void setExitValues(int[] exitValues) {
    this.exitValues = (exitValues == null || exitValues.length == 0) ? DEFAULT_EXIT_VALUES : exitValues;
  }

  private static Map<String, String> createEnvironment(List<String> paths, Map<String, String> additionalEnvironment) {
    Map<String, String> environment = new HashMap<>(System.getenv());
    String pathVarName = "PATH";
    String pathVarValue = environment.get(pathVarName);

    if (Platform.CURRENT.isWindows()) {
      // on windows, PATH environment variable can have different cases
      for (Map.Entry<String, String> entry : environment.entrySet()) {
        if ("PATH".equalsIgnoreCase(entry.getKey())) { // first matching key wins
          pathVarName = entry.getKey();
          pathVarValue = entry.getValue();
          break;
        }
      }
    }

    StringBuilder pathBuilder = new StringBuilder();
    if (pathVarValue != null) {
      pathBuilder.append(pathVarValue);
    }

    // NOTE: make sure that the latest path will be the first
    if (paths != null) {
      for (String path : paths) {
        // Each entry goes in front of what is built so far: with PATH "p" and paths [a, b] on Unix
        // the result is "b:a:p".
        if (pathBuilder.length() > 0) {
          pathBuilder.insert(0, File.pathSeparator);
        }
        pathBuilder.insert(0, path);
      }
    }

    // On Windows the original key spelling is reused, so the value replaces the existing entry
    // instead of adding a second PATH-like key; with no PATH and no paths, an empty PATH is set.
    environment.put(pathVarName, pathBuilder.toString());

    if (additionalEnvironment != null) {
      // Applied after PATH is built, so a PATH key given here with the same spelling replaces the
      // computed value.
      environment.putAll(additionalEnvironment);
    }

    return environment;
  }

  private static Executor createExecutor(File workingDirectory) {
    DefaultExecutor executor = DefaultExecutor.builder().setWorkingDirectory(workingDirectory).get();
    // Destroys the child process if the JVM shuts down while it is still running.
    executor.setProcessDestroyer(new ShutdownHookProcessDestroyer());
    return executor;
  }

}
