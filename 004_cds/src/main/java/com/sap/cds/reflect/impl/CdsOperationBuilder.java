/*
 * Collects parameter builders and an optional return type builder for an action or function. On
 * the first build() it turns them into the operation object, which it caches and returns on every
 * later call. For a bound operation, build() picks a binding parameter and keeps it out of the
 * parameter list. The subclass decides through createBound or createUnbound what object is made.
 * Parameters and return type must be set before the first build(), because later changes no longer
 * reach the cached result.
 */
package com.sap.cds.reflect.impl;

import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsArrayedType;
import com.sap.cds.reflect.CdsOperation;
import com.sap.cds.reflect.CdsParameter;
import com.sap.cds.reflect.CdsType;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds actions and functions. Parameters and return type are added in a second pass, once all
 * definitions of the model are known. The binding parameter of a bound operation is its first
 * parameter typed $self (or many $self).
 */
public abstract class CdsOperationBuilder<T extends CdsOperation> extends CdsDefinitionBuilder<T> {

	protected final boolean isBound;
	protected final String doc;
	private final List<CdsParameterBuilder> parameters = new ArrayList<>();
	private CdsTypeBuilder<?> returnType;
	/**
	 * The built operation, which stays null until the first build().
	 */
	private T impl;

	protected CdsOperationBuilder(boolean isBound, List<CdsAnnotation<?>> annotations, String qualifiedName,
			String name, String doc) {
		super(annotations, qualifiedName, name);
		this.isBound = isBound;
		this.doc = doc;
	}

	public void addParameters(List<CdsParameterBuilder> parameters) {
		this.parameters.addAll(parameters);
	}

	public void setReturnType(CdsTypeBuilder<?> returnType) {
		this.returnType = returnType;
	}

	protected abstract T createBound(String doc, List<CdsParameter> parameters, CdsType returnType,
			CdsParameter bindingParameter);

	protected abstract T createUnbound(String doc, List<CdsParameter> parameters, CdsType returnType);

	@Override
	public T build() {
		if (impl == null) {
			List<CdsParameter> params = new ArrayList<>();
			CdsParameter binding = null;
			for (CdsParameterBuilder pb : parameters) {
				CdsParameter p = pb.build();
				// Only the first parameter with a symbolic type becomes the binding one. With
				// parameters in: $self and other: $self, in becomes the binding parameter and the
				// list is [other]. If no parameter qualifies, binding stays null. Unbound
				// operations keep every parameter.
				if (isBound && binding == null && isSelf(p.getType())) {
					binding = p;
				} else {
					params.add(p);
				}
			}
			// With no return type set, null is handed to createBound or createUnbound.
			CdsType type = returnType == null ? null : returnType.build();
			impl = isBound ? createBound(doc, params, type, binding) : createUnbound(doc, params, type);
		}
		return impl;
	}

	/**
	 * An arrayed type is unwrapped once to its item type, so many $self counts as well as $self.
	 */
	private static boolean isSelf(CdsType type) {
		if (type != null && type.isArrayed()) {
			type = type.as(CdsArrayedType.class).getItemsType();
		}
		return type != null && type.isSymbolicType();
	}

}
