package com.sap.cds.feature.changetracking.tracking;

import com.sap.cds.reflect.CdsElement;
import com.sap.cds.services.utils.model.CdsAnnotations;

import java.util.function.Predicate;

/** Which elements and associations are change tracked: those annotated with {@code @changelog}. */
public final class ChangeTrackableElement {

  /**
   * An element is tracked when it carries the change log annotation with any value but
   * {@code false}: {@code true}, or the list of elements that identify an association's target.
   */
  public static final Predicate<CdsElement> IS_RELEVANT =
      e -> {
        Object value = CdsAnnotations.CHANGELOG.getOrValue(e, null);
        return value != null && !Boolean.FALSE.equals(value) && !"false".equals(value);
      };

  private ChangeTrackableElement() {}
}
