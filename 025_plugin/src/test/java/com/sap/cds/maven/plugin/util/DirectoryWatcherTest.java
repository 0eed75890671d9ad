/*
 * Checks that the directory watcher calls its callback only for files that match an include
 * pattern and lie outside every exclude pattern. Each report is pushed into a blocking queue, so
 * the test can wait on it with a timeout.
 */
package com.sap.cds.maven.plugin.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cds.maven.plugin.TestLogger;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DirectoryWatcherTest {

	@TempDir
	Path dir;

	@Test
	void reportsIncludedChangesOnly() throws Exception {
		Files.createDirectories(dir.resolve("db"));
		Files.createDirectories(dir.resolve("node_modules/x"));
		LinkedBlockingQueue<Boolean> calls = new LinkedBlockingQueue<>();
		DirectoryWatcher watcher = new DirectoryWatcher(dir, calls::add, new TestLogger(), List.of("**/*.cds"),
				List.of("**/node_modules"));
		watcher.start();
		try {
			Files.writeString(dir.resolve("node_modules/x/a.cds"), "ignored");
			Files.writeString(dir.resolve("db/notes.txt"), "ignored");
			// The .cds file under node_modules is excluded and the .txt file is not included, so
			// the queue must stay empty for 1.5 seconds.
			assertFalse(calls.poll(1500, TimeUnit.MILLISECONDS) != null, "excluded or not included change reported");
			Files.writeString(dir.resolve("db/schema.cds"), "entity A {}");
			// The callback must then receive true; the 10-second wait allows for slow file-system
			// notification.
			assertTrue(Boolean.TRUE.equals(calls.poll(10, TimeUnit.SECONDS)));
		} finally {
			// Runs in finally so the watcher is stopped even when an assertion fails.
			watcher.stop();
		}
	}
}
