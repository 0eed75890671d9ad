package com.sap.cds.reflect.impl.overlay;

import com.sap.cds.reflect.CdsOperation;
import com.sap.cds.reflect.CdsParameter;
import com.sap.cds.reflect.CdsType;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * An overlay delegating properties of a {@link CdsOperation} to a base instance, with parameters and return type
 * resolved through the model overlay.
 */
abstract class CdsOperationOverlay extends CdsDefinitionOverlay implements CdsOperation {
   private final CdsModelOverlay model;
   private final CdsOperation base;
   private final List<CdsParameterOverlay> parameterOverlays = new ArrayList<>();

   CdsOperationOverlay(CdsModelOverlay model, CdsOperation base) {
      super(base);
      this.model = model;
      this.base = base;
      // Parameters are wrapped eagerly in base order; their types are resolved later, on each
      // getType call.
      base.parameters().forEach(p -> parameterOverlays.add(new CdsParameterOverlay(model, p)));
   }

   @Override
   public Stream<CdsParameter> parameters() {
      return parameterOverlays.stream().map(Function.identity());
   }

   @Override
   public Optional<CdsType> returnType() {
      // Resolved on each call through the model, which caches overlays and passes simple and
      // symbolic types through unchanged.
      return base.returnType().map(model::getOverlay);
   }

}
