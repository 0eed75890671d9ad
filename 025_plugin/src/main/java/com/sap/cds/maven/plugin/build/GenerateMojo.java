/*
 * Maven goal that generates Java sources from a compiled CDS model (`csn.json`) and registers the
 * output directories with the project. `execute` has two paths. If a feature is requested and the
 * service project returned by `findSrvProject` is not the current project, it re-runs
 * `cds:generate` there as a separate Maven process. Otherwise it adds `<codeOutputDirectory>/java`
 * and `<codeOutputDirectory>/resources` to the project and, when the build context reports
 * changes, generates. Generation finds the CSN file, either configured or scanned in the resource
 * directories. It then runs either `Cds4jCodegen`, configured from this mojo's parameters, or the
 * handler generator, configured from the POM's own `generate` execution layered over those
 * parameters.
 */
package com.sap.cds.maven.plugin.build;

import com.google.common.annotations.VisibleForTesting;
import com.sap.cds.generator.Cds4jCodegen;
import com.sap.cds.generator.Cds4jOperationGenerator;
import com.sap.cds.generator.Configuration;
import com.sap.cds.generator.ConfigurationImpl;
import com.sap.cds.generator.GeneratedAnnotationDetailLevel;
import com.sap.cds.generator.MethodStyle;
import com.sap.cds.generator.Result;
import com.sap.cds.generator.util.FileSystem;
import com.sap.cds.generator.util.GeneratorMode;
import com.sap.cds.generator.util.ParserMode;
import com.sap.cds.maven.plugin.add.CapApplicationProjectContext;
import com.sap.cds.maven.plugin.util.DependencyFinder;
import com.sap.cds.maven.plugin.util.Utils;
import com.sap.cds.reflect.impl.reader.issuecollector.IssueType;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

import org.apache.commons.io.FilenameUtils;
import org.apache.maven.artifact.Artifact;
import org.apache.maven.model.Plugin;
import org.apache.maven.model.PluginExecution;
import org.apache.maven.model.Resource;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.Component;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.project.MavenProject;
import org.apache.maven.shared.dependency.graph.DependencyGraphBuilder;
import org.apache.maven.shared.invoker.InvocationRequest;
import org.codehaus.plexus.util.Scanner;
import org.codehaus.plexus.util.StringUtils;
import org.codehaus.plexus.util.xml.Xpp3Dom;
import org.eclipse.aether.RepositorySystemSession;
import org.sonatype.plexus.build.incremental.BuildContext;

/** Goal which generates CAP JAVA POJOs from the CSN representation of the data model. */
@Mojo(name = "generate", defaultPhase = LifecyclePhase.GENERATE_RESOURCES)
public class GenerateMojo extends AbstractInvokerMojo {

  /**
   * Used only by `scanDependencyGraph` to find the resolved `cds4j-api` version for the plugin
   * information string passed to the generator.
   */
  @Component(role = DependencyGraphBuilder.class)
  private DependencyGraphBuilder depGraphBuilder;

  /**
   * Passed with `depGraphBuilder` to `DependencyFinder` when resolving the dependency graph of the
   * service project.
   */
  @Parameter(defaultValue = "${repositorySystemSession}", required = true, readonly = true)
  private RepositorySystemSession repositorySystemSession;

  /** The base package under which the generated classes will be located. */
  @Parameter(property = "cds.generate.basePackage")
  private String basePackage;

  /** The output directory to which generated code is written. */
  @Parameter(
      property = "cds.codeOutputDirectory",
      defaultValue = "${project.basedir}/src/gen/",
      required = true)
  private File codeOutputDirectory;

  /**
   * Configuration option to provide a concrete <code>csn.json</code> file location. If not set, the
   * <code>csn.json</code> file will be searched in the resource paths.
   */
  @Parameter(property = "cds.generate.csnFile")
  private File csnFile;

  /** {@code true} to also generate event context interfaces for each service. */
  @Deprecated(forRemoval = true, since = "4.0.0")
  @Parameter(property = "cds.generate.eventContext", defaultValue = "true")
  private boolean eventContext;

  /** Defines the setting for the generation of CQN service API. */
  @Deprecated(forRemoval = true, since = "4.0.0")
  @Parameter(property = "cds.generate.cqnService", defaultValue = "true")
  private Boolean cqnService;

