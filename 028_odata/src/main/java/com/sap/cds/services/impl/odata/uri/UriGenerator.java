package com.sap.cds.services.impl.odata.uri;

import com.sap.cds.ql.CQL;
import com.sap.cds.ql.cqn.AnalysisResult;
import com.sap.cds.ql.cqn.CqnAnalyzer;
import com.sap.cds.ql.cqn.CqnFunc;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnStatement;
import com.sap.cds.ql.cqn.CqnVisitor;
import com.sap.cds.ql.cqn.ResolvedSegment;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.reflect.CdsElementDefinition;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.services.impl.odata.utils.ConversionContext;
import com.sap.cds.services.impl.odata.utils.CqnToCloudSdkConverter;
import com.sap.cds.services.impl.odata.utils.ODataTypeUtils;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.model.CdsAnnotations;
import com.sap.cds.util.CdsModelUtils;
import com.sap.cloud.sdk.datamodel.odata.client.expression.ODataResourcePath;
import com.sap.cloud.sdk.datamodel.odata.client.request.ODataEntityKey;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * a simple utility that helps to generate for CqnStatements CloudSdk ODataResourceUris
 *
 */
public class UriGenerator {

    private static final String COUNT = "count";
    private final CqnAnalyzer analyzer;
    private final ConversionContext context;
    private final boolean operation;
    /**
     * Both flags hold the outcome of the most recent analyze call, so one instance should serve
     * one statement at a time.
     */
    private boolean isCollection = true;
    private boolean isCount = false;

    /**
     * Constructs the UriGenerator for the given context
     *
     * @param context
     *      the context which defines the schema and the target protocol
     */
    public UriGenerator(ConversionContext context) {
        this(context, false);
    }

    /**
     * Constructs the UriGenerator for the given context
     *
     * @param context
     *      the context which defines the schema and the target protocol
     * @param operation
     *      indicated whether it's an operation
     */
    public UriGenerator(ConversionContext context, boolean operation) {
        this.analyzer = CqnAnalyzer.create(context.getEventContext().getModel());
        this.context = context;
        this.operation = operation;
    }

    /**
     * Translates a CqnStatement into a CloudSdk ODataResourcePath used to access the target resource
     *
     * @param statement
     *          the CqnStatement to get the resource from
     * @return
     *          the ODataResourcePath
     */
    public ODataResourcePath analyze(CqnStatement statement){
        return analyze(statement, Collections.emptyMap());
    }

    /**
     * Translates a CqnStatement into a CloudSdk ODataResourcePath used to access the target resource
     *
     * @param statement
     *          the CqnStatement to get the resource from
     * @param data
     *          any additional data which may be required to construct the segment (e.g. entity keys from the payload)
     * @return
     *          the ODataResourcePath
     */
    public ODataResourcePath analyze(CqnStatement statement, Map<String, Object> data){

        // A null statement yields an empty path and leaves both flags as they were.
        if(statement == null){
            return new ODataResourcePath();
        }

        ODataResourcePath path;

        if (statement.isUpdate()) {
            path = interpretAnalysis(analyzer.analyze(statement.asUpdate()), data, statement.asUpdate().where().isPresent());
        } else if (statement.isDelete()) {
            path = interpretAnalysis(analyzer.analyze(statement.asDelete()), data, statement.asDelete().where().isPresent());
        } else if (statement.isSelect() && operation) {
            CqnSelect select = statement.asSelect();
            path = interpretAnalysis(analyzer.analyze(select), data, select.where().isPresent());
        } else {
            // Other statements use only their ref, so a where clause is not turned into key
            // predicates here.
            path = interpretAnalysis(analyzer.analyze(statement.ref()), data, false);
        }

        // Must run after the path is built, because it relies on isCollection of the last segment.
        handleCount(path, statement);

        return path;
    }

