/*
 * Holds an ordered list of parameter bindings for one AST node as a containment list under feature
 * ID 8, with reflective access that hands all other IDs to SourceRangeImpl. The list is created
 * lazily, and eGet, eSet, eUnset and eInverseRemove all reach it through getBindings, so a node
 * that never had bindings keeps a null field.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IParameterBinding;
import com.sap.cds.ddl.parser.ast.IParameterBindings;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Parameter Bindings</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ParameterBindingsImpl#getBindings <em>Bindings</em>}</li>
 * </ul>
 */
public class ParameterBindingsImpl extends SourceRangeImpl implements IParameterBindings {
	/**
	 * The cached value of the '{@link #getBindings() <em>Bindings</em>}' containment reference list.
	 * @see #getBindings()
	 */
	protected EList<IParameterBinding> bindings;

	protected ParameterBindingsImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.PARAMETER_BINDINGS;
	}

	@Override
	public EList<IParameterBinding> getBindings() {
		if (bindings == null) {
			// Being a containment list, adding a binding makes this object its container and takes
			// the binding out of any previous container.
			bindings = new EObjectContainmentEList<IParameterBinding>(IParameterBinding.class, this, 8);
		}
		return bindings;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 8:
				// Called when a binding is moved to another container; basicRemove drops it from
				// the list without calling back into the binding.
				return ((InternalEList<?>)getBindings()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getBindings();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				// Replaces the whole list: clear first, then add every element of the given
				// collection; newValue must be a Collection or the cast fails.
				getBindings().clear();
				getBindings().addAll((Collection<? extends IParameterBinding>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				getBindings().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				// A null list and an empty list both count as unset.
				return bindings != null && !bindings.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} // ParameterBindingsImpl
