/*
 * Stand-in for Eclipse Graphiti Extensions (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.ui.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.platform.IExtension;
import org.eclipse.graphiti.ui.platform.IImageProvider;

/**
 * The stand-in's extension registry: class-path files name the diagram type providers
 * ({@value #TYPE_PROVIDERS}: providerId=class) and image providers ({@value #IMAGE_PROVIDERS}:
 * providerId=class,class...) that a plug-in would declare in its plugin.xml.
 */
public final class Extensions {
	public static final String TYPE_PROVIDERS = "META-INF/graphiti/diagramTypeProviders.properties";
	public static final String IMAGE_PROVIDERS = "META-INF/graphiti/imageProviders.properties";

	private Extensions() {
	}

	private static List<String> classNames(String file, String providerId) {
		List<String> result = new ArrayList<>();
		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			Enumeration<URL> urls = (loader != null ? loader : Extensions.class.getClassLoader()).getResources(file);
			while (urls.hasMoreElements()) {
				Properties properties = new Properties();
				try (InputStream in = urls.nextElement().openStream()) {
					properties.load(in);
				}
				String value = properties.getProperty(providerId);
				if (value != null) {
					for (String name : value.split(",")) {
						if (!name.isBlank()) {
							result.add(name.trim());
						}
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return result;
	}

	private static <T extends IExtension> T create(String className, Class<T> type, String providerId) {
		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			T extension = type.cast(Class.forName(className, true, loader != null ? loader : Extensions.class.getClassLoader())
					.getDeclaredConstructor().newInstance());
			extension.setProviderId(providerId);
			return extension;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + className, e);
		}
	}

	/** A new diagram type provider for the id, or an IllegalStateException when none is declared. */
	public static IDiagramTypeProvider createDiagramTypeProvider(String providerId) {
		List<String> names = classNames(TYPE_PROVIDERS, providerId);
		if (names.isEmpty()) {
			throw new IllegalStateException("No diagram type provider declared for " + providerId);
		}
		return create(names.get(0), IDiagramTypeProvider.class, providerId);
	}

	public static List<IImageProvider> createImageProviders(String providerId) {
		List<IImageProvider> result = new ArrayList<>();
		for (String name : classNames(IMAGE_PROVIDERS, providerId)) {
			result.add(create(name, IImageProvider.class, providerId));
		}
		return result;
	}
}
