/*
 * Wraps an event in the structured-type overlay, adding only the CdsEvent type.
 */
package com.sap.cds.reflect.impl.overlay;

import com.sap.cds.reflect.CdsEvent;

class CdsEventOverlay extends CdsStructuredTypeOverlay implements CdsEvent {
   CdsEventOverlay(CdsModelOverlay model, CdsEvent base) {
      super(model, base);
   }
}
