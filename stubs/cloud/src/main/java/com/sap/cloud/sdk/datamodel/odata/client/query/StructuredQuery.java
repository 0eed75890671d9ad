// Stand-in for StructuredQuery of the cloud SDK's OData client: the system query options of a request on an
// entity, with nested queries for expanded navigation properties ($expand=a($select=...) in V4; flattened to
// $expand=a&$select=a/x in V2), filters, search, ordering, paging, counting and custom parameters.
package com.sap.cloud.sdk.datamodel.odata.client.query;

import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;
import com.sap.cloud.sdk.datamodel.odata.client.expression.ValueBoolean;
import com.sap.cloud.sdk.datamodel.odata.client.request.ODataUriFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public final class StructuredQuery {

	private final String entityOrPropertyName;
	private final boolean root;
	private final ODataProtocol protocol;
	private final Set<String> selects = new LinkedHashSet<>();
	private final List<StructuredQuery> expands = new ArrayList<>();
	private final List<ValueBoolean> filters = new ArrayList<>();
	private final List<String> orderBy = new ArrayList<>();
	private final Map<String, String> customParameters = new LinkedHashMap<>();
	private String search;
	private Number top;
	private Number skip;
	private boolean inlineCount;

	private StructuredQuery(String entityOrPropertyName, boolean root, ODataProtocol protocol) {
		this.entityOrPropertyName = entityOrPropertyName;
		this.root = root;
		this.protocol = protocol;
	}

	public static StructuredQuery onEntity(String entityName, ODataProtocol protocol) {
		return new StructuredQuery(entityName, true, protocol);
	}

	public static StructuredQuery asNestedQueryOnProperty(String propertyName, ODataProtocol protocol) {
		return new StructuredQuery(propertyName, false, protocol);
	}

	public boolean isRoot() {
		return root;
	}

	public String getEntityOrPropertyName() {
		return entityOrPropertyName;
	}

	public StructuredQuery select(String... fields) {
		selects.addAll(Arrays.asList(fields));
		return this;
	}

	/** Expands the navigation properties the nested queries are on. */
	public StructuredQuery select(StructuredQuery... nested) {
		for (StructuredQuery q : nested) {
			if (q.isRoot()) {
				throw new IllegalArgumentException("Only nested queries can be expanded");
			}
			expands.add(q);
		}
		return this;
	}

	/** Adds filters; several filters must all hold. */
	public StructuredQuery filter(ValueBoolean... expressions) {
		filters.addAll(Arrays.asList(expressions));
		return this;
	}

	public StructuredQuery search(String expression) {
		this.search = expression;
		return this;
	}

	public StructuredQuery orderBy(String field, Order order) {
		orderBy.add(order == Order.DESC ? field + " desc" : field + " asc");
		return this;
	}

	public StructuredQuery top(Number top) {
		this.top = top;
		return this;
	}

	public StructuredQuery skip(Number skip) {
		this.skip = skip;
		return this;
	}

	public StructuredQuery withInlineCount() {
		this.inlineCount = true;
		return this;
	}

	public StructuredQuery withCustomParameter(String key, String value) {
		customParameters.put(key, value);
		return this;
	}

	/** The query options as "key=value" pairs joined by "&", not encoded. */
	public String getQueryString() {
		return options().entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
	}

	/** The query options with every key and value percent-encoded. */
	public String getEncodedQueryString() {
		return options().entrySet().stream()
				.map(e -> ODataUriFactory.encodeQuery(e.getKey()) + "=" + ODataUriFactory.encodeQuery(e.getValue()))
				.collect(Collectors.joining("&"));
	}

	private Map<String, String> options() {
		Map<String, String> options = new LinkedHashMap<>();
		if (protocol == ODataProtocol.V2) {
			Set<String> select = new LinkedHashSet<>();
			Set<String> expand = new LinkedHashSet<>();
			collectV2(this, "", select, expand);
			put(options, "$select", String.join(",", select));
			put(options, "$expand", String.join(",", expand));
		} else {
			put(options, "$select", String.join(",", selects));
			put(options, "$expand", expands.stream().map(StructuredQuery::nestedV4).collect(Collectors.joining(",")));
		}
		put(options, "$filter", filterExpression());
		if (protocol == ODataProtocol.V4) {
			put(options, "$search", search);
		}
		put(options, "$orderby", String.join(",", orderBy));
		put(options, "$top", top == null ? null : top.toString());
		put(options, "$skip", skip == null ? null : skip.toString());
		if (inlineCount) {
			options.put(protocol == ODataProtocol.V2 ? "$inlinecount" : "$count",
					protocol == ODataProtocol.V2 ? "allpages" : "true");
		}
		options.putAll(customParameters);
		return options;
	}

	private static void collectV2(StructuredQuery query, String prefix, Set<String> select, Set<String> expand) {
		query.selects.forEach(s -> select.add(prefix + s));
		for (StructuredQuery nested : query.expands) {
			String path = prefix + nested.entityOrPropertyName;
			expand.add(path);
			collectV2(nested, path + "/", select, expand);
		}
	}

	private String nestedV4() {
		List<String> inner = new ArrayList<>();
		if (!selects.isEmpty()) {
			inner.add("$select=" + String.join(",", selects));
		}
		if (!expands.isEmpty()) {
			inner.add("$expand=" + expands.stream().map(StructuredQuery::nestedV4).collect(Collectors.joining(",")));
		}
		String filter = filterExpression();
		if (filter != null) {
			inner.add("$filter=" + filter);
		}
		if (search != null) {
			inner.add("$search=" + search);
		}
		if (!orderBy.isEmpty()) {
			inner.add("$orderby=" + String.join(",", orderBy));
		}
		if (top != null) {
			inner.add("$top=" + top);
		}
		if (skip != null) {
			inner.add("$skip=" + skip);
		}
		if (inlineCount) {
			inner.add("$count=true");
		}
		return inner.isEmpty() ? entityOrPropertyName : entityOrPropertyName + "(" + String.join(";", inner) + ")";
	}

	private String filterExpression() {
		if (filters.isEmpty()) {
			return null;
		}
		if (filters.size() == 1) {
			return filters.get(0).getExpression(protocol);
		}
		return filters.stream().map(f -> "(" + f.getExpression(protocol) + ")").collect(Collectors.joining(" and "));
	}

	private static void put(Map<String, String> options, String key, String value) {
		if (value != null && !value.isEmpty()) {
			options.put(key, value);
		}
	}

	@Override
	public String toString() {
		return entityOrPropertyName + "?" + getQueryString();
	}
}
