/*
 * Builds function definitions, bound or unbound, from the state kept by the operation builder. The
 * two create hooks pass the builder's annotations, qualified name and name, plus the given doc,
 * parameters and return type, to private implementations. The bound form also keeps the binding
 * parameter.
 */
package com.sap.cds.reflect.impl;

import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsBoundFunction;
import com.sap.cds.reflect.CdsFunction;
import com.sap.cds.reflect.CdsParameter;
import com.sap.cds.reflect.CdsType;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class CdsFunctionBuilder extends CdsOperationBuilder<CdsFunction> {
  CdsFunctionBuilder(
      boolean isBound,
      List<CdsAnnotation<?>> annotations,
      String qualifiedName,
      String name,
      String doc) {
    super(isBound, annotations, qualifiedName, name, doc);
  }

  @Override
  protected CdsFunction createBound(
      String doc,
      List<CdsParameter> parameters,
      CdsType returnType,
      CdsParameter bindingParameter) {
    return new CdsBoundFunctionImpl(
        annotations, qualifiedName, getName(), doc, parameters, returnType, bindingParameter);
  }

  @Override
  protected CdsFunction createUnbound(
      String doc, List<CdsParameter> parameters, CdsType returnType) {
    return new CdsFunctionImpl(annotations, qualifiedName, getName(), doc, parameters, returnType);
  }

  private static class CdsFunctionImpl extends CdsOperationImpl implements CdsFunction {

    private CdsFunctionImpl(
        Collection<CdsAnnotation<?>> annotations,
        String qualifiedName,
        String name,
        String doc,
        List<CdsParameter> parameters,
        CdsType returnType) {
      super(annotations, qualifiedName, name, doc, parameters, returnType);
    }

    /**
     * Wraps a possibly null return type, so a function without one yields an empty Optional, while
     * getReturnType returns null.
     */
    @Override
    public Optional<CdsType> returnType() {
      return Optional.ofNullable(returnType);
    }

    @Override
    public CdsType getReturnType() {
      return returnType;
    }
  }

  /**
   * Inherits both return type accessors from the unbound form and adds only the binding parameter.
   */
  private static class CdsBoundFunctionImpl extends CdsFunctionImpl implements CdsBoundFunction {

    private final CdsParameter bindingParameter;

    private CdsBoundFunctionImpl(
        Collection<CdsAnnotation<?>> annotations,
        String qualifiedName,
        String name,
        String doc,
        List<CdsParameter> parameters,
        CdsType returnType,
        CdsParameter bindingParameter) {
      super(annotations, qualifiedName, name, doc, parameters, returnType);
      this.bindingParameter = bindingParameter;
    }

    @Override
    public CdsParameter getBindingParameter() {
      return bindingParameter;
    }
  }
}
