/*
 * Serves read events on application services. Before a read, it rejects direct reads of
 * auto-exposed change log storage. After a read, it enriches change entries with presentable texts
 * when the target, or an inlined or expanded association target, is annotated for enrichment. A
 * DataProcessor walks every result row: text elements named by the common text annotation are
 * filled according to each element's change log semantics, and values of path elements are
 * converted, all through one ChangesToPresentationConverter per request.
 */
package com.sap.cds.feature.changetracking.tracking;

import com.sap.cds.impl.DataProcessor;
import com.sap.cds.ql.cqn.AnalysisResult;
import com.sap.cds.ql.cqn.CqnAnalyzer;
import com.sap.cds.ql.cqn.CqnExpand;
import com.sap.cds.ql.cqn.CqnInline;
import com.sap.cds.ql.cqn.CqnVisitor;
import com.sap.cds.ql.cqn.Path;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.services.cds.ApplicationService;
import com.sap.cds.services.cds.CdsReadEventContext;
import com.sap.cds.services.handler.EventHandler;
import com.sap.cds.services.handler.annotations.After;
import com.sap.cds.services.handler.annotations.Before;
import com.sap.cds.services.handler.annotations.HandlerOrder;
import com.sap.cds.services.handler.annotations.ServiceName;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.model.CdsAnnotations;
import com.sap.cds.util.CdsModelUtils;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

/**
 * Handler to implement change view presentation services. Contains feature that support readability
 * of the change view for objects.
 * <ul>
 * <li>extension</li>
 * <li>security</li>
 * <li>conversion to presentable field content</li>
 * </ul>
 */
@ServiceName(value = "*", type = ApplicationService.class)
class ChangeViewHandler implements EventHandler {

  /**
   * A read fails only when the target is auto-exposed change storage and the query's analyzed root
   * is change storage as well; a read that reaches the storage by navigation from another root is
   * allowed.
   */
  @Before(entity = "*")
  @HandlerOrder(-10500)
  void checkChangesAccess(CdsReadEventContext context) {
    CdsStructuredType target = context.getTarget();
    if (CdsAnnotations.AUTOEXPOSED.isTrue(target) && CdsAnnotations.CHANGELOG_INTERNAL_STORAGE.isTrue(target)) {
      AnalysisResult result = CqnAnalyzer.create(context.getModel()).analyze(context.getCqn());
      CdsStructuredType root = result.rootEntity();
      if (CdsAnnotations.CHANGELOG_INTERNAL_STORAGE.isTrue(root)) {
        throw new ErrorStatusException(CdsErrorStatuses.ENTITY_NOT_READABLE, context.getTarget().getQualifiedName());
      }
    }
  }

  @After(entity = "*")
  @HandlerOrder(-11000)
  void extendChangeView(CdsReadEventContext context) {
    if (requiresConversion(context)) {
      ChangesToPresentationConverter converter = new ChangesToPresentationConverter(context);
      // For each row, elements with change log semantics that appear in the row get a text value
      // in their text element; computeIfAbsent keeps any text value the row already has.
      DataProcessor.create().action(
              new DataProcessor.Action() {
                @Override
                public void entry(
                    Path path, CdsElement element, CdsStructuredType type, Map<String, Object> entry) {
                  type.elements()
                      .filter(
                          e ->
                            // is annotated for changelog
                            CdsAnnotations.CHANGELOG_INTERNAL_SEMANTICS.getOrValue(e, null) != null
                              // is in result
                              && entry.containsKey(e.getName()))
                      .forEach(
                          e -> {
                            // Unknown semantics reach the default branch and add no text.
                            String semantics =
                                (String) CdsAnnotations.CHANGELOG_INTERNAL_SEMANTICS.getOrValue(e, "");
                            Optional<String> s = resolveTextElement(e);
                            if (s.isPresent()) {
                              switch (semantics) {
                                case "modification":
                                  entry.computeIfAbsent(
                                      s.get(),
                                      k -> converter.convertModification(e, entry.get(e.getName())));
                                  break;
                                case "rootEntity":
                                case "targetEntity":
                                entry.computeIfAbsent(s.get(), k -> converter.convertEntityName(entry.get(e.getName())));
                                  break;
                                case "attribute":
                                  // The attribute text is converted together with the value of the
                                  // element marked targetEntity in the same type; without such an
                                  // element the raw attribute value is used.
                                  entry.computeIfAbsent(
                                      s.get(),
                                      k -> {
                                        Optional<CdsElement> targetEntity =
                                            type.elements()
                                                .filter(
                                                    t ->
                                                        ((String)
                                                                CdsAnnotations.CHANGELOG_INTERNAL_SEMANTICS
                                                                    .getOrValue(t, ""))
                                                            .equals("targetEntity"))
                                                .findFirst();
                                        if (targetEntity.isPresent()) {
                                          return converter.convertAttribute(
                                              entry.get(targetEntity.get().getName()),
                                              entry.get(e.getName()));
                                        }
                                        return entry.get(e.getName());
                                      });
                                  break;
                                default:
                              }
                            }
                          });
                }
              })
          .addConverter(
              (path, element, type) ->
                ChangesToPresentationConverter.isChangeLogElement(element, "path"),
              (path, element, value) -> {
                // Only String path values are converted; any other value is returned unchanged.
                if (value instanceof String) {
                  return converter.convertPath((String) value);
                } else {
                  return value;
                }
              })
          .process(context.getResult(), context.getResult().rowType());
    }
  }

