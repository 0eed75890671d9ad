/*
 * Wraps a base model so that lookups return overlay objects instead of base definitions, while
 * annotations, metadata and version pass straight through. Overlays are created lazily on first
 * access by getOverlay and cached per base definition, so repeated lookups of the same definition
 * return the same overlay instance. The model extender registers extended entities with extend
 * before handing the model out; a definition not registered that way gets a plain overlay built by
 * a visitor matching its kind. Overlays receive this model, so the nested types, parameters and
 * return types they expose resolve through the same cache.
 */
package com.sap.cds.reflect.impl.overlay;

import com.sap.cds.reflect.CdsAction;
import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsArrayedType;
import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsDefinition;
import com.sap.cds.reflect.CdsDefinitionNotFoundException;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsEvent;
import com.sap.cds.reflect.CdsFunction;
import com.sap.cds.reflect.CdsKind;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.CdsService;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.reflect.CdsType;
import com.sap.cds.reflect.CdsVisitor;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.stream.Stream;

/**
 * A {@link CdsModel} which is overlaid with extensions of types or services.
 */
class CdsModelOverlay implements CdsModel {

   private final CdsModel base;
   /**
    * Maps each base definition to its overlay; a ConcurrentHashMap lets concurrent readers create
    * and cache overlays without external locking.
    */
   private final Map<CdsDefinition, CdsDefinitionOverlay> definitions = new ConcurrentHashMap<>();

   CdsModelOverlay(CdsModel base) {
      this.base = base;
   }

   /**
    * Supplier for orElseThrow in the get methods, so the exception is built only when the lookup
    * came back empty.
    */
   private static Supplier<CdsDefinitionNotFoundException> notFound(CdsKind kind, String qualifiedName) {
      return () -> new CdsDefinitionNotFoundException(kind, qualifiedName);
   }

   /**
    * Overwrites any overlay already cached for the definition, so an extension registered here
    * replaces a plain overlay created earlier.
    */
   void extend(CdsDefinition definition, CdsDefinitionOverlay overlay) {
      definitions.put(definition, overlay);
   }

   /**
    * Returns the cached overlay for a definition, creating it on first use; the unchecked cast
    * relies on the overlay implementing the same interface as the definition it wraps, for example
    * a CdsEntity comes back as a CdsEntityOverlay, which is a CdsEntity.
    */
   @SuppressWarnings("unchecked")
   <T extends CdsDefinition> T getOverlay(T definition) {
      /*
       * Simple and symbolic types are passed through without an overlay.
       */
      if (definition instanceof CdsType t && (t.isSimple() || t.isSymbolicType())) {
         // The base object itself is returned here, so callers may receive either an overlay or a
         // base type depending on the kind.
         return definition;
      } else {
         // computeIfAbsent runs the factory only when no overlay is cached; if the factory yields
         // null, nothing is stored and null is returned.
         return (T) definitions.computeIfAbsent(definition, this::getCdsDefinitionOverlay);
      }
   }

   private <T extends CdsDefinition> CdsDefinitionOverlay getCdsDefinitionOverlay(T definition) {
      // A one-element array lets the anonymous visitor pass its result out, since a captured local
      // variable must be effectively final.
      CdsDefinitionOverlay[] overlay = new CdsDefinitionOverlay[1];
      CdsVisitor visitor = new CdsVisitor() {
         @Override
         public void visit(CdsService service) {
            overlay[0] = new CdsServiceOverlay(CdsModelOverlay.this, definition.as(CdsService.class));
         }

         @Override
         public void visit(CdsStructuredType type) {
            overlay[0] = new CdsStructuredTypeOverlay(CdsModelOverlay.this, definition.as(CdsStructuredType.class));
         }

         @Override
         public void visit(CdsArrayedType type) {
            overlay[0] = new CdsArrayedTypeOverlay(CdsModelOverlay.this, definition.as(CdsArrayedType.class));
         }

         @Override
         public void visit(CdsAssociationType association) {
            overlay[0] = new CdsAssociationTypeOverlay(CdsModelOverlay.this, definition.as(CdsAssociationType.class));
         }

         @Override
         public void visit(CdsEntity entity) {
            overlay[0] = new CdsEntityOverlay(CdsModelOverlay.this, definition.as(CdsEntity.class));
         }

         @Override
         public void visit(CdsAction action) {
            overlay[0] = new CdsActionOverlay(CdsModelOverlay.this, definition.as(CdsAction.class));
         }

         @Override
         public void visit(CdsFunction function) {
            overlay[0] = new CdsFunctionOverlay(CdsModelOverlay.this, definition.as(CdsFunction.class));
         }

         @Override
         public void visit(CdsEvent cdsEvent) {
            overlay[0] = new CdsEventOverlay(CdsModelOverlay.this, definition.as(CdsEvent.class));
         }
      };
      // accept dispatches to the visit callback for the definition's kind, and that callback fills
      // the array with the matching overlay built from the base definition.
      definition.accept(visitor);
      return overlay[0];
   }

