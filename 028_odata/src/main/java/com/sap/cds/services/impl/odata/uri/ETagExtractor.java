package com.sap.cds.services.impl.odata.uri;

import com.sap.cds.CdsData;
import com.sap.cds.ql.cqn.CqnEtagPredicate;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.services.impl.odata.utils.ConversionContext;
import com.sap.cds.util.OccUtils;
import com.sap.cloud.sdk.datamodel.odata.client.request.ODataRequestGeneric;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Sets the If-Match header of a modifying request: from the ETag predicate of the where clause
 * ({@code CQL.eTag(...)}, values as literals or parameters), else from the etag that a read from the
 * remote service left in the entry's metadata. Without either, no header is set.
 */
public class ETagExtractor {

	private static final String ETAG = "etag";

	private final ConversionContext context;

	private ETagExtractor(ConversionContext context) {
		this.context = context;
	}

	public static ETagExtractor create(ConversionContext context) {
		return new ETagExtractor(context);
	}

	public void setIfMatch(ODataRequestGeneric request, Optional<CqnPredicate> where) {
		setIfMatch(request, where, null);
	}

	public void setIfMatch(ODataRequestGeneric request, Optional<CqnPredicate> where, Map<String, Object> entry) {
		String eTag = where.flatMap(OccUtils::eTagPredicate).map(this::values).orElse(null);
		if (eTag == null && entry instanceof CdsData data && data.getMetadata(ETAG) != null) {
			eTag = data.getMetadata(ETAG).toString();
		}
		if (eTag != null) {
			request.addHeader("If-Match", eTag);
		}
	}

	private String values(CqnEtagPredicate predicate) {
		List<String> values = predicate.values().stream().map(this::value).filter(Objects::nonNull)
				.map(Object::toString).collect(Collectors.toList());
		return values.isEmpty() ? null : String.join(",", values);
	}

	private Object value(CqnValue value) {
		if (value.isLiteral()) {
			return value.asLiteral().value();
		}
		if (value.isParameter()) {
			return context.getParameterValue(value.asParameter());
		}
		return null;
	}
}
