/*
 * Runs small sh commands through ProcessExecutor to check how it builds the child's PATH and
 * environment and how it treats exit values. Both tests are skipped on Windows.
 */
package com.sap.cds.maven.plugin.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.sap.cds.maven.plugin.TestLogger;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.commons.exec.CommandLine;
import org.junit.jupiter.api.Test;

class ProcessExecutorTest {

	@Test
	void addedPathsComeFirstAndPathHasNoTrailingSeparator() throws IOException {
		assumeFalse(Platform.CURRENT.isWindows());
		// Passing false stops CommandLine from quoting the argument, so the shell receives the
		// echo script as one unchanged string.
		CommandLine cmd = new CommandLine("sh").addArgument("-c").addArgument("echo \"$PATH|$GREETING\"", false);
		String out = new ProcessExecutor(new File("."), cmd, Map.of("GREETING", "hi"), List.of("/opt/a", "/opt/b"))
				.executeAndGetResult(new TestLogger());
		// The extra paths are prepended in turn, so the later one ends up first: /opt/b:/opt/a:
		// followed by the inherited PATH, with no separator before the bar.
		assertEquals("/opt/b:/opt/a:" + System.getenv("PATH") + "|hi", out);
	}

	@Test
	void unexpectedExitValueFails() {
		assumeFalse(Platform.CURRENT.isWindows());
		ProcessExecutor executor = new ProcessExecutor(new File("."), new CommandLine("sh").addArgument("-c").addArgument("exit 1", false));
		// By default, exit value 1 counts as a failure and surfaces as an IOException.
		assertThrows(IOException.class, () -> executor.executeAndGetResult(new TestLogger()));
		executor.setExitValues(new int[] { 0, 1 });
		// Once 1 is accepted, the same command succeeds and yields empty output.
		assertEquals("", assertDoesNotThrow(() -> executor.executeAndGetResult(new TestLogger())));
	}

	/**
	 * Wraps the JUnit assertion so the lambda's value can be returned and compared.
	 */
	private static <T> T assertDoesNotThrow(org.junit.jupiter.api.function.ThrowingSupplier<T> supplier) {
		return org.junit.jupiter.api.Assertions.assertDoesNotThrow(supplier);
	}
}
