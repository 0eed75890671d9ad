/*
 * Stand-in for Eclipse Graphiti IImageService (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.ui.services;

import org.eclipse.swt.graphics.Image;

public interface IImageService {
	Image getImageForId(String diagramTypeProviderId, String imageId);
}
