/*
 * Turns each Olingo OData V2 request into a CQN statement or an event on the application service
 * held in the per-request globals, and wraps the outcome with an HTTP status in a
 * CdsODataResponse. Handlers such as get, post or function fit the handler argument of
 * processRequest, which opens a request context with the request's parameters, stores it on the
 * request and runs handler and writer inside one change set. Reads build a CQN path from the URI;
 * writes resolve the target keys, apply the If-Match check and answer 404 when no row was
 * affected.
 */
package com.sap.cds.adapter.odata.v2.processors;

import com.sap.cds.Result;
import com.sap.cds.ResultBuilder;
import com.sap.cds.Row;
import com.sap.cds.adapter.odata.v2.CdsRequestGlobals;
import com.sap.cds.adapter.odata.v2.processors.request.CdsODataRequest;
import com.sap.cds.adapter.odata.v2.processors.response.CdsODataResponse;
import com.sap.cds.adapter.odata.v2.query.CustomQueryLoader;
import com.sap.cds.adapter.odata.v2.query.NextLinkInfo;
import com.sap.cds.adapter.odata.v2.query.SystemQueryLoader;
import com.sap.cds.adapter.odata.v2.utils.ETagHelper;
import com.sap.cds.adapter.odata.v2.utils.TypeConverterUtils;
import com.sap.cds.adapter.odata.v2.utils.UriInfoUtils;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.Delete;
import com.sap.cds.ql.Insert;
import com.sap.cds.ql.Select;
import com.sap.cds.ql.StructuredType;
import com.sap.cds.ql.Update;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.cds.ApplicationService;
import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import org.apache.olingo.odata2.api.commons.HttpStatusCodes;
import org.apache.olingo.odata2.api.edm.EdmEntitySet;
import org.apache.olingo.odata2.api.edm.EdmException;
import org.apache.olingo.odata2.api.edm.EdmFunctionImport;
import org.apache.olingo.odata2.api.edm.EdmMultiplicity;
import org.apache.olingo.odata2.api.edm.EdmProperty;
import org.apache.olingo.odata2.api.processor.ODataResponse;
import org.apache.olingo.odata2.api.uri.KeyPredicate;
import org.apache.olingo.odata2.api.uri.NavigationSegment;
import org.apache.olingo.odata2.api.uri.UriInfo;

/**
 * The bridge between Olingo and the application service: turns an OData request into CQN, runs it
 * on the request's application service and hands back status and result.
 */
public class CdsProcessor {

	/**
	 * Supplies runtime, model and application service; every call looks them up again, the
	 * processor itself caches nothing.
	 */
	private final CdsRequestGlobals globals;

	public CdsProcessor(CdsRequestGlobals globals) {
		this.globals = globals;
	}

	/**
	 * Runs the handler and the writer of its response in a request context whose parameters are
	 * the request's, within one change set.
	 */
	public ODataResponse processRequest(CdsODataRequest request, Function<CdsODataRequest, CdsODataResponse> handler,
			Function<CdsODataResponse, ODataResponse> writer) {
		CdsRuntime runtime = globals.getRuntime();
		return runtime.requestContext().parameters(request).run(requestContext -> {
			// Set before the handler runs, so the handler and writer can reach the active request
			// context through the request.
			request.setRequestContext(requestContext);
			return runtime.changeSetContext().run(changeSet -> {
				// The writer also runs inside the change set, so the response is built before the
				// change set ends.
				return writer.apply(handler.apply(request));
			});
		});
	}

