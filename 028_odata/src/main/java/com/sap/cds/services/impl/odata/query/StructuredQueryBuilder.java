/*
 * Wraps one Cloud SDK StructuredQuery, either on an entity set or nested on a property, and offers
 * one method per query option. Each option method creates a generator for the target entity and
 * context, lets it visit the relevant CQN tokens, and applies it to the wrapped query at once. The
 * query is changed in place, so the calls accumulate, and build returns that same query.
 */
package com.sap.cds.services.impl.odata.query;

import com.sap.cds.ql.cqn.CqnEntitySelector;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnSelectListItem;
import com.sap.cds.ql.cqn.CqnSortSpecification;
import com.sap.cds.ql.cqn.CqnToken;
import com.sap.cds.ql.cqn.CqnVisitor;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.services.impl.odata.utils.AbstractGenerator;
import com.sap.cds.services.impl.odata.utils.ConversionContext;
import com.sap.cloud.sdk.datamodel.odata.client.query.StructuredQuery;

import java.util.List;
import java.util.Optional;

public class StructuredQueryBuilder {

	private final ConversionContext context;
	private final CdsEntity target;
	private final StructuredQuery query;

	private StructuredQueryBuilder(ConversionContext context, CdsEntity targetEntity, StructuredQuery query) {
		this.context = context;
		this.target = targetEntity;
		this.query = query;
	}

	public static StructuredQueryBuilder forEntity(ConversionContext context, String entityName, CdsEntity targetEntity) {
		StructuredQuery q = StructuredQuery.onEntity(entityName, context.getProtocol());
		return new StructuredQueryBuilder(context, targetEntity, q);
	}

	public static StructuredQueryBuilder forSubquery(ConversionContext context, String fieldName, CdsEntity targetEntity) {
		StructuredQuery q = StructuredQuery.asNestedQueryOnProperty(fieldName, context.getProtocol());
		return new StructuredQueryBuilder(context, targetEntity, q);
	}

	/**
	 * skip and top apply generators that take the selector directly without any visiting.
	 */
	public void skip(CqnEntitySelector selector) {
		apply(new SkipGenerator(selector));
	}

	public void top(CqnEntitySelector selector) {
		apply(new TopGenerator(selector));
	}

	public void orderBy(List<CqnSortSpecification> orderBy) {
		applyAll(orderBy, new OrderByGenerator(target, context));
	}

	/**
	 * An absent where clause leaves the query unchanged.
	 */
	public void filter(Optional<CqnPredicate> where) {
		where.ifPresent(w -> apply(w, new FilterGenerator(target, context)));
	}

	public void search(Optional<CqnPredicate> search) {
		search.ifPresent(w -> apply(w, new SearchGenerator(context)));
	}

	public void inlineCount(CqnSelect select) {
		apply(new InlineCountGenerator(select));
	}

	/**
	 * This overload has no exclusions; the CqnSelect overload also honours the select's excluding
	 * clause.
	 */
	public void select(List<CqnSelectListItem> slis) {
		this.<SelectGenerator>applyAll(slis, new SelectGenerator(target, context));
	}

	public void select(CqnSelect select) {
		SelectGenerator gen = new SelectGenerator(target, context, select);
		this.applyAll(select.items(), gen);
	}

	public void expand(List<CqnSelectListItem> slis) {
		this.applyAll(slis, new ExpandGenerator(target, context));
	}

	/**
	 * The generator is given the whole select and then visits its items, as in the select overload
	 * above.
	 */
	public void expand(CqnSelect select) {
		ExpandGenerator gen = new ExpandGenerator(target, context, select);
		applyAll(select.items(), gen);
	}

	public void apply(CqnSelect select, String encodedPathString) {
		apply(new ApplyGenerator(target, context, select, encodedPathString));
	}

	public StructuredQuery build() {
		return query;
	}

	private void apply(AbstractGenerator gen) {
		gen.apply(query);
	}

	/**
	 * Visits one token tree completely, then applies the generator once.
	 */
	private <G extends AbstractGenerator & CqnVisitor> void apply(CqnToken t, G gen) {
		t.accept(gen);
		apply(gen);
	}

	/**
	 * All tokens are visited into the same generator before the single apply, so every select item
	 * ends up in one select option rather than one per item.
	 */
	private <G extends AbstractGenerator & CqnVisitor> void applyAll(Iterable<? extends CqnToken> tokens, G gen) {
		tokens.forEach(t -> t.accept(gen));
		apply(gen);
	}

}
