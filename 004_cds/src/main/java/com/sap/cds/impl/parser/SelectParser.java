/*
 * Builds a Select statement from a CQN JSON string. The constructor parses the text once and keeps
 * only the top-level "SELECT" object, so the input must contain one. parse() then reads each
 * clause from that object and hands it to a SelectBuilder, with TokenParser, ExpressionParser and
 * SearchParser doing the token-level work. Column lists are parsed recursively, so inline and
 * expand items can nest to any depth, and expand items reuse the same limit and orderBy readers as
 * the top-level statement.
 */
package com.sap.cds.impl.parser;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeType;
import com.google.common.collect.Lists;
import com.sap.cds.impl.builder.model.ExpandBuilder;
import com.sap.cds.impl.builder.model.LockImpl;
import com.sap.cds.impl.builder.model.SelectList;
import com.sap.cds.impl.builder.model.StructuredTypeImpl;
import com.sap.cds.impl.parser.builder.SortSpecificationImpl;
import com.sap.cds.impl.parser.search.SearchParser;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.Select;
import com.sap.cds.ql.StructuredTypeRef;
import com.sap.cds.ql.cqn.CqnLock;
import com.sap.cds.ql.cqn.CqnNumericLiteral;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnSelectListItem;
import com.sap.cds.ql.cqn.CqnSelectListValue;
import com.sap.cds.ql.cqn.CqnSortSpecification;
import com.sap.cds.ql.cqn.CqnSource;
import com.sap.cds.ql.cqn.CqnSyntaxException;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.impl.SelectBuilder;
import com.sap.cds.ql.impl.SelectListValueBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class SelectParser {

    private static final String ORDER_BY = "orderBy";
    /**
     * Lock keys come from the lock modes' CSN names, so lock() looks for exactly the keys those
     * modes define.
     */
    private static final String FOR_UPDATE = CqnLock.Mode.EXCLUSIVE.csn();
    private static final String FOR_SHARE_LOCK = CqnLock.Mode.SHARED.csn();

    private final JsonNode selectNode;

    /**
     * Any other top-level members of the JSON are ignored.
     */
    private SelectParser(String cqn) {
        selectNode = JsonParser.parseJson(cqn).get("SELECT");
    }

    public static SelectParser of(String cqn) {
        return new SelectParser(cqn);
    }

    public static Select<StructuredTypeImpl> parse(String cqn) {
        return of(cqn).parse();
    }

    public Select<StructuredTypeImpl> parse() {
        // The source must be read first because the builder is created from it; the other clauses
        // may be set in any order.
        SelectBuilder<StructuredTypeImpl> select = SelectBuilder.from(from());
        select.distinct(distinct());
        select.count(count());
        select.columns(columns());
        select.excluding(excluding());
        select.where(where());
        select.search(search());
        select.orderBy(orderBy());
        // limit() returns empty when there is no "limit" member, and the builder's limit is then
        // left untouched.
        limit(selectNode).ifPresent(l -> select.limit(l.top, l.skip));
        select.having(having());
        select.groupBy(groupBy());
        select.lockSelectedRows(lock());
        return select;
    }

    protected CqnSource from() {
        return TokenParser.source(selectNode.get("from"));
    }

    private List<CqnValue> groupBy() {
        // On an object node withArray adds an empty array when the member is absent, so a missing
        // groupBy yields an empty list.
        ArrayNode arrayNode = (ArrayNode) selectNode.withArray("groupBy");
        List<CqnValue> tokens = Lists.newArrayList();
        for (JsonNode node : arrayNode) {
            tokens.add(TokenParser.parseValue(node));
        }
        return tokens;
    }

    /**
     * Takes the node as a parameter so expand items can reuse it. "rows" is mandatory and is cast
     * to a numeric literal; for rows 10 and offset 20 the result is top 10, skip 20, and without
     * "offset" skip stays 0.
     */
    private Optional<Limit> limit(JsonNode node) {
        if (!node.has("limit")) {
            return Optional.empty();
        } else {
            JsonNode limitNode = node.get("limit");
            if (!limitNode.has("rows")) {
                throw new CqnSyntaxException("Unsupported limit syntax, 'rows' is mandatory");
            }
            Limit limit = new Limit();
            CqnNumericLiteral<?> rows = (CqnNumericLiteral<?>) TokenParser.parseValue(limitNode.get("rows"));
            limit.top = rows.value().longValue();
            if (limitNode.has("offset")) {
                CqnNumericLiteral<?> offset = (CqnNumericLiteral<?>) TokenParser.parseValue(limitNode.get("offset"));
                limit.skip = offset.value().longValue();
            }
            return Optional.of(limit);
        }
    }

    private boolean distinct() {
        return readBoolean("distinct");
    }

    private boolean count() {
        return readBoolean("count");
    }

    /**
     * An absent field reads as false; a present one is converted by Jackson's asBoolean.
     */
    private boolean readBoolean(String fieldName) {
        JsonNode node = selectNode.get(fieldName);
        try {
            if (node == null) {
                return false;
            }
            return node.asBoolean();
        } catch (IllegalArgumentException e) {
            throw new CqnSyntaxException("Unsupported syntax for Boolean value" + "'" + node.toString() + "'", e);
        }
    }

    private List<CqnSortSpecification> orderBy() {
        return orderBy((ArrayNode) selectNode.withArray("orderBy"));
    }

    /**
     * "sort" and "nulls" are null when absent and are combined by Order.valueOf into one ordering.
     */
    private static List<CqnSortSpecification> orderBy(ArrayNode arrayNode) {
        List<CqnSortSpecification> orderBy = new ArrayList<>();
        for (JsonNode node : arrayNode) {
            CqnValue value = TokenParser.parseValue(node);
            String sort = node.has("sort") ? node.get("sort").asText() : null;
            String nulls = node.has("nulls") ? node.get("nulls").asText() : null;
            orderBy.add(SortSpecificationImpl.sort(value, CqnSortSpecification.Order.valueOf(sort, nulls)));
        }
        return orderBy;
    }

    private Stream<CqnSelectListItem> columns() {
        ArrayNode cols = (ArrayNode) selectNode.withArray("columns");
        return StreamSupport.stream(cols.spliterator(), false).map(this::createSelectListItem);
    }

    /**
     * A ref with "inline" or "expand" becomes a nested select list; a ref with neither falls
     * through to a plain value. A bare "*" string becomes the star item, and anything else is
     * parsed as a value.
     */
    private CqnSelectListItem createSelectListItem(JsonNode node) {
        if (node.has("ref")) {
            if (node.has("inline")) {
                return createSelectList(SelectList.Type.INLINE, node);
            }
            if (node.has("expand")) {
                return createSelectList(SelectList.Type.EXPAND, node);
            }
        }

        if (node.getNodeType() == JsonNodeType.STRING) {
            if ("*".equals(node.asText())) {
                return CQL.star();
            }
        }

        return selectListValue(node);
    }

    private SelectList createSelectList(SelectList.Type type, JsonNode node) {
        StructuredTypeRef prefix = TokenParser.ref(node);
        SelectList selectList = SelectList.create(prefix, type);

        // A single "*" entry selects all elements; otherwise each entry is parsed recursively, so
        // nested inline and expand lists are supported.
        ArrayNode inlineArrayNode = (ArrayNode) node.get(type.toString());
        if (inlineArrayNode.size() == 1 && inlineArrayNode.get(0).asText().equals("*")) {
            selectList.all();
        } else {
            for (JsonNode sli : inlineArrayNode) {
                CqnSelectListItem selectListItem = createSelectListItem(sli);
                selectList.items(selectListItem);
            }
        }

        // Only expand lists carry their own limit, inlineCount (false when absent) and orderBy.
        if (type == SelectList.Type.EXPAND) {
            limit(node).ifPresent(l -> ((ExpandBuilder) selectList).limit(l.top, l.skip));
            ((ExpandBuilder) selectList).inlineCount(node.path("inlineCount").asBoolean(false));
            if (node.has("orderBy")) {
                List<CqnSortSpecification> order = orderBy((ArrayNode) node.get("orderBy"));
                ((ExpandBuilder) selectList).orderBy(order);
            }
        }

        return selectList;
    }

    /**
     * TokenParser may already return a select-list value; only a bare value is wrapped, taking its
     * alias from the node.
     */
    private static CqnSelectListValue selectListValue(JsonNode node) {
        CqnValue val = TokenParser.parseValue(node);
        if (val instanceof CqnSelectListValue) {
            return (CqnSelectListValue) val;
        }

        SelectListValueBuilder slv = SelectListValueBuilder.select(val);
        TokenParser.alias(node, slv::as);
        return slv.build();
    }

    private List<String> excluding() {
        ArrayNode cols = (ArrayNode) selectNode.withArray("excluding");
        List<String> columns = Lists.newArrayList();
        for (JsonNode node : cols) {
            columns.add(node.asText());
        }
        return columns;
    }

    private CqnPredicate where() {
        JsonNode where = selectNode.get("where");
        return ExpressionParser.parsePredicate(where);
    }

    private CqnPredicate having() {
        JsonNode having = selectNode.get("having");
        return ExpressionParser.parsePredicate(having);
    }

    private CqnPredicate search() {
        JsonNode search = selectNode.get("search");
        return SearchParser.parseSearchExpression(search);
    }

    /**
     * The exclusive key is checked first, so if both lock keys are present the lock is exclusive;
     * with neither, no lock is set.
     */
    private CqnLock lock() {
        if (selectNode.has(FOR_UPDATE)) {
            return lock(CqnLock.Mode.EXCLUSIVE, selectNode.get(FOR_UPDATE));
        } else if (selectNode.has(FOR_SHARE_LOCK)) {
            return lock(CqnLock.Mode.SHARED, selectNode.get(FOR_SHARE_LOCK));
        } else {
            return null;
        }
    }

    /**
     * A "wait" member is read as an int and passed to the lock; without it the lock is created
     * with no wait value.
     */
    private CqnLock lock(CqnLock.Mode exclusive, JsonNode node) {
        if (node.has("wait")) {
            return new LockImpl(exclusive, node.get("wait").asInt());
        } else {
            return new LockImpl(exclusive);
        }
    }

    /**
     * Holds the parsed "rows" and "offset"; skip keeps its default 0 when no offset is given.
     */
    private static class Limit {

        long top;
        long skip;

    }
}
