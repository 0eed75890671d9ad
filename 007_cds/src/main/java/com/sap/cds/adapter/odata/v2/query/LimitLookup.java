package com.sap.cds.adapter.odata.v2.query;

import com.sap.cds.reflect.CdsAnnotatable;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsService;
import com.sap.cds.services.environment.CdsProperties;

/**
 * The page sizes of reads: {@code @cds.query.limit.default} and {@code @cds.query.limit.max} of the
 * entity, else of the service, else the configured {@code cds.query.limit}. 0 means no limit.
 */
public class LimitLookup {

	private final CdsProperties.Query.Limit config;

	public LimitLookup(CdsProperties.Query.Limit config) {
		this.config = config;
	}

	public int getDefaultValue(CdsService service, CdsEntity entity) {
		return lookup("default", service, entity, config.getDefault());
	}

	public int getMaxValue(CdsService service, CdsEntity entity) {
		return lookup("max", service, entity, config.getMax());
	}

	private static int lookup(String kind, CdsService service, CdsEntity entity, int configured) {
		Integer value = annotation(entity, kind);
		if (value == null) {
			value = annotation(service, kind);
		}
		return value != null ? value : configured;
	}

	private static Integer annotation(CdsAnnotatable annotatable, String kind) {
		if (annotatable == null) {
			return null;
		}
		Object value = annotatable.getAnnotationValue("cds.query.limit." + kind, null);
		return value instanceof Number ? ((Number) value).intValue() : null;
	}
}
