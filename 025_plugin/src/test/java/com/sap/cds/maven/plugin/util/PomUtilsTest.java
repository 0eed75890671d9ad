/*
 * Tests the POM editing helpers on a small POM that runs the install-cdsdk goal of the
 * cds-maven-plugin. One test goes through ProjectObjectModel, which swaps that execution for an
 * npm one, logs the removal and saves. The other calls PomUtils directly: it adds a dependency
 * twice and a plugin once, stores the document and then checks the written text. Each test writes
 * the POM fresh into its own temp directory, so neither sees the other's edits.
 */
package com.sap.cds.maven.plugin.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cds.maven.plugin.TestLogger;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

class PomUtilsTest {

	/**
	 * Holds an empty dependencies block and a single plugin execution, so each test starts from
	 * known content.
	 */
	private static final String POM = """
			<?xml version="1.0" encoding="UTF-8"?>
			<project xmlns="http://maven.apache.org/POM/4.0.0">
				<modelVersion>4.0.0</modelVersion>
				<dependencies>
				</dependencies>
				<build>
					<plugins>
						<plugin>
							<groupId>com.sap.cds</groupId>
							<artifactId>cds-maven-plugin</artifactId>
							<executions>
								<execution>
									<id>cds.install-cdsdk</id>
									<goals>
										<goal>install-cdsdk</goal>
									</goals>
								</execution>
							</executions>
						</plugin>
					</plugins>
				</build>
			</project>
			""";

	@TempDir
	Path dir;

	/**
	 * Writes POM into pom.xml in the per-test temp directory and returns that file.
	 */
	private File pom() throws Exception {
		File file = dir.resolve("pom.xml").toFile();
		Files.writeString(file.toPath(), POM);
		return file;
	}

	@Test
	void npmCiExecutionReplacesInstallCdsdk() throws Exception {
		TestLogger logger = new TestLogger();
		File file = pom();
		ProjectObjectModel model = new ProjectObjectModel(file, logger);
		// The change lives only in the model until save writes it back; the file is then parsed
		// anew, so the assertions check what was stored.
		model.addCdsNpmCiExecution();
		model.save();

		Document doc = PomUtils.parse(file);
		assertNull(PomUtils.getPluginExecution(doc, "com.sap.cds", "cds-maven-plugin", "install-cdsdk"));
		assertTrue(PomUtils.getPluginExecution(doc, "com.sap.cds", "cds-maven-plugin", "npm") != null);
		assertTrue(logger.lines.contains("INFO Removed execution of goal install-cdsdk from the cds-maven-plugin."));
		// Removing the goal again returns false because no such execution is left.
		assertFalse(PomUtils.removePluginExecution(doc, "com.sap.cds", "cds-maven-plugin", "install-cdsdk"));
	}

	@Test
	void addedDependencyAndPluginAreStoredOnceAndReadable() throws Exception {
		File file = pom();
		Document doc = PomUtils.parse(file);
		assertTrue(PomUtils.addDependency(doc, "org.example", "lib", null, "test"));
		// The second identical dependency is rejected; the occurrence count after storing confirms
		// that only one was written.
		assertFalse(PomUtils.addDependency(doc, "org.example", "lib", null, "test"));
		assertTrue(PomUtils.addPlugin(doc, "org.example", "tool", "1.0", null, null, null));
		PomUtils.store(file, doc);

		String stored = Files.readString(file.toPath());
		// the declaration is on its own line
		assertTrue(stored.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<project"), stored);
		// The plugin's version element must be followed by a line break in the stored text.
		assertTrue(stored.contains("<version>1.0</version>\n"), stored);
		// Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus one
		// equals the number of occurrences, here exactly one.
		assertEquals(1, stored.split("<artifactId>lib</artifactId>", -1).length - 1);
	}
}
