/*
 * Translates CDS read, create, update and delete events, plus actions and functions, into HTTP
 * requests against a remote OData V2 or V4 service, using the Cloud SDK's generic request classes.
 * Each handler passes two lambdas to RemoteODataClient.processEvent. The first receives the HTTP
 * client, configuration, protocol and service path, then builds, executes and parses the requests
 * into a Result. The second fills a tracing span. The CRUD handlers resolve the statement's
 * projections to the remote entity, build the resource path with UriGenerator, and map the rows
 * back through the same resolver. Several creates, updates or deletes go out as one batch
 * changeset; a 404 or 412 reply on a single entity becomes an empty or zero-row result instead of
 * an error.
 */
package com.sap.cds.services.impl.odata;

import com.google.common.annotations.VisibleForTesting;
import com.sap.cds.CdsData;
import com.sap.cds.CdsDataProcessor;
import com.sap.cds.Result;
import com.sap.cds.ResultBuilder;
import com.sap.cds.impl.DataProcessor;
import com.sap.cds.ql.cqn.AnalysisResult;
import com.sap.cds.ql.cqn.CqnAnalyzer;
import com.sap.cds.ql.cqn.CqnDelete;
import com.sap.cds.ql.cqn.CqnInsert;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnStatement;
import com.sap.cds.ql.cqn.CqnUpdate;
import com.sap.cds.reflect.CdsAction;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsFunction;
import com.sap.cds.reflect.CdsParameter;
import com.sap.cds.reflect.CdsService;
import com.sap.cds.reflect.CdsSimpleType;
import com.sap.cds.reflect.CdsType;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.cds.CdsCreateEventContext;
import com.sap.cds.services.cds.CdsDeleteEventContext;
import com.sap.cds.services.cds.CdsReadEventContext;
import com.sap.cds.services.cds.CdsUpdateEventContext;
import com.sap.cds.services.cds.RemoteService;
import com.sap.cds.services.handler.EventHandler;
import com.sap.cds.services.handler.annotations.HandlerOrder;
import com.sap.cds.services.handler.annotations.On;
import com.sap.cds.services.handler.annotations.ServiceName;
import com.sap.cds.services.impl.odata.query.StructuredQueryBuilder;
import com.sap.cds.services.impl.odata.serialization.ODataJsonSerializer;
import com.sap.cds.services.impl.odata.uri.ETagExtractor;
import com.sap.cds.services.impl.odata.uri.UriGenerator;
import com.sap.cds.services.impl.odata.utils.ConversionContext;
import com.sap.cds.services.impl.odata.utils.CqnToCloudSdkConverter;
import com.sap.cds.services.impl.odata.utils.MediaElementUtil;
import com.sap.cds.services.impl.odata.utils.ODataDataUtils;
import com.sap.cds.services.impl.odata.utils.ODataRequestUtils;
import com.sap.cds.services.impl.odata.utils.ODataTypeUtils;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.OpenTelemetryUtils;
import com.sap.cds.services.utils.model.CdsAnnotations;
import com.sap.cds.services.utils.model.CdsModelUtils;
import com.sap.cds.util.ProjectionResolver;
import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;
import com.sap.cloud.sdk.datamodel.odata.client.exception.ODataResponseException;
import com.sap.cloud.sdk.datamodel.odata.client.expression.Expressions;
import com.sap.cloud.sdk.datamodel.odata.client.expression.ODataResourcePath;
import com.sap.cloud.sdk.datamodel.odata.client.query.StructuredQuery;
import com.sap.cloud.sdk.datamodel.odata.client.request.ODataFunctionParameters;
import com.sap.cloud.sdk.datamodel.odata.client.request.ODataRequestAction;
import com.sap.cloud.sdk.datamodel.odata.client.request.ODataRequestBatch;
import com.sap.cloud.sdk.datamodel.odata.client.request.ODataRequestCreate;
import com.sap.cloud.sdk.datamodel.odata.client.request.ODataRequestDelete;
import com.sap.cloud.sdk.datamodel.odata.client.request.ODataRequestFunction;
import com.sap.cloud.sdk.datamodel.odata.client.request.ODataRequestGeneric;
import com.sap.cloud.sdk.datamodel.odata.client.request.ODataRequestRead;
import com.sap.cloud.sdk.datamodel.odata.client.request.ODataRequestResultGeneric;
import com.sap.cloud.sdk.datamodel.odata.client.request.ODataRequestResultMultipartGeneric;
import com.sap.cloud.sdk.datamodel.odata.client.request.ODataRequestUpdate;
import com.sap.cloud.sdk.datamodel.odata.client.request.ODataUriFactory;
import com.sap.cloud.sdk.datamodel.odata.client.request.UpdateStrategy;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.http.entity.InputStreamEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the generic Remote OData service providing logic for passing request events to remote
 * OData service.
 */
