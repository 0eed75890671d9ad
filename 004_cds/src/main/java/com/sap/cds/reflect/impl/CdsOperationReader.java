/*
 * Creates action and function builders from CSN nodes, and reads an operation's "params" and
 * "returns" into type builders. readAction and readFunction always create unbound builders. The
 * package-visible action and function take a bound flag instead. For each parameter or return
 * type, a type already known to the model is reused through CdsModelReader.findType, and only
 * otherwise is an inline type read. The private action classes decide whether build() yields a
 * plain or a bound action.
 */
package com.sap.cds.reflect.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.sap.cds.impl.parser.TokenParser;
import com.sap.cds.reflect.CdsAction;
import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsBoundAction;
import com.sap.cds.reflect.CdsFunction;
import com.sap.cds.reflect.CdsParameter;
import com.sap.cds.reflect.CdsType;
import com.sap.cds.reflect.impl.CdsModelReader.Config;
import com.sap.cds.util.CdsModelUtils;
import com.sap.cds.util.StructuredTypeResolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * Reads actions and functions with their parameters and return types.
 */
public class CdsOperationReader {

	private CdsOperationReader() {
	}

	public static CdsOperationBuilder<CdsAction> readAction(Config config, String qualifiedName, String name,
			JsonNode csn) {
		// Passing false means build() keeps every parameter, including any typed $self, and picks
		// no binding parameter.
		return action(config, false, qualifiedName, name, csn);
	}

	public static CdsOperationBuilder<CdsFunction> readFunction(Config config, String qualifiedName, String name,
			JsonNode csn) {
		return function(config, false, qualifiedName, name, csn);
	}

	/**
	 * With bound set to true, build() takes the first symbolic-typed parameter as the binding
	 * parameter.
	 */
	static CdsOperationBuilder<CdsAction> action(Config config, boolean bound, String qualifiedName, String name,
			JsonNode csn) {
		return new CdsActionBuilder(bound, CdsAnnotationReader.read(config, csn), qualifiedName, name, doc(config, csn));
	}

	static CdsOperationBuilder<CdsFunction> function(Config config, boolean bound, String qualifiedName, String name,
			JsonNode csn) {
		return new CdsFunctionBuilder(bound, CdsAnnotationReader.read(config, csn), qualifiedName, name,
				doc(config, csn));
	}

	/**
	 * The doc is read only when the config asks for it; otherwise every built operation and
	 * parameter gets a null doc.
	 */
	private static String doc(Config config, JsonNode csn) {
		return config.readDocs() ? CdsModelUtils.getDoc(csn) : null;
	}

	/**
	 * Reads the "params" of an operation.
	 */
	public static List<CdsParameterBuilder> readParameterList(Config config, String path, JsonNode csn,
			CdsModelBuilder model, StructuredTypeResolver structResolver) {
		List<CdsParameterBuilder> params = new ArrayList<>();
		// When "params" is missing, an empty list is returned rather than null.
		JsonNode paramsNode = csn.get("params");
		if (paramsNode != null) {
			paramsNode.fields().forEachRemaining(e -> {
				String name = e.getKey();
				JsonNode param = e.getValue();
				// A parameter's inline type is read under the path plus its name, so path
				// "Svc.act" and parameter "x" give "Svc.act.x".
				CdsTypeBuilder<?> type = CdsModelReader.findType(param, model).orElseGet(
						() -> CdsModelReader.readType(config, path + "." + name, param, model, structResolver));
				// path() returns a missing node when "notNull" is absent, and asBoolean(false)
				// then yields false.
				boolean notNull = param.path("notNull").asBoolean(false);
				params.add(new CdsParameterBuilder(CdsAnnotationReader.read(config, param), name, type,
						t -> TokenParser.defaultValue(param.get("default"), t), doc(config, param), notNull));
			});
		}
		return params;
	}

	/**
	 * Reads the "returns" of an operation.
	 * 
	 * @return the return type, or null if there is none
	 */
	public static CdsTypeBuilder<?> readReturnType(Config config, JsonNode csn, CdsModelBuilder model,
			StructuredTypeResolver structResolver) {
		JsonNode returns = csn.get("returns");
		// The null result reaches the operation builder as "no return type".
		if (returns == null) {
			return null;
		}
		return CdsModelReader.findType(returns, model)
				.orElseGet(() -> CdsModelReader.readType(config, "", returns, model, structResolver));
	}

	/**
	 * Builds actions: a bound action when the bound flag is set, otherwise a plain one.
	 */
	private static class CdsActionBuilder extends CdsOperationBuilder<CdsAction> {

		CdsActionBuilder(boolean isBound, List<CdsAnnotation<?>> annotations, String qualifiedName, String name,
				String doc) {
			super(isBound, annotations, qualifiedName, name, doc);
		}

		@Override
		protected CdsAction createBound(String doc, List<CdsParameter> parameters, CdsType returnType,
				CdsParameter bindingParameter) {
			return new CdsBoundActionImpl(annotations, qualifiedName, getName(), doc, parameters, returnType,
					bindingParameter);
		}

		@Override
		protected CdsAction createUnbound(String doc, List<CdsParameter> parameters, CdsType returnType) {
			return new CdsActionImpl(annotations, qualifiedName, getName(), doc, parameters, returnType);
		}
	}

	private static class CdsActionImpl extends CdsOperationImpl implements CdsAction {

		private CdsActionImpl(Collection<CdsAnnotation<?>> annotations, String qualifiedName, String name, String doc,
				List<CdsParameter> parameters, CdsType returnType) {
			super(annotations, qualifiedName, name, doc, parameters, returnType);
		}

		@Override
		public Optional<CdsType> returnType() {
			return Optional.ofNullable(returnType);
		}
	}

	/**
	 * Extends the plain action so that a bound action is also a CdsAction. Its binding parameter
	 * can be null when no symbolic-typed parameter was found.
	 */
	private static class CdsBoundActionImpl extends CdsActionImpl implements CdsBoundAction {

		private final CdsParameter bindingParameter;

		private CdsBoundActionImpl(Collection<CdsAnnotation<?>> annotations, String qualifiedName, String name,
				String doc, List<CdsParameter> parameters, CdsType returnType, CdsParameter bindingParameter) {
			super(annotations, qualifiedName, name, doc, parameters, returnType);
			this.bindingParameter = bindingParameter;
		}

		@Override
		public CdsParameter getBindingParameter() {
			return bindingParameter;
		}
	}

}
