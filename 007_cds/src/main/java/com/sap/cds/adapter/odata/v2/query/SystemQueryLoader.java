package com.sap.cds.adapter.odata.v2.query;

import com.sap.cds.adapter.odata.v2.query.expand.ExpandItem;
import com.sap.cds.adapter.odata.v2.utils.AggregateTransformation;
import com.sap.cds.adapter.odata.v2.utils.ETagHelper;
import com.sap.cds.adapter.odata.v2.utils.ExpandItemTreeBuilder;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.Expand;
import com.sap.cds.ql.Orderable;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.Select;
import com.sap.cds.ql.StructuredType;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.CqnReference.Segment;
import com.sap.cds.ql.cqn.CqnSelectListItem;
import com.sap.cds.ql.cqn.CqnSelectListValue;
import com.sap.cds.ql.cqn.CqnSortSpecification;
import com.sap.cds.ql.cqn.CqnToken;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsElementDefinition;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.CdsService;
import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.TenantAwareCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.olingo.odata2.api.commons.InlineCount;
import org.apache.olingo.odata2.api.edm.EdmException;
import org.apache.olingo.odata2.api.exception.ODataApplicationException;
import org.apache.olingo.odata2.api.uri.NavigationPropertySegment;
import org.apache.olingo.odata2.api.uri.SelectItem;
import org.apache.olingo.odata2.api.uri.UriInfo;
import org.apache.olingo.odata2.api.uri.expression.ExceptionVisitExpression;
import org.apache.olingo.odata2.api.uri.expression.FilterExpression;
import org.apache.olingo.odata2.api.uri.expression.OrderByExpression;
import org.apache.olingo.odata2.api.uri.expression.OrderExpression;
import org.apache.olingo.odata2.api.uri.expression.SortOrder;

/**
 * Enriches {@link Select} queries with system query options.
 *
 */
public class SystemQueryLoader {

	/**
	 * This stays null until initialize runs, so a call to applySystemQueryOptions with limit set
	 * before then throws NullPointerException.
	 */
	private static TenantAwareCache<LimitLookup, CdsModel> limitLookup;

	public static void initialize(CdsRuntime runtime) {
		CdsProperties.Query.Limit config = runtime.getEnvironment().getCdsProperties().getQuery().getLimit();
		limitLookup = TenantAwareCache.create(() -> new LimitLookup(config), runtime);
	}

	private SystemQueryLoader() {
	}

	/**
	 * Apply system query options to enrich the query like $orderby, $filter, $inlinecount, $top and $skip
	 * @param select the CQL {@link Select} to enrich
	 * @param uriInfo the {@link UriInfo} providing the system options
	 * @param limit whether $top, $skip and the configured limits should be applied
	 * @param service the respective CDS service
	 * @param entity the request's entity type
	 * @param properties cds properties
	 * @return {@link NextLinkInfo} containing information about a next link, if applicable
	 * @throws ErrorStatusException in case an error was found while evaluation filter and sorting criteria from the URI
	 */
	public static NextLinkInfo applySystemQueryOptions(Select<?> select, UriInfo uriInfo, boolean limit,
			CdsService service, CdsEntity entity, CdsProperties properties) {
		NextLinkInfo nextLinkInfo = null;
		
		// The starting columns are all non-association elements. Associations reach the result
		// only through $expand.
		select.columns(entity.nonAssociationElements().map(e -> CQL.get(e.getName())));
		
		if (limit) {
			int top = Integer.MAX_VALUE;
			int skip = 0;
			
			if (uriInfo.getTop() != null) {
				top = uriInfo.getTop();
			}
			
			if (uriInfo.getSkipToken() != null) {
				// The skip token replaces $skip as the offset. A non-numeric token makes parseInt
				// throw NumberFormatException.
				skip = Integer.parseInt(uriInfo.getSkipToken());

				if (top != Integer.MAX_VALUE) {
					// top is reduced by already processed elements
					int diff = skip - (uriInfo.getSkip() != null ? uriInfo.getSkip() : 0);
					top = Math.max(top - diff, 0);										
				}				
			} else if (uriInfo.getSkip() != null) {
				skip = uriInfo.getSkip();
			}
			
			boolean serverDrivenPaging = false;
			int defaultTop = limitLookup.findOrCreate().getDefaultValue(service, entity);
			// The default page size applies only when the client gave no $top. An explicit $top,
			// even one reduced to 0 by the skip token, is kept.
			if (defaultTop > 0 && top == Integer.MAX_VALUE) {
				top = defaultTop;
				serverDrivenPaging = true;
			}

			int maxTop = limitLookup.findOrCreate().getMaxValue(service, entity);
			// The configured maximum also caps an explicit client $top that is larger.
			if (maxTop > 0 && top > maxTop) {
				top = maxTop;
				serverDrivenPaging = true;
			}

			// When no limit exists and no rows are skipped, the query stays unlimited. A skip
			// without a top still sets a limit, with top left at Integer.MAX_VALUE.
			if (top < Integer.MAX_VALUE || skip > 0) {
				select.limit(top, skip);
				
				if (serverDrivenPaging) {
					// A next link is produced only when the server imposed the page size through
					// the default or the maximum. A client $top that stays within the maximum
					// produces none.
					nextLinkInfo = new NextLinkInfo(top, skip);					
				}
			}
		}
		
		InlineCount inlineCount = uriInfo.getInlineCount();
		if (inlineCount == InlineCount.ALLPAGES) {
			select.inlineCount();
		}
		
		// The OData setting is phrased as case sensitivity, so it is inverted here.
		boolean caseInsensitive = !properties.getOdataV2().isCaseSensitiveFilter();
		
		if (uriInfo.getOrderBy() != null) {
			select.orderBy(convertOrderByOption(uriInfo.getOrderBy(), caseInsensitive));
		}
		
		if (uriInfo.getFilter() != null) {
			select.where(convertFilterOption(uriInfo.getFilter(), caseInsensitive));
		}
		
		return nextLinkInfo;
	}
	
