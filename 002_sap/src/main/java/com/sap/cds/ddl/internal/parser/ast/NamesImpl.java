/*
 * Holds an ordered list of name tokens and a list of contained view column name nodes. Each list
 * is created lazily on first access, so an untouched object keeps both fields null. Tokens are
 * data values in a unique list, so a token already present is not stored twice. View column names
 * are child objects owned by this node. Reflective access uses feature IDs 0 and 1, and add is a
 * shortcut that appends to the token list.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.INames;
import com.sap.cds.ddl.parser.ast.IViewColumnName;
import com.sap.rnd.rndrt.Token;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Names</b></em>'.
 */
public class NamesImpl extends EObjectImpl implements INames {
	protected EList<Token> names;

	protected EList<IViewColumnName> viewColumnNames;

	protected NamesImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.NAMES;
	}

	@Override
	public EList<Token> getNames() {
		if (names == null) {
			// Built with feature ID 0, so changes to this list notify as feature 0 of this object.
			names = new EDataTypeUniqueEList<Token>(Token.class, this, 0);
		}
		return names;
	}

	@Override
	public EList<IViewColumnName> getViewColumnNames() {
		if (viewColumnNames == null) {
			// This is a containment list: adding a view column name makes this node its container
			// and takes it out of any former one.
			viewColumnNames = new EObjectContainmentEList<IViewColumnName>(IViewColumnName.class, this, 1);
		}
		return viewColumnNames;
	}

	@Override
	public void add(Token component) {
		// Goes through getNames, so the list is created if needed. A duplicate token is ignored by
		// the unique list.
		getNames().add(component);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				// Called when a contained view column name moves elsewhere. basicRemove drops it
				// without calling back into the child.
				return ((InternalEList<?>)getViewColumnNames()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getNames();
			case 1:
				return getViewColumnNames();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// Clearing and then calling addAll replaces the whole content. newValue must be a
				// Collection, or a ClassCastException follows.
				getNames().clear();
				getNames().addAll((Collection<? extends Token>)newValue);
				return;
			case 1:
				getViewColumnNames().clear();
				getViewColumnNames().addAll((Collection<? extends IViewColumnName>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getNames().clear();
				return;
			case 1:
				getViewColumnNames().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// A list that was created but is empty counts as unset, the same as one never
				// created.
				return names != null && !names.isEmpty();
			case 1:
				return viewColumnNames != null && !viewColumnNames.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //NamesImpl
