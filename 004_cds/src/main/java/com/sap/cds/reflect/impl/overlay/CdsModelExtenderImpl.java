/*
 * Entry point for extending a model: the nested Factory creates it, entity() opens one entity
 * extender per qualified name, and build() turns the collected extenders into a new model overlay.
 * Build registers each entity overlay under its base definition, so the overlay model returns the
 * extended entity instead of wrapping the base one itself.
 */
package com.sap.cds.reflect.impl.overlay;

import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsKind;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.overlay.CdsEntityExtender;
import com.sap.cds.reflect.overlay.CdsModelExtender;
import com.sap.cds.util.CdsModelUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class CdsModelExtenderImpl extends AbstractModelExtender<CdsModelExtenderImpl> implements CdsModelExtender {
   private final CdsModel base;
   private final Map<String, CdsEntityExtenderImpl> entityExtenders = new LinkedHashMap<>();

   private CdsModelExtenderImpl(CdsModel base) {
      super(null);
      this.base = base;
   }

   @Override
   public CdsEntityExtender entity(String qualifiedName) {
      CdsEntity entity = base.findEntity(qualifiedName)
            .orElseThrow(CdsModelUtils.notFound(CdsKind.ENTITY, qualifiedName));
      CdsEntityExtenderImpl extender = new CdsEntityExtenderImpl(this, base, entity.getQualifiedName());
      // Keyed by qualified name, so calling entity() again for the same name starts a fresh
      // extender and discards what the earlier one collected.
      entityExtenders.put(extender.getQualifiedName(), extender);
      return extender;
   }

   @Override
   public CdsModel build() {
      CdsModelOverlay overlaid = new CdsModelOverlay(base);
      entityExtenders.values().forEach(entityExtensionBuilder -> {
         CdsEntityOverlay entity = entityExtensionBuilder.build(overlaid);
         overlaid.extend(base.getEntity(entity.getQualifiedName()), entity);
      });
      return overlaid;
   }

   public static class Factory implements CdsModelExtender.Factory {
      @Override
      public CdsModelExtender create(CdsModel model) {
         return new CdsModelExtenderImpl(model);
      }
   }

}
