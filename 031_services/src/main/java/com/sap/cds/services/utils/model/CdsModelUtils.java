package com.sap.cds.services.utils.model;

import java.util.Optional;

import com.sap.cds.ql.cqn.CqnAnalyzer;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.Path;
import com.sap.cds.reflect.CdsAction;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsFunction;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.CdsService;
import com.sap.cds.reflect.CdsStructuredType;

/** Model look-ups of the runtime, beside the ones of the query library's own model utilities. */
public final class CdsModelUtils {

  private CdsModelUtils() {}

  /** The action of that event: bound to the entity if one is given, else of the service. */
  public static Optional<CdsAction> findAction(CdsService service, CdsEntity entity, String event) {
    if (entity != null) {
      return entity.findAction(event);
    }
    return service.actions().filter(a -> a.getName().equals(event)).findFirst();
  }

  /** The function of that event: bound to the entity if one is given, else of the service. */
  public static Optional<CdsFunction> findFunction(CdsService service, CdsEntity entity,
      String event) {
    if (entity != null) {
      return entity.findFunction(event);
    }
    return service.functions().filter(f -> f.getName().equals(event)).findFirst();
  }

  /** The path of entities that the reference goes along, from its root to its target. */
  public static Path getEntityPath(CqnStructuredTypeRef ref, CdsModel model) {
    return CqnAnalyzer.create(model).analyze(ref);
  }

  /** The entity that a reference relative to the entity leads to, along its associations. */
  public static CdsEntity getRefTarget(CqnStructuredTypeRef ref, CdsEntity entity) {
    CdsStructuredType target = entity;
    for (CqnReference.Segment segment : ref.segments()) {
      target = target.getTargetOf(segment.id());
    }
    return (CdsEntity) target;
  }
}
