/*
 * Gives per-locale text maps, each with its own ETag, plus the set of available locales; it is a
 * CdsProvider typed to itself.
 */
package com.sap.cds.adapter.edmx;

import com.sap.cds.services.runtime.CdsProvider;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

public interface EdmxI18nProvider extends CdsProvider<EdmxI18nProvider> {
  String getETag(Locale locale);
  Map<String, String> getTexts(Locale locale);
  Set<Locale> getLocales();
}
