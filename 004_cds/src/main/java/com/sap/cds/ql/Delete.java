package com.sap.cds.ql;

import com.sap.cds.ql.cqn.CqnDelete;
import com.sap.cds.reflect.CdsEntity;

import java.util.Map;

/**
 * The fluent API of a DELETE statement.
 *
 * @param <T> the type of the target entity
 */
public interface Delete<T extends StructuredType<?>> extends CqnDelete, FilterableStatement<T, Delete<T>> {

	static Delete<StructuredType<?>> from(CdsEntity entity) {
		return CQL.builder().delete(entity, e -> e);
	}

	Delete<T> hints(Map<String, ?> hints);

}