  /** Patterns that define which namespaces are excluded from the generation. */
  @Parameter(property = "cds.generate.excludes")
  private List<String> excludes;

  /** Patterns that define which namespaces are included in the generation. */
  @Parameter(property = "cds.generate.includes")
  private List<String> includes;

  /** {@link MethodStyle} for the getters and setters in the generated POJOs. */
  @Parameter(property = "cds.generate.methodStyle", defaultValue = "BEAN")
  private MethodStyle methodStyle;

  /** {@code true} to skip the execution. */
  @Parameter(property = "cds.generate.skip", defaultValue = "false")
  private boolean skip;

  /**
   * {@code true} to add the <code>cds.codeOutputDirectory</code> as test source dir instead of
   * compile directory.
   */
  @Parameter(property = "cds.generate.testSources", defaultValue = "false")
  private boolean testSources;

  /** {@code true} to provide extended documentation of the generated model classes. */
  @Parameter(property = "cds.documentation", defaultValue = "true")
  private boolean documentation;

  /**
   * The {@link GeneratedAnnotationDetailLevel} used for the generation of the {@link
   * javax.annotation.Generated} annotation.
   */
  @Parameter(property = "cds.generate.annotationDetailLevel", defaultValue = "MINIMAL")
  private GeneratedAnnotationDetailLevel annotationDetailLevel;

  /** {@code true} to create interfaces for aspects. */
  @Parameter(property = "cds.generate.interfacesForAspects", defaultValue = "false")
  private boolean interfacesForAspects;

  /**
   * {@code true} to avoid collision with a model element and the methods in the interface for an
   * aspect.
   */
  @Parameter(property = "cds.generate.strictSetters", defaultValue = "false")
  private boolean strictSetters;

  /** {@code true} to apply improved logic for collisions of generated method names. */
  @Parameter(property = "cds.generate.betterNames", defaultValue = "false")
  private boolean betterNames;

  /**
   * {@code true} to split the {@code services} field in the {@code CqnService} and {@code
   * ApplicationService} into several field definitions per service.
   */
  @Parameter(property = "cds.generate.cqnServiceGetters", defaultValue = "false")
  private boolean cqnServiceGetters;

  /**
   * For each generated entity interface an inner interface is generated that covers (recursively)
   * any exposed relation to other entities and required for generating events related to deep
   * inserts.
   */
  @Parameter(property = "cds.generate.linkedInterfaces", defaultValue = "false")
  private boolean linkedInterfaces;

  /**
   * Code generator feature configuration. Set to '<code>event-handlers</code>' to execute the
   * event-handlers feature code generator.
   */
  @Parameter(property = "cds.generate.feature")
  private String feature;

  /** Package (relative to application package) to be used for generated event handler classes. */
  @Parameter(property = "cds.generate.handlers.package", defaultValue = "handlers")
  private String generatedHandlersPackage;

  /** {@code true} to overwrite already existing handler classes. */
  @Parameter(property = "cds.generate.overwrite", defaultValue = "false")
  private boolean overwrite;

  /**
   * Becomes true only when `addSourceDir` actually appended the java output directory to the
   * project's source roots; tests read it through `isAddedSourceDir`.
   */
  private boolean addedSourceDir = false;
  /**
   * When true, forwarded executions are recorded in `forwards`, the flag is handed to
   * `executeMaven`, and the forwarded exit code is not checked.
   */
  private boolean simulation = false;
  /**
   * Collects one request per simulated forward so tests can inspect what would have been run.
   */
  private final List<InvocationRequest> forwards = new ArrayList<>();

  /**
   * Source and resource directories are registered before the delta check, so even a build that
   * skips generation still compiles and packages the previously generated output.
   */
  @Override
  public void execute() throws MojoExecutionException {
    if (!skip) {
      // A blank or absent feature means plain class generation, which runs in whatever project the
      // goal is bound to; only feature runs must happen in the service project.
      if (StringUtils.isNotBlank(feature)) {
        MavenProject srvProject = findSrvProject();
        // This is a reference comparison: any `MavenProject` instance other than the current one
        // triggers forwarding.
        if (srvProject != project) {
          forwardExecution(srvProject);
          // Returning here keeps the current project from registering directories or generating
          // anything itself.
          return;
        }
      }
      addSourceDir();
      addResourceDir();
      // The incremental build context is asked about the whole project base directory; without a
      // reported change the generator is not run.
      if (super.buildContext.hasDelta(super.project.getBasedir())) {
        generate();
      } else {
        logInfo("No changes in artifact %s, skipping execution.", super.project.getArtifactId());
      }
    } else {
      logInfo("Skipping execution.");
    }
  }