    private ODataResourcePath interpretAnalysis(AnalysisResult analysis, Map<String, Object> data, boolean where) {
        ODataResourcePath uri = new ODataResourcePath();

        /*
         * If the target or one of the navigation segments had a predicate, then the respective key values are
         * put into the resulting CloudSdk ODataResourcePath as parameter of that segment.
         */
        Iterator<ResolvedSegment> iterator = analysis.iterator();
        CdsEntity previous = null;

        while (iterator.hasNext()) {
            ResolvedSegment segment = iterator.next();
            CdsEntity current = segment.entity();

            // The first segment is the entity set by name. It counts as a collection unless the
            // entity is annotated as a singleton.
            if(previous == null){
                uri.addSegment(current.getName());
                previous = current;
                isCollection = ! CdsAnnotations.SINGLETON.isTrue(current);
            } else {
                String navigationProperty = segment.segment().id();
                uri.addSegment(navigationProperty);
                // A navigation is a collection unless its association is single-valued. previous
                // then moves to the target entity, so the next navigation is resolved against it.
                isCollection = ! CdsModelUtils.isSingleValued(previous.getAssociation(navigationProperty).getType());
                previous = (CdsEntity) previous.getTargetOf(navigationProperty);
            }

            boolean isTarget = ! iterator.hasNext();
            // A key predicate is added where the segment has a filter, or where the final segment
            // is still a collection and keys come from a where clause or the payload.
            if (segment.segment().filter().isPresent() || (isCollection && isTarget && (where || !data.isEmpty()))) {
                // For the target, where-clause keys come from the whole analysis. Other segments
                // use only their own filter keys.
                Map<String, Object> keys = (isTarget && where) ? analysis.targetKeyValues() : segment.keyValues();
                if (isTarget && !data.isEmpty()) {
                    /*
                     * If payload is delivered then remaining keys not handled as predicate parameter keys are
                     * taken from the payload
                     */
                    current.keyElements()
                            .map(CdsElementDefinition::getName)
                            .filter(k -> ! keys.containsKey(k))
                            .filter(data::containsKey)
                            .forEach(k -> keys.put(k, data.get(k)));
                }
                // check if the count of keys specified by user matches the actual key count of the entity
                if (keys.size() < current.keyElements().count()){
                    // Only a shortfall is rejected. The check compares counts, not key names.
                    throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_INCOMPLETE_KEY, current.getQualifiedName());
                }

                uri.addParameterToLastSegment(ODataEntityKey.of(convertToCloudSdkTypedKeys(keys, current), context.getProtocol()));

                /*
                 * we have now the segment's key values already consumed
                 */
                isCollection = false;
            }
        }

        return uri;
    }

    /**
     * converts the key values from CDS styled to CloudSDK ones
     *
     * @param keys
     *      the structures keys to be converted
     * @param entity
     *      the target entity within which keys shall be contained
     * @return
     *      the cloud SDK keys
     */
    private Map<String, Object> convertToCloudSdkTypedKeys(Map<String, Object> keys, CdsEntity entity) {
        Map<String, Object> cloudSdkTypedKeys = new HashMap<>();
        for (Map.Entry<String, Object> keyEntry : keys.entrySet()) {
            // Each key's CDS type is looked up in the entity, so the converted value matches that
            // element's type for the protocol.
            CdsBaseType keyType = ODataTypeUtils.getCdsType(entity, CQL.get(keyEntry.getKey()));
            cloudSdkTypedKeys.put(keyEntry.getKey(), CqnToCloudSdkConverter.convert(keyEntry.getValue(), entity, keyType, context));
        }
        return cloudSdkTypedKeys;
    }

    /**
     * Returns {@code true} if the request addresses a collection.
     * @return if the request addresses a collection
     */
    public boolean isCollection() {
        return isCollection;
    }

    /**
     * Returns {@code true} if the request has a count function
     * @return if request has a count function.
     */
    public boolean isCount(){
        return isCount;
    }

    /**
     * sets the isCount property if the request addresses a collection and
     * has the <tt>count</tt> function applied.
     * @param path the odata resource path
     * @param statement the CQN statement to check for count(*)
     */
    private void handleCount(ODataResourcePath path, CqnStatement statement) {
        this.isCount = false;

        if ( this.isCollection && statement.isSelect()) {
            CqnSelect select = statement.asSelect();

            /*
             * the count must be the only selected item, otherwise
             * the "count" does not belong to the request directly
             */
            if(select.items().size() != 1)
                return;


            // AtomicBoolean lets the anonymous visitor set the flag, because captured locals must
            // be effectively final.
            AtomicBoolean hasCount = new AtomicBoolean(false);
            CqnVisitor v = new CqnVisitor() {
                @Override
                public void visit(CqnFunc func) {
                    // Matching is case-insensitive, and any count function reached by the visitor
                    // sets the flag.
                    if(UriGenerator.COUNT.equalsIgnoreCase(func.func())){
                        hasCount.set(true);
                    }
                }
            };

            select.accept(v);
            this.isCount = hasCount.get();

            /*
             * if we have a count then we need to adjust the segment
             * to target the count.
             */
            if(this.isCount)
                path.addSegment("$count");
        }
    }
}
