/*
 * Collects version information from three sources and logs it as one block between two boundary
 * lines, as plain text or pretty-printed JSON. The sources are the srv project's dependency graph,
 * the Maven, Java and OS properties, and optionally the output of `cds version`. execute scans the
 * graph into the finder field before anything else, because all three library-version getters read
 * it. A failing `cds version` call becomes null: printJson then leaves the @sap entries out, and
 * printPlain prints a failure note unless cds output was excluded.
 */
package com.sap.cds.maven.plugin.build;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sap.cds.maven.plugin.util.DependencyFinder;
import com.sap.cds.maven.plugin.util.Utils;

import java.util.Map;
import java.util.Objects;

import org.apache.maven.artifact.Artifact;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.Component;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.shared.dependency.graph.DependencyGraphBuilder;
import org.apache.maven.shared.utils.logging.MessageUtils;

/**
 * <p>
 * Goal that prints version information about CAP Java SDK, cds4j, <code>@sap/cds</code>,
 * <code>@sap/cds-dk</code> and other libraries used for building and running CAP Java SDK
 * application.
 * </p>
 *
 * <p>
 * Console output might be written in JSON format, if requested.
 * </p>
 */
@Mojo(name = "version", defaultPhase = LifecyclePhase.GENERATE_SOURCES, aggregator = true)
public class VersionMojo extends AbstractCdsCliMojo {

	/**
	 * Default separator printed before and after the output; it can be replaced through
	 * cds.version.boundary.
	 */
	private static final String DEFAULT_BOUNDARY = "================================================================================";
	/**
	 * These labels serve both as JSON keys and as plain-text labels, so renaming one changes both
	 * output formats.
	 */
	private static final String ARCH = "arch";
	private static final String HOME = "home";
	private static final String OS = "OS";
	private static final String JAVA = "Java";
	private static final String JAVA_SDK = "CAP Java SDK";
	private static final String CDS4J = "cds4j";
	private static final String SPRING_BOOT = "Spring Boot";
	private static final String MAVEN = "Maven";
	private static final String UNKNOWN = "unknown";
	private static final String VERSION = "version";

	/**
	 * Globally skip the execution of {@code cds version}.
	 */
	@Parameter(property = "cds.version.skip", defaultValue = "false")
	private boolean skip;

	/**
	 * Exclude the output of {@code cds version} from output.
	 */
	@Parameter(property = "cds.version.excludeCds", defaultValue = "false")
	private boolean excludeCds;

	/**
	 * Signals that output shall be written in JSON format.
	 */
	@Parameter(property = "cds.version.json", defaultValue = "false")
	private boolean json;

	@Parameter(property = "cds.version.boundary", defaultValue = DEFAULT_BOUNDARY)
	private String boundary;

	/**
	 * Used only by scanDependencyGraph to build the graph of the srv project.
	 */
	@Component(role = DependencyGraphBuilder.class)
	private DependencyGraphBuilder depGraphBuilder;

	/**
	 * The following read-only values are injected from Maven and system properties and printed
	 * unchanged.
	 */
	@Parameter(defaultValue = "${maven.home}", readonly = true)
	private String mavenHome;

	@Parameter(defaultValue = "${maven.version}", readonly = true)
	private String mavenVersion;

	@Parameter(defaultValue = "${java.home}", readonly = true)
	private String javaHome;

	@Parameter(defaultValue = "${java.version}", readonly = true)
	private String javaVersion;

	@Parameter(defaultValue = "${os.arch}", readonly = true)
	private String osArch;

	@Parameter(defaultValue = "${os.name}", readonly = true)
	private String osName;

	@Parameter(defaultValue = "${os.version}", readonly = true)
	private String osVersion;

	/**
	 * Assigned at the start of execute and null before that, so the getters below only work after
	 * the scan.
	 */
	private DependencyFinder finder;

	/**
	 * Prints the version information, including the output of 'cds version' unless excluded.
	 *
	 * @throws MojoExecutionException
	 *             scanning the dependencies or writing the JSON output fails
	 */
	@Override
	public void execute() throws MojoExecutionException {
		if (!skip) {

			finder = scanDependencyGraph();

			// When cds output is excluded, the cds command is not run at all.
			String cdsVersion = !excludeCds ? executeCdsVersion() : null;

			if (json) {
				printJson(cdsVersion);
			} else {
				printPlain(cdsVersion);
			}

		} else {
			logInfo("Skipping execution.");
		}
	}

	@Override
	protected String executeCdsVersion() {
		// Catches the MojoExecutionException, logs it at debug level and returns null, so a
		// missing or failing cds command does not fail the goal.
		try {
			return super.executeCdsVersion();
		} catch (MojoExecutionException e) {
			logDebug(e);
			return null;
		}
	}

