/*
 * Stand-in for Eclipse Graphiti IImageProvider (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.ui.platform;

import org.eclipse.graphiti.platform.IExtension;

public interface IImageProvider extends IExtension {
	String getPluginId();

	void setPluginId(String pluginId);

	String getImageFilePath(String imageId);
}
