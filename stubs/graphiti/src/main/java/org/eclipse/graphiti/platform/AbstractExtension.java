/*
 * Stand-in for Eclipse Graphiti AbstractExtension (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.platform;

public abstract class AbstractExtension implements IExtension {
	private String providerId;

	public AbstractExtension() {
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}
}
