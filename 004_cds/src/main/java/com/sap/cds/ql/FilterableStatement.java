package com.sap.cds.ql;

import com.sap.cds.ql.cqn.CqnFilterableStatement;
import com.sap.cds.ql.cqn.CqnPredicate;

import java.util.Collection;
import java.util.Map;
import java.util.function.Function;

/**
 * A statement with a where condition.
 *
 * @param <T> the type of the target entity
 * @param <S> the type of the statement itself
 */
public interface FilterableStatement<T extends StructuredType<?>, S extends FilterableStatement<T, S>>
		extends CqnFilterableStatement {

	S where(CqnPredicate predicate);

	S where(Function<T, CqnPredicate> predicate);

	S byId(Object idValue);

	S matching(Map<String, ?> values);

	S byParams(Collection<String> elementRefs);

}
