/*
 * Runs a Maven goal that rebuilds and restarts the srv project's application while source files
 * change. `execute` first calls `initialize`, which sets `srvProject`, the trigger file, the
 * resources plugin, a shutdown hook and the `DirectoryWatcher`. It then either builds once
 * (`noStart`) or launches the spring-boot-maven-plugin run goal as a separate Maven process.
 * Finally it blocks in the watcher. Each watcher callback goes to `onFileChanged`. With Spring
 * Boot devtools or `noStart`, it rebuilds in place and touches a devtools trigger file; otherwise
 * it stops and restarts the whole process. `mvnProcess` and `lastRestart` are shared by the main
 * thread, the watcher callback and the shutdown hook.
 */
package com.sap.cds.maven.plugin.build;

import com.google.common.annotations.VisibleForTesting;
import com.sap.cds.maven.plugin.util.DirectoryWatcher;
import com.sap.cds.maven.plugin.util.Utils;

import java.io.File;
import java.io.IOException;
import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.apache.maven.model.Plugin;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.project.MavenProject;
import org.apache.maven.shared.invoker.InvocationRequest;
import org.apache.maven.shared.utils.cli.ShutdownHookUtils;

/**
 * `LifecyclePhase.NONE` leaves the goal unbound, so it runs only when invoked explicitly as
 * `watch`.
 */
@Mojo(name = "watch", defaultPhase = LifecyclePhase.NONE)
public class WatchMojo extends BuildMojo {

    private static final String SPRING_BOOT_MAVEN_PLUGIN = "org.springframework.boot:spring-boot-maven-plugin";
    /**
     * The application receives this name as `--spring.devtools.restart.trigger-file`, and
     * `initialize` places the file in the first resource directory; changing it is what lets
     * devtools restart the running application.
     */
    private static final String TRIGGER_FILE_NAME = ".reloadtrigger";

    /**
     * These patterns and the includes below are handed unchanged to the `DirectoryWatcher` in
     * `initialize`.
     */
    @Parameter(property = "cds.watch.excludes", defaultValue = "**/node_modules,**/target,**/gen", required = true)
    private List<String> excludes;

    @Parameter(property = "cds.watch.includes", defaultValue = "**/*.cds,**/*.csv", required = true)
    private List<String> includes;

    /**
     * Indicates that no application is To be started.
     */
    final private boolean noStart;

    /**
     * When true, `getStartGoals` picks the `test-run` goal and `initialize` takes the trigger file
     * from the test resource directories.
     */
    @SuppressWarnings("unused")
    @Parameter(property = "testRun", defaultValue = "false", required = true)
    private boolean testRun;

    @SuppressWarnings("unused")
    @Parameter(defaultValue = "${project.build.outputDirectory}", readonly = true, required = true)
    private File outputDir;

    /**
     * Holds the process returned by `executeMaven`; it is null before the first start and again
     * after each `stopApplication`, and `onFileChanged` checks it to detect an application that
     * has died.
     */
    private Process mvnProcess;

    private DirectoryWatcher watcher;

    private boolean useDeveloperTools;

    private Plugin resourcesPlugin;

    /**
     * Empty when the srv project has no resource directory; the trigger file is then never
     * touched.
     */
    private Optional<File> triggerFile;

    /**
     * Stamped after the initial start and after each handled change; volatile so a test thread
     * reading it through `getLastRestart` sees the watcher thread's writes.
     */
    private volatile Instant lastRestart;

    /**
     * Indicates that no actions will be done. Needed for tests.
     */
    private volatile boolean simulate = false;

    /**
     * Set once in `initialize`; every build, plugin lookup and start request goes through this
     * project rather than the one the goal was invoked on.
     */
    private MavenProject srvProject;

    /**
     * Creates a mojo that starts the application.
     */
    @SuppressWarnings("unused")
    public WatchMojo() {
        this(false);
    }

    /**
     * Constructor.
     *
     * @param noStart
     *            if {@code true}, no application is started
     */
    protected WatchMojo(boolean noStart) {
        this.noStart = noStart;
    }

