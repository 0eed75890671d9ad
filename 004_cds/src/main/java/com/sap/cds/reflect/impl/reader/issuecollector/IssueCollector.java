package com.sap.cds.reflect.impl.reader.issuecollector;

/**
 * Collects the issues found while reading a model. The message is a format string applied to the
 * arguments.
 */
public interface IssueCollector {

	void critical(String path, String format, Object... args);

	void error(String path, String format, Object... args);

	void warning(String path, String format, Object... args);

	void unsupported(String path, String format, Object... args);

	void unrecognized(String path, String format, Object... args);

}
