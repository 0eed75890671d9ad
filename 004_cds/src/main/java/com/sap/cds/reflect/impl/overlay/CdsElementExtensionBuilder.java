package com.sap.cds.reflect.impl.overlay;

import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.impl.CdsAnnotatableImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder to extend an element in the context of a structured type.
 */
abstract class CdsElementExtensionBuilder<S extends AbstractModelExtender<?>, T, U extends AbstractModelExtender<?>>
      extends AbstractModelExtender<U> {
   /**
    * Kept in call order; adding the same key twice keeps both entries.
    */
   private final List<CdsAnnotation<?>> additionalAnnotations = new ArrayList<>();
   private final String name;

   CdsElementExtensionBuilder(U parent, String name) {
      super(parent);
      this.name = name;
   }

   /**
    * @return built element
    */
   abstract T build();

   protected String getName() {
      return name;
   }

   protected List<CdsAnnotation<?>> getAdditionalAnnotations() {
      return additionalAnnotations;
   }

   /**
    * Returns to the parent builder before defining the next element.
    *
    * @return parent builder for a method chain.
    */
   public U and() {
      return parent();
   }

   /**
    * Adds an annotation to the existing or new element.
    *
    * @param key   the annotation name/key
    * @param value the annotation value
    * @return this extender
    */
   public S addAnnotation(String key, Object value) {
      additionalAnnotations.add(CdsAnnotatableImpl.CdsAnnotationImpl.annotation(key, value));
      // Unchecked cast: S must be the concrete subclass type, otherwise the chain fails with a
      // ClassCastException where the caller uses the result.
      return (S) this;
   }
}