	/**
	 * Reads an entity set, an entity, its count, a property or its media content.
	 */
	public CdsODataResponse get(CdsODataRequest request) {
		UriInfo uriInfo = request.getUriInfo();
		// Resolved before the try block; a target set without a CDS entity ends in
		// INVALID_URI_RESOURCE.
		CdsEntity entity = entity(uriInfo.getTargetEntitySet());
		try {
			Select<?> select = Select.from(path(uriInfo));
			// $count: options are applied as for a non-collection and the answer is one row
			// holding the row count, e.g. three matching books give {count: 3}.
			if (uriInfo.isCount()) {
				SystemQueryLoader.applySystemQueryOptions(select, uriInfo, false, service().getDefinition(), entity,
						properties());
				long count = service().run(select).rowCount();
				return new CdsODataResponse(HttpStatusCodes.OK.getStatusCode(),
						ResultBuilder.selectedRows(List.of(Map.of("count", count))).result());
			}
			// A property path is checked before $value, so Books(1)/title/$value is answered by
			// this branch with the title column alone.
			if (!uriInfo.getPropertyPath().isEmpty()) {
				EdmProperty property = UriInfoUtils.getSimpleProperty(uriInfo);
				select.columns(CQL.get(property.getName()));
				return single(request, entity, service().run(select), false, null);
			}
			if (uriInfo.isValue()) {
				CdsElement media = mediaElement(entity);
				select.columns(CQL.get(media.getName()));
				// The annotation value serves as mime type only when it is a string; otherwise the
				// response gets null.
				Object mimeType = media.getAnnotationValue("Core.MediaType", null);
				return single(request, entity, service().run(select), false,
						mimeType instanceof String ? (String) mimeType : null);
			}
			boolean collection = isCollection(uriInfo);
			NextLinkInfo nextLinkInfo = SystemQueryLoader.applySystemQueryOptions(select, uriInfo, collection,
					service().getDefinition(), entity, properties());
			SystemQueryLoader.updateSelectColumns(select, uriInfo, entity);
			CustomQueryLoader.applySystemQueryOptions(select, request.getQueryParams());
			Result result = service().run(select);
			boolean generateID = entity.keyElements().findAny().isEmpty();
			// A collection gets the next-link info from the system query options; a single entity
			// goes through the 404 and If-None-Match handling.
			if (collection) {
				return new CdsODataResponse(HttpStatusCodes.OK.getStatusCode(), result, nextLinkInfo, generateID, null);
			}
			return single(request, entity, result, generateID, null);
		} catch (EdmException e) {
			throw new ErrorStatusException(CdsErrorStatuses.INVALID_URI_RESOURCE, e);
		}
	}

	/**
	 * Creates the entity given in the body; 201 with the created data.
	 */
	public CdsODataResponse post(CdsODataRequest request) {
		CdsEntity entity = entity(request.getTargetEntitySet());
		// The body map becomes one Insert entry; keys in the URI are not consulted.
		Result result = service().run(Insert.into(entity).entry(request.getBodyMap()));
		return new CdsODataResponse(HttpStatusCodes.CREATED.getStatusCode(), result);
	}

	/**
	 * Replaces the entity: elements missing in the body are reset to null.
	 */
	public CdsODataResponse put(CdsODataRequest request) {
		CdsEntity entity = entity(request.getTargetEntitySet());
		// Copied so that the null defaults below, and the keys added in update, do not change the
		// request's body map.
		Map<String, Object> data = new HashMap<>(request.getBodyMap());
		// Example: with key ID and elements title and stock, body {title: "X"} becomes {title:
		// "X", stock: null}; putIfAbsent keeps values the body sets, even an explicit null, and
		// association elements are left alone.
		entity.nonAssociationElements().filter(e -> !e.isKey()).forEach(e -> data.putIfAbsent(e.getName(), null));
		return update(request, entity, data);
	}

	/**
	 * Changes only the elements given in the body (MERGE, PATCH and media uploads).
	 */
	public CdsODataResponse patch(CdsODataRequest request) {
		CdsEntity entity = entity(request.getTargetEntitySet());
		Map<String, Object> data = new HashMap<>(request.getBodyMap());
		// A body key $value is moved to the media element, e.g. {$value: bytes} turns into
		// {content: bytes} when content carries Core.MediaType; without such an element the
		// request fails with INVALID_URI_RESOURCE.
		if (data.containsKey("$value")) {
			data.put(mediaElement(entity).getName(), data.remove("$value"));
		}
		return update(request, entity, data);
	}

	/**
	 * Deletes the entity, or only its media content for .../$value; 204.
	 */
	public CdsODataResponse delete(CdsODataRequest request) {
		CdsEntity entity = entity(request.getTargetEntitySet());
		// Deleting .../$value keeps the row: it becomes an update setting the media element to
		// null, with update's If-Match and 404 handling.
		if (request.getUriInfo().isValue()) {
			Map<String, Object> data = new HashMap<>();
			data.put(mediaElement(entity).getName(), null);
			return update(request, entity, data);
		}
		Map<String, Object> keys = keys(request.getUriInfo().getTargetKeyPredicates());
		// Checked before the Delete, so a failed If-Match leaves the row in place.
		checkWritePreconditions(request, entity, keys);
		Result result = service().run(Delete.from(entity).matching(keys));
		if (result.rowCount() == 0) {
			throw new ErrorStatusException(CdsErrorStatuses.ENTITY_NOT_FOUND, entity.getQualifiedName());
		}
		return new CdsODataResponse(HttpStatusCodes.NO_CONTENT.getStatusCode(), result);
	}

