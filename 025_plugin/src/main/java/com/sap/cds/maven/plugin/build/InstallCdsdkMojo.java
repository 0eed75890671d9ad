/*
 * Deprecated aggregator goal that installs `@sap/cds-dk` at the configured version through npm,
 * either globally or into a working directory. Unless `force` is set, it first checks for an
 * existing installation. Locally this means an executable `node_modules/.bin/cds` plus the
 * package's `package.json`; globally it means a version entry in the output of `npm list -g --json
 * --depth=0`. The goal is skipped by its `skip` parameter or by the environment variable
 * `CDSDK_GLOBAL` being "true". The working directory is the configured one or the one
 * `findCdsWorkingDir` returns.
 */
package com.sap.cds.maven.plugin.build;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cds.maven.plugin.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.shared.utils.StringUtils;
import org.apache.maven.shared.utils.logging.MessageUtils;

@Deprecated(since = "3.6.0", forRemoval = true)
@Mojo(name = "install-cdsdk", defaultPhase = LifecyclePhase.INITIALIZE, aggregator = true)
public class InstallCdsdkMojo extends AbstractNpmMojo {

  private static final String SAP_CDS_DK = "@sap/cds-dk";

  /** Arguments to add for the npm execution. */
  @Parameter(property = "cds.install-cdsdk.arguments")
  private String arguments;

  /** {@code true} to install @sap/cds-dk globally. */
  @Parameter(defaultValue = "false", property = "cds.install-cdsdk.global")
  private boolean global;

  /** {@code true} to force the (re)installation of the @sap/cds-dk package. */
  @Parameter(defaultValue = "false", property = "cds.install-cdsdk.force")
  private boolean force;

  /** {@code true} to skip the execution. */
  @Parameter(property = "cds.install-cdsdk.skip", defaultValue = "false")
  private boolean skip;

  /** The (desired) version of the @sap/cds-dk package. */
  @Parameter(required = true, property = "cds.install-cdsdk.version")
  private String version;

  /** The working directory for this goal. */
  @Parameter private File workingDirectory;

  /**
   * Set only after an npm install command returned without an exception; read by tests.
   */
  private boolean executed = false;

  @Override
  public void execute() throws MojoExecutionException {
    if (!skip()) {
      File workDir = getWorkingDirectory();
      if (force) {
        install(workDir);
      } else {
        installIfMissing(workDir);
      }
    } else {
      logInfo("Skipping execution.");
    }
  }

  // for testing
  boolean isExecuted() {
    return executed;
  }

  private boolean skip() {
    // `parseBoolean` treats only "true", in any case, as true; an unset variable yields null and
    // therefore false.
    return skip || Boolean.parseBoolean(System.getenv("CDSDK_GLOBAL"));
  }

  private void install(File workDir) throws MojoExecutionException {
    // A version of `7` gives the package spec `@sap/cds-dk@7`.
    String cdsdk = SAP_CDS_DK + "@" + version;
    try {
      String[] args = null;
      if (global) {
        logInfo("Installing %s global", MessageUtils.buffer().strong(cdsdk));
        args = getArguments("install", "-g", cdsdk);
      } else {
        logInfo(
            "Installing %s into: %s",
            MessageUtils.buffer().strong(cdsdk),
            MessageUtils.buffer().strong(workDir));
        // With `--no-save`, npm installs without recording the package in the working directory's
        // `package.json`.
        args = getArguments("install", cdsdk, "--no-save");
      }
      logInfo(executeNpm(workDir, args));
      this.executed = true;
    } catch (IOException e) {
      throw new MojoExecutionException(e.getMessage(), e);
    }
  }

  private String[] getArguments(String... args) {
    List<String> allArgs = new ArrayList<>();
    Collections.addAll(allArgs, args);
    if (StringUtils.isNotBlank(arguments)) {
      Collections.addAll(allArgs, Utils.splitByWhitespaces(arguments));
    }
    return allArgs.toArray(new String[0]);
  }

  private void installIfMissing(File workDir) throws MojoExecutionException {
    boolean isInstalled = global ? isInstalledGlobal(workDir) : isInstalledLocal(workDir);
    if (!isInstalled) {
      install(workDir);
    }
  }

  private boolean isInstalledLocal(File workDir) {
    File cdsFile = new File(workDir, "node_modules/.bin/cds");
    File cdsdkPackageJson = new File(workDir, "node_modules/@sap/cds-dk/package.json");
    boolean isInstalled = cdsFile.canExecute() && cdsdkPackageJson.exists();
    if (isInstalled) {
      logInfo("Found locally installed @sap/cds-dk, skipping execution.");
    }
    return isInstalled;
  }

  private boolean isInstalledGlobal(File workDir) throws MojoExecutionException {
    // Exit code 1 is accepted along with 0, so such output is still parsed instead of aborting the
    // goal.
    int[] exitValues = new int[] {0, 1};
    String[] args = new String[] {"list", "-g", "--json", "--depth=0"};
    try {
      String output = executeNpm(workDir, exitValues, args);
      return parseJsonOutput(output);
    } catch (IOException e) {
      throw new MojoExecutionException(e.getMessage(), e);
    }
  }

  private boolean parseJsonOutput(String output) {
    logDebug(output);
    boolean installed = false;
    try {
      JsonNode outputJson = new ObjectMapper().readTree(output);
      JsonNode dependencies = outputJson.get("dependencies");
      if (dependencies != null) {
        JsonNode cdsdk = dependencies.get("@sap/cds-dk");
        if (cdsdk != null) {
          JsonNode cdsdkVersion = cdsdk.get("version");
          if (cdsdkVersion != null) {
            logInfo("Found globally installed @sap/cds-dk@%s, skipping execution.", cdsdkVersion.asText());
            installed = true;
          } else {
            logDebug("Couldn't get version of globally installed @sap/cds-dk.");
          }
        } else {
          logDebug("Couldn't find a globally installed @sap/cds-dk.");
        }
      }
    } catch (JsonProcessingException e) {
      logDebug(e);
    }
    return installed;
  }

  /**
   * The npm command is executed in the {@link #workingDirectory}, if set.<br>
   * Otherwise the directory where the cds executable is found is assumed as the {@link
   * #workingDirectory}.
   *
   * @return the found or configured working directory
   */
  private File getWorkingDirectory() {
    // The found directory is stored in the field, so any later call returns it without searching
    // again.
    if (workingDirectory == null) {
      workingDirectory = findCdsWorkingDir();
    } else {
      logInfo("Using configured working directory: %s", workingDirectory);
    }
    return workingDirectory;
  }
}
