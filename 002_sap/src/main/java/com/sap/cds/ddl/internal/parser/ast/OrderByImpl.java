/*
 * An order-by clause node that owns an ordered list of entries under feature ID 8, with other IDs
 * handled by SourceRangeImpl. getEntries creates the list lazily. Because it is a containment
 * list, each added entry gets this node as its container. Reflective set replaces the whole
 * content, unset empties it, and isSet counts an empty list as unset.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IOrderBy;
import com.sap.cds.ddl.parser.ast.IOrderByEntry;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Order By</b></em>'.
 */
public class OrderByImpl extends SourceRangeImpl implements IOrderBy {
	protected EList<IOrderByEntry> entries;

	protected OrderByImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ORDER_BY;
	}

	@Override
	public EList<IOrderByEntry> getEntries() {
		if (entries == null) {
			// Entries are owned, so adding one that another container holds moves it here.
			entries = new EObjectContainmentEList<IOrderByEntry>(IOrderByEntry.class, this, 8);
		}
		return entries;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 8:
				// Invoked when an entry leaves for another container. basicRemove drops it without
				// calling back into the entry.
				return ((InternalEList<?>)getEntries()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getEntries();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				// Clearing first detaches every current entry. The new collection is then added in
				// its iteration order.
				getEntries().clear();
				getEntries().addAll((Collection<? extends IOrderByEntry>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				getEntries().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				return entries != null && !entries.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //OrderByImpl