	/**
	 * Emits the function import as event of the service, with its parameters; an operation
	 * {@code <Entity>_<name>} is emitted as {@code <name>} on that entity. The handler's "result"
	 * is the response: 204 when there is none.
	 */
	public CdsODataResponse function(CdsODataRequest request) {
		UriInfo uriInfo = request.getUriInfo();
		try {
			EdmFunctionImport functionImport = uriInfo.getFunctionImport();
			String name = functionImport.getName();
			String entity = null;
			String prefix = service().getDefinition().getQualifiedName() + ".";
			int separator = name.indexOf('_');
			// Example: in service my.CatalogService the import Books_submit, with entity
			// my.CatalogService.Books in the model, becomes event submit on that entity; without
			// such an entity, without an underscore or with one at position 0, the full name is
			// the event and entity stays null. Only the first underscore splits.
			if (separator > 0 && globals.getModel().findEntity(prefix + name.substring(0, separator)).isPresent()) {
				entity = prefix + name.substring(0, separator);
				name = name.substring(separator + 1);
			}
			EventContext context = EventContext.create(name, entity);
			// Each parameter literal is converted to the Java value of its EDM type before going
			// into the context.
			uriInfo.getFunctionImportParameters().forEach((parameter, literal) -> context.put(parameter,
					TypeConverterUtils.convertToType(literal.getType(), literal.getLiteral())));
			service().emit(context);
			Object value = context.get("result");
			if (value == null) {
				return new CdsODataResponse(HttpStatusCodes.NO_CONTENT.getStatusCode(), null);
			}
			return new CdsODataResponse(HttpStatusCodes.OK.getStatusCode(), toResult(value, name));
		} catch (EdmException e) {
			throw new ErrorStatusException(CdsErrorStatuses.INVALID_URI_RESOURCE, e);
		}
	}

	private CdsODataResponse update(CdsODataRequest request, CdsEntity entity, Map<String, Object> data) {
		Map<String, Object> keys = keys(request.getUriInfo().getTargetKeyPredicates());
		checkWritePreconditions(request, entity, keys);
		// Merged after the precondition check and overwriting the body, so a body {ID: 9} sent to
		// Books(1) still updates ID 1.
		data.putAll(keys);
		Result result = service().run(Update.entity(entity).data(data).matching(keys));
		if (result.rowCount() == 0) {
			throw new ErrorStatusException(CdsErrorStatuses.ENTITY_NOT_FOUND, entity.getQualifiedName());
		}
		// the changed entity, as the ETag of the answer is taken from it
		Result changed = service().run(Select.from(entity).matching(keys));
		return new CdsODataResponse(HttpStatusCodes.NO_CONTENT.getStatusCode(), changed);
	}

	/**
	 * Answers 412 when If-Match is given for an entity with ETag and does not match its current
	 * ETag.
	 */
	private void checkWritePreconditions(CdsODataRequest request, CdsEntity entity, Map<String, Object> keys) {
		String ifMatch = request.getHeader("If-Match");
		// The row is only read when If-Match is sent and the entity has an ETag element; otherwise
		// no check takes place.
		if (ifMatch != null && ETagHelper.getETagElement(entity).isPresent()) {
			Row current = service().run(Select.from(entity).matching(keys)).first().orElse(null);
			// If-None-Match is passed as null, so only If-Match is compared here.
			ETagHelper.checkReadPreconditions(ETagHelper.getEtag(current, entity), ifMatch, null);
		}
	}

