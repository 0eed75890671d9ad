/*
 * Collects the select list and expand refs of a CQN select and turns them into the query's select
 * option for the target entity. The visit methods record stars, single-segment element refs and
 * expanded navigation names. apply then combines these with the excluded names and the protocol to
 * choose the final list. Insertion-ordered sets keep the items in visit order and drop duplicates.
 */
package com.sap.cds.services.impl.odata.query;

import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnExpand;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnSelectListValue;
import com.sap.cds.ql.cqn.CqnStar;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnVisitor;
import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.services.impl.odata.utils.AbstractGenerator;
import com.sap.cds.services.impl.odata.utils.ConversionContext;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.util.CqnStatementUtils;
import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;
import com.sap.cloud.sdk.datamodel.odata.client.query.StructuredQuery;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class SelectGenerator implements AbstractGenerator, CqnVisitor {

	private final CdsEntity target;
	private final ConversionContext context;
	private final Set<String> selected = new LinkedHashSet<>();
	private final Set<String> expanded = new LinkedHashSet<>();
	/**
	 * Names from the select's excluding clause; only membership is checked, so order is
	 * irrelevant.
	 */
	private final Set<String> excluded = new HashSet<>();
	private boolean hasStar = false;

	public SelectGenerator(CdsEntity target, ConversionContext context) {
		this.target = target;
		this.context = context;
	}

	public SelectGenerator(CdsEntity target, ConversionContext context, CqnSelect select) {
		this(target, context);
		excluded.addAll(select.excluding());
	}


	@Override
	public void visit(CqnStar star) {
		hasStar = true;
	}

	@Override
	public void visit(CqnSelectListValue slv) {
		// Only refs are selected; other values such as expressions are ignored, and multi-segment
		// paths are rejected.
		if (slv.value().isRef()) {
			CqnElementRef ref = slv.value().asRef();
			if (ref.size() != 1)
				throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_PATH_EXPR);

			String element = ref.firstSegment();

			selected.add(element);
		}
	}

	@Override
	public void visit(CqnExpand expand) {
		CqnStructuredTypeRef ref = expand.ref();
		if (ref.size() != 1)
			throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_PATH_EXPR);
		// In V2 an expand whose items are * adds the navigation name to the select list; in V4 it
		// is only noted and used later when nothing else is selected.
		if (context.getProtocol() == ODataProtocol.V2) {
			if (CqnStatementUtils.isSelectStar(expand.items()))
				selected.add(ref.firstSegment());
		} else if (context.getProtocol() == ODataProtocol.V4) {
			expanded.add(ref.firstSegment());
		}
	}

	@Override
	public void apply(StructuredQuery query) {
		// with exclusions, $select(*) is replaced by all elements that are not excluded
		if (!excluded.isEmpty()) {
			// A star or an empty selection is replaced by every element name of the target.
			// Elements annotated odata.foreignKey4 whose annotation value is an excluded name are
			// left out as well; elements without that annotation are kept.
			if (hasStar || selected.isEmpty()) {
				target.elements()
						.filter(e -> e.findAnnotation("odata.foreignKey4").map(CdsAnnotation::getValue).map(v -> !excluded.contains(v)).orElse(true))
						.map(CdsElement::getName)
						.forEach(selected::add);
			}
			// Example: elements ID, title, author, author_ID (annotated with author) and excluding
			// author leave ID, title; excluding every element throws REMOTE_ODATA_EMPTY_SELECTION.
			selected.removeAll(excluded);
			if (selected.isEmpty())
				throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_EMPTY_SELECTION);
		} else if (context.getProtocol() == ODataProtocol.V2 && hasStar && query.isRoot()) {
			selected.add("*");
		} else if (context.getProtocol() == ODataProtocol.V4 && !hasStar && selected.isEmpty() && !expanded.isEmpty()) {
			selected.addAll(expanded);
		}
		// add nothing to select if nothing is present at all
		if (selected.size() > 0) {
			query.select(selected.toArray(new String[selected.size()]));
		}
	}

}
