/*
 * Declares the operations that CQL and the static factories of the statement types hand their work
 * to. Each statement kind (select, insert, upsert, update, delete) can be started from an entity
 * name, a CdsEntity, a structured type reference or a typed interface class. The UnaryOperator or
 * Function argument navigates from the root entity to the target; Insert.into and Delete.from pass
 * the identity e -> e so that the root itself is the target. The copy methods return new
 * statements, predicates, references or expands, optionally transformed by a Modifier, and parse
 * and support hand out the JSON parser and the factory that CQL uses.
 */
package com.sap.cds.ql;

import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnExpand;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnStatement;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.Modifier;
import com.sap.cds.ql.impl.QueryBuilderSupport;
import com.sap.cds.reflect.CdsEntity;

import java.util.Map;
import java.util.function.Function;
import java.util.function.UnaryOperator;

/**
 * Creates statements, copies them and gives access to the parser and the expression factories.
 * The implementation is registered as a service and reached through {@link CQL}.
 */
public interface CqnBuilder {

	/**
	 * Selects from the named entity itself, with no navigation path.
	 */
	Select<StructuredType<?>> select(String entityName);

	Select<StructuredType<?>> select(String entityName, UnaryOperator<StructuredType<?>> path);

	Select<StructuredType<?>> select(CdsEntity entity);

	Select<StructuredType<?>> select(CdsEntity entity, UnaryOperator<StructuredType<?>> path);

	Select<StructuredType<?>> select(CqnStructuredTypeRef ref);

	Select<StructuredType<?>> select(CqnSelect select);

	<E extends StructuredType<E>> Select<E> select(Source<E> source);

	<E extends StructuredType<E>> Select<E> select(Class<E> entity);

	<E extends StructuredType<E>, R extends StructuredType<R>> Select<R> select(Class<E> entity, Function<E, R> path);

	Insert insert(CqnStructuredTypeRef ref);

	Insert insert(String entityName, UnaryOperator<StructuredType<?>> path);

	Insert insert(CdsEntity entity, UnaryOperator<StructuredType<?>> path);

	<E extends StructuredType<?>> Insert insert(E entity);

	<E extends StructuredType<E>, R extends StructuredType<R>> Insert insert(Class<E> entity, Function<E, R> path);

	Upsert upsert(CqnStructuredTypeRef ref);

	Upsert upsert(String entityName, UnaryOperator<StructuredType<?>> path);

	Upsert upsert(CdsEntity entity, UnaryOperator<StructuredType<?>> path);

	<E extends StructuredType<?>> Upsert upsert(E entity);

	<E extends StructuredType<E>, R extends StructuredType<R>> Upsert upsert(Class<E> entity, Function<E, R> path);

	Update<StructuredType<?>> update(CqnStructuredTypeRef ref);

	Update<StructuredType<?>> update(String entityName, UnaryOperator<StructuredType<?>> path);

	Update<StructuredType<?>> update(CdsEntity entity, UnaryOperator<StructuredType<?>> path);

	<E extends StructuredType<?>> Update<E> update(E entity);

	<E extends StructuredType<E>, R extends StructuredType<R>> Update<R> update(Class<E> entity, Function<E, R> path);

	Delete<StructuredType<?>> delete(CqnStructuredTypeRef ref);

	Delete<StructuredType<?>> delete(String entityName, UnaryOperator<StructuredType<?>> path);

	Delete<StructuredType<?>> delete(CdsEntity entity, UnaryOperator<StructuredType<?>> path);

	<E extends StructuredType<?>> Delete<E> delete(E entity);

	<E extends StructuredType<E>, R extends StructuredType<R>> Delete<R> delete(Class<E> entity, Function<E, R> path);

	<S extends CqnStatement, R extends S> R copy(S statement);

	<S extends CqnStatement, R extends S> R copy(S statement, Modifier modifier);

	/**
	 * Reference copies come back as a RefBuilder, so their segments, alias or type can be changed
	 * before build creates the new reference.
	 */
	RefBuilder<StructuredTypeRef> copy(CqnStructuredTypeRef ref);

	RefBuilder<ElementRef<?>> copy(CqnElementRef ref);

	Expand<?> copy(CqnExpand expand);

	Predicate copy(CqnPredicate predicate);

	Predicate copy(CqnPredicate predicate, Modifier modifier);

	/**
	 * Select.cqn parses through this parser.
	 */
	CqnParser parse();

	/**
	 * CQL reads this once, when it initializes, and uses it for most of its factories.
	 */
	QueryBuilderSupport support();

	/**
	 * CQL.matching hands its key-value map directly to this method.
	 */
	Predicate matching(Map<String, ?> keyValueMap);

}
