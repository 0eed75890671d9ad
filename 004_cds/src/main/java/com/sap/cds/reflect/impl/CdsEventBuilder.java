/*
 * Builds event definitions for the reflected model in one of two forms. create parses an optional
 * query string into a CqnSelect; if parsing throws, it logs a warning and keeps a null select.
 * Once addDelegationType has set a type, build(model) returns an EventProxy that takes its
 * elements from the named structured type in the model. Otherwise it returns a concrete event that
 * holds the builder's own elements. Only the build variant that receives the model produces an
 * event.
 */
package com.sap.cds.reflect.impl;

import com.sap.cds.ql.Select;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsEvent;
import com.sap.cds.reflect.CdsKind;
import com.sap.cds.reflect.CdsModel;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CdsEventBuilder extends CdsStructuredTypeBuilder<CdsEvent> {

  private final CqnSelect query;
  private final static Logger logger = LoggerFactory.getLogger(CdsEventBuilder.class);

  private String delegationType;

  public CdsEventBuilder(
      List<CdsAnnotation<?>> annotations, String qualifiedName, String name, CqnSelect query, String doc) {
    super(annotations, qualifiedName, name, CdsKind.EVENT, doc);
    this.query = query;
  }

  /**
   * Example: a null query skips parsing, and a query that Select.cqn rejects with a
   * RuntimeException still yields a builder, just with a null select.
   */
  public static CdsEventBuilder create(
      List<CdsAnnotation<?>> annotations, String qualifiedName, String name, String query, String doc) {
    CqnSelect select = null;
    if (query != null) {
      try {
        select = Select.cqn(query);
      } catch (RuntimeException e) {
        logger.warn(
            "The event %s has an unrecognized query definition: %s - Detailed error message: %s"
                .formatted(qualifiedName, query, e));
      }
    }

    return new CdsEventBuilder(annotations, qualifiedName, name, select, doc);
  }

  /**
   * A non-null value switches build to the proxy form, and passing null switches it back to the
   * concrete form.
   */
  void addDelegationType(String delegationType) {
    this.delegationType = delegationType;
  }

  @Override
  public CdsEvent build(CdsModel model) {
    if (delegationType == null) {
      CdsEventImpl impl = new CdsEventImpl(annotations, qualifiedName, getName(), query, doc);
      putElements(impl);
      return impl;
    } else {
      // The model is only stored here, so the delegate type need not exist until elements are
      // first read from the proxy.
      return new EventProxy(annotations, qualifiedName, getName(), delegationType, model, doc);
    }
  }

  /**
   * Each element call looks up the delegate again through getStructuredType, which throws
   * CdsDefinitionNotFoundException when no structured type has that name. It returns the
   * delegate's elements wrapped in a DeclaredElement built with this proxy.
   */
  public static class EventProxy extends CdsStructuredTypeImpl implements CdsEvent {

    private String delegationType;
    private CdsModel model;

    protected EventProxy(
        Collection<CdsAnnotation<?>> annotations,
        String qualifiedName,
        String name,
        String delegationType,
        CdsModel model,
        String doc) {
      super(annotations, qualifiedName, name, doc);
      this.delegationType = delegationType;
      this.model = model;
    }

    @Override
    public CdsElement getElement(String name) {
      return changeDeclarator(model.getStructuredType(delegationType).getElement(name));
    }

    private CdsElement changeDeclarator(CdsElement element) {
      return new DeclaredElement(this, element);
    }

    @Override
    public Optional<CdsElement> findElement(String name) {
      return model.getStructuredType(delegationType).findElement(name)
          .map(this::changeDeclarator);
    }

    @Override
    public Stream<CdsElement> elements() {
      return model.getStructuredType(delegationType).elements().map(this::changeDeclarator);
    }
  }

  private static class CdsEventImpl extends CdsStructuredTypeImpl implements CdsEvent {

    private final CqnSelect query;

    private CdsEventImpl(
        Collection<CdsAnnotation<?>> annotations, String qualifiedName, String name, CqnSelect query, String doc) {
      super(annotations, qualifiedName, name, doc);
      this.query = query;
    }
  }

  /**
   * Events are built only through build(CdsModel); this variant always throws
   * UnsupportedOperationException.
   */
  @Override
  public CdsEvent build() {
    throw new UnsupportedOperationException();
  }
}
