package com.sap.cds.feature.changetracking.tracking.components;

import com.sap.cds.feature.changetracking.tracking.SensitiveElement;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.ElementRef;
import com.sap.cds.ql.cqn.CqnSelectListItem;
import com.sap.cds.reflect.CdsAnnotatable;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.services.draft.Drafts;
import com.sap.cds.services.utils.model.CdsAnnotations;
import com.sap.cds.util.DataUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Utility methods to handle readable identifier.
 */
public final class IdentifierHelper {

  private static final String READABLE_ID = "@ctid:";

  private IdentifierHelper() {}

  /**
   * Markers elements in select statements for identifier
   * @param id name of the element in the entity
   * @return alias for the identifier
   */
  public static String toIdentifierMarker(String id) {
    // Dots become underscores so a path yields one flat alias, e.g. "author.name" gives
    // "@ctid:author_name". Paths that differ only by '.' versus '_' share a marker.
    return READABLE_ID + id.replace('.', '_');
  }

  /**
   * Get all elements that build the identifier for the entity, type or element.
   *
   * @param type entity or type to check.
   * @return all elements used to build the identifier.
   */
  public static List<ElementRef<Object>> elementsOfIdentifier(CdsAnnotatable type) {
    Object value = CdsAnnotations.CHANGELOG.getOrValue(type, null);

    // A plain boolean annotation turns on change tracking but names no identifier elements.
    if (value instanceof Boolean) {
      return List.of();
    }

    // Every value of every annotation entry is taken as an element path. Draft administrative
    // elements are never part of an identifier.
    var members =
        CdsAnnotations.CHANGELOG.getOrValue(type, List.<Map<String, Object>>of()).stream()
            .flatMap(v -> v.values().stream().map(Object::toString))
            .filter(e -> !Drafts.ELEMENTS.contains(e))
            .toList();

    List<ElementRef<Object>> result = new LinkedList<>();
    String prefix = null;
    CdsStructuredType target;

    // For an element, paths are resolved against its declaring type and must start with the
    // element's name. For an entity or type, they are resolved against the type itself.
    if (type instanceof CdsElement def) {
      prefix = def.getName();
      target = def.getDeclaringType().as(CdsStructuredType.class);
    } else {
      target = (CdsStructuredType) type;
    }

    for (var k : members) {
      var ref = CQL.get(k);
      // do not expand if the element is not the current one, expansion should be done
      // elsewhere or it is on a deeper element
      if (prefix != null && !prefix.equals(ref.firstSegment())) {
        continue;
      }
      var element = target.findElement(k);
      // Paths that cannot be resolved, and sensitive elements, are dropped, so their values never
      // reach the identifier.
      if (element.isPresent() && !SensitiveElement.IS_SENSITIVE.test(element.get())) {
        result.add(ref);
      }
    }
    return result;
  }


  /**
   * Get identifier of the entity from memory
   * @param target entity
   * @param values data
   * @return identifier
   */
  public static String getIdentifier(CdsStructuredType target, Map<String, Object> values) {
    // Values are read under the aliases that selectIdentifier assigns, so both sides must use
    // toIdentifierMarker.
    var source =
        elementsOfIdentifier(target).stream()
            .map(e -> DataUtils.getOrDefault(values, IdentifierHelper.toIdentifierMarker(e.path()),
                null));
    return stringify(source);
  }

  public static String getIdentifier(CdsElement element, Map<String, Object> values) {
    var elementRefs = elementsOfIdentifier(element);

    // Returns null when no identifier is defined. The entity overload returns an empty string
    // instead.
    if (elementRefs.isEmpty()) {
      return null;
    }

    // The leading segment (the element name) is removed because the values come from the expanded
    // target row. For example, "author.name" is read as "@ctid:name", matching
    // addElementIdentifier.
    var source =
        elementRefs.stream()
            .map(v -> CQL.get(v.segments().stream().skip(1).toList()))
            .map(e -> DataUtils.getOrDefault(values,
                IdentifierHelper.toIdentifierMarker(e.path()),
                null));
    return stringify(source);
  }

  public static List<CqnSelectListItem> selectIdentifier(CdsStructuredType entity) {
    List<CqnSelectListItem> columns = new ArrayList<>();

    // key elements are defining the entity itself
    entity.keyElements().forEach(k -> columns.add(CQL.get(k.getName())));
    // then add elements of the identifier
    IdentifierHelper.elementsOfIdentifier(entity).stream()
        .map(v -> v.as(IdentifierHelper.toIdentifierMarker(v.path())))
        .forEach(columns::add);

    return columns;
  }

  /**
   * Nulls are skipped: "A", null, "B" gives "A, B", and all nulls give "".
   */
  private static String stringify(Stream<Object> stream) {
    return
        stream
            .filter(Objects::nonNull)
            .map(Object::toString)
            .collect(Collectors.joining(", "));
  }

}
