/*
 * Records every log call as one line, the level word plus the text built by CdsMojoLogger.format,
 * in call order, so tests can assert on them.
 */
package com.sap.cds.maven.plugin;

import java.util.ArrayList;
import java.util.List;

/** Collects the log lines of the code under test. */
public class TestLogger implements CdsMojoLogger {

	public final List<String> lines = new ArrayList<>();

	@Override
	public void logInfo(String format, Object... args) {
		lines.add("INFO " + CdsMojoLogger.format(format, args));
	}

	@Override
	public void logWarn(String format, Object... args) {
		lines.add("WARN " + CdsMojoLogger.format(format, args));
	}

	@Override
	public void logError(String format, Object... args) {
		lines.add("ERROR " + CdsMojoLogger.format(format, args));
	}

	@Override
	public void logDebug(String format, Object... args) {
		lines.add("DEBUG " + CdsMojoLogger.format(format, args));
	}

	@Override
	public void logDebug(Throwable t) {
		// A throwable is stored as its toString, without a stack trace.
		lines.add("DEBUG " + t);
	}

	@Override
	public void logError(Throwable t) {
		lines.add("ERROR " + t);
	}
}