	private static List<CqnSortSpecification> convertOrderByOption(OrderByExpression orderByOption, boolean caseInsensitive) {
		List<CqnSortSpecification> sortList = new ArrayList<>();

		for (OrderExpression orderByItem : orderByOption.getOrders()) {
			try {
				Orderable orderByElement = (Orderable) orderByItem.getExpression().accept(new ExpressionToCqnVisitor(caseInsensitive));
				SortOrder sortOrder = orderByItem.getSortOrder();
				sortList.add(sortOrder == SortOrder.desc ? orderByElement.desc() : orderByElement.asc());
			} catch (ODataApplicationException | ExceptionVisitExpression e) {
				throw new ErrorStatusException(CdsErrorStatuses.ORDERBY_PARSING_FAILED, e);
			}
		}

		return sortList;
	}

	private static Predicate convertFilterOption(FilterExpression filter, boolean caseInsensitive) {
		try {
			return (Predicate) filter.getExpression().accept(new ExpressionToCqnVisitor(caseInsensitive));
		} catch (ODataApplicationException | ExceptionVisitExpression e) {
			throw new ErrorStatusException(CdsErrorStatuses.FILTER_PARSING_FAILED, e);
		}
	}

	/**
	 * Updates all columns that are selected, when either a $select or $expand/$expand/... was set.
	 * 
	 * @param select
	 *            the fully enriched CQN {@link Select}
	 * @param uriInfo
	 *            the {@link UriInfo} providing the system options
	 * @param entity
	 *            the request's entity type
	 */
	public static void updateSelectColumns(Select<?> select, UriInfo uriInfo, CdsEntity entity) throws EdmException {
		// $select narrows the columns first, and then $expand adds expand columns. Doing this in
		// the other order would let reduce drop the expands, because reduce keeps only value
		// items.
		if (uriInfo.getSelect() != null && !uriInfo.getSelect().isEmpty()) {
			select.columns(reduce(select.items(), getSelectColumns(uriInfo.getSelect(), entity)));
		}
		if (uriInfo.getExpand() != null && !uriInfo.getExpand().isEmpty()) {
			ExpandItem expandItem = ExpandItemTreeBuilder.buildTree(uriInfo.getExpand(),
					SystemQueryLoader::getNavigationPropertyName);
			select.columns(merge(select.items(), getExpands(expandItem, entity)));
		}
	}