  /**
   * Runs `cds:generate` against the service project's POM as a child Maven process, passing the
   * feature through the `cds.generate.feature` property and forcing colored output via
   * `style.color=always`.
   */
  private void forwardExecution(MavenProject srvProject) throws MojoExecutionException {
    InvocationRequest request =
        createRequest(
            srvProject.getFile(),
            List.of("cds:generate"),
            "cds.generate.feature",
            feature,
            "style.color",
            "always");
    if (simulation) {
      logDebug("The simulation mode is on, actual maven execution skipped");
      forwards.add(request);
    }
    // `executeMaven` receives the simulation flag as well, so in simulation the returned process
    // is still awaited, but its exit code is ignored below.
    Process process = executeMaven(request, simulation);
    try {
      // Waits until the forwarded build has finished and fails the goal if it did not succeed.
      int exitCode = process.waitFor();
      if (!simulation && exitCode != 0) {
        throw new MojoExecutionException(
            "Forwarded Maven execution failed with exit code %d".formatted(exitCode));
      }
      logInfo("Completed");
    } catch (InterruptedException e) {
      // On interruption the child process is killed and the thread's interrupt flag is restored;
      // the goal then only logs the error instead of failing.
      process.destroy();
      Thread.currentThread().interrupt();
      logError(e);
    }
  }

  // for testing
  @VisibleForTesting
  boolean isAddedSourceDir() {
    return addedSourceDir;
  }

  // for testing
  @VisibleForTesting
  void setSimulation(boolean value) {
    this.simulation = value;
  }

  // for testing
  @VisibleForTesting
  List<InvocationRequest> getForwards() {
    return forwards;
  }

  /**
   * Builds the expected root `<codeOutputDirectory>/java`, for example
   * `${project.basedir}/src/gen/java` with the default. It compares that root against both compile
   * and test source roots using normalized, platform-aware path equality, so a root already
   * present in either list is never added twice.
   */
  private void addSourceDir() {
    File javaSourceDir = new File(codeOutputDirectory, "java");
    Optional<String> srcDirOpt =
        Stream.concat(
                super.project.getCompileSourceRoots().stream(),
                super.project.getTestCompileSourceRoots().stream())
            .filter(
                srcDir -> {
                  // Because `findFirst` short-circuits, only the roots examined up to the first
                  // match are logged.
                  logDebug("Found source directory %s in project configuration.", strong(srcDir));
                  return FilenameUtils.equalsNormalizedOnSystem(
                      srcDir, javaSourceDir.getAbsolutePath());
                })
            .findFirst();
    // The new root goes to the test roots when `testSources` is set, otherwise to the main compile
    // roots.
    if (srcDirOpt.isEmpty()) {
      logInfo(
          "Adding code output directory %s to %s source directories.",
          strong(javaSourceDir), testSources ? "test" : "compile");
      if (testSources) {
        super.project.addTestCompileSourceRoot(javaSourceDir.getAbsolutePath());
      } else {
        super.project.addCompileSourceRoot(javaSourceDir.getAbsolutePath());
      }
      addedSourceDir = true;
    } else {
      logInfo("Code output directory %s is already in source directories.", strong(javaSourceDir));
    }
  }

