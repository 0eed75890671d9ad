/*
 * An annotation value made of an ordered list of nested annotation values, held as a containment
 * list under feature 8, so each element gets this object as its container. Reflective access to
 * feature 8 lands on that list, and all other features go to AbstractAnnotationValueImpl. When an
 * element is taken out of this list, including when it is added to another container, the removal
 * runs through eInverseRemove.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAbstractAnnotationValue;
import com.sap.cds.ddl.parser.ast.IAnnotationArrayValue;
import com.sap.cds.ddl.parser.ast.IAstPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Annotation Array Value</b></em>'.
 */
public class AnnotationArrayValueImpl extends AbstractAnnotationValueImpl implements IAnnotationArrayValue {
	protected EList<IAbstractAnnotationValue> values;

	protected AnnotationArrayValueImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ANNOTATION_ARRAY_VALUE;
	}

	@Override
	public EList<IAbstractAnnotationValue> getValues() {
		if (values == null) {
			// Created on first access; adding an element that lives in another container moves it
			// here.
			values = new EObjectContainmentEList<IAbstractAnnotationValue>(IAbstractAnnotationValue.class, this, 8);
		}
		return values;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 8:
				// Called by EMF when a contained value leaves for another container; basicRemove
				// drops it without a second inverse call back to the value.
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
				getValues().clear();
				getValues().addAll((Collection<? extends IAbstractAnnotationValue>)newValue);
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
				// An empty list counts as unset, the same as one that was never created.
				return values != null && !values.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //AnnotationArrayValueImpl
