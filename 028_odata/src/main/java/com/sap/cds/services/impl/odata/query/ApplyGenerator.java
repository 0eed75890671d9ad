/*
 * Translates the transformation list of a CqnSelect into an OData $apply value and sets it on a
 * StructuredQuery as a custom parameter. apply does nothing when there are no transformations;
 * otherwise it requires V4 and feeds each transformation through one TrafoVisitor, joining the
 * results with "/". Each visit method builds one TrafoFunc and hands expressions to
 * FilterGenerator, OrderByGenerator, SearchGenerator or ValueGenerator. The groupby and
 * hierarchy-subset visits recurse into their nested transformation lists with the same visitor.
 * The hierarchy functions address the resource as "$root" followed by the encoded path given to
 * the constructor.
 */
package com.sap.cds.services.impl.odata.query;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cds.ql.cqn.CqnConnectivePredicate;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnSelectListValue;
import com.sap.cds.ql.cqn.CqnToken;
import com.sap.cds.ql.cqn.CqnVisitor;
import com.sap.cds.ql.cqn.transformation.CqnAggregateTransformation;
import com.sap.cds.ql.cqn.transformation.CqnAncestorsTransformation;
import com.sap.cds.ql.cqn.transformation.CqnComputeTransformation;
import com.sap.cds.ql.cqn.transformation.CqnDescendantsTransformation;
import com.sap.cds.ql.cqn.transformation.CqnFilterTransformation;
import com.sap.cds.ql.cqn.transformation.CqnGroupByTransformation;
import com.sap.cds.ql.cqn.transformation.CqnHierarchySubsetTransformation;
import com.sap.cds.ql.cqn.transformation.CqnOrderByTransformation;
import com.sap.cds.ql.cqn.transformation.CqnSearchTransformation;
import com.sap.cds.ql.cqn.transformation.CqnSkipTransformation;
import com.sap.cds.ql.cqn.transformation.CqnTopLevelsTransformation;
import com.sap.cds.ql.cqn.transformation.CqnTopTransformation;
import com.sap.cds.ql.cqn.transformation.CqnTransformation;
import com.sap.cds.ql.cqn.transformation.CqnTransformationVisitor;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.impl.odata.query.apply.TrafoFunc;
import com.sap.cds.services.impl.odata.query.apply.TrafoTokenStreamParam;
import com.sap.cds.services.impl.odata.query.apply.TrafoValueParam;
import com.sap.cds.services.impl.odata.utils.AbstractGenerator;
import com.sap.cds.services.impl.odata.utils.ConversionContext;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;
import com.sap.cloud.sdk.datamodel.odata.client.query.StructuredQuery;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Consumes a CqnSelect and generates a value for the $apply query option.
 */
public class ApplyGenerator implements AbstractGenerator {

  private ConversionContext context;

  /**
   * Resource target, used for resolving references
   */
  private CdsEntity entity;

  private CqnSelect select;

  /**
   * Encoded resource path, appended to $root in hierarchy transformations
   */
  private String path;

  public ApplyGenerator(CdsEntity entity, ConversionContext context, CqnSelect select, String encodedPathString) {
    this.context = context;
    this.entity = entity;
    this.select = select;
    this.path = encodedPathString;
  }

  @Override
  public void apply(StructuredQuery query) {
    // Returning before assertV4 lets V2 queries without transformations pass through with no
    // $apply.
    if (select.transformations().isEmpty()) {
      // no-op
      return;
    }

    assertV4();

    // One visitor serves the whole list; each visit overwrites its trafo field, and toTrafoString
    // reads it right after the visit, so the transformations must be serialized one at a time.
    TrafoVisitor v = new TrafoVisitor();

    String applyString = toTrafoString(select.transformations(), v);

    query.withCustomParameter("$apply", applyString);
  }

  private void assertV4() {
    ODataProtocol protocol = context.getProtocol();

    if (protocol != ODataProtocol.V4) {
      throw new ServiceException(
          "$apply is not supported for %s", protocol);
    }

  }

  class TrafoVisitor implements CqnTransformationVisitor {
    /**
     * Holds only the function built by the most recent visit call.
     */
    private TrafoFunc trafo;

