/*
 * Presents an existing entity with its extensions applied: annotations and added elements go to
 * the structured-type overlay, an optional query replaces the base query, and everything else is
 * read from the base entity. Bound actions and functions are wrapped once, at construction, in
 * overlays tied to the same model overlay, and later lookups read those maps by name.
 */
package com.sap.cds.reflect.impl.overlay;

import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.reflect.CdsAction;
import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsBoundAction;
import com.sap.cds.reflect.CdsBoundFunction;
import com.sap.cds.reflect.CdsDefinition;
import com.sap.cds.reflect.CdsElementDefinition;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsFunction;
import com.sap.cds.reflect.CdsKind;
import com.sap.cds.reflect.CdsOperationNotFoundException;
import com.sap.cds.reflect.CdsParameter;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * An overlay delegating properties of a {@link CdsEntity} to a base instance but enhanced with additional properties.
 */
class CdsEntityOverlay extends CdsStructuredTypeOverlay implements CdsEntity {
   private final CdsEntity base;
   private final Map<String, CdsBoundActionOverlay> actions;
   private final Map<String, CdsBoundFunctionOverlay> functions;
   private final CqnSelect query;

   CdsEntityOverlay(CdsModelOverlay model, CdsEntity base) {
      // Used when a definition is wrapped without any extension: no extra annotations, no extra
      // elements and no query override.
      this(model, base, Collections.emptyList(), Collections.emptyList(), null);
   }

   CdsEntityOverlay(CdsModelOverlay model, CdsEntity base, List<CdsAnnotation<?>> annotations,
                    List<CdsElementDefinition> elements, CqnSelect query) {
      super(model, base, annotations, elements);
      this.base = base;
      this.query = query;
      // Collectors.toMap throws IllegalStateException on a duplicate key, so each bound operation
      // name must be unique within the entity; actions() then follows the map's iteration order,
      // not the base order.
      this.actions = base.actions()
            .collect(Collectors.toMap(CdsDefinition::getName, a -> new CdsBoundActionOverlay(model, a.as(CdsBoundAction.class))));
      this.functions = base.functions()
            .collect(Collectors.toMap(CdsDefinition::getName, f -> new CdsBoundFunctionOverlay(model, f.as(CdsBoundFunction.class))));
   }

   @Override
   public boolean isAbstract() {
      return base.isAbstract();
   }

   @Override
   public boolean isView() {
      return base.isView();
   }

   @Override
   public boolean isProjection() {
      return base.isProjection();
   }

   @Override
   public Optional<CqnSelect> query() {
      // An extension query takes precedence; for example, with no query() call on the extender
      // this returns exactly what the base entity returns.
      if (query != null) {
         return Optional.of(query);
      } else {
         return base.query();
      }
   }

   @Override
   public Stream<CdsParameter> params() {
      return base.params();
   }

   @Override
   public Stream<CdsAction> actions() {
      // The identity map only widens the element type from the overlay class to CdsAction.
      return actions.values().stream().map(Function.identity());
   }

   @Override
   public CdsAction getAction(String name) {
      return findAction(name)
            .orElseThrow(() -> new CdsOperationNotFoundException(CdsKind.ACTION, name, this));
   }

   @Override
   public Optional<CdsAction> findAction(String name) {
      return Optional.ofNullable(actions.get(name));
   }

   @Override
   public Stream<CdsFunction> functions() {
      return functions.values().stream().map(Function.identity());
   }

   @Override
   public CdsFunction getFunction(String name) {
      return findFunction(name)
            .orElseThrow(() -> new CdsOperationNotFoundException(CdsKind.FUNCTION, name, this));
   }

   @Override
   public Optional<CdsFunction> findFunction(String name) {
      return Optional.ofNullable(functions.get(name));
   }
}
