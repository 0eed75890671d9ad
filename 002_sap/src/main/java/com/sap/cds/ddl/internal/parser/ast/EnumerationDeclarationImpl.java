/*
 * Represents an enumeration declaration node that owns an ordered list of enumeration values,
 * stored under feature ID 8 on top of SourceRangeImpl. The list is created on first access. The
 * reflective methods map ID 8 to it and pass all other IDs to the superclass.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IEnumerationDeclaration;
import com.sap.cds.ddl.parser.ast.IEnumerationValue;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Enumeration Declaration</b></em>'.
 */
public class EnumerationDeclarationImpl extends SourceRangeImpl implements IEnumerationDeclaration {
	/**
	 * Null until getValues runs; eIsSet checks the field, so a list that was never read counts as
	 * unset.
	 */
	protected EList<IEnumerationValue> values;

	protected EnumerationDeclarationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ENUMERATION_DECLARATION;
	}

	@Override
	public EList<IEnumerationValue> getValues() {
		if (values == null) {
			// Containment list: each value added here takes this node as its container.
			values = new EObjectContainmentEList<IEnumerationValue>(IEnumerationValue.class, this, 8);
		}
		return values;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 8:
				// Invoked when a value is detached from its own side; basicRemove drops it from
				// the list without calling back into the value.
				return ((InternalEList<?>)getValues()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getValues();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				// Clear runs before addAll, so the result equals the given collection in order.
				getValues().clear();
				getValues().addAll((Collection<? extends IEnumerationValue>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				getValues().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				return values != null && !values.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //EnumerationDeclarationImpl
