package com.sap.cds.feature.changetracking.tracking.components;

import com.sap.cds.Row;

import java.util.List;

/**
 * Simple data container containing tracking data.
 *
 * @param root tracking root.
 * @param content data content.
 */
public record TrackingImage(EntityRootReader.Root root, List<Row> content) {

  /**
   * Shared instance with no root and an immutable empty content list.
   */
  public static final TrackingImage EMPTY = new TrackingImage(null, List.of());
}
