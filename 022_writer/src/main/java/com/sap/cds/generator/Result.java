package com.sap.cds.generator;

import com.sap.cds.reflect.impl.reader.issuecollector.IssueType;

import java.util.List;

/** Outcome of a generator run: its status and the issues found in the model. */
public class Result {

	public enum Status {
		SUCCESS, FAILURE
	}

	/** An issue found while reading the model or generating code. */
	public static final class Issue {
		private final IssueType type;
		private final String location;
		private final String message;

		public Issue(IssueType type, String location, String message) {
			this.type = type;
			this.location = location;
			this.message = message;
		}

		public IssueType getType() {
			return type;
		}

		public String getLocation() {
			return location;
		}

		public String getMessage() {
			return message;
		}
	}

	private final Status status;
	private final List<Issue> issues;

	Result(Status status, List<Issue> issues) {
		this.status = status;
		this.issues = List.copyOf(issues);
	}

	public Status getStatus() {
		return status;
	}

	public List<Issue> getIssues() {
		return issues;
	}
}
