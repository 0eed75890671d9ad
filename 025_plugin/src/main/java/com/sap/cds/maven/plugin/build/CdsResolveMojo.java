/*
 * Copies CDS model files from the project's resolved compile and runtime dependencies into a cds
 * folder under a target directory. Only artifacts of type "jar" are handled. Packaged jars have
 * their non-directory entries under "cds/" extracted. Artifacts whose file is a directory have
 * their cds subfolder walked and copied. Existing files at the destination are overwritten in both
 * cases.
 */
package com.sap.cds.maven.plugin.build;

import com.sap.cds.maven.plugin.AbstractCdsMojo;
import com.sap.cds.maven.plugin.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.IOUtils;
import org.apache.maven.artifact.Artifact;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.plugins.annotations.ResolutionScope;

@Mojo(
	name = "resolve",
	defaultPhase = LifecyclePhase.GENERATE_SOURCES,
	aggregator = true,
	requiresDependencyCollection = ResolutionScope.COMPILE_PLUS_RUNTIME,
	requiresDependencyResolution = ResolutionScope.COMPILE_PLUS_RUNTIME
)
public class CdsResolveMojo extends AbstractCdsMojo {

	@Parameter(property = "cds.resolve.skip")
	private boolean skip;

	/**
	 * Base directory for the output; when unset the reactor base directory is used.
	 */
	@Parameter(property = "cds.resolve.to")
	private File to;

	@Override
	public void execute() throws MojoExecutionException {
		if (!skip)
			resolveModels();
		else
			logInfo("Skipping execution.");
	}

	private void resolveModels() throws MojoExecutionException {
		// Path.endsWith compares whole name elements. For example, /proj/out becomes
		// /proj/out/target, while /proj/target is kept as is.
		Path targetPath = to != null ? to.toPath() : Paths.get(getReactorBaseDirectory().getAbsolutePath());
		if (!targetPath.endsWith("target"))
			targetPath = targetPath.resolve("target");

		for (var artifact : project.getArtifacts()) {
			// A "jar" artifact can point to a packaged file or to a directory, so both are
			// checked; anything else is only logged.
			if ("jar".equals(artifact.getType())) {
				if (artifact.getFile().isFile())
					resolveFromJar(targetPath, artifact);
				else if (artifact.getFile().isDirectory())
					resolveFromDirectory(targetPath, artifact);
				else
					logDebug("Skipped resolve of %s", artifact);
			} else
				logDebug("Skipped resolve of %s due to type %s", artifact, artifact.getType());
		}
	}

	private void resolveFromDirectory(Path targetPath, Artifact artifact) throws MojoExecutionException {
		logDebug("Resolve %s from dir %s", artifact, artifact.getFile());
		// Only the cds subfolder of the directory is considered; without one the artifact
		// contributes nothing.
		Path sourceCdsResourcePath = Paths.get(artifact.getFile().getAbsolutePath(), "cds");
		if (Files.isDirectory(sourceCdsResourcePath)) {
			logInfo("Copying models from %s (%s)", artifact, artifact.getFile().getAbsolutePath());
			try {
				Files.walkFileTree(sourceCdsResourcePath, new SimpleFileVisitor<Path>() {
					@Override
					public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
						// Keeps the path relative to the source cds folder. For example,
						// classes/cds/a/b.cds goes to target/cds/a/b.cds.
						Path targetFile = targetPath.resolve("cds").resolve(sourceCdsResourcePath.relativize(file));
						Utils.prepareDestination(targetFile.toFile(), false);
						logDebug("Copying %s to %s", file, targetFile);
						Files.copy(file, targetFile, StandardCopyOption.REPLACE_EXISTING);
						return FileVisitResult.CONTINUE;
					}
				});
			} catch (IOException e) {
				throw new MojoExecutionException("Could not copy CDS models", e);
			}
		}
	}

	private void resolveFromJar(Path targetPath, Artifact artifact) throws MojoExecutionException {
		logDebug("Resolve %s from jar %s", artifact, artifact.getFile());
		// collect jar entries from cds folder
		try (JarFile jar = new JarFile(artifact.getFile())) {
			// Directory entries are dropped since parents are prepared per file; the "cds/" prefix
			// match is case-sensitive.
			List<JarEntry> entries = jar.stream()
				.filter((e) -> !e.isDirectory() && e.getName().startsWith("cds/")).toList();

			if (!entries.isEmpty()) {
				logInfo("Extracting models from %s (%s)", artifact, artifact.getFile().getAbsolutePath());
				for (JarEntry entry : entries) {
					// Normalizing resolves ".." segments before the check below. For example,
					// "cds/../../x" ends above targetPath and is skipped.
					Path entryPath = targetPath.resolve(entry.getName()).normalize();
					// never write outside of the target directory
					if (!entryPath.startsWith(targetPath.normalize())) {
						logDebug("Skipped entry %s outside of %s", entry.getName(), targetPath);
						continue;
					}
					File entryFile = entryPath.toFile();
					logDebug("Writing %s", entryFile.getAbsolutePath());
					Utils.prepareDestination(entryFile, false);
					// FileOutputStream truncates an existing file, so a previous copy is replaced.
					try (InputStream in = jar.getInputStream(entry);
						OutputStream out = new FileOutputStream(entryFile)) {
						IOUtils.copy(in, out);
					}
				}
			}
		} catch (IOException e) {
			// An I/O error aborts the remaining artifacts as well.
			throw new MojoExecutionException("Could not extract CDS models", e);
		}
	}
}
