package com.sap.cds.adapter.edmx;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The texts of the EDMX from the classpath bundle {@code i18n/i18n.properties} and its localized
 * variants such as {@code i18n/i18n_de.properties}; the ETag is the SHA-256 of the texts.
 */
public class DefaultEdmxI18nProvider implements EdmxI18nProvider {

	private static final String BUNDLE = "i18n/i18n";
	private static final ResourceBundle.Control CONTROL = ResourceBundle.Control
			.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

	private Set<Locale> locales;

	@Override
	public String getETag(Locale locale) {
		return DefaultEdmxV4Provider.sha256(getTexts(locale).toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The texts for the locale, falling back to its language and then to the default bundle; empty
	 * without any bundle.
	 */
	@Override
	public Map<String, String> getTexts(Locale locale) {
		Map<String, String> texts = new TreeMap<>();
		try {
			ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE, locale == null ? Locale.ROOT : locale,
					DefaultEdmxI18nProvider.class.getClassLoader(), CONTROL);
			bundle.keySet().forEach(key -> texts.put(key, bundle.getString(key)));
		} catch (MissingResourceException e) {
			// no texts
		}
		return texts;
	}

	/**
	 * The locales that have a bundle of their own.
	 */
	@Override
	public synchronized Set<Locale> getLocales() {
		if (locales == null) {
			locales = Stream.of(Locale.getAvailableLocales()).filter(l -> !l.toString().isEmpty())
					.filter(l -> getClass().getClassLoader().getResource(BUNDLE + "_" + l + ".properties") != null)
					.collect(Collectors.toSet());
		}
		return locales;
	}
}