   @Override
   public Stream<CdsAnnotation<?>> annotations(String namespace) {
      // Model-level annotations come straight from the base; no extension changes them.
      return base.annotations(namespace);
   }

   @Override
   public Stream<CdsService> services() {
      // Each stream maps base definitions through getOverlay, so an extended entity reached
      // through any listing is the registered extension overlay.
      return base.services().map(this::getOverlay);
   }

   @Override
   public CdsService getService(String qualifiedName) {
      // A missing service is reported by the supplier above with kind SERVICE; the other get
      // methods follow the same pattern with their own kind.
      return findService(qualifiedName).orElseThrow(notFound(CdsKind.SERVICE, qualifiedName));
   }

   @Override
   public Optional<CdsService> findService(String qualifiedName) {
      Optional<CdsService> service = base.findService(qualifiedName);
      return service.map(this::getOverlay);
   }

   @Override
   public Stream<CdsType> types() {
      return base.types().map(this::getOverlay);
   }

   @Override
   @SuppressWarnings("unchecked")
   public <T extends CdsType> T getType(String qualifiedName) {
      // The cast lets callers pick the expected type subclass; a mismatch shows up as a
      // ClassCastException at the caller's assignment.
      return (T) findType(qualifiedName).orElseThrow(notFound(CdsKind.TYPE, qualifiedName));
   }

   @Override
   public <T extends CdsType> Optional<T> findType(String qualifiedName) {
      Optional<T> type = base.findType(qualifiedName);
      return type.map(this::getOverlay);
   }

   @Override
   public Stream<CdsEntity> entities() {
      return base.entities().map(this::getOverlay);
   }

   @Override
   public CdsEntity getEntity(String qualifiedName) {
      return findEntity(qualifiedName).orElseThrow(notFound(CdsKind.ENTITY, qualifiedName));
   }

   @Override
   public Optional<CdsEntity> findEntity(String qualifiedName) {
      Optional<CdsEntity> entity = base.findEntity(qualifiedName);
      return entity.map(this::getOverlay);
   }

   @Override
   public Stream<CdsAction> actions() {
      return base.actions().map(this::getOverlay);
   }

   @Override
   public CdsAction getAction(String qualifiedName) {
      return findAction(qualifiedName).orElseThrow(notFound(CdsKind.ACTION, qualifiedName));
   }

   @Override
   public Optional<CdsAction> findAction(String qualifiedName) {
      Optional<CdsAction> action = base.findAction(qualifiedName);
      return action.map(this::getOverlay);
   }

   @Override
   public Stream<CdsFunction> functions() {
      return base.functions().map(this::getOverlay);
   }

   @Override
   public CdsFunction getFunction(String qualifiedName) {
      return findFunction(qualifiedName).orElseThrow(notFound(CdsKind.FUNCTION, qualifiedName));
   }

   @Override
   public Optional<CdsFunction> findFunction(String qualifiedName) {
      Optional<CdsFunction> function = base.findFunction(qualifiedName);
      return function.map(this::getOverlay);
   }

   @Override
   public Stream<CdsEvent> events() {
      return base.events().map(this::getOverlay);
   }

   @Override
   public CdsEvent getEvent(String qualifiedName) {
      return findEvent(qualifiedName).orElseThrow(notFound(CdsKind.EVENT, qualifiedName));
   }

   @Override
   public Optional<CdsEvent> findEvent(String qualifiedName) {
      Optional<CdsEvent> event  = base.findEvent(qualifiedName);
      return event.map(this::getOverlay);
   }

   @Override
   public Stream<CdsStructuredType> structuredTypes() {
      return base.structuredTypes().map(this::getOverlay);
   }

   @Override
   public CdsStructuredType getStructuredType(String qualifiedName) {
      // Unlike the other get methods, this calls the base getter directly, so a missing name
      // raises whatever the base model throws rather than the exception built here.
      return getOverlay(base.getStructuredType(qualifiedName));
   }

   @Override
   public Optional<CdsStructuredType> findStructuredType(String qualifiedName) {
      Optional<CdsStructuredType> structuredType = base.findStructuredType(qualifiedName);
      return structuredType.map(this::getOverlay);
   }

   @Override
   public Stream<CdsStructuredType> aspects() {
      return base.aspects().map(this::getOverlay);
   }

   @Override
   public CdsStructuredType getAspect(String qualifiedName) {
      return findAspect(qualifiedName).orElseThrow(notFound(CdsKind.ASPECT, qualifiedName));
   }

   @Override
   public Optional<CdsStructuredType> findAspect(String qualifiedName) {
      Optional<CdsStructuredType> aspect = base.findAspect(qualifiedName);
      return aspect.map(this::getOverlay);
   }

   @Override
   public <T> T getMeta(String key) {
      // Metadata and version are model-wide values and are returned from the base unchanged.
      return base.getMeta(key);
   }

   @Override
   public String getVersion() {
      return base.getVersion();
   }

}