	private static String getNavigationPropertyName(NavigationPropertySegment nps) {
		try {
			return nps.getNavigationProperty().getName();
		} catch (EdmException e) {
			// there will always be a navigation property, if the Odata V2 URL is valid
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reduce columns to allowed columns.
	 */
	private static List<CqnSelectListItem> reduce(List<CqnSelectListItem> columns, List<String> allowedColumns) {
		// Only value items whose display name is allowed are kept. Expands and other non-value
		// items are dropped.
		return columns.stream().filter(i -> i.isValue() && allowedColumns.contains(i.asValue().displayName())).collect(Collectors.toList());
	}

	/**
	 * Return all entity columns that are selected with $select or $expand/$expand/...
	 */
	private static List<String> getSelectColumns(List<SelectItem> selectItems, CdsEntity entity) throws EdmException {
		Set<String> items = new HashSet<>();

		// key columns should always be selected
		entity.keyElements().map(key -> key.getName()).forEach(items::add);
		
		// ETag should always be returned
		Optional<CdsElement> etagElement = ETagHelper.getETagElement(entity);
		if (etagElement.isPresent()) {
			items.add(etagElement.get().getName());
		}

		for (SelectItem selectItem : selectItems) {
			// check for star
			if (selectItem.isStar()) {
				// no need to add explicit columns
				items.clear();
				entity.nonAssociationElements().map(CdsElementDefinition::getName).forEach(items::add);
				break;
			}
			// add property name
			
			if (selectItem.getProperty() != null) {
				String name = selectItem.getProperty().getName();
				// Aggregate ID properties are not real columns of the entity and are left out.
				if (!AggregateTransformation.isAggregateID(name, entity)) {
					items.add(name);
				}
			}
			// add names of navigation properties
			if (selectItem.getNavigationPropertySegments() != null) {
				List<NavigationPropertySegment> navItems = selectItem.getNavigationPropertySegments();
				for (NavigationPropertySegment segment : navItems) {
					if (segment.getNavigationProperty() != null) {
						items.add(segment.getNavigationProperty().getName());
					}
				}
			}
		}
		// The HashSet removes duplicates but has no order. Column order still follows the existing
		// select items, because reduce filters those.
		return new ArrayList<>(items);
	}

	/**
	 * Return all select columns for an $expand.
	 */
	@SuppressWarnings("unchecked")
	private static List<CqnSelectListItem> getExpands(ExpandItem expandItems, CdsEntity entity) {
		List<CqnSelectListItem> expands = new ArrayList<>();
		expandItems.forEach((npName, item) -> {
			Expand<?> expand;
			StructuredType<?> type = CQL.to(npName);

			CdsEntity navigationTarget = (CdsEntity) entity.getTargetOf(npName);
			// A navigation property with nothing nested below it expands all columns of the
			// target.
			if (item.isEmpty()) {
				// no further navigation properties defined
				expand = type.expand(CQL.star());
			} else {
				// create columns for nav entity and apply merge operator
				List<CqnSelectListItem> items = (List<CqnSelectListItem>) (List<?>) navigationTarget
						.nonAssociationElements().map(e -> CQL.get(e.getName())).collect(Collectors.toList());
				// Nested expands are built recursively against the navigation target and merged
				// into its plain columns.
				items = merge(items, getExpands(item, navigationTarget));
				expand = type.expand(items);
			}

			expands.add(expand);
		});
		return expands;
	}

	/**
	 * Merges the provided column list into the original one. Ensures no column is duplicated. An already selected column
	 * (with the same path expression) is overridden. Also ensures proper select based on $expand handling.
	 * 
	 * @param columns
	 *            the original list of columns
	 * @param additionalColumns
	 *            the newly added columns
	 */
	private static List<CqnSelectListItem> merge(List<CqnSelectListItem> columns, List<CqnSelectListItem> additionalColumns) {
		// nothing to do
		if (additionalColumns.isEmpty()) {
			return columns;
		}

		// The result is a copy, so the caller's list is never modified.
		List<CqnSelectListItem> items = new ArrayList<>(columns);
		for (CqnSelectListItem newItem : additionalColumns) {
			List<? extends Segment> newSegments = getSegments(newItem.token());
			// check if we already have an equivalent item
			for (CqnSelectListItem c : items) {
				if (isMatching(c, newSegments)) {
					// Breaking right after remove avoids continuing the iteration over a modified
					// list. At most one equivalent item is replaced, and the new item is appended
					// at the end.
					items.remove(c);
					break;
				}
			}
			// add/replace item
			items.add(newItem);
		}
		return items;
	}

	private static List<? extends Segment> getSegments(CqnToken token) {
		if (token instanceof CqnReference) {
			return ((CqnReference) token).segments();
		} else if (token instanceof Expand) {
			return ((Expand<?>) token).ref().segments();
		} else if (token instanceof CqnSelectListValue) {
			CqnValue value = ((CqnSelectListValue) token).value();
			if (value.isRef()) {
				return value.asRef().segments();
			}
		}
		// Tokens without a reference return null, so isMatching never treats them as equivalent
		// and they are never replaced.
		return null;
	}

	/**
	 * Checks if two path expressions are equal.
	 */
	private static boolean isMatching(CqnSelectListItem c, List<? extends Segment> newSegments) {
		List<? extends Segment> segments = getSegments(c.token());
		if (segments != null && newSegments != null && segments.size() == newSegments.size()) {
			for (int i = 0; i < segments.size(); i++) {
				Segment segment = segments.get(i);
				Segment newSegment = newSegments.get(i);
				// compare IDs
				if (!segment.id().equals(newSegment.id())) {
					return false;
				}
				// compare filters
				if (segment.filter().isPresent()) {
					// Segments with a filter count as equal only when their whole JSON form
					// matches. A filter on just one side counts as a mismatch.
					if (!segment.toJson().equals(newSegment.toJson())) {
						return false;
					}
				} else if (newSegment.filter().isPresent()) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

}
