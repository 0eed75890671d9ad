/*
 * Collects one nested StructuredQuery for each visited CqnExpand and, in apply, attaches them to
 * the outer query as expanded selections. Each nested query comes from
 * StructuredQueryBuilder.forSubquery on the association target, with its own expand and select
 * built from the expand items. Names from the select's excluding list are removed only at apply
 * time, so every expand must be visited before apply is called.
 */
package com.sap.cds.services.impl.odata.query;

import com.sap.cds.ql.cqn.CqnExpand;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnVisitor;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.services.impl.odata.utils.AbstractGenerator;
import com.sap.cds.services.impl.odata.utils.ConversionContext;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.util.CdsModelUtils;
import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;
import com.sap.cloud.sdk.datamodel.odata.client.query.StructuredQuery;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Consumes a CqnSelect and adds each $expand values to a given StructuredQuery.
 */
public class ExpandGenerator implements AbstractGenerator, CqnVisitor {

  private final List<StructuredQuery> expanded = new ArrayList<>();

  private final Set<String> excluded = new HashSet<>();

  private final CdsEntity entity;

  private final ConversionContext context;

  public ExpandGenerator(CdsEntity entity, ConversionContext context) {
    this.entity = entity;
    this.context = context;
  }

  public ExpandGenerator(CdsEntity entity, ConversionContext context, CqnSelect select) {
    this(entity, context);
    this.excluded.addAll(select.excluding());
  }

  @Override
  public void visit(CqnExpand expand) {
    CqnStructuredTypeRef ref = expand.ref();
    // Only single-segment expand references are accepted; a path such as author.address is
    // rejected with REMOTE_ODATA_PATH_EXPR.
    if (ref.size() != 1) {
      throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_PATH_EXPR);
    }

    ODataProtocol protocol = context.getProtocol();

    CdsEntity targetEntity = (CdsEntity) entity.getTargetOf(ref.firstSegment());
    StructuredQueryBuilder sqb = StructuredQueryBuilder.forSubquery(context, ref.firstSegment(), targetEntity);
    sqb.expand(expand.items());
    sqb.select(expand.items());
    // Filter, order, top and skip are added only for V4 expands of to-many associations; V2
    // expands and to-one associations carry only select and nested expand.
    if (protocol == ODataProtocol.V4
        && ! CdsModelUtils.isSingleValued(entity.getAssociation(ref.firstSegment()).getType()))
    {
      sqb.filter(expand.ref().rootSegment().filter());
      sqb.orderBy(expand.orderBy());
      sqb.top(expand);
      sqb.skip(expand);
    }

    expanded.add(sqb.build());
  }

  @Override
  public void visit(CqnSelect s) {
    // Nested selects are not expected while collecting expands.
    throw new IllegalStateException();
  }

  @Override
  public void apply(StructuredQuery query) {
    // An expand is dropped when its entity or property name is in the excluded set, so excluding
    // "author" removes an author expand. With nothing left, the query is not changed.
    expanded.removeIf(q -> excluded.contains(q.getEntityOrPropertyName()));
    if (expanded.size() > 0) {
      query.select(expanded.toArray(new StructuredQuery[expanded.size()]));
    }
  }

}
