package com.sap.cds.services.utils.model;

import com.sap.cds.reflect.CdsAnnotatable;

/** The CDS annotations that the runtime and its features read, with their default values. */
public enum CdsAnnotations {
  AUTOEXPOSED("cds.autoexposed", false),
  CHANGELOG("changelog", null),
  CHANGELOG_INTERNAL_ENRICH("changelog.internal.enrich", null),
  CHANGELOG_INTERNAL_SEMANTICS("changelog.internal.semantics", ""),
  CHANGELOG_INTERNAL_STORAGE("changelog.internal.storage", false),
  COMMON_LABEL("Common.Label", null),
  COMMON_TEXT("Common.Text", null),
  CORE_MEDIA_TYPE("Core.MediaType", null),
  KAFKA_TOPIC("kafka.topic", null),
  TOPIC("topic", null),
  ODATA_FOREIGN_KEY_FOR("odata.foreignKey4", null),
  SINGLETON("odata.singleton", false),
  TITLE("title", null);

  private final String name;
  private final Object defaultValue;

  CdsAnnotations(String name, Object defaultValue) {
    this.name = name;
    this.defaultValue = defaultValue;
  }

  public String getName() {
    return name;
  }

  /** Whether the annotation is {@code true} (or the string "true"). */
  public boolean isTrue(CdsAnnotatable annotatable) {
    Object value = getOrValue(annotatable, null);
    return Boolean.TRUE.equals(value) || "true".equals(value);
  }

  /** The annotation's value, else the default value of this annotation. */
  @SuppressWarnings("unchecked")
  public <T> T getOrDefault(CdsAnnotatable annotatable) {
    return getOrValue(annotatable, (T) defaultValue);
  }

  /** The annotation's value, else the given value. */
  public <T> T getOrValue(CdsAnnotatable annotatable, T value) {
    return annotatable == null ? value : annotatable.getAnnotationValue(name, value);
  }
}
