/*
 * Stand-in for Eclipse Graphiti IExtension (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.platform;

public interface IExtension {
	String getProviderId();

	void setProviderId(String providerId);
}
