/*
 * Turns raw change-log values into display texts for the request locale: enum codes, entity names,
 * attribute names and stored paths. The constructor captures the model and, once, the i18n text
 * map from the EdmxI18nProvider. Each convert method returns its input unchanged when the input is
 * not a String or when nothing in the model matches. Titles come from getTitleOrDefault, which
 * prefers the TITLE annotation, then COMMON_LABEL, then the raw name, and resolves i18n
 * placeholders against the text map.
 */
package com.sap.cds.feature.changetracking.tracking;

import com.sap.cds.adapter.edmx.EdmxI18nProvider;
import com.sap.cds.impl.parser.JsonParser;
import com.sap.cds.impl.parser.TokenParser;
import com.sap.cds.ql.StructuredTypeRef;
import com.sap.cds.reflect.CdsAnnotatable;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsEnumType;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.utils.model.CdsAnnotations;

import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ChangesToPresentationConverter {

  private static final Logger logger =
      LoggerFactory.getLogger(ChangesToPresentationConverter.class);

  /**
   * Must match the whole title and captures the key, so "{i18n>orderTitle}" gives "orderTitle"
   * while "Order {i18n>x}" does not match.
   */
  private static final Pattern I18N_KEY = Pattern.compile("\\{i18n>(.+)\\}");

  private final CdsModel model;
  private final Map<String, String> texts;

  ChangesToPresentationConverter(EventContext context) {
    model = context.getModel();

    EdmxI18nProvider provider = context.getCdsRuntime().getProvider(EdmxI18nProvider.class);
    // if provider == null we can not replace placeholder with specific texts
    if (provider != null) {
      // Texts are loaded once for the locale of this event, so a converter instance is tied to
      // that locale.
      texts = provider.getTexts(context.getParameterInfo().getLocale());
    } else {
      texts = Collections.emptyMap();
    }
  }

  public Object convertModification(CdsElement element, Object value) {
    if (value instanceof String string) {

      // A String value is replaced only when it is one of the enum's codes; an unknown code is
      // returned as is.
      CdsEnumType<?> cdsEnumType = element.getType().as(CdsEnumType.class);
      Map<String, ? extends CdsEnumType.Enumeral<?>> enumItems = cdsEnumType.enumerals();
      if (enumItems.containsKey(string)) {
        return getTitleOrDefault(enumItems.get(string), string);
      }
    }
    return value;
  }

  public Object convertEntityName(Object value) {
    if (value instanceof String string) {
      // Entity names that are not found in the model are returned unchanged.
      return model.findEntity(string).map(e -> getTitleOrDefault(e, string)).orElse(string);
    }
    return value;
  }

  public Object convertAttribute(Object entity, Object value) {
    if ((entity instanceof String entityName) && (value instanceof String attributeName)) {
      // Looks up the attribute within the named entity. If either the entity or the element is
      // missing, the raw attribute name is returned.
      return model
          .findEntity(entityName)
          .flatMap(e -> e.findElement(attributeName))
          .map(element -> getTitleOrDefault(element, attributeName))
          .orElse(attributeName);
    }
    return value;
  }

  public Object convertPath(Object value) {
    if (value instanceof String path) {
      try {
        // The stored path is a JSON CQN reference. It is rendered by RefSerializer only when its
        // root segment names a model entity, and otherwise returned as stored. Any parse failure
        // is logged and the original value is returned.
        StructuredTypeRef ref = TokenParser.ref((JsonParser.parseJson(path)));
        return model.findEntity(ref.rootSegment().id()).map(r -> RefSerializer.serialize(ref)).orElse(path);
      } catch (Exception e) {
        logger.warn(
            "Failed to parse value of the path in the changelog, the original value will be returned");
        return value;
      }
    }
    return value;
  }

  private String getTitleOrDefault(CdsAnnotatable from, String defaultValue) {
    // The COMMON_LABEL value, or defaultValue, becomes the fallback for TITLE, so TITLE wins when
    // both are present.
    String title =
        CdsAnnotations.TITLE
            .getOrValue(
                from, CdsAnnotations.COMMON_LABEL.getOrValue(from, defaultValue));
    // With no texts loaded, a placeholder such as "{i18n>key}" is returned literally. With texts
    // loaded, a placeholder whose key is missing falls back to defaultValue rather than to the
    // placeholder.
    if (!texts.isEmpty()) {
      Matcher matcher = I18N_KEY.matcher(title);
      if (matcher.matches()) {
        String key = matcher.group(1);
        return texts.getOrDefault(key, defaultValue);
      } else {
        return title;
      }
    }
    return title;
  }

  public static boolean isChangeLogElement(CdsElement element, String attribute) {
    // True only when the element's value for that annotation equals the given attribute.
    return CdsAnnotations.CHANGELOG_INTERNAL_SEMANTICS.getOrDefault(element).equals(attribute);
  }
}
