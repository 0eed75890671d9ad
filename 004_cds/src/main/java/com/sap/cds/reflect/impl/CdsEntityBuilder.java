/*
 * Builds entity definitions: static entities, and views whose CQN query is parsed and normalized
 * when the builder is created. Bound actions, functions and parameters are collected first.
 * Elements, actions and functions are attached on the first build(), which creates one
 * implementation and caches it. Later build() calls return that same instance, so actions or
 * functions added afterwards do not reach it. Lookups by name on the built entity return an
 * Optional, or throw when the get variants find nothing.
 */
package com.sap.cds.reflect.impl;

import com.sap.cds.impl.localized.LocaleUtils;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.Select;
import com.sap.cds.ql.StructuredType;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.Modifier;
import com.sap.cds.reflect.CdsAction;
import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsFunction;
import com.sap.cds.reflect.CdsKind;
import com.sap.cds.reflect.CdsOperationNotFoundException;
import com.sap.cds.reflect.CdsParameter;
import com.sap.cds.util.ConstantLiteralSealingModifier;
import com.sap.cds.util.ProjectionQueryNormalizer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CdsEntityBuilder extends CdsStructuredTypeBuilder<CdsEntity> {
	private static final Logger logger = LoggerFactory.getLogger(CdsEntityBuilder.class);
	public static final Modifier LITERAL_SEALING_MODIFIER = new ConstantLiteralSealingModifier();

	private final boolean isAbstract;
	private final boolean isView;
	private final CqnSelect query;
	private final String name;
	/**
	 * Keyed by operation name, so adding a second operation with the same name replaces the first.
	 */
	private final Map<String, CdsOperationBuilder<CdsAction>> actions = new HashMap<>();
	private final Map<String, CdsOperationBuilder<CdsFunction>> functions = new HashMap<>();
	private final List<CdsParameter> params = new ArrayList<>();
	/**
	 * Cached result of the first build().
	 */
	private CdsEntityImpl impl;

	private CdsEntityBuilder(List<CdsAnnotation<?>> annotations, String name, String qualifiedName, boolean isAbstract, CqnSelect query,
						   boolean isView, String doc) {
		super(annotations, qualifiedName, name, CdsKind.ENTITY, doc);
		this.isAbstract = isAbstract;
		this.query = query;
		this.isView = isView;
		this.name = name;
	}
	
	public static CdsEntityBuilder create(String name, String qualifiedName, List<CdsAnnotation<?>> annotations, boolean isAbstract, String query,
	        String doc) {
		CqnSelect select = null;
		// A non-null query string marks a view even if parsing fails below; such a view reports
		// isView() true while query() is empty.
		boolean isView = query != null;
		if (isView) {
			try {
				Select<StructuredType<?>> parsedStatement = Select.cqn(query);
				// Join queries skip the literal-sealing copy and the alias normalization that
				// other queries get.
				if (parsedStatement.from().isJoin()) {
					// joins are kept unmodified
					select = parsedStatement;
				} else {
					select = CQL.copy(parsedStatement, LITERAL_SEALING_MODIFIER);
					// Normalization runs only for a projection with explicit items over a plain
					// entity ref; an empty item list or a non-ref source keeps the sealed copy as
					// is.
					if (!select.items().isEmpty() && select.from().isRef()) {
						// add alias name to items if not already done
						select = CQL.copy(select, new ProjectionQueryNormalizer(select.from().asRef()));
					}
				}
			} catch (RuntimeException e) {
				// Any runtime failure while parsing or copying leaves select null, so the entity
				// is still created but exposes no query.
				logger.warn("Query in view '{}' is not supported by CDS model reader and cannot be accessed via reflection: {}", qualifiedName, query);
			}
		}

		return new CdsEntityBuilder(annotations, name, qualifiedName, isAbstract, select, isView,
				doc);
	}

	public boolean isAbstract() {
		return isAbstract;
	}

	public Stream<CdsOperationBuilder<CdsAction>> actions() {
		return actions.values().stream();
	}

	void addAction(CdsOperationBuilder<CdsAction> action) {
		actions.put(action.getName(), action);
	}

	void addActions(List<CdsOperationBuilder<CdsAction>> actions) {
		actions.forEach(this::addAction);
	}

	public Stream<CdsOperationBuilder<CdsFunction>> functions() {
		return functions.values().stream();
	}

	void addFunction(CdsOperationBuilder<CdsFunction> function) {
		functions.put(function.getName(), function);
	}

	void addFunctions(List<CdsOperationBuilder<CdsFunction>> functions) {
		functions.forEach(this::addFunction);
	}

	void addParams(List<CdsParameter> params) {
		this.params.addAll(params);
	}

	@Override
	public CdsEntity build() {
		if (impl == null) {
			// The implementation keeps the builder's params list itself rather than a copy.
			impl = new CdsEntityImpl(annotations, name, qualifiedName, isAbstract(), query, params, isView, doc);
			putElements(impl);
			actions.forEach((n, ab) -> impl.actions.put(ab.getName(), ab.build()));
			functions.forEach((n, fb) -> impl.functions.put(fb.getName(), fb.build()));
		}

		return impl;
	}

	@Override
	boolean toBeIgnored(String path) {
		// Adds localized entity names to the paths the parent class already ignores.
		return super.toBeIgnored(path) || LocaleUtils.isLocalizedEntityName(path);
	}

	private static class CdsEntityImpl extends CdsStructuredTypeImpl implements CdsEntity {

		private final boolean isAbstract;
		private final boolean isView;
		private final CqnSelect query;
		private final List<CdsParameter> params;
		private final Map<String, CdsAction> actions = new HashMap<>();
		private final Map<String, CdsFunction> functions = new HashMap<>();

		private CdsEntityImpl(Collection<CdsAnnotation<?>> annotations, String name, String qualifiedName, boolean isAbstract, CqnSelect query,
							  List<CdsParameter> params, boolean isView, String doc) {
			super(annotations, qualifiedName, name, doc);
			this.isAbstract = isAbstract;
			this.query = query;
			this.params = params;
			this.isView = isView;
		}

		@Override
		public boolean isAbstract() {
			return isAbstract;
		}
		
		@Override
		public boolean isView() {
			return isView;
		}

		@Override
		public boolean isProjection() {
			throw new UnsupportedOperationException();
		}

		@Override
		public Optional<CqnSelect> query() {
			return Optional.ofNullable(query);
		}

		@Override
		public Stream<CdsParameter> params() {
			return params.stream();
		}

		@Override
		public Stream<CdsAction> actions() {
			return actions.values().stream();
		}
		
		@Override
		public CdsAction getAction(String name) {
			// Unlike findAction, which returns an empty Optional, this throws
			// CdsOperationNotFoundException for an unknown name.
			return findAction(name).orElseThrow(() -> new CdsOperationNotFoundException(CdsKind.ACTION, name, this));
		}

		@Override
		public Optional<CdsAction> findAction(String name) {
			return Optional.ofNullable(actions.get(name));
		}

		@Override
		public Stream<CdsFunction> functions() {
			return functions.values().stream();
		}
		
		@Override
		public CdsFunction getFunction(String name) {
			return findFunction(name).orElseThrow(() -> new CdsOperationNotFoundException(CdsKind.FUNCTION, name, this));
		}
		
		@Override
		public Optional<CdsFunction> findFunction(String name) {
			return Optional.ofNullable(functions.get(name));
		}
	}

}
