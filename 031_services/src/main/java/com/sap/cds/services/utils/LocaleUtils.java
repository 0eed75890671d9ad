package com.sap.cds.services.utils;

import java.util.Locale;

public final class LocaleUtils {

  private LocaleUtils() {}

  /**
   * The locale of a request: the {@code sap-language} parameter, else the
   * {@code x-sap-request-language} header, else the first language of {@code Accept-Language};
   * null if none is given.
   */
  public static Locale getLocale(String sapLanguage, String xSapRequestLanguage,
      String acceptLanguage) {
    if (!StringUtils.isEmpty(sapLanguage)) {
      return fromSapLanguage(sapLanguage);
    }
    if (!StringUtils.isEmpty(xSapRequestLanguage)) {
      return Locale.forLanguageTag(xSapRequestLanguage.replace('_', '-'));
    }
    if (!StringUtils.isEmpty(acceptLanguage)) {
      String first = acceptLanguage.split(",")[0].split(";")[0].trim();
      if (!first.isEmpty() && !"*".equals(first)) {
        return Locale.forLanguageTag(first);
      }
    }
    return null;
  }

  private static Locale fromSapLanguage(String language) {
    // SAP's two-letter codes for Chinese variants; others are language tags
    return switch (language.toUpperCase(Locale.ENGLISH)) {
      case "ZH" -> Locale.forLanguageTag("zh-CN");
      case "ZF" -> Locale.forLanguageTag("zh-TW");
      default -> Locale.forLanguageTag(language.replace('_', '-'));
    };
  }

  /** The locale whose message bundle to use: language and country, without further parts. */
  public static Locale getLocaleForBundle(Locale locale) {
    if (locale == null) {
      return Locale.ENGLISH;
    }
    return locale.getCountry().isEmpty() ? new Locale(locale.getLanguage())
        : new Locale(locale.getLanguage(), locale.getCountry());
  }

  /** The locale as used in queries: language and country joined by an underscore. */
  public static String getLocaleStringForQuery(Locale locale) {
    if (locale == null) {
      return null;
    }
    return locale.getCountry().isEmpty() ? locale.getLanguage()
        : locale.getLanguage() + "_" + locale.getCountry();
  }
}
