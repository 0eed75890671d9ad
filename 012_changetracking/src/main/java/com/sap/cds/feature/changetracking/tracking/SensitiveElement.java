package com.sap.cds.feature.changetracking.tracking;

import com.sap.cds.reflect.CdsElement;

import java.util.function.Predicate;

/** Elements whose values must not appear in readable identifiers of the change log. */
public final class SensitiveElement {

  private static final String POTENTIALLY_SENSITIVE = "PersonalData.IsPotentiallySensitive";

  /** Elements annotated as potentially sensitive personal data. */
  public static final Predicate<CdsElement> IS_SENSITIVE =
      e -> {
        Object value = e.getAnnotationValue(POTENTIALLY_SENSITIVE, false);
        return Boolean.TRUE.equals(value) || "true".equals(value);
      };

  private SensitiveElement() {}
}