  /**
   * Works like `addSourceDir` for `<codeOutputDirectory>/resources`, checking both main and test
   * resources before adding anything.
   */
  private void addResourceDir() {
    String resourceDir = new File(codeOutputDirectory, "resources").getAbsolutePath();
    Optional<Resource> resOpt =
        Stream.concat(
                super.project.getBuild().getResources().stream(),
                super.project.getBuild().getTestResources().stream())
            .filter(
                resDir -> {
                  logDebug("Found resource directory %s in project configuration.", strong(resDir));
                  return FilenameUtils.equalsNormalizedOnSystem(
                      resourceDir, resDir.getDirectory());
                })
            .findFirst();
    if (resOpt.isEmpty()) {
      Resource resource = new Resource();
      resource.setDirectory(resourceDir);
      // The `**` include makes every file under the generated resources directory part of the
      // resource set.
      resource.addInclude("**");
      if (testSources) {
        logInfo("Adding directory %s to test resources.", strong(resourceDir));
        super.project.addTestResource(resource);
      } else {
        logInfo("Adding directory %s to resources.", strong(resourceDir));
        super.project.addResource(resource);
      }
    } else {
      logInfo("Resource output directory %s is already in resources.", strong(resourceDir));
    }
  }

  /**
   * Uses the configured CSN file, or else the first `csn.json` found by scanning the resource
   * directories. A missing file only logs and returns. Without a feature it generates model
   * classes into `codeOutputDirectory`; with a feature it generates event handlers.
   */
  private void generate() throws MojoExecutionException {
    if (csnFile == null) {
      // The result is written back into the field, so a later call on the same mojo instance skips
      // the scan.
      csnFile = lookupCsnFile(super.project, super.buildContext);
    }
    // Covers both outcomes: no file found by the scan, and a configured path that does not exist.
    if (csnFile == null || !csnFile.exists()) {
      logInfo("No csn file found, skipping execution.");
    } else {
      if (StringUtils.isEmpty(feature)) {
        logInfo("Using %s to generate Java classes into %s.", strong(csnFile), strong(codeOutputDirectory));
        generateClasses(csnFile, codeOutputDirectory);
        // Tells the build context that files under the output directory changed.
        super.buildContext.refresh(codeOutputDirectory);
      } else {
        final FeatureKey featureKey;
        try {
          // The normalized feature must equal the name of a `FeatureKey` constant.
          // `EVENT_HANDLERS` is the only one, so any other value ends the goal with "not
          // supported".
          featureKey = FeatureKey.valueOf(Utils.normalizeFeatureKey(feature));
        } catch (IllegalArgumentException e) {
          throw new MojoExecutionException("Feature %s not supported.".formatted(feature));
        }
        // This runs before the feature switch, so a POM without a `generate` execution fails here
        // for every feature.
        ConfigurationImpl configuration = derivePrimaryCodegenConfiguration();
        if (featureKey == FeatureKey.EVENT_HANDLERS) {
          ensureCliExecuted();
          generateHandlers(csnFile, configuration);
        }
      }
    }
  }

  /**
   * Builds the generator configuration from this mojo's parameters and runs `Cds4jCodegen`, which
   * reads the CSN bytes through the supplied lambda and writes through a `FileSystem` rooted at
   * the output directory. Issues are logged before the status is checked, so their messages appear
   * even when the goal then fails.
   */
  private void generateClasses(File csnJsonFile, File genOutDir) throws MojoExecutionException {
    FileSystem system = new FileSystem(genOutDir.toPath(), true);
    Configuration codeGenCfg = getConfiguration();
    Result result =
        new Cds4jCodegen(codeGenCfg).generate(() -> Files.readAllBytes(csnJsonFile.toPath()), system);
    reportCodegenIssues(result, codeGenCfg);
    if (result.getStatus() == Result.Status.SUCCESS) {
      logInfo("Class generation finished successfully");
    } else {
      throw new MojoExecutionException("Failed to generate Java classes");
    }
  }