	/**
	 * Builds one top-level object keyed by the label constants. Each entry is an object with
	 * "version", plus "home", "name" or "arch" where they apply.
	 */
	private void printJson(String cdsVersion) throws MojoExecutionException {
		ObjectMapper mapper = new ObjectMapper();

		//---- Prepare JSON tree nodes with version info
		ObjectNode capJavaSdkJson = mapper.createObjectNode();
		capJavaSdkJson.put(VERSION, getCdsServicesVersion());

		ObjectNode cds4jJson = mapper.createObjectNode();
		cds4jJson.put(VERSION, getCds4jVersion());

		ObjectNode springBootJson = mapper.createObjectNode();
		springBootJson.put(VERSION, getSpringBootVersion());

		ObjectNode mavenJson = mapper.createObjectNode();
		mavenJson.put(VERSION, mavenVersion);
		mavenJson.put(HOME, mavenHome);

		ObjectNode javaJson = mapper.createObjectNode();
		javaJson.put(VERSION, javaVersion);
		javaJson.put(HOME, javaHome);

		ObjectNode osJson = mapper.createObjectNode();
		osJson.put("name", osName);
		osJson.put(VERSION, osVersion);
		osJson.put(ARCH, osArch);

		ObjectNode versionJson = mapper.createObjectNode();
		versionJson.set(JAVA_SDK, capJavaSdkJson);
		versionJson.set(CDS4J, cds4jJson);
		versionJson.set(SPRING_BOOT, springBootJson);
		versionJson.set(MAVEN, mavenJson);
		versionJson.set(JAVA, javaJson);
		versionJson.set(OS, osJson);

		//---- Parse 'cds version' and add to JSON tree node
		if (cdsVersion != null) {
			// Only parsed keys starting with "@sap/" become entries. For example, "@sap/cds" with
			// value "8.0.0" yields "@sap/cds": {"version": "8.0.0"}. Other keys, such as "home",
			// are not added at top level.
			Map<String, String> cdsVersions = Utils.parseCdsdkVersionOutput(cdsVersion);
			cdsVersions.forEach((key, value) -> {
				if (key.startsWith("@sap/")) {
					ObjectNode cdsJson = mapper.createObjectNode();
					cdsJson.put(VERSION, value);
					versionJson.set(key, cdsJson);
				}
			});

			// Attaches the parsed "home" value to the @sap/cds entry only when both exist. The
			// cast holds because every entry set under an @sap/ key above is an ObjectNode.
			ObjectNode cdsJson = (ObjectNode) versionJson.get("@sap/cds");
			if (cdsJson != null && cdsVersions.containsKey(HOME)) {
				cdsJson.put(HOME, cdsVersions.get(HOME));
			}
		}

		//---- Print JSON tree node
		try {
			String jsonOutput = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(versionJson);

			StringBuilder builder = new StringBuilder(2048);
			builder.append('\n').append(boundary).append('\n').append(jsonOutput).append('\n').append(boundary);

			logInfo(builder.toString());
		} catch (JsonProcessingException e) {
			// Wraps the serialization failure so the goal fails with Jackson's message.
			throw new MojoExecutionException(e.getMessage(), e);
		}
	}

	/**
	 * The CAP Java SDK and cds4j versions are emphasized through MessageUtils. The cds output is
	 * appended raw, after the fixed lines.
	 */
	private void printPlain(String cdsVersion) {
		String cdsServicesVersion = MessageUtils.buffer().strong(getCdsServicesVersion()).build();
		String cds4jVersion = MessageUtils.buffer().strong(getCds4jVersion()).build();

		StringBuilder builder = new StringBuilder(2048);
		builder.append('\n').append(boundary)
				.append('\n').append(JAVA_SDK).append(": ").append(cdsServicesVersion)
				.append('\n').append(CDS4J).append(": ").append(cds4jVersion)
				.append('\n').append(SPRING_BOOT).append(": ").append(getSpringBootVersion())
				.append('\n').append(MAVEN).append(": ").append(mavenVersion).append(", ").append(HOME).append(": ").append(mavenHome)
				.append('\n').append(JAVA).append(": ").append(javaVersion).append(", ").append(HOME).append(": ").append(javaHome)
				.append('\n').append(OS).append(": ").append(osName).append(", ").append(VERSION).append(": ").append(osVersion)
				.append(", ").append(ARCH).append(": ").append(osArch).append('\n');

		// Three cases: the cds output is printed if present. Otherwise a failure note is printed,
		// but only when cds was not excluded, because an excluded run also leaves cdsVersion null.
		if (cdsVersion != null) {
			builder.append(cdsVersion);
		} else if (!excludeCds) {
			builder.append("Failed to execute 'cds version', no cds version information available.\n");
		}
		builder.append(boundary);

		logInfo(builder.toString());
	}

	/**
	 * Like the two getters below, this returns "unknown" when the artifact is not found in the
	 * scanned graph.
	 */
	private String getCdsServicesVersion() {
		Artifact artifact = finder.getArtifact("com.sap.cds", "cds-services-api");
		return artifact != null ? artifact.getVersion() : UNKNOWN;
	}

	private String getCds4jVersion() {
		Artifact artifact = finder.getArtifact("com.sap.cds", "cds4j-api");
		return artifact != null ? artifact.getVersion() : UNKNOWN;
	}

	private String getSpringBootVersion() {
		Artifact artifact = finder.getArtifact("org.springframework.boot", "spring-boot-starter");
		return artifact != null ? artifact.getVersion() : UNKNOWN;
	}

	/**
	 * The predicate accepts only the com.sap.cds and org.springframework.boot group ids, which are
	 * exactly the groups the three getters query.
	 */
	private DependencyFinder scanDependencyGraph() throws MojoExecutionException {
		return DependencyFinder.scanDependencyGraph(findSrvProject(), depGraphBuilder, repositorySystemSession,
				(groupId, artifactId) -> Objects.equals(groupId, "com.sap.cds") || Objects.equals(groupId, "org.springframework.boot"));

	}

}
