/*
 * Builds inserts by entity name or CdsEntity through CQL's builder, with an identity path so that
 * the root entity is the target; entries, entry and hints return the insert for chaining.
 */
package com.sap.cds.ql;

import com.sap.cds.ql.cqn.CqnInsert;
import com.sap.cds.reflect.CdsEntity;

import java.util.Map;

/**
 * The fluent API of an INSERT statement.
 */
public interface Insert extends CqnInsert {

	static Insert into(String qualifiedName) {
		return CQL.builder().insert(qualifiedName, e -> e);
	}

	static Insert into(CdsEntity entity) {
		return CQL.builder().insert(entity, e -> e);
	}

	Insert entries(Iterable<? extends Map<String, ?>> entries);

	Insert entry(Map<String, ?> entry);

	Insert entry(String key, Object value);

	Insert hints(Map<String, ?> hints);

}
