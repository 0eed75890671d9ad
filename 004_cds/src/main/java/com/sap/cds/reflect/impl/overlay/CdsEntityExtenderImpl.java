/*
 * Collects extensions for one existing entity: new or extended elements, associations,
 * compositions, extra annotations and a replacement query, gathered on a fluent chain that returns
 * to the model extender through and(). Each element-level call creates a builder and stores it by
 * element name, so a later builder for the same name replaces the earlier one. The base model is
 * not touched until build, which the model extender calls with the new model overlay. Build turns
 * each stored builder into an element definition, in first-insertion order, and wraps the base
 * entity in a CdsEntityOverlay that carries them.
 */
package com.sap.cds.reflect.impl.overlay;

import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsElementDefinition;
import com.sap.cds.reflect.CdsElementNotFoundException;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.impl.CdsAnnotatableImpl;
import com.sap.cds.reflect.overlay.CdsAssociationExtender;
import com.sap.cds.reflect.overlay.CdsElementExtender;
import com.sap.cds.reflect.overlay.CdsEntityExtender;
import com.sap.cds.reflect.overlay.CdsModelExtender;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class CdsEntityExtenderImpl extends AbstractModelExtender<CdsModelExtenderImpl> implements CdsEntityExtender {
   private final CdsModel base;
   private final CdsEntity baseEntity;
   private final List<CdsAnnotation<?>> additionalAnnotations = new ArrayList<>();
   /**
    * Keyed by element name; the LinkedHashMap keeps the order in which names were first added, and
    * that order becomes the order of the built elements.
    */
   private final Map<String,
      CdsElementExtensionBuilder<?, CdsElementDefinition, CdsEntityExtenderImpl>> additionalElements = new LinkedHashMap<>();

   /**
    * Stays null unless query() is called; a null value makes the overlay fall back to the base
    * entity's query.
    */
   private CqnSelect query;

   CdsEntityExtenderImpl(CdsModelExtenderImpl parent, CdsModel base, String qualifiedName) {
      super(parent);
      this.base = base;
      this.baseEntity = base.getEntity(qualifiedName);
   }

   /**
    * Rejects only names the base entity already resolves; names added earlier through this
    * extender are not checked here, so adding the same new name twice replaces the first builder.
    */
   private void validateNewElement(String name) {
      Optional<CdsElement> element = baseEntity.findElement(name);
      if (element.isPresent()) {
         throw new IllegalArgumentException(
               "Element '%s' already exists in entity '%s'".formatted(name, baseEntity.getQualifiedName()));
      }
   }

   String getQualifiedName() {
      return baseEntity.getQualifiedName();
   }

   @Override
   public CdsElementExtender addElement(String name) {
      validateNewElement(name);
      CdsElementExtenderImpl elementExtender = new CdsElementExtenderImpl(this, name);
      addExtender(elementExtender);
      return elementExtender;
   }

   @Override
   public CdsElementExtender element(String name) {
      CdsElement cdsElement = baseEntity.getElement(name);
      // Inherited elements are refused: an element the entity resolves but that another type
      // declares is reported as not found rather than extended here.
      boolean isDeclaredByThisEntity = cdsElement.getDeclaringType().getQualifiedName()
            .equals(baseEntity.getQualifiedName());
      if (!isDeclaredByThisEntity) {
         throw new CdsElementNotFoundException(name, baseEntity);
      }

      CdsElementExtenderImpl elementExtender = new CdsElementExtenderImpl(this, cdsElement);
      addExtender(elementExtender);
      return elementExtender;
   }

   @Override
   public CdsAssociationExtender addAssociation(String name) {
      validateNewElement(name);
      CdsAssociationExtenderImpl associationExtender = new CdsAssociationExtenderImpl(this, base, name, false);
      addExtender(associationExtender);
      return associationExtender;
   }

   @Override
   public CdsAssociationExtender addComposition(String name) {
      validateNewElement(name);
      CdsAssociationExtenderImpl associationExtender = new CdsAssociationExtenderImpl(this, base, name, true);
      addExtender(associationExtender);
      return associationExtender;
   }

   @Override
   public CdsEntityExtender addAnnotation(String key, Object value) {
      additionalAnnotations.add(CdsAnnotatableImpl.CdsAnnotationImpl.annotation(key, value));
      return this;
   }

   @Override
   public CdsEntityExtender query(CqnSelect query) {
      this.query = query;
      return this;
   }

   @Override
   public CdsModelExtender and() {
      return parent();
   }

   CdsEntityOverlay build(CdsModelOverlay model) {
      List<CdsElementDefinition> elements = additionalElements.values().stream().map(CdsElementExtensionBuilder::build)
            .toList();
      return new CdsEntityOverlay(model, baseEntity, additionalAnnotations, elements, query);
   }

   private void addExtender(CdsElementExtensionBuilder<?, CdsElementDefinition, CdsEntityExtenderImpl> builder) {
      additionalElements.put(builder.getName(), builder);
   }
}
