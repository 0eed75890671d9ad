/*
 * Holds one reading issue as a value object made through create(). equals and hashCode both cover
 * type, path, message and reporter, so equal issues collapse to one in a hash set. toString leaves
 * the reporter out and prints, for example, "[ERROR] Svc.Books: message".
 */
package com.sap.cds.reflect.impl.reader.issuecollector;

import java.util.Objects;

/**
 * An issue found while reading a model: its type, the model path, the message and the class that
 * reported it.
 */
public final class Issue {

	private final IssueType type;
	private final String path;
	private final String message;
	private final String reporter;

	private Issue(IssueType type, String path, String message, String reporter) {
		this.type = type;
		this.path = path;
		this.message = message;
		this.reporter = reporter;
	}

	public static Issue create(IssueType type, String path, String message, String reporter) {
		return new Issue(type, path, message, reporter);
	}

	public IssueType getType() {
		return type;
	}

	public String getPath() {
		return path;
	}

	public String getMessage() {
		return message;
	}

	public String getReporter() {
		return reporter;
	}

	@Override
	public boolean equals(Object obj) {
		// The type is an enum, so == is enough. The other fields may be null, which Objects.equals
		// handles.
		return obj instanceof Issue i && type == i.type && Objects.equals(path, i.path)
				&& Objects.equals(message, i.message) && Objects.equals(reporter, i.reporter);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, path, message, reporter);
	}

	@Override
	public String toString() {
		return "[" + type + "] " + path + ": " + message;
	}

}
