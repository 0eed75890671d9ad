/*
 * Presents a service whose contained events, entities, functions and actions are each mapped
 * through the model overlay, so members extended by the model extender appear with their
 * extensions.
 */
package com.sap.cds.reflect.impl.overlay;

import com.sap.cds.reflect.CdsAction;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsEvent;
import com.sap.cds.reflect.CdsFunction;
import com.sap.cds.reflect.CdsService;

import java.util.stream.Stream;

class CdsServiceOverlay extends CdsDefinitionOverlay implements CdsService {
   private final CdsModelOverlay model;
   private final CdsService base;

   CdsServiceOverlay(CdsModelOverlay model, CdsService base) {
      super(base);
      this.model = model;
      this.base = base;
   }

   @Override
   public Stream<CdsEvent> events() {
      return base.events().map(model::getOverlay);

   }

   @Override
   public Stream<CdsEntity> entities() {
      // Streams are mapped lazily, so overlays are created or fetched from the cache only as the
      // caller consumes them.
      return base.entities().map(model::getOverlay);
   }

   @Override
   public Stream<CdsFunction> functions() {
      return base.functions().map(model::getOverlay);
   }

   @Override
   public Stream<CdsAction> actions() {
      return base.actions().map(model::getOverlay);
   }

}
