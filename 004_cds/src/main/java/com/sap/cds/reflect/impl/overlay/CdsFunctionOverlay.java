/*
 * Wraps a function so that the operation overlay resolves its parameter and return types.
 */
package com.sap.cds.reflect.impl.overlay;

import com.sap.cds.reflect.CdsFunction;

class CdsFunctionOverlay extends CdsOperationOverlay implements CdsFunction {
   CdsFunctionOverlay(CdsModelOverlay model, CdsFunction base) {
      super(model, base);
   }
}
