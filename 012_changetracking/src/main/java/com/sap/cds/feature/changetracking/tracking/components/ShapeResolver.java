package com.sap.cds.feature.changetracking.tracking.components;

import com.sap.cds.impl.DataProcessor;
import com.sap.cds.ql.cqn.CqnExpression;
import com.sap.cds.ql.cqn.CqnParameter;
import com.sap.cds.ql.cqn.CqnUpdate;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.CqnVisitor;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.util.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.StreamSupport;

public class ShapeResolver {

  private ShapeResolver() {}

  public static List<Map<String, Object>> resolve(
      CdsEntity target,
      CqnUpdate statement,
      Iterable<Map<String, Object>> parameters) {

    // With parameter values present, the statement is a batch; otherwise only the entries and
    // setters describe the changed rows.
    if (parameters.iterator().hasNext()) {
      return resolveParameters(statement, target, parameters);
    }
    if (!statement.setters().isEmpty()) {
      return statement.entries().stream()
          .map(
              r -> {
                Map<String, Object> copy = DataUtils.copyMap(r);
                // Setter targets are nulled in a copy, so the statement's own entries stay
                // unchanged while the shape still lists every changed path.
                statement.setters().forEach((key, cqnValue) -> DataUtils.putPath(copy, key, null));
                return copy;
              })
          .toList();
    }
    // Neither parameters nor setters: the entries themselves describe the changed rows.
    return statement.entries();
  }

  private static List<Map<String, Object>> resolveParameters(
      CqnUpdate statement, CdsEntity target, Iterable<Map<String, Object>> parameterValues) {
    List<Map<String, Object>> result;
    // A single entry acts as a template for every parameter set; each gets its own copy, e.g. 1
    // entry and 3 parameter sets give 3 maps.
    if (statement.entries().size() == 1) {
      result = new ArrayList<>();
      StreamSupport.stream(parameterValues.spliterator(), false)
          .forEach(
              parameters ->
                  result.add(
                      mergeParametersAndSetters(
                          target,
                          parameters,
                          statement.setters(),
                          DataUtils.copyMap(statement.entries().get(0)))));
    } else {
      // Otherwise entries and parameter sets pair by position; surplus parameter sets are ignored,
      // while too few raise an exception.
      result = new ArrayList<>(statement.entries().size());
      Iterator<Map<String, Object>> iterator = parameterValues.iterator();
      statement
          .entries()
          .forEach(
              r -> {
                Map<String, Object> parameters = iterator.hasNext() ? iterator.next() : null;
                if (parameters == null) {
                  throw new IllegalStateException(
                      "Unexpected condition: the size of the parameterValues does not match the size of the entries in the statement");
                }
                result.add(mergeParametersAndSetters(target, parameters, statement.setters(), DataUtils.copyMap(r)));
              });
    }
    return result;
  }

  /**
   * This method takes the parameter values and merges them with the setters. The parameter names
   * used in the setters are removed from a copy of the given parameters. If the setters modify any
   * property in the entry, then it will be set to null. All non-key values of the entry are set to
   * null, key values are kept.
   *
   * <p>The returned map contains the key values of the entry and the remaining parameter values.
   *
   * <p>The given entry is modified by this method, the given parameters are not.
   *
   * @param target the target entity where the entry belongs to, used to identify key elements
   * @param parameters the parameter values of the statement
   * @param setters the setters of the statement with the entry
   * @param entry the input map that is modified and returned
   * @return a map containing the given entry and parameters
   */
  private static Map<String, Object> mergeParametersAndSetters(
      CdsEntity target,
      Map<String, Object> parameters,
      Map<String, CqnValue> setters,
      Map<String, Object> entry) {
    Map<String, Object> mutableParameters = new HashMap<>(parameters);
    setters.forEach(
        (key, value) -> {
          // Parameters bound to setters, directly or nested in an expression, are dropped so their
          // values do not reappear as plain fields.
          if (value instanceof CqnParameter) {
            mutableParameters.remove(((CqnParameter) value).name());
          } else if (value instanceof CqnExpression) {
            ((CqnExpression) value)
                .accept(
                    new CqnVisitor() {
                      @Override
                      public void visit(CqnParameter param) {
                        mutableParameters.remove(param.name());
                      }
                    });
          }
          // if the entry already contains a value, then override it with null
          DataUtils.putPath(entry, key, null);
        });

    // keep key values only, set all other values to null
    DataProcessor.create()
        .addConverter(
            (path, element, type) -> true, (path, element, value) -> element.isKey() ? value : null)
        .process(entry, target);

    // Added after the key filter, so remaining parameter values survive the nulling and replace
    // entry values with the same name.
    entry.putAll(mutableParameters);
    return entry;
  }
}
