/*
 * Builds a runtime from an empty environment, fetches the EDMX V4 and i18n providers by interface
 * and checks them against the test resources; JUnit creates a new test instance, and so a new
 * runtime, for each test method.
 */
package com.sap.cds.adapter.edmx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.sap.cds.services.impl.CdsEnvironmentImpl;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;

/** The EDMX providers as the runtime registers them. */
class EdmxProvidersTest {

	private final CdsRuntime runtime = CdsRuntimeConfigurer
			.create(CdsEnvironmentImpl.load(new ByteArrayInputStream(new byte[0]))).configurations().complete();

	@Test
	void v4EdmxOfAServiceFromTheClasspath() throws Exception {
		EdmxV4Provider provider = runtime.getProvider(EdmxV4Provider.class);
		try (InputStream edmx = provider.getEdmx("CatalogService")) {
			assertTrue(new String(edmx.readAllBytes(), StandardCharsets.UTF_8).contains("<EntityType Name=\"Books\">"));
		}
		// 64 is the hex length of a SHA-256 digest; the next check expects the same ETag on
		// repeated reads.
		assertEquals(64, provider.getETag("CatalogService").length());
		assertEquals(provider.getETag("CatalogService"), provider.getETag("CatalogService"));
		assertNull(provider.getEdmx("Unknown"));
		assertNull(provider.getETag("Unknown"));
	}

	@Test
	void i18nTextsPerLocaleWithFallback() {
		EdmxI18nProvider provider = runtime.getProvider(EdmxI18nProvider.class);
		assertEquals(Map.of("bookTitle", "Titel", "stock", "Stock"), provider.getTexts(Locale.GERMANY));
		// For French the expected map matches the default texts, while the German map differs only
		// in bookTitle.
		assertEquals(Map.of("bookTitle", "Title", "stock", "Stock"), provider.getTexts(Locale.FRENCH));
		assertTrue(provider.getLocales().contains(Locale.GERMAN));
		// The ETag hashes the text map's string form, so locales with different texts get
		// different tags.
		assertNotEquals(provider.getETag(Locale.GERMAN), provider.getETag(Locale.ENGLISH));
	}
}
