/*
 * Declares the fluent UPSERT builder; the entry and entries methods return Upsert, so calls chain.
 */
package com.sap.cds.ql;

import com.sap.cds.ql.cqn.CqnUpsert;
import com.sap.cds.reflect.CdsEntity;

import java.util.Map;

/**
 * The fluent API of an UPSERT statement.
 */
public interface Upsert extends CqnUpsert {

	/**
	 * Built through CQL's builder with an identity function.
	 */
	static Upsert into(CdsEntity entity) {
		return CQL.builder().upsert(entity, e -> e);
	}

	Upsert entries(Iterable<? extends Map<String, ?>> entries);

	Upsert entry(Map<String, ?> entry);

	Upsert entry(String key, Object value);

	Upsert hints(Map<String, ?> hints);

}