@ServiceName(value = "*", type = RemoteService.class)
public class RemoteODataHandler implements EventHandler {

  private static final Logger logger =
      LoggerFactory.getLogger(RemoteODataHandler.class);
  /**
   * Path segment that addresses an entity's raw media content under V2; V4 uses the media
   * element's own name as the segment instead.
   */
  private static final String V2_VALUE = "$value";

  /**
   * Runs every event handled here: each handler hands it the request-building lambda and the
   * span-updating lambda.
   */
  private final RemoteODataClient client;
  /**
   * Set once by the static initializer and never changed afterwards; it decides whether media
   * reads turn off response buffering on the request before execution or on the result after it.
   */
  private static boolean hasWithoutResponseBuffering = false;

  public RemoteODataHandler() {
    client = new RemoteODataClient();
  }

  static {
    // Reflection probe: the handler keeps working with a Cloud SDK that lacks
    // withoutResponseBuffering, because NoSuchMethodException just leaves the flag false.
    try {
      ODataRequestRead.class.getMethod("withoutResponseBuffering");
      hasWithoutResponseBuffering = true;
    } catch (NoSuchMethodException e) {
      hasWithoutResponseBuffering = false;
    }
  }

  @On
  @HandlerOrder(10900)
  public void read(CdsReadEventContext context) {
    client.processEvent(
        context,
        (httpClient, config, protocol, servicePath) -> {
          // Projections are resolved before any URI is built, so that path and query name the
          // remote entity; the resolver is kept so that transform can map the remote rows back to
          // the projection's shape.
          ProjectionResolver<CqnSelect> resolver =
              resolveProjection(context.getCqn(), context);
          CqnSelect projected = resolver.getResolvedStatement();
          CdsEntity projectedTarget = getTargetEntityFromProjection(projected, context);

          // The statement's named parameter values go into the conversion context, which both the
          // URI generator and the query builder read.
          ConversionContext cc =
              new ConversionContext(context.getCqnNamedValues(), protocol, context);
          UriGenerator uriGenerator = new UriGenerator(cc);
          ODataResourcePath entityPath = uriGenerator.analyze(projected);

          // Decides three things: whether collection-only query options are added, whether a media
          // element is looked up, and whether the response is parsed as a list or a single entity.
          boolean isCollection = uriGenerator.isCollection();
          boolean hasTrafos = !projected.transformations().isEmpty();

          StructuredQuery query;
          // Only single-entity reads can return media content, so collections skip the lookup and
          // always take the structured-query branch.
          CdsElement mediaElement =
              isCollection
                  ? null
                  : MediaElementUtil.getMediaElement(projectedTarget, projected);
          // A media read appends one segment to the path, e.g. Books(1)/content under V4 or
          // Books(1)/$value under V2, and builds a bare query on that path with no select, expand
          // or filter options.
          if (mediaElement != null) {
            entityPath.addSegment(
                protocol.equals(ODataProtocol.V4) ? mediaElement.getName() : V2_VALUE);
            query = StructuredQuery.onEntity(entityPath.toEncodedPathString(), protocol);
          } else {
            String encodedPathString = entityPath.toEncodedPathString();
            StructuredQueryBuilder sqb =
                StructuredQueryBuilder.forEntity(cc, encodedPathString, projectedTarget);
            handleQueryParameters(projected, isCollection, sqb, encodedPathString);
            query = sqb.build();
          }
          ODataRequestUtils.prepareQuery(query, context);

          logger.debug(
              "GET >>{}{}?{}<<", servicePath, entityPath, query.getQueryString());

          ODataRequestResultGeneric result;
          try {
            final ODataRequestRead readRequest =
                new ODataRequestRead(
                    servicePath, entityPath, query.getEncodedQueryString(), protocol);
            // With a Cloud SDK that has the method, buffering is turned off on the request so the
            // media body can be streamed; otherwise it is turned off on the result further down.
            if (mediaElement != null && hasWithoutResponseBuffering) {
              readRequest.withoutResponseBuffering();
            }
            ODataRequestUtils.prepareRequest(readRequest, config, context);
            result = readRequest.execute(httpClient);
          } catch (ODataResponseException e) {
            // A 404 or 412 on a single-entity read yields an empty row list; for collections, and
            // for any other status, the exception is rethrown.
            if (!uriGenerator.isCollection() && isEmptyResult(e.getHttpCode())) {
              return ResultBuilder.selectedRows(Collections.emptyList()).result();
            }
            throw e;
          }

          List<CdsData> resultList;
          // Branch order matters: a $count path yields one row holding the count, a media read
          // yields one row holding the stream, and anything else is parsed as entities.
          if (uriGenerator.isCount()) {
            resultList = List.of(ODataDataUtils.count(result));
          } else if (mediaElement != null) {
            if (!hasWithoutResponseBuffering) {
              result.disableBufferingHttpResponse();
            }
            resultList =
                Arrays.asList(
                    ODataDataUtils.streamedProperty(mediaElement, result.getHttpResponse()));
          } else {
            resultList =
                isCollection
                    ? ODataDataUtils.entityCollection(
                        result, projectedTarget, protocol, !hasTrafos)
                    : Arrays.asList(
                        ODataDataUtils.entity(result, projectedTarget, protocol));
          }

          // Rows are transformed back to the projection's element names; the inline count is
          // copied only for collection reads whose select asked for it.
          ResultBuilder resultBuilder = ResultBuilder.selectedRows(resolver.transform(resultList));
          if (isCollection && projected.hasInlineCount()) {
            resultBuilder.inlineCount(result.getInlineCount());
          }

          // Type conversion uses the event's original target, not the projected remote entity,
          // because the rows have already been mapped back to that target.
          return ODataTypeUtils.toCdsTypes(context.getTarget(), resultBuilder.result());
        },
        (span, protocol) ->
            OpenTelemetryUtils.updateSpan(
                span,
                context.getCdsRuntime(),
                "SELECT",
                context.getTarget(),
                context.getCqn(),
                protocol));
  }

