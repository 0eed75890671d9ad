/*
 * Tests two lookups. One reads the devtools restart trigger file from application.yaml under a
 * base path. The other collects the resource directories of a Maven project and searches for a
 * file and a directory below them.
 */
package com.sap.cds.maven.plugin.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import org.apache.maven.model.Build;
import org.apache.maven.model.Model;
import org.apache.maven.model.Resource;
import org.apache.maven.project.MavenProject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilsTest {

	@TempDir
	Path dir;

	@Test
	void triggerFileIsReadFromTheFirstDocumentThatSetsIt() throws Exception {
		// Two YAML documents; only the second sets the trigger file, so the lookup must read past
		// the first.
		Files.writeString(dir.resolve("application.yaml"), """
				server.port: 8080
				---
				spring:
				  devtools.restart:
				    trigger-file: .reloadtrigger
				""");
		// The base path ends with a separator, and the expected result is that base joined with
		// the trigger file's name.
		String base = dir.toString() + File.separator;
		assertEquals(Optional.of(base + ".reloadtrigger"), TriggerFileUtil.getTriggerFileName(base));
		// A directory without application.yaml gives an empty Optional.
		assertEquals(Optional.empty(), TriggerFileUtil.getTriggerFileName(dir.resolve("none").toString() + File.separator));
	}

	@Test
	void resourceDirsSkipMissingDirectoriesAndFilesAreFoundBelowThem() throws Exception {
		// The parent of res/edmx is res, which becomes the existing resource directory.
		File existing = Files.createDirectories(dir.resolve("res/edmx")).getParent().toFile();
		Files.writeString(dir.resolve("res/edmx/schema-h2.sql"), "");
		MavenProject project = new MavenProject(new Model());
		project.getModel().setBuild(new Build());
		// The missing directory is added first, so the test shows it is dropped rather than merely
		// placed last.
		for (String d : List.of(dir.resolve("missing").toString(), existing.getPath())) {
			Resource resource = new Resource();
			resource.setDirectory(d);
			project.getBuild().addResource(resource);
		}
		List<File> dirs = Utils.getResourceDirs(project).toList();
		assertEquals(List.of(existing), dirs);
		// The glob schema*.sql matches schema-h2.sql one level below res, so the search must
		// descend into subdirectories.
		assertEquals(dir.resolve("res/edmx/schema-h2.sql").toFile(), Utils.findFile("schema*.sql", dirs));
		assertEquals(dir.resolve("res/edmx").toFile(), Utils.findDirectory("edmx", dirs));
	}
}