  /** Resolve the name of the text element referenced by the common text annotation of the element. */
  private static Optional<String> resolveTextElement(CdsElement element) {
    // Takes the "=" entry of the common text annotation map, so an annotation mapping "=" to
    // modificationText yields modificationText; a missing annotation or entry yields empty.
    return Optional.ofNullable(((Map<?, ?>) CdsAnnotations.COMMON_TEXT.getOrValue(element, Map.of()))
            .get("="))
        .map(Object::toString);
  }

  /**
   * Check if the target or one of the inlined or expanded association targets of the query is
   * annotated for change log enrichment.
   */
  private static boolean requiresConversion(CdsReadEventContext context) {
    CdsStructuredType target = context.getTarget();
    // An explicit annotation on the target decides on its own, so false means no conversion even
    // when an expanded target is annotated.
    Object value = CdsAnnotations.CHANGELOG_INTERNAL_ENRICH.getOrValue(target, null);
    if (value != null) {
      return Boolean.TRUE.equals(value);
    }

    TargetsAssociation targetsAssociation = new TargetsAssociation(CdsAnnotations.CHANGELOG_INTERNAL_ENRICH::isTrue, context.getTarget());
    context.getCqn().accept(targetsAssociation);
    return targetsAssociation.getResult();
  }

  /**
   * Sets result once any inlined or expanded target meets the condition, and ignores later visits
   * after that. Nested expand items are checked by a new visitor rooted at the association target,
   * so their refs resolve relative to that entity.
   */
  private static class TargetsAssociation implements CqnVisitor {
    private final Predicate<CdsStructuredType> condition;
    private final CdsStructuredType target;
    private boolean result = false;

    private TargetsAssociation(Predicate<CdsStructuredType> condition, CdsStructuredType target) {
      this.condition = condition;
      this.target = target;
    }

    public void visit(CqnInline inline) {
      if (!result) {
        CdsStructuredType assocTarget = CdsModelUtils.target(target, inline.ref().segments());
        if (condition.test(assocTarget)) {
          result = true;
        }
      }
    }

    public void visit(CqnExpand expand) {
      // Wildcard expands are skipped along with all their items.
      if (!result && !expand.ref().rootSegment().id().equals("*")) {
        CdsStructuredType assocTarget = CdsModelUtils.target(target, expand.ref().segments());
        if (condition.test(assocTarget)) {
          result = true;
        }
        expand.items().forEach(
            i -> {
              if (!result) {
                TargetsAssociation targetsAssociation =
                    new TargetsAssociation(this.condition, assocTarget);
                i.accept(targetsAssociation);
                result = targetsAssociation.getResult();
              }
            });
      }
    }

    public boolean getResult() {
      return result;
    }
  }
}