    public String getTrafoString() {
      // trafo is still null if no visit method has assigned it, and then nothing can be
      // serialized.
      if (trafo == null) {
        throw new ServiceException(
            "Unable to serialize $apply for remote consumption");
      }
      return trafo.toString();
    }

    @Override
    public void visit(CqnTopTransformation t) {
      trafo = TrafoFunc.create("top").value(t.top());
    }

    @Override
    public void visit(CqnSkipTransformation s) {
      trafo = TrafoFunc.create("skip").value(s.skip());
    }

    @Override
    public void visit(CqnOrderByTransformation o) {
      // Each order item gets its own OrderByGenerator and becomes one comma-separated argument of
      // orderby.
      trafo = TrafoFunc.create("orderby").values(
          o.orderBy()
              .stream()
              .map(s -> toExpressionString(new OrderByGenerator(entity, context), s))
              .toList());
    }

    @Override
    public void visit(CqnFilterTransformation f) {
      CqnPredicate filter = f.filter();

      String filterExpr = toExpressionString(new FilterGenerator(entity, context), filter);

      // Sets the flag as soon as any connective (and/or) predicate is visited anywhere in the
      // filter tree.
      class CompoundPredicateDetector implements CqnVisitor {
        boolean isCompound;

        @Override
        public void visit(CqnConnectivePredicate connective) {
          isCompound = true;
        }
      }

      var detector = new CompoundPredicateDetector();
      filter.accept(detector);

      // outer parentheses are dropped for filters without a connective predicate
      filterExpr = detector.isCompound? filterExpr : unwrapParen(filterExpr);

      trafo = TrafoFunc.create("filter").value(filterExpr);
    }

    @Override
    public void visit(CqnSearchTransformation s) {
      String searchExpr = toExpressionString(new SearchGenerator(context), s.search());

      trafo = TrafoFunc.create("search").value(searchExpr);

    }

    @Override
    public void visit(CqnGroupByTransformation g) {
      // Dimension paths are joined into one parenthesised argument: refs a and b.c give "(a,b/c)".
      String dimensions = g.dimensions().stream()
          .map(ApplyGenerator::elRefToPath)
          .collect(Collectors.joining(",", "(", ")"));

      TrafoFunc groupBy = TrafoFunc.create("groupby").value(dimensions);

      List<CqnTransformation> gbTrafos = g.transformations();
      // Nested transformations become a second groupby argument, serialized recursively and joined
      // with "/", for example groupby((a),aggregate(...)).
      if (!gbTrafos.isEmpty()) {
        groupBy.value(toTrafoString(gbTrafos, this));
      }
      trafo = groupBy;
    }

    @Override
    public void visit(CqnTopLevelsTransformation t) {
      // TopLevels takes named parameters; the qualifier and node property are single-quoted with
      // quote doubling.
      var f = TrafoFunc.create("com.sap.vocabularies.Hierarchy.v1.TopLevels")
        .value("HierarchyNodes", resourcePath())
        .value("HierarchyQualifier", sQuoteEncoded(t.hierarchyQualifier()))
        .value("NodeProperty", sQuoteEncoded(elRefToPath(t.nodeProperty())));

      // ExpandLevels is sent only when non-empty, and Levels only when positive, so 0 or a
      // negative level count leaves it out.
      if (!t.expandLevels().isEmpty()) {
        f.value("ExpandLevels", expandLevelsToJson(t.expandLevels()));
      }
      if (t.levels() > 0) {
        f.value("Levels", t.levels());
      }

      trafo = f;
    }

    @Override
    public void visit(CqnAncestorsTransformation a) {
      sub(a, "ancestors");
    }

    @Override
    public void visit(CqnDescendantsTransformation d) {
      sub(d, "descendants");
    }

    @Override
    public void visit(CqnAggregateTransformation a) {
      trafo = TrafoFunc.create("aggregate")
        .values(a.aggregateExpressions().stream().map(i -> sliToExpr(i, entity, context)).toList());
    }

    @Override
    public void visit(CqnComputeTransformation c) {
      trafo = TrafoFunc.create("compute")
        .values(c.computedItems().stream().map(i -> sliToExpr(i, entity, context)).toList());
    }

