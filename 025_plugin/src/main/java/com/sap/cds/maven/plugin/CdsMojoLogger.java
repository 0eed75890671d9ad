package com.sap.cds.maven.plugin;

/**
 * Logging facade of the goals. A message with arguments is formatted with
 * {@link String#format(String, Object...)}; without arguments it is logged as given, so raw process
 * output containing '%' stays intact.
 */
public interface CdsMojoLogger {

	void logInfo(String format, Object... args);

	void logWarn(String format, Object... args);

	void logError(String format, Object... args);

	void logDebug(String format, Object... args);

	void logDebug(Throwable t);

	void logError(Throwable t);

	static String format(String format, Object... args) {
		return args == null || args.length == 0 ? format : format.formatted(args);
	}
}
