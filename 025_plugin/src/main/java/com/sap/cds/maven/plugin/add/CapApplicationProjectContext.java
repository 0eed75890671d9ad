/*
 * Finds the Java package of the user's Spring Boot application for other code to place files in.
 * applicationPackage walks each existing compile source root, reads its .java files in sorted path
 * order and returns the package line of the first file mentioning "@SpringBootApplication".
 * Without such a file it falls back to the project's groupId, then the parent's, then "app", with
 * characters other than word characters and dots replaced.
 */
package com.sap.cds.maven.plugin.add;

import com.sap.cds.maven.plugin.CdsMojoLogger;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.maven.project.MavenProject;

/** Facts about the user's application project (parent and srv project). */
public class CapApplicationProjectContext {

	/**
	 * MULTILINE lets "^" match at any line start, after optional whitespace; group 1 is the dotted
	 * name, e.g. "  package com.acme.app;" yields "com.acme.app".
	 */
	private static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE);

	private final MavenProject parent;
	private final MavenProject project;
	private final CdsMojoLogger logger;

	public CapApplicationProjectContext(MavenProject parent, MavenProject project, CdsMojoLogger logger) {
		this.parent = parent;
		this.project = project;
		this.logger = logger;
	}

	/**
	 * The package of the class annotated with {@code @SpringBootApplication} in the project's
	 * sources, else the project's (or parent's) groupId.
	 */
	public String applicationPackage() {
		// Source roots that are not directories are dropped; findFirst stops at the first match,
		// searching the roots in the order Maven lists them.
		Optional<String> found = project.getCompileSourceRoots().stream().map(Path::of).filter(Files::isDirectory)
				.flatMap(CapApplicationProjectContext::javaFiles).map(CapApplicationProjectContext::springBootPackage)
				.flatMap(Optional::stream).findFirst();
		if (found.isPresent()) {
			logger.logDebug("Found application package %s", found.get());
			return found.get();
		}
		// For example the groupId "my-org.app" becomes "my_org.app", because every character other
		// than letters, digits, "_" and "." turns into "_".
		String groupId = project.getGroupId() != null ? project.getGroupId() : parent != null ? parent.getGroupId() : "app";
		return groupId.replaceAll("[^\\w.]", "_");
	}

	private static Stream<Path> javaFiles(Path root) {
		try (Stream<Path> files = Files.walk(root)) {
			// Sorting keeps the winner the same from run to run; collecting to a list first lets
			// the try block close the walk stream. A root that cannot be walked adds no files.
			return files.filter(p -> p.toString().endsWith(".java")).sorted().toList().stream();
		} catch (IOException e) {
			return Stream.empty();
		}
	}

	private static Optional<String> springBootPackage(Path file) {
		try {
			String content = Files.readString(file);
			// A plain substring test, so the annotation text anywhere in the file counts; the
			// first package line found is returned, or empty when there is none.
			if (content.contains("@SpringBootApplication")) {
				Matcher m = PACKAGE.matcher(content);
				return m.find() ? Optional.of(m.group(1)) : Optional.empty();
			}
		} catch (IOException e) {
			// unreadable files are skipped
		}
		return Optional.empty();
	}
}
