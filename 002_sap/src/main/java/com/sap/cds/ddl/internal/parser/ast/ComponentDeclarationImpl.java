/*
 * Represents a component declaration statement as an EMF object whose single own feature, ID 13,
 * is a containment list of element declarations. The list is created on first use, and
 * eInverseRemove takes a departing element out of it. The reflective methods map ID 13 onto that
 * list, and every other ID goes to the statement base class.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IComponentDeclaration;
import com.sap.cds.ddl.parser.ast.IElementDeclaration;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Component Declaration</b></em>'.
 */
public class ComponentDeclarationImpl extends DdlStatementImpl implements IComponentDeclaration {
	/**
	 * Elements in declaration order. Adding one makes this node its container and removes it from
	 * any other container.
	 */
	protected EList<IElementDeclaration> elements;

	protected ComponentDeclarationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.COMPONENT_DECLARATION;
	}

	@Override
	public EList<IElementDeclaration> getElements() {
		if (elements == null) {
			elements = new EObjectContainmentEList<IElementDeclaration>(IElementDeclaration.class, this, 13);
		}
		return elements;
	}

	/**
	 * Called when a contained element leaves this node. basicRemove takes out just that element
	 * without calling back into it.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 13:
				return ((InternalEList<?>)getElements()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 13:
				return getElements();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Replaces the whole list: all current elements are removed, then every element of newValue is
	 * added in iteration order. newValue must be a Collection of element declarations.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 13:
				getElements().clear();
				getElements().addAll((Collection<? extends IElementDeclaration>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 13:
				getElements().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * True only when the list holds at least one element, so a list that was created and then
	 * emptied reports unset.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 13:
				return elements != null && !elements.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //ComponentDeclarationImpl
