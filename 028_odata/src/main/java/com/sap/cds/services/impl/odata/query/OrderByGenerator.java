/*
 * Turns CQN sort specifications into OData ordering. As a CQN visitor, it receives each sort in
 * turn and records a field expression and a direction in two parallel lists. apply hands those
 * lists to a StructuredQuery, and getExpression renders them as an $orderby value. The lists are
 * never cleared, so visiting another statement appends to the order already collected.
 */
package com.sap.cds.services.impl.odata.query;

import com.sap.cds.ql.cqn.CqnSortSpecification;
import com.sap.cds.ql.cqn.CqnVisitor;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.services.impl.odata.utils.AbstractGenerator;
import com.sap.cds.services.impl.odata.utils.ConversionContext;
import com.sap.cds.services.impl.odata.utils.CqnToCloudSdkConverter;
import com.sap.cloud.sdk.datamodel.odata.client.query.Order;
import com.sap.cloud.sdk.datamodel.odata.client.query.StructuredQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the sort specifications in their order; a ref becomes its property path (author/name),
 * any other value its OData expression. Descending sorts get "desc", all others "asc".
 */
public class OrderByGenerator implements AbstractGenerator, CqnVisitor {

	private final CdsEntity entity;
	private final ConversionContext context;
	/**
	 * The two lists share indexes: entry i of fields belongs to entry i of orders.
	 */
	private final List<String> fields = new ArrayList<>();
	private final List<Order> orders = new ArrayList<>();

	public OrderByGenerator(CdsEntity entity, ConversionContext context) {
		this.entity = entity;
		this.context = context;
	}

	@Override
	public void visit(CqnSortSpecification sort) {
		// A ref is converted untyped, so its path is written without a lookup in the entity; any
		// other value needs the entity and the context to convert. Both are rendered for the
		// context's protocol.
		String field = sort.value().isRef()
				? CqnToCloudSdkConverter.convertRefToFieldUntyped(sort.value().asRef()).getExpression(context.getProtocol())
				: CqnToCloudSdkConverter.convert(sort.value(), entity, context).getExpression(context.getProtocol());
		fields.add(field);
		// Only DESC and DESC_NULLS_FIRST map to descending; every other order, including
		// ASC_NULLS_LAST, becomes ascending.
		orders.add(sort.order() == CqnSortSpecification.Order.DESC
				|| sort.order() == CqnSortSpecification.Order.DESC_NULLS_FIRST ? Order.DESC : Order.ASC);
	}

	@Override
	public void apply(StructuredQuery query) {
		for (int i = 0; i < fields.size(); i++) {
			query.orderBy(fields.get(i), orders.get(i));
		}
	}

	@Override
	public String getExpression() {
		List<String> parts = new ArrayList<>();
		for (int i = 0; i < fields.size(); i++) {
			// For example, title descending then ID ascending give "title desc,ID asc".
			parts.add(fields.get(i) + (orders.get(i) == Order.DESC ? " desc" : " asc"));
		}
		return String.join(",", parts);
	}
}