	/**
	 * A single row: 404 if there is none, 304 if its ETag matches If-None-Match.
	 */
	private CdsODataResponse single(CdsODataRequest request, CdsEntity entity, Result result, boolean generateID,
			String mimeType) {
		Optional<Row> row = result.first();
		if (row.isEmpty()) {
			throw new ErrorStatusException(CdsErrorStatuses.ENTITY_NOT_FOUND, entity.getQualifiedName());
		}
		int status = HttpStatusCodes.OK.getStatusCode();
		// 304 needs both an ETag element and a true answer from the header check; the row stays in
		// the response either way.
		if (ETagHelper.getETagElement(entity).isPresent() && ETagHelper.checkReadPreconditions(
				ETagHelper.getEtag(row.get(), entity), request.getHeader("If-Match"), request.getHeader("If-None-Match"))) {
			status = HttpStatusCodes.NOT_MODIFIED.getStatusCode();
		}
		return new CdsODataResponse(status, result, null, generateID, mimeType);
	}

	/**
	 * The path of the request: the start entity set with its keys, then each navigation with its
	 * keys, e.g. Authors(1)/books.
	 */
	private StructuredType<?> path(UriInfo uriInfo) throws EdmException {
		// Starts from the first entity set, not the target: Authors(1)/books selects Authors
		// filtered by its key, then follows books.
		StructuredType<?> path = CQL.entity(entity(uriInfo.getStartEntitySet()).getQualifiedName());
		if (!uriInfo.getKeyPredicates().isEmpty()) {
			path = path.filter(CQL.matching(keys(uriInfo.getKeyPredicates())));
		}
		for (NavigationSegment segment : uriInfo.getNavigationSegments()) {
			path = path.to(segment.getNavigationProperty().getName());
			if (!segment.getKeyPredicates().isEmpty()) {
				path = path.filter(CQL.matching(keys(segment.getKeyPredicates())));
			}
		}
		return path;
	}

	private static boolean isCollection(UriInfo uriInfo) throws EdmException {
		// Keys on the target mean one entity. Otherwise Books and Authors(1)/books with MANY are
		// collections, while Books(1)/author with another multiplicity is not.
		if (!uriInfo.getTargetKeyPredicates().isEmpty()) {
			return false;
		}
		List<NavigationSegment> navigation = uriInfo.getNavigationSegments();
		return navigation.isEmpty()
				|| navigation.get(navigation.size() - 1).getNavigationProperty().getMultiplicity() == EdmMultiplicity.MANY;
	}

	private static Map<String, Object> keys(List<KeyPredicate> predicates) {
		// Insertion order keeps compound keys in URI order, e.g. Items(order=1,pos=2) gives
		// {order: 1, pos: 2}; a repeated property name keeps only its last value.
		Map<String, Object> keys = new LinkedHashMap<>();
		for (KeyPredicate predicate : predicates) {
			try {
				EdmProperty property = predicate.getProperty();
				keys.put(property.getName(), TypeConverterUtils.convertToType(property.getType(), predicate.getLiteral()));
			} catch (EdmException e) {
				throw new ErrorStatusException(CdsErrorStatuses.INVALID_URI_RESOURCE, e);
			}
		}
		return keys;
	}

	private static CdsElement mediaElement(CdsEntity entity) {
		// The first element annotated Core.MediaType, whatever its value, is the media element.
		return entity.elements().filter(e -> e.findAnnotation("Core.MediaType").isPresent()).findFirst()
				.orElseThrow(() -> new ErrorStatusException(CdsErrorStatuses.INVALID_URI_RESOURCE));
	}

	@SuppressWarnings("unchecked")
	private static Result toResult(Object value, String name) {
		// Example: a Result passes through; value 5 for name getStock gives one row {getStock: 5};
		// List.of(1, 2) gives two such rows; each map is copied as one row.
		if (value instanceof Result) {
			return (Result) value;
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Object item : value instanceof Collection ? (Collection<Object>) value : List.of(value)) {
			if (item instanceof Map) {
				rows.add(new HashMap<>((Map<String, Object>) item));
			} else {
				Map<String, Object> row = new HashMap<>();
				row.put(name, item);
				rows.add(row);
			}
		}
		return ResultBuilder.selectedRows(rows).result();
	}

	private CdsEntity entity(EdmEntitySet entitySet) {
		String name = UriInfoUtils.getEntityName(entitySet);
		return globals.getModel().findEntity(name)
				.orElseThrow(() -> new ErrorStatusException(CdsErrorStatuses.INVALID_URI_RESOURCE, name));
	}

	private ApplicationService service() {
		return globals.getApplicationService();
	}

	private CdsProperties properties() {
		return globals.getRuntime().getEnvironment().getCdsProperties();
	}
}