  /**
   * Select, expand and apply are always set, so a single-entity read can still shape the returned
   * properties. Filter, search, order, top, skip and inline count are added only for collections,
   * because a single-entity path addresses one resource.
   */
  @VisibleForTesting
  void handleQueryParameters(
      CqnSelect projected, boolean isCollection, StructuredQueryBuilder sqb, String path) {
    sqb.select(projected);
    sqb.expand(projected);
    sqb.apply(projected, path);

    if (isCollection) {
      sqb.filter(projected.where());
      sqb.search(projected.search());
      sqb.orderBy(projected.orderBy());
      sqb.top(projected);
      sqb.skip(projected);
      sqb.inlineCount(projected);
    }
  }

  @On
  @HandlerOrder(10900)
  public void create(CdsCreateEventContext context) {
    client.processEvent(
        context,
        (httpClient, config, protocol, servicePath) -> {
          // Sanitizing runs on the original statement's entries before the projection is resolved.
          ODataDataUtils.sanitize(context.getCqn().entries(), context.getTarget());

          ProjectionResolver<CqnInsert> resolver =
              resolveProjection(context.getCqn(), context);
          CqnInsert projected = resolver.getResolvedStatement();
          CdsEntity projectedTarget = getTargetEntityFromProjection(projected, context);

          ConversionContext cc = new ConversionContext(protocol, context);
          UriGenerator uriGenerator = new UriGenerator(cc);
          ODataResourcePath entityPath = uriGenerator.analyze(projected);

          logger.debug("POST >>{}{}<<", servicePath, entityPath);

          // A POST must target an entity set, so a path that resolves to a single entity is
          // rejected before any request is built.
          if (!uriGenerator.isCollection()) {
            throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_ONLY_COLLECTION);
          }

          List<Map<String, Object>> result = new ArrayList<>();
          ODataJsonSerializer serializer = ODataJsonSerializer.create(protocol);

          List<ODataRequestCreate> requests = new ArrayList<>();
          // Each entry gets its own POST request with its own serialized JSON body, all prepared
          // the same way before the decision between a direct call and a batch.
          for (Map<String, Object> entry : projected.entries()) {
            String serializedEntry = serializer.serialize(entry);
            ODataRequestCreate request =
                new ODataRequestCreate(servicePath, entityPath, serializedEntry, protocol);
            ODataRequestUtils.prepareRequest(request, config, context);
            requests.add(request);
          }

          // One entry is posted directly. Two or more go into a single changeset, and the results
          // are read back per request in entry order. With zero entries nothing is sent and the
          // result has no rows.
          if (requests.size() == 1) {
            ODataRequestResultGeneric requestResult = requests.get(0).execute(httpClient);
            result.add(ODataDataUtils.entity(requestResult, projectedTarget, protocol));
          } else if (requests.size() > 1) {
            ODataRequestBatch.Changeset changeset =
                new ODataRequestBatch(servicePath, protocol).beginChangeset();
            requests.forEach(changeset::addCreate);

            ODataRequestBatch batchRequest = changeset.endChangeset();
            ODataRequestUtils.prepareRequest(batchRequest, config, context);

            // Try-with-resources closes the batch response only after every part has been parsed.
            try (ODataRequestResultMultipartGeneric batchResult =
                batchRequest.execute(httpClient)) {
              for (ODataRequestCreate request : requests) {
                result.add(
                    ODataDataUtils.entity(
                        batchResult.getResult(request), projectedTarget, protocol));
              }
            }
          }

          Result transformedResult = ResultBuilder.insertedRows(resolver.transform(result)).result();

          return ODataTypeUtils.toCdsTypes(context.getTarget(), transformedResult);
        },
        (span, protocol) ->
            OpenTelemetryUtils.updateSpan(
                span,
                context.getCdsRuntime(),
                "INSERT",
                context.getTarget(),
                context.getCqn(),
                protocol));
  }

  @On
  @HandlerOrder(10900)
  public void update(CdsUpdateEventContext context) {
    client.processEvent(
        context,
        (httpClient, config, protocol, servicePath) -> {
          ODataDataUtils.sanitize(context.getCqn().entries(), context.getTarget());

          ProjectionResolver<CqnUpdate> resolver =
              resolveProjection(context.getCqn(), context);
          CqnUpdate projected = resolver.getResolvedStatement();
          CdsEntity projectedTarget = getTargetEntityFromProjection(projected, context);
          // A media element in the update data switches to the stream path (PUT or DELETE of the
          // media resource); otherwise the entries are sent as JSON PATCH requests.
          MediaElementUtil.MediaElement mediaElement =
              MediaElementUtil.getMediaElement(projectedTarget, projected);

          if (mediaElement == null) {
            ODataJsonSerializer serializer = ODataJsonSerializer.create(protocol);

            // Pairs entries with value sets. One entry with three value sets gives three PATCHes
            // that reuse entry 0. Three entries and no value sets give three empty parameter maps,
            // so three requests. Three entries with two value sets throws INVALID_BATCH_UPDATE.
            // Zero entries and no value sets sends nothing.
            int dataBatches = projected.entries().size();
            List<Map<String, Object>> batches =
                valueSetsOrEmptyParameters(context.getCqnValueSets(), dataBatches);

            if (dataBatches != 1 && dataBatches != batches.size()) {
              throw new ErrorStatusException(
                  CdsErrorStatuses.INVALID_BATCH_UPDATE, batches.size(), dataBatches);
            }

            // The updated counts, updatedData and requestEntries are all indexed in request order,
            // so position i in each refers to the same PATCH.
            int[] updated = new int[batches.size()];
            List<Map<String, Object>> updatedData = new ArrayList<>(batches.size());

            List<ODataRequestUpdate> requests = new ArrayList<>(batches.size());
            List<Map<String, Object>> requestEntries = new ArrayList<>(batches.size());

            for (int i = 0; i < batches.size(); i++) {
              // A fresh context per value set, so that set's parameter values and the matching
              // entry feed the URI generator when it builds this request's entity path.
              ConversionContext cc = new ConversionContext(batches.get(i), protocol, context);
              UriGenerator uriGenerator = new UriGenerator(cc);
              Map<String, Object> entry = projected.entries().get(dataBatches > 1 ? i : 0);
              ODataResourcePath entityPath = uriGenerator.analyze(projected, entry);

              logger.debug("PATCH >>{}{}<<", servicePath, entityPath);

              // PATCH needs a single-entity path; a collection path aborts the whole update before
              // anything is sent.
              if (uriGenerator.isCollection()) {
                throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_ONLY_ENTITY);
              }

              // media content is not sent with the PATCH payload
              DataProcessor.create()
                  .addConverter(
                      (p, e, t) -> CdsAnnotations.CORE_MEDIA_TYPE.getOrDefault(e) != null,
                      (p, e, v) -> CdsDataProcessor.Converter.REMOVE)
                  .process(entry, projectedTarget);

              String serializedEntry = serializer.serialize(entry);
              // The media-free entry is serialized only after the removal above, so the PATCH body
              // holds plain properties only.
              ODataRequestUpdate request =
                  new ODataRequestUpdate(
                      servicePath,
                      entityPath,
                      serializedEntry,
                      UpdateStrategy.MODIFY_WITH_PATCH,
                      null,
                      protocol);
              ODataRequestUtils.prepareRequest(request, config, context);
              // An ETag found in the where clause or in the entry is set as the If-Match header,
              // so the remote side can reject a stale update with 412.
              ETagExtractor.create(cc).setIfMatch(request, projected.where(), entry);
              requests.add(request);
              requestEntries.add(entry);
            }

            // A 204 reply carries no body, so noContent builds the row from the sent entry; any
            // other success is parsed as an entity. A 404 or 412 counts 0 rows and adds an empty
            // map to keep the indexes aligned.
            if (requests.size() == 1) {
              try {
                ODataRequestResultGeneric requestResult = requests.get(0).execute(httpClient);
                updated[0] = 1;
                boolean noContent =
                    requestResult.getHttpResponse().getStatusLine().getStatusCode() == 204;
                updatedData.add(
                    noContent
                        ? ODataDataUtils.noContent(requestResult, requestEntries.get(0))
                        : ODataDataUtils.entity(requestResult, projectedTarget, protocol));
              } catch (ODataResponseException e) {
                if (isEmptyResult(e.getHttpCode())) {
                  updated[0] = 0;
                  updatedData.add(new HashMap<>());
                } else {
                  throw e;
                }
              }
            } else if (requests.size() > 1) {
              // Batch parts are checked one by one: a 404 or 412 part counts 0 rows, while any
              // other part failure throws and drops the results already gathered.
              ODataRequestBatch.Changeset changeset =
                  new ODataRequestBatch(servicePath, protocol).beginChangeset();
              requests.forEach(changeset::addUpdate);

              ODataRequestBatch batchRequest = changeset.endChangeset();
              ODataRequestUtils.prepareRequest(batchRequest, config, context);

              try (ODataRequestResultMultipartGeneric batchResult =
                  batchRequest.execute(httpClient)) {
                for (int i = 0; i < requests.size(); i++) {
                  try {
                    ODataRequestResultGeneric requestResult = batchResult.getResult(requests.get(i));
                    updated[i] = 1;
                    boolean noContent =
                        requestResult.getHttpResponse().getStatusLine().getStatusCode() == 204;
                    updatedData.add(
                        noContent
                            ? ODataDataUtils.noContent(requestResult, requestEntries.get(i))
                            : ODataDataUtils.entity(requestResult, projectedTarget, protocol));
                  } catch (ODataResponseException e) {
                    if (isEmptyResult(e.getHttpCode())) {
                      updated[i] = 0;
                      updatedData.add(new HashMap<>());
                    } else {
                      throw e;
                    }
                  }
                }
              }
            }

            // Adds one row count per request, in request order; transformedData.get(i) lines up
            // with updated[i] because placeholder maps were added for the failed parts too.
            ResultBuilder transformedResultBuilder = ResultBuilder.batchUpdate();
            List<? extends Map<String, Object>> transformedData = resolver.transform(updatedData);
            for (int i = 0; i < updated.length; i++) {
              transformedResultBuilder.addUpdatedRows(updated[i], transformedData.get(i));
            }
            Result transformedResult = transformedResultBuilder.result();

            return ODataTypeUtils.toCdsTypes(context.getTarget(), transformedResult);
          } else {
            // A media update accepts only a single statement without value sets; any value set is
            // rejected.
            if (context.getCqnValueSets().iterator().hasNext()) {
              throw new ErrorStatusException(
                  CdsErrorStatuses.REMOTE_ODATA_MEDIA_UNSUPPORTED_BATCH_UPDATE);
            }

            ConversionContext cc = new ConversionContext(protocol, context);
            UriGenerator uriGenerator = new UriGenerator(cc);
            ODataResourcePath entityPath = uriGenerator.analyze(projected);

            if (uriGenerator.isCollection()) {
              throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_ONLY_ENTITY);
            }

            // The same segment rule as in read: the element name under V4, $value under V2.
            entityPath.addSegment(
                protocol.equals(ODataProtocol.V4) ? mediaElement.element().getName() : V2_VALUE);

            InputStream payload = mediaElement.payload();
            final ODataRequestGeneric request;
            // A null payload clears the media resource with DELETE. Otherwise the stream is sent
            // with PUT, using the media element's content type as Content-Type.
            if (payload == null) {
              logger.debug("DELETE >>{}{}<<", servicePath, entityPath);
              request = new ODataRequestDelete(servicePath, entityPath, null, protocol);
            } else {
              logger.debug("PUT >>{}{}<<", servicePath, entityPath);
              request =
                  new ODataRequestUpdate(
                      servicePath,
                      entityPath,
                      new InputStreamEntity(payload),
                      UpdateStrategy.REPLACE_WITH_PUT,
                      null,
                      protocol);
              request.addHeader("Content-Type", mediaElement.contentType());
            }

            // The ETag is looked up in the where clause and the first entry only, since the media
            // path handles exactly one statement.
            ETagExtractor.create(cc).setIfMatch(request, projected.where(), projected.entries().get(0));

            ODataRequestUtils.prepareRequest(request, config, context);
            ODataRequestResultGeneric response =
                (ODataRequestResultGeneric) request.execute(httpClient);
            // The result row maps the media element's name to the sent stream and always reports 1
            // updated row. There is no 404 or 412 handling here, so those failures propagate.
            CdsData data = CdsData.create();
            data.put(mediaElement.element().getName(), payload);
            Result result = ResultBuilder.updatedRows(1, ODataDataUtils.noContent(response, data)).result();

            return resolver.transform(result);
          }
        },
        (span, protocol) ->
            OpenTelemetryUtils.updateSpan(
                span,
                context.getCdsRuntime(),
                "UPDATE",
                context.getTarget(),
                context.getCqn(),
                protocol));
  }

  @On
  @HandlerOrder(10900)
  public void delete(CdsDeleteEventContext context) {
    client.processEvent(
        context,
        (httpClient, config, protocol, servicePath) -> {
          // Only the resolved statement is kept; delete parses no response body, so no target
          // entity is needed.
          CqnDelete projected = resolveProjection(context.getCqn(), context).getResolvedStatement();

          // The default size of 1 gives exactly one DELETE when no value sets are given; otherwise
          // there is one DELETE per value set, each path built from that set's values.
          List<Map<String, Object>> batches =
              valueSetsOrEmptyParameters(context.getCqnValueSets(), 1);

          int[] deleted = new int[batches.size()];
          List<ODataRequestDelete> requests = new ArrayList<>(batches.size());

          for (int i = 0; i < batches.size(); i++) {
            ConversionContext cc = new ConversionContext(batches.get(i), protocol, context);
            UriGenerator uriGenerator = new UriGenerator(cc);
            ODataResourcePath entityPath = uriGenerator.analyze(projected);

            logger.debug("DELETE >>{}{}<<", servicePath, entityPath);

            if (uriGenerator.isCollection()) {
              throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_ONLY_ENTITY);
            }

            ODataRequestDelete request =
                new ODataRequestDelete(servicePath, entityPath, null, protocol);
            ODataRequestUtils.prepareRequest(request, config, context);
            // Only the where clause can supply an ETag here, because a delete carries no entries.
            ETagExtractor.create(cc).setIfMatch(request, projected.where());
            requests.add(request);
          }
          // The same single-versus-batch split as update. 404 or 412 counts as 0 deleted, so two
          // value sets where the second is missing give counts [1, 0].
          if (requests.size() == 1) {
            try {
              requests.get(0).execute(httpClient);
              deleted[0] = 1;
            } catch (ODataResponseException e) {
              if (isEmptyResult(e.getHttpCode())) {
                deleted[0] = 0;
              } else {
                throw e;
              }
            }
          } else if (requests.size() > 1) {
            ODataRequestBatch.Changeset changeset =
                new ODataRequestBatch(servicePath, protocol).beginChangeset();
            requests.forEach(changeset::addDelete);

            ODataRequestBatch batchRequest = changeset.endChangeset();
            ODataRequestUtils.prepareRequest(batchRequest, config, context);

            try (ODataRequestResultMultipartGeneric batchResult =
                batchRequest.execute(httpClient)) {
              for (int i = 0; i < requests.size(); i++) {
                try {
                  batchResult.getResult(requests.get(i));
                  deleted[i] = 1;
                } catch (ODataResponseException e) {
                  if (isEmptyResult(e.getHttpCode())) {
                    deleted[i] = 0;
                  } else {
                    throw e;
                  }
                }
              }
            }
          }
          return ResultBuilder.deletedRows(deleted).result();
        },
        (span, protocol) ->
            OpenTelemetryUtils.updateSpan(
                span,
                context.getCdsRuntime(),
                "DELETE",
                context.getTarget(),
                context.getCqn(),
                protocol));
  }

  /**
   * Registered for every event. It exits early, without touching the event, when the event names
   * neither an action nor a function of the service or of the target.
   */
  @On(event = "*")
  @HandlerOrder(10901)
  public void handleActionAndFunction(EventContext context) {
    String event = context.getEvent();
    CdsService service = ((RemoteService) context.getService()).getDefinition();

    // look up the event as action or function of the service or target
    Optional<CdsAction> action =
        CdsModelUtils.findAction(service, context.getTarget(), context.getEvent());
    Optional<CdsFunction> function =
        CdsModelUtils.findFunction(service, context.getTarget(), context.getEvent());
    if (action.isEmpty() && function.isEmpty()) {
      logger.debug(
          "Found no function or action matching '{}' in service '{}' for target '{}'",
          event,
          service,
          context.getTarget());
      return;
    }

    client.processEvent(
        context,
        (httpClient, config, protocol, servicePath) -> {
          // The statement comes from the context's "cqn" entry and can be null; only operations
          // whose name lies outside the service's namespace require it.
          CqnSelect select = (CqnSelect) context.get("cqn");
          CdsEntity target = context.getTarget();

          // action or function we are actually going to call
          String operation =
              action
                  .map(CdsAction::getQualifiedName)
                  .orElse(function.map(CdsFunction::getQualifiedName).orElse(null));
          // a function can also be service bound
          boolean isServiceBound = operation.startsWith(service.getQualifiedName());
          // Operations not prefixed by the service's qualified name need a statement to locate
          // their target, so a missing one is rejected.
          if (!isServiceBound && select == null) {
            throw new ErrorStatusException(CdsErrorStatuses.REMOTE_ODATA_MISSING_STATEMENT);
          }

          // The name used in the URL: the plain event name for service-prefixed operations,
          // serviceName.event under V4, and targetName_qualifiedOperationName under V2.
          String operationName;
          if (isServiceBound) {
            operationName = context.getEvent();
          } else if (protocol == ODataProtocol.V4) {
            operationName = service.getQualifiedName() + "." + context.getEvent();
          } else {
            operationName = target.getName() + "_" + operation;
          }

          ConversionContext cc = new ConversionContext(protocol, context);
          ODataResourcePath resourcePath;
          // V2 addresses the operation directly, V4 appends it to the resolved resource path
          if (protocol == ODataProtocol.V2) {
            resourcePath = ODataResourcePath.of(operationName);
          } else {
            UriGenerator uriGenerator = new UriGenerator(cc, true);
            resourcePath = uriGenerator.analyze(select);
            resourcePath.addSegment(operationName);
          }

          final CdsType type;
          final ODataRequestResultGeneric result;
          // Actions under V4 send every declared parameter, including null values, as a JSON body.
          // Under V2 they send only non-null parameters, each converted by its simple type, as
          // query options.
          if (action.isPresent()) {
            type = action.get().returnType().orElse(null);
            final ODataRequestAction request;
            if (protocol == ODataProtocol.V4) {
              ODataJsonSerializer serializer = ODataJsonSerializer.create(protocol);
              Map<String, Object> parameters = new HashMap<>();
              action.get().parameters().forEach(e -> parameters.put(e.getName(), context.get(e.getName())));
              String actionParameters = serializer.serialize(parameters);
              request = new ODataRequestAction(servicePath, resourcePath, actionParameters, protocol);
              logger.debug("POST >>{}{}<<", servicePath, resourcePath);
            } else {
              Map<String, Expressions.OperandSingle> parameters =
                  action.get().parameters()
                      .filter(param -> context.get(param.getName()) != null)
                      .collect(
                          Collectors.toMap(
                              CdsParameter::getName,
                              e ->
                                  CqnToCloudSdkConverter.convert(
                                      context.get(e.getName()),
                                      null,
                                      ((CdsSimpleType) e.getType().as(CdsSimpleType.class))
                                          .getType(),
                                      cc)));
              request = new ODataRequestAction(servicePath, resourcePath, null, protocol);
              // Key values from the statement's target are added as extra query parameters and
              // replace any parameter that has the same name.
              if (select != null) {
                CqnAnalyzer analyzer = CqnAnalyzer.create(context.getModel());
                AnalysisResult analysisResult = analyzer.analyze(select);
                Map<String, Object> keys = analysisResult.targetKeys();
                target
                    .keyElements()
                    .forEach(
                        key ->
                            parameters.put(
                                key.getName(),
                                CqnToCloudSdkConverter.convert(
                                    keys.get(key.getName()),
                                    target,
                                    ((CdsSimpleType) key.getType().as(CdsSimpleType.class)).getType(),
                                    cc)));
              }
              // Each converted operand is rendered for the current protocol and then URL-encoded
              // as a query option.
              parameters.entrySet().stream()
                  .forEach(
                      entry ->
                          request.addQueryParameter(
                              entry.getKey(),
                              ODataUriFactory.encodeQuery(entry.getValue().getExpression(protocol))));
              logger.debug("POST >>{}{}?{}<<", servicePath, resourcePath, request.getRequestQuery());
            }
            ODataRequestUtils.prepareRequest(request, config, context);
            result = request.execute(httpClient);
          } else {
            // Function parameters keep null values only under V4. Under V2 they drop null values
            // and gain the target's key values from the statement, as V2 actions do.
            type = function.get().getReturnType();
            Map<String, Object> parameters =
                function.get().parameters()
                    .filter(
                        param ->
                            context.get(param.getName()) != null || protocol == ODataProtocol.V4)
                    .collect(
                        Collectors.toMap(
                            CdsParameter::getName,
                            e ->
                                CqnToCloudSdkConverter.convert(
                                    context.get(e.getName()),
                                    null,
                                    ((CdsSimpleType) e.getType().as(CdsSimpleType.class)).getType(),
                                    cc)));
            if (protocol == ODataProtocol.V2 && select != null) {
              CqnAnalyzer analyzer = CqnAnalyzer.create(context.getModel());
              AnalysisResult analysisResult = analyzer.analyze(select);
              Map<String, Object> keys = analysisResult.targetKeys();
              target
                  .keyElements()
                  .forEach(
                      key ->
                          parameters.put(
                              key.getName(),
                              CqnToCloudSdkConverter.convert(
                                  keys.get(key.getName()),
                                  target,
                                  ((CdsSimpleType) key.getType().as(CdsSimpleType.class)).getType(),
                                  cc)));
            }
            ODataFunctionParameters odataParameters = ODataFunctionParameters.of(parameters, protocol);
            ODataRequestFunction request =
                new ODataRequestFunction(servicePath, resourcePath, odataParameters, null, protocol);
            logger.debug("GET >>{}{}?{}<<", servicePath, resourcePath, request.getQuery());
            ODataRequestUtils.prepareRequest(request, config, context);
            result = request.execute(httpClient);
          }

          // 204 No Content: nothing to convert
          if (result.getHttpResponse().getStatusLine().getStatusCode() == 204) {
            return null;
          }
          // The response body is converted according to the operation's return type, which may be
          // null for an action without one.
          return ODataDataUtils.operation(result, type, protocol, operationName);
        },
        (span, protocol) -> {});
  }

  /**
   * Resolves projections step by step. The condition is true only while the next entity's root
   * qualifier differs from this remote service's qualified name, so resolution is meant to stop at
   * the entity the remote service itself defines. Aliases are resolved as well, and the result is
   * logged.
   */
  private <T extends CqnStatement> ProjectionResolver<T> resolveProjection(
      T cqn, EventContext context) {
    CqnAnalyzer analyzer = CqnAnalyzer.create(context.getModel());
    String serviceName = ((RemoteService) context.getService()).getDefinition().getQualifiedName();
    ProjectionResolver<T> resolver =
        ProjectionResolver.create(context.getModel(), cqn)
            .condition(
                (prev, curr, next) ->
                    !analyzer
                        .analyze(next.ref())
                        .rootEntity()
                        .getQualifier()
                        .equals(serviceName))
            .resolveAliases()
            .resolveAll();
    logger.debug("CQN (projected) >>{}<<", resolver.getResolvedStatement());
    return resolver;
  }

  /**
   * Returns the entity at the end of the resolved statement's path, i.e. the remote entity used
   * for parsing rows and finding media elements.
   */
  private CdsEntity getTargetEntityFromProjection(CqnStatement cqn, EventContext context) {
    return CdsModelUtils.getEntityPath(cqn.ref(), context.getModel()).target().entity();
  }

  /**
   * Prepares the value of value sets for update and delete execution.
   *
   * <p>If no values sets are provided, it creates a list with {@code defaultBatchSize} empty objects.
   *
   * @param cqnValueSets a collection {@link Map} as provided by {@link EventContext#getCqnValueSets()}.
   * @param defaultBatchSize the size of batches to be prepared.
   * @return a list of {@link Map} value sets.
   */
  private List<Map<String, Object>> valueSetsOrEmptyParameters(
      Iterable<Map<String, Object>> cqnValueSets, int defaultBatchSize) {
    // Given value sets always win, whatever the default: three sets give a list of those three
    // maps. None with a default of 2 gives two empty maps, and none with a default of 0 gives an
    // empty list.
    List<Map<String, Object>> valueSetsOrEmptyParameters = new ArrayList<>();
    cqnValueSets.forEach(valueSetsOrEmptyParameters::add);
    if (valueSetsOrEmptyParameters.isEmpty()) {
      for (int i = 0; i < defaultBatchSize; i++) {
        valueSetsOrEmptyParameters.add(Collections.emptyMap());
      }
    }
    return valueSetsOrEmptyParameters;
  }

  private boolean isEmptyResult(int statusCode) {
    // 404 means no matching entity; 412 means the If-Match ETag no longer matched. Callers report
    // both as zero rows or an empty result instead of throwing.
    boolean isEmpty = statusCode == 404 || statusCode == 412;
    if (isEmpty) {
      logger.debug(
          "Received OData response with status code '{}': Returning empty result", statusCode);
    }
    return isEmpty;
  }
}