    @Override
    public void execute() throws MojoExecutionException {
        ensureCliExecuted();

        // Must run before anything else here, since it sets `srvProject`, `watcher` and
        // `triggerFile`, which the following steps dereference.
        initialize();

        // In simulate mode nothing is built or started, but the watcher still runs and timestamps
        // are still updated.
        if (!simulate) {
            if (noStart) {
                performCdsBuild();
            } else {
                startApplication();
            }
        }

        lastRestart = Instant.now();

        try {
            watcher.start(); // start the watcher
            // Returns only when the watcher thread ends; an interrupt while waiting stops the
            // child application and re-sets the interrupt flag for the caller.
            watcher.join(); // block the calling thread until watch is interrupted
        } catch (IOException ioe) {
            logError(ioe);
            throw new MojoExecutionException(ioe.getMessage(), ioe);
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
            logDebug(ie);
            stopApplication();
        }
    }

    @VisibleForTesting
    void setSimulate(boolean simulate) {
        this.simulate = simulate;
    }

    @VisibleForTesting
    synchronized Instant getLastRestart() {
        return lastRestart;
    }

    /**
     * Synchronized so a callback cannot overlap `stopApplication` from the shutdown hook. For
     * example, with devtools present and a live process, a change runs `performCdsBuild` and
     * touches the trigger file, and devtools restarts the app without a new process. Without
     * devtools, the same change destroys and relaunches the Maven process.
     */
    private synchronized void onFileChanged(boolean watchedFileChanged) {
        if (useDeveloperTools || noStart) {
            if (watchedFileChanged) {
                if (!simulate) {
                    // A dead process cannot pick up a trigger-file restart, so it is relaunched
                    // instead of rebuilt; in `noStart` mode `mvnProcess` stays null, and this
                    // branch never applies.
                    if (mvnProcess != null && !mvnProcess.isAlive() && !noStart) {
                        logInfo("The Maven process exited unexpectedly and will be restarted.");
                        try {
                            startApplication();
                        } catch (MojoExecutionException e) {
                            logError(e);
                        }
                    } else {
                        performCdsBuild();
                    }
                }
                this.lastRestart = Instant.now();
            }

            // Runs on every callback in this branch, including those where the flag is false.
            touchTriggerFileIfPresent();
        } else {
            if (watchedFileChanged) {
                if (!simulate) {
                    stopApplication();
                    try {
                        startApplication();
                    } catch (MojoExecutionException e) {
                        logError(e);
                    }
                }
                this.lastRestart = Instant.now();
            }
        }
    }

    private void touchTriggerFileIfPresent() {
        if (triggerFile.isPresent()) {
            File file = triggerFile.get();
            // With an application running, `FileUtils.touch` creates the file when missing; in
            // `noStart` mode only an already existing file is touched.
            if (!noStart || file.exists()) {
                try {
                    FileUtils.touch(file);
                    logDebug("Touched Spring Boot devtools trigger file: %s", file);
                } catch (IOException e) {
                    // This unchecked exception leaves `onFileChanged` and reaches whatever invoked
                    // the watcher callback.
                    throw new RuntimeException("Failed to touch devtools trigger file: %s".formatted(file), e);
                }
            }
        }
    }

    private void performCdsBuild() {
        try {
            super.executeBuild(srvProject);

            logDebug("Copying resources with org.apache.maven.plugins:maven-resources-plugin.");
            // The resources goal copies the project resources into the build output after the CDS
            // build, so a build failure skips the copy as well.
            executeGoal(srvProject, resourcesPlugin, "resources");

        } catch (MojoExecutionException e) {
            // In case the cds command fails. We don't want to end the watch execution.
            logDebug(e);
        }

    }

    private void startApplication() throws MojoExecutionException {
        // The trigger-file option is a bare relative name, the same one `initialize` uses under
        // the resource directory.
        InvocationRequest request = createRequest(srvProject.getFile(),
                getStartGoals(), "spring-boot.run.arguments", "--spring.devtools.restart.trigger-file=" + TRIGGER_FILE_NAME);

        logInfo("Starting application %s", strong(super.project.getName()));

        mvnProcess = executeMaven(request);
    }

