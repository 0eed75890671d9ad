/*
 * Passes a TrackingImage between handlers through the event context under one fixed key.
 * checkInImage stores it, and checkOutImage returns it and clears the key, so a second checkout
 * gets TrackingImage.EMPTY.
 */
package com.sap.cds.feature.changetracking.tracking.components;

import com.sap.cds.services.EventContext;

public final class ContextParameterHelper {

  private ContextParameterHelper() {
  }

  private static final String OLD_IMAGE = "CDS_CHANGE_TRACKING_IMAGE_KEY";

  public static TrackingImage checkOutImage(EventContext context) {
    Object oldImage = context.get(OLD_IMAGE);
    context.put(OLD_IMAGE, null);
    if (oldImage == null) {
      return TrackingImage.EMPTY;
    } else {
      return (TrackingImage)oldImage;
    }
  }

  public static void checkInImage(EventContext context, TrackingImage image) {
    context.put(OLD_IMAGE, image);
  }
}