  /**
   * Writes handlers under the parent of the first compile source root; for example,
   * `.../src/main/java` gives `.../src/main`. The handler package joins the application package
   * and `generatedHandlersPackage`, so `com.example.app` and `handlers` give
   * `com.example.app.handlers`. Existing files are replaced only when `overwrite` is set.
   */
  private void generateHandlers(File csnJsonFile, ConfigurationImpl configuration)
      throws MojoExecutionException {
    // Only the first entry is used, so the list order matters: roots appended by `addSourceDir`
    // come after the ones already configured.
    String srcMainJavaPathAsString =
        super.project.getCompileSourceRoots().stream()
            .findFirst()
            .orElseThrow(() -> new MojoExecutionException("No compile source directory found"));
    Path srcMainJavaPath = Path.of(srcMainJavaPathAsString).getParent();
    logInfo("Using %s to generate Java handler classes into %s.", strong(csnFile), strong(srcMainJavaPath));
    CapApplicationProjectContext context =
        new CapApplicationProjectContext(super.project.getParent(), super.project, this);
    FileSystem system = new FileSystem(srcMainJavaPath, true, overwrite);
    configuration.setHandlerPackageName(
        String.join(".", context.applicationPackage(), generatedHandlersPackage));
    logDebug("Generating classes in package '%s'", configuration.getHandlerPackageName());
    // Handlers are generated only when event context generation is on in the derived
    // configuration. Otherwise an error is logged but the goal does not fail.
    if (configuration.getEventContext()) {
      Cds4jOperationGenerator generator = new Cds4jOperationGenerator(configuration);
      Result result =
          generator.generate(() -> Files.readAllBytes(csnJsonFile.toPath()), system);
      reportCodegenIssues(result, configuration);
      if (result.getStatus() == Result.Status.SUCCESS) {
        logInfo("Handler generation finished successfully");
      } else {
        throw new MojoExecutionException("Failed to generate Java handlers");
      }
    } else {
      logError(
          "Generation of event context interfaces is disabled in your code generator configuration. Generation of event handlers is not possible");
    }
    // The refresh runs in both branches, including when nothing was generated.
    super.buildContext.refresh(srcMainJavaPath.toFile());
  }

  /**
   * Looks up the `com.sap.cds:cds-maven-plugin` entry in the build plugins and takes its first
   * execution that lists the `generate` goal. It merges that execution's configuration with the
   * plugin-level configuration and overlays the result onto the mojo-parameter configuration. This
   * lets handler generation follow the settings the POM gives class generation, even when the goal
   * was started with only a feature property.
   */
  private ConfigurationImpl derivePrimaryCodegenConfiguration() throws MojoExecutionException {
    Plugin plugin =
        super.project.getBuildPlugins().stream()
            .filter(p -> "com.sap.cds".equals(p.getGroupId()))
            .filter(p -> "cds-maven-plugin".equals(p.getArtifactId()))
            .findFirst()
            .orElse(null);
    // `Stream.ofNullable` makes a missing plugin entry fail with the same message as a missing
    // execution; it also guarantees `plugin` is non-null when the merge below dereferences it.
    PluginExecution generateGoalExecution =
        Stream.ofNullable(plugin)
            .flatMap(p -> p.getExecutions().stream())
            .filter(e -> e.getGoals().contains("generate"))
            .findFirst()
            .orElseThrow(
                () ->
                    new MojoExecutionException(
                        "Configure at least one execution of the 'generate' goal for this plugin in your POM"));
    logDebug(
        "Using the execution of the goal 'generate' with id '%s' as configuration source",
        generateGoalExecution.getId());
    // The execution's configuration wins over the plugin-level one; both may be absent.
    Xpp3Dom codeGenerationConfiguration =
        Xpp3Dom.mergeXpp3Dom(
            copy((Xpp3Dom) generateGoalExecution.getConfiguration()), copy((Xpp3Dom) plugin.getConfiguration()));
    if (codeGenerationConfiguration == null) {
      // If both configurations are absent, an empty element lets every option lookup return null,
      // so the mojo parameters stay in effect.
      codeGenerationConfiguration = new Xpp3Dom("configuration");
    }
    return getConfiguration(codeGenerationConfiguration);
  }