    /**
     * Descendants are destroyed before the Maven process itself, because `ProcessHandle.destroy`
     * acts only on the one process and the application runs as a child of the Maven process.
     */
    private synchronized void stopApplication() {
        if (this.mvnProcess == null) {
            return;
        }

        logInfo("Stopping application %s", super.project.getName());

        ProcessHandle procHandle = mvnProcess.toHandle();
        procHandle.descendants().forEach(handle -> {
            if (handle.destroy()) {
                logDebug("Successfully requested destroying of sub-process with pid '%d'", handle.pid());
            } else {
                logError("Failed to request destroying of sub-process with pid '%d'", handle.pid());
            }
        });
        if (procHandle.destroy()) {
            logDebug("Successfully requested destroying of maven process with pid '%d'", procHandle.pid());
        } else {
            logError("Failed to request destroying of maven process with pid '%d'", procHandle.pid());
        }

        try {
            // Waits up to 5 seconds for the requested termination, then falls back to
            // `destroyForcibly`.
            boolean exited = this.mvnProcess.waitFor(5, TimeUnit.SECONDS);
            if (exited) {
                logInfo("Stopped application %s: rc=%d", super.project.getName(), mvnProcess.exitValue());
            } else {
                this.mvnProcess.destroyForcibly();
                logInfo("Destroyed application %s", super.project.getName());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            logError(e);
        } finally {
            // Cleared in every case, so a later call, such as the shutdown hook after an
            // interrupt, returns early.
            this.mvnProcess = null;
        }
    }

    private void initialize() throws MojoExecutionException {
        this.srvProject = findSrvProject();
        super.session.setCurrentProject(srvProject);

        if (!noStart) {
            ensurePlugin(SPRING_BOOT_MAVEN_PLUGIN);

            // check if devtools is used in order to enable automatic restarts
            this.useDeveloperTools = hasDependency("org.springframework.boot:spring-boot-devtools:jar");
            if (useDeveloperTools) {
                logInfo("Found dependency to Spring-Boot Developer Tools, will use it for a faster restart "
                        + "of the CAP Java application.");
            } else {
                logInfo("No Spring-Boot Developer Tools found.");
            }
        }

        Stream<File> stream = this.testRun ? Utils.getTestResourceDirs(srvProject) : Utils
                .getResourceDirs(srvProject);
        // Only the first resource directory is used; for example, a directory `src/main/resources`
        // yields `src/main/resources/.reloadtrigger`.
        this.triggerFile = stream
                .findFirst()
                .map(resourceDir -> new File(resourceDir, TRIGGER_FILE_NAME));

        // Required in both modes, because `performCdsBuild` runs its `resources` goal.
        this.resourcesPlugin = ensurePlugin("org.apache.maven.plugins:maven-resources-plugin");

        // Stops the child application when the Maven JVM shuts down, for example on Ctrl+C, so it
        // does not outlive the watch.
        ShutdownHookUtils.addShutDownHook(new Thread(this::stopApplication));

        // Watches the whole reactor base directory and routes every change event to
        // `onFileChanged`.
        this.watcher = new DirectoryWatcher(super.getReactorBaseDirectory().toPath(), this::onFileChanged, this, includes,
                excludes);
    }

    private Plugin ensurePlugin(String pluginKey) throws MojoExecutionException {
        Plugin plugin = getPlugin(pluginKey);
        if (plugin == null) {
            throw new MojoExecutionException("Project doesn't use plugin " + pluginKey + ". To watch this project, it's required.");
        }
        return plugin;
    }

    private Plugin getPlugin(String pluginKey) {
        // Keys are `groupId:artifactId` and only plugins declared in the srv project's build
        // section are found; an absent key yields null, which `ensurePlugin` turns into an error.
        return (Plugin) srvProject.getModel().getBuild().getPluginsAsMap().get(pluginKey);
    }

    private boolean hasDependency(String depKey) {
        return srvProject.getDependencies()
                .stream()
                .anyMatch(dependency -> dependency.getManagementKey().equals(depKey));
    }

    private List<String> getStartGoals() {
        // With `testRun` false this yields
        // `org.springframework.boot:spring-boot-maven-plugin:run`.
        return Collections.singletonList(
                SPRING_BOOT_MAVEN_PLUGIN + ":" + (testRun ? "test-run" : "run"));
    }

}
