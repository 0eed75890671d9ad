/*
 * Exposes an operation parameter with its name, default and nullability taken from the base, and
 * its type resolved through the model overlay.
 */
package com.sap.cds.reflect.impl.overlay;

import com.sap.cds.reflect.CdsParameter;
import com.sap.cds.reflect.CdsType;

import java.util.Optional;

class CdsParameterOverlay extends CdsAnnotatableOverlay implements CdsParameter {
   private final CdsModelOverlay model;
   private final CdsParameter base;

   CdsParameterOverlay(CdsModelOverlay model, CdsParameter base) {
      super(base);
      this.model = model;
      this.base = base;
   }

   @Override
   public String getName() {
      return base.getName();
   }

   @Override
   public CdsType getType() {
      // Structured types come back as their cached overlays, while simple and symbolic types are
      // returned unchanged by getOverlay.
      return model.getOverlay(base.getType());
   }

   @Override
   public Optional<Object> getDefaultValue() {
      return base.getDefaultValue();
   }

   @Override
   public boolean isNotNull() {
      return base.isNotNull();
   }

}