  /**
   * Nullable parameters are set only when non-null, so the defaults of `ConfigurationImpl`
   * survive. Generator and parser modes are always `TOLERANT`, which affects how
   * `reportCodegenIssues` classifies `ERROR` issues.
   */
  private ConfigurationImpl getConfiguration() {
    ConfigurationImpl cfg = new ConfigurationImpl();
    Utils.setIfNotNull(cfg::setMethodStyle, methodStyle);
    Utils.setIfNotNull(cfg::setBasePackage, basePackage);
    Utils.setIfNotNull(cfg::setExcludes, excludes);
    Utils.setIfNotNull(cfg::setIncludes, includes);
    // The value has the form `com.sap.cds:cds-maven-plugin:<version> /
    // com.sap.cds:cds4j-api:<version>`.
    Utils.setIfNotNull(cfg::setPluginInformation, retrievePluginInformation());
    cfg.setEventContext(eventContext);
    cfg.setGeneratorMode(GeneratorMode.TOLERANT);
    cfg.setParserMode(ParserMode.TOLERANT);
    cfg.setDocs(documentation);
    cfg.setGenerationAnnotationDetailLevel(annotationDetailLevel);
    cfg.setCqnServices(cqnService);
    cfg.setInterfacesForAspects(interfacesForAspects);
    cfg.setStrictSetters(strictSetters);
    cfg.setBetterNames(betterNames);
    cfg.setCqnServiceGetters(cqnServiceGetters);
    cfg.setLinkedInterfaces(linkedInterfaces);
    return cfg;
  }

  /**
   * Preserves null so the merge above can receive an absent configuration.
   */
  private static Xpp3Dom copy(Xpp3Dom dom) {
    return dom != null ? new Xpp3Dom(dom) : null;
  }

  /**
   * Starts from the parameter-based configuration and overrides each option that appears as a
   * child element of the given configuration; options without an element keep the parameter value.
   * A `methodStyle` value is trimmed before `valueOf`, so an unknown name throws
   * `IllegalArgumentException`. Generator and parser modes are not overridable here.
   */
  private ConfigurationImpl getConfiguration(Xpp3Dom otherConfiguration) {
    ConfigurationImpl configuration = getConfiguration();
    Utils.setIfNotNull(
        configuration::setMethodStyle,
        getFromConfiguration(
            otherConfiguration, "methodStyle", v -> v.getValue() != null ? MethodStyle.valueOf(v.getValue().trim()) : null));
    Utils.setIfNotNull(
        configuration::setBasePackage,
        getFromConfiguration(otherConfiguration, "basePackage", Xpp3Dom::getValue));
    Utils.setIfNotNull(
        configuration::setEventContext,
        getFromConfiguration(otherConfiguration, "eventContext", Utils::asBooleanValue));
    Utils.setIfNotNull(
        configuration::setDocs,
        getFromConfiguration(otherConfiguration, "documentation", Utils::asBooleanValue));
    Utils.setIfNotNull(
        configuration::setCqnServices,
        getFromConfiguration(otherConfiguration, "cqnService", Utils::asBooleanValue));
    Utils.setIfNotNull(
        configuration::setInterfacesForAspects,
        getFromConfiguration(otherConfiguration, "interfacesForAspects", Utils::asBooleanValue));
    Utils.setIfNotNull(
        configuration::setStrictSetters,
        getFromConfiguration(otherConfiguration, "strictSetters", Utils::asBooleanValue));
    Utils.setIfNotNull(
        configuration::setBetterNames,
        getFromConfiguration(otherConfiguration, "betterNames", Utils::asBooleanValue));
    Utils.setIfNotNull(
        configuration::setCqnServiceGetters,
        getFromConfiguration(otherConfiguration, "cqnServiceGetters", Utils::asBooleanValue));
    Utils.setIfNotNull(
        configuration::setExcludes,
        getFromConfiguration(otherConfiguration, "excludes", Utils::asListOfString));
    Utils.setIfNotNull(
        configuration::setIncludes,
        getFromConfiguration(otherConfiguration, "includes", Utils::asListOfString));
    return configuration;
  }

  /**
   * Returns null both when the element is missing and when the converter yields null, for example
   * a `methodStyle` element without text. Callers pass this to `setIfNotNull`, so either case
   * leaves the existing setting unchanged.
   */
  private <T> T getFromConfiguration(Xpp3Dom from, String name, Function<Xpp3Dom, T> converter) {
    Xpp3Dom child = from.getChild(name);
    if (child != null) {
      T result = converter.apply(child);
      logDebug(
          "Derived the value '%s' for option '%s' from the generation goal configuration",
          String.valueOf(result), name);
      return result;
    }
    return null;
  }

  private String retrievePluginInformation() {
    return getPluginDescription("com.sap.cds", "cds-maven-plugin")
        + " / "
        + getDependencyDescription("com.sap.cds", "cds4j-api");
  }

