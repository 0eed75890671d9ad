/*
 * Stand-in for Eclipse Graphiti Reason (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features.impl;

import org.eclipse.graphiti.features.IReason;

public class Reason implements IReason {
	private final boolean result;
	private final String text;

	public Reason(boolean result, String text) {
		this.result = result;
		this.text = text;
	}

	public static IReason createTrueReason() {
		return new Reason(true, "");
	}

	public static IReason createTrueReason(String text) {
		return new Reason(true, text);
	}

	public static IReason createFalseReason() {
		return new Reason(false, "");
	}

	public static IReason createFalseReason(String text) {
		return new Reason(false, text);
	}

	public boolean toBoolean() {
		return result;
	}

	public String getText() {
		return text;
	}
}
