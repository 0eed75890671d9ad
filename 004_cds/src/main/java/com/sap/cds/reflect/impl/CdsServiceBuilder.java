/*
 * Builds service definitions from their annotations and qualified name. build(model) returns a
 * view whose entities, events, actions and functions are the model's own definitions, filtered to
 * the service's namespace. Nothing is copied, so the model must already hold those definitions.
 * The build() without arguments throws, so callers must always pass the model.
 */
package com.sap.cds.reflect.impl;

import com.sap.cds.reflect.CdsAction;
import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsDefinition;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsEvent;
import com.sap.cds.reflect.CdsFunction;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.CdsService;

import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class CdsServiceBuilder extends CdsDefinitionBuilder<CdsService> {

	public CdsServiceBuilder(List<CdsAnnotation<?>> annotations, String qualifiedName) {
		super(annotations, qualifiedName, "");
	}

	@Override
	public CdsService build(CdsModel model) {
		return new CdsServiceImpl(annotations, qualifiedName, getName(), model);
	}

	private static class CdsServiceImpl extends CdsDefinitionImpl implements CdsService {

		/**
		 * Kept so that each stream call filters the model again. Results therefore reflect the
		 * model as it is when the call is made.
		 */
		private final CdsModel cdsModel;

		private CdsServiceImpl(Collection<CdsAnnotation<?>> annotations, String qualifiedName,
				String name, CdsModel model) {
			super(annotations, qualifiedName, name, null);
			this.cdsModel = model;
		}

		@Override
		public Stream<CdsEvent> events() {
			return cdsModel.events().filter(getNamespace());
		}

		@Override
		public Stream<CdsEntity> entities() {
			return cdsModel.entities().filter(getNamespace());
		}

		@Override
		public Stream<CdsFunction> functions() {
			return cdsModel.functions().filter(getNamespace());
		}

		@Override
		public Stream<CdsAction> actions() {
			return cdsModel.actions().filter(getNamespace());
		}

		/**
		 * Matches definitions whose namespace is this service's qualified name, and builds a new
		 * predicate on each call.
		 */
		private Predicate<CdsDefinition> getNamespace() {
			return CdsDefinition.byNamespace(getQualifiedName());
		}
	}

	@Override
	public CdsService build() {
		throw new UnsupportedOperationException();
	}
}
