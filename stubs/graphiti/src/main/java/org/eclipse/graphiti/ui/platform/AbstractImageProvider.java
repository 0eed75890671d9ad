/*
 * Stand-in for Eclipse Graphiti AbstractImageProvider (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.ui.platform;

import java.util.HashMap;
import java.util.Map;
import org.eclipse.graphiti.platform.AbstractExtension;

public abstract class AbstractImageProvider extends AbstractExtension implements IImageProvider {
	private final Map<String, String> imageFilePaths = new HashMap<>();
	private String pluginId;

	public AbstractImageProvider() {
		addAvailableImages();
	}

	protected abstract void addAvailableImages();

	protected final void addImageFilePath(String imageId, String imageFilePath) {
		imageFilePaths.put(imageId, imageFilePath);
	}

	public String getImageFilePath(String imageId) {
		return imageFilePaths.get(imageId);
	}

	public String getPluginId() {
		return pluginId;
	}

	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}
}
