/*
 * Stand-in for Eclipse Graphiti GraphitiUi (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.ui.services;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import org.eclipse.graphiti.datatypes.IDimension;
import org.eclipse.graphiti.datatypes.impl.DimensionImpl;
import org.eclipse.graphiti.mm.algorithms.styles.Font;
import org.eclipse.graphiti.services.impl.Services;
import org.eclipse.graphiti.ui.internal.Extensions;
import org.eclipse.graphiti.ui.platform.IImageProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public final class GraphitiUi {
	private static final UiServices SERVICES = new UiServices();

	private GraphitiUi() {
	}

	public static IImageService getImageService() {
		return SERVICES;
	}

	public static IUiLayoutService getUiLayoutService() {
		return SERVICES;
	}

	/**
	 * Images come from the image providers declared for the diagram type provider (see
	 * Extensions); they need a display, so without one there is no image. Text is measured with
	 * the AWT font metrics of the font at 96 dpi, which work headless.
	 */
	private static class UiServices extends Services implements IImageService, IUiLayoutService {
		private final Map<String, Image> images = new HashMap<>();

		public synchronized Image getImageForId(String diagramTypeProviderId, String imageId) {
			Display display = Display.getCurrent();
			if (display == null || imageId == null) {
				return null;
			}
			String cacheKey = diagramTypeProviderId + "||" + imageId;
			Image image = images.get(cacheKey);
			if (image != null && !image.isDisposed()) {
				return image;
			}
			for (IImageProvider provider : Extensions.createImageProviders(diagramTypeProviderId)) {
				String path = provider.getImageFilePath(imageId);
				InputStream in = path == null ? null : provider.getClass().getClassLoader().getResourceAsStream(path);
				if (in != null) {
					try (InputStream stream = in) {
						image = new Image(display, stream);
						images.put(cacheKey, image);
						return image;
					} catch (IOException e) {
						return null;
					}
				}
			}
			return null;
		}

		public IDimension calculateTextSize(String text, Font font) {
			int style = (font != null && font.isBold() ? java.awt.Font.BOLD : 0)
					| (font != null && font.isItalic() ? java.awt.Font.ITALIC : 0);
			int points = font != null && font.getSize() > 0 ? font.getSize() : 8;
			java.awt.Font awtFont = new java.awt.Font(font != null ? font.getName() : "Arial", style, points * 96 / 72);
			BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = scratch.createGraphics();
			try {
				FontMetrics metrics = g.getFontMetrics(awtFont);
				return new DimensionImpl(text == null ? 0 : metrics.stringWidth(text), metrics.getHeight());
			} finally {
				g.dispose();
			}
		}
	}
}
