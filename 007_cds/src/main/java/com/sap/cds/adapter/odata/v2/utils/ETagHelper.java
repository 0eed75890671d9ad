package com.sap.cds.adapter.odata.v2.utils;

import com.sap.cds.Row;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ETagUtils;
import com.sap.cds.services.utils.ErrorStatusException;

import java.util.Optional;
import java.util.stream.Stream;

/**
 * ETags of entities (the element annotated with {@code @odata.etag}) and the read preconditions.
 */
public class ETagHelper {

	private ETagHelper() {
	}

	public static Optional<CdsElement> getETagElement(CdsEntity entity) {
		return entity.elements().filter(e -> Boolean.TRUE.equals(e.getAnnotationValue("odata.etag", false)))
				.findFirst();
	}

	/**
	 * The ETag header value of the row, or null when the entity has no ETag element or the row no
	 * value for it.
	 */
	public static String getEtag(Row row, CdsEntity entity) {
		if (row == null || entity == null) {
			return null;
		}
		return getETagElement(entity).map(e -> row.get(e.getName()))
				.map(v -> ETagUtils.createETagHeaderValue(v.toString())).orElse(null);
	}

	/**
	 * Checks If-Match and If-None-Match against the current ETag.
	 *
	 * @return true when If-None-Match matches, so the client's copy is current (304)
	 * @throws ErrorStatusException ETAG_FAILED (412) when If-Match is given and does not match
	 */
	public static boolean checkReadPreconditions(String etag, String ifMatch, String ifNoneMatch) {
		if (ifMatch != null && !matches(etag, ifMatch)) {
			throw new ErrorStatusException(CdsErrorStatuses.ETAG_FAILED);
		}
		return ifNoneMatch != null && matches(etag, ifNoneMatch);
	}

	private static boolean matches(String etag, String header) {
		return Stream.of(header.split(",")).map(String::trim)
				.anyMatch(tag -> "*".equals(tag) ? etag != null : tag.equals(etag));
	}
}
