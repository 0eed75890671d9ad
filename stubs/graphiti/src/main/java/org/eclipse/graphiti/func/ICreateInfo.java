/*
 * Stand-in for Eclipse Graphiti ICreateInfo (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.func;

public interface ICreateInfo {
	String getCreateName();

	String getCreateDescription();

	String getCreateImageId();

	String getCreateLargeImageId();
}