  /**
   * Any version that cannot be resolved, including when the graph scan failed and returned null,
   * is rendered as `UNKNOWN`.
   */
  private String getDependencyDescription(String groupId, String artifactId) {
    DependencyFinder finder = scanDependencyGraph();
    Artifact dependency = finder != null ? finder.getArtifact(groupId, artifactId) : null;
    return "%s:%s:%s"
        .formatted(
            groupId, artifactId, Objects.nonNull(dependency) ? dependency.getVersion() : "UNKNOWN");
  }

  /**
   * Searches the project's plugin artifacts by exact group and artifact id; `UNKNOWN` when there
   * is no match.
   */
  private String getPluginDescription(String groupId, String artifactId) {
    Optional<Artifact> artifact =
        super.project.getPluginArtifacts().stream()
            .filter(a -> a.getGroupId().equals(groupId) && a.getArtifactId().equals(artifactId))
            .findFirst();
    return "%s:%s:%s"
        .formatted(groupId, artifactId, artifact.isPresent() ? artifact.get().getVersion() : "UNKNOWN");
  }

  /**
   * `CRITICAL` issues are always logged as errors, `ERROR` issues only when the generator mode is
   * `STRICT`, and everything else as a warning. With the `TOLERANT` mode set in
   * `getConfiguration`, `ERROR` issues therefore appear as warnings. Logging alone never fails the
   * build; the caller decides from the result status.
   */
  private void reportCodegenIssues(Result result, Configuration codeGenCfg) {
    result.getIssues().stream()
        .forEach(
            issue -> {
              String msg =
                  "[%s] %s : %s".formatted(issue.getType(), issue.getLocation(), issue.getMessage());
              if (issue.getType() == IssueType.CRITICAL
                  || (issue.getType() == IssueType.ERROR
                      && codeGenCfg.getGeneratorMode() == GeneratorMode.STRICT)) {
                getLog().error(msg);
              } else {
                getLog().warn(msg);
              }
            });
  }

  /**
   * Scans the service project's dependency graph, keeping only `com.sap.cds:cds4j-api`. A
   * `MojoExecutionException` is logged at debug level and turned into null, so a failed scan only
   * degrades the plugin information string.
   */
  private DependencyFinder scanDependencyGraph() {
    try {
      return DependencyFinder.scanDependencyGraph(
          findSrvProject(),
          depGraphBuilder,
          repositorySystemSession,
          (groupId, artifactId) ->
              Objects.equals(groupId, "com.sap.cds") && Objects.equals(artifactId, "cds4j-api"));
    } catch (MojoExecutionException e) {
      logDebug(e);
    }
    return null;
  }

  /**
   * Resource directories are tried in the order `Utils.getResourceDirs` yields them, and the first
   * file returned by the scanner wins. Copies of `csn.json` below any `db/changelog` directory are
   * excluded.
   */
  private static File lookupCsnFile(MavenProject project, BuildContext buildContext) {
    return Utils.getResourceDirs(project)
        .map(
            resourceDir ->
                scanDirectory(
                    buildContext,
                    resourceDir,
                    Utils.array("**/csn.json"),
                    Utils.array("**/db/changelog/**/csn.json")))
        .flatMap(Collection::stream)
        .findFirst()
        .orElse(null);
  }

  /**
   * Turns the scanner's base-relative paths into files under `baseDir`; returns an empty list when
   * nothing matches.
   */
  private static List<File> scanDirectory(
      BuildContext buildContext, File baseDir, String[] includes, String[] excludes) {
    Scanner scanner = buildContext.newScanner(baseDir, false);
    scanner.setIncludes(includes);
    scanner.setExcludes(excludes);
    scanner.scan();
    String[] includedFiles = scanner.getIncludedFiles();
    if (includedFiles.length == 0) {
      return Collections.emptyList();
    }
    List<File> locatedFiles = new ArrayList<>(includedFiles.length);
    for (String includedFile : includedFiles) {
      File file = new File(baseDir, includedFile);
      locatedFiles.add(file);
    }
    return locatedFiles;
  }

  /**
   * Lists the feature names accepted by `generate`, after normalization of the `feature`
   * parameter.
   */
  enum FeatureKey {
    EVENT_HANDLERS;
  }
}