    /**
     * A plain reference becomes a path token; any other select-list value is rendered by a
     * ValueGenerator scoped to the parent entity.
     */
    private static TrafoValueParam<?> sliToExpr(CqnSelectListValue slv, CdsEntity parentEntity, ConversionContext context) {
      TrafoTokenStreamParam param = new TrafoTokenStreamParam();
      if (slv.isRef()) {
        param.add(slv.asRef().path());
        return param;
      }

      ValueGenerator vg = new ValueGenerator(parentEntity, context);

      slv.accept(vg);

      return param.add(vg.getResult());
    }

    /**
     * Builds the positional arguments of ancestors or descendants: the root path, the qualifier
     * (passed unquoted here, unlike TopLevels) and the node property path. Then come the optional
     * start filter transformations joined with "/", the distance when it is non-zero, and "keep
     * start" when keepStart is set.
     */
    private void sub(CqnHierarchySubsetTransformation h, String funcName) {
      var f = TrafoFunc.create(funcName)
        .value(resourcePath())
        .value(h.hierarchyQualifier())
        .value(elRefToPath(h.nodeProperty()));

        var swTrafos = h.transformations();
        if (!swTrafos.isEmpty()) {
          var startWhereStr = swTrafos.stream()
              .map(t -> toTrafoString(t, this))
              .collect(Collectors.joining(TRAFO_DELIM));

          f.value(startWhereStr);
        }

        int distanceFromStart = h.distanceFromStart();
        if (distanceFromStart != 0) {
          f.value(distanceFromStart);
        }

        if (h.keepStart()) {
          f.value("keep start");
        }

      trafo = f;
    }
  }


  /**
   * Separates chained transformations inside one $apply value, for example filter(...)/top(5).
   */
  private static CharSequence TRAFO_DELIM = "/";

  /**
   * Each call needs a fresh generator, because the expression is read from the accumulated state
   * right after the token is visited.
   */
  public static <T extends AbstractGenerator & CqnVisitor> String toExpressionString(T genVisitor, CqnToken token) {
    token.accept(genVisitor);
    return genVisitor.getExpression();
  }

  /**
   * Depends on the visit having just assigned the visitor's trafo; the value is read before any
   * other transformation is visited.
   */
  static String toTrafoString(CqnTransformation t, TrafoVisitor v) {
    t.accept(v);
    return v.getTrafoString();
  }

  static String toTrafoString(List<CqnTransformation> trafos, TrafoVisitor v) {
    return trafos.stream()
        .map(t -> toTrafoString(t, v))
        .collect(Collectors.joining(TRAFO_DELIM));
  }

  private static final String SQ = "'";

  /**
   * With an encoded path "/Nodes" the result is "$root/Nodes".
   */
  private String resourcePath() {
    return "$root" + this.path;
  }

  private static ObjectMapper mapper = new ObjectMapper();

  /**
   * Each map entry becomes an object with NodeID and Levels, for example {n1=2} gives
   * [{"NodeID":"n1","Levels":2}]. A serialization failure is rethrown as an ErrorStatusException.
   */
  private static String expandLevelsToJson(Map<Object, Long> expandLevels) {
    List<Map<String, Object>> nodes = expandLevels.entrySet().stream().map(e -> {
      Map<String, Object> m = new HashMap<>(2);

      m.put("NodeID", e.getKey());
      m.put("Levels", e.getValue());

      return m;
    }).toList();

    try {
      return mapper.writeValueAsString(nodes);
    } catch (JsonProcessingException e) {
      throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_JSON_SERIALIZATION, e);
    }
  }

  /**
   * Segment ids are joined with "/": a reference author.name gives "author/name".
   */
  static String elRefToPath(CqnElementRef ref) {
    return ref.segments().stream().map(CqnReference.Segment::id).collect(Collectors.joining("/"));
  }

  /**
   * Embedded quotes are doubled before wrapping: O'Neil gives 'O''Neil'.
   */
  static String sQuoteEncoded(String s) {
    return SQ + s.replace(SQ, SQ+SQ) + SQ;
  }

  /**
   * A null input is returned as null.
   */
  private static String unwrapParen(String str) {
    if (null != str &&
        str.startsWith("(") &&
        str.endsWith(")")) {

      return str.substring(1, str.length()-1);
    }
    return str;
  }
}
