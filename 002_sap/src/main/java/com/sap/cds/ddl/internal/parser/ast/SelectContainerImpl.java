/*
 * Wraps a query as a single select or a select set, held in two containment references with
 * feature IDs 0 and 1. Each typed setter detaches the previous child, attaches the new one and
 * sends one batched notification; the basic setters only store the value and queue the
 * notification. The two references are independent: setting one leaves the other as it is, so both
 * may be filled or both null. Reflective eGet, eSet, eUnset and eIsSet map IDs 0 and 1 onto these
 * members and defer to EObjectImpl for any other ID.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ISelectContainer;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.ddl.parser.ast.IViewSelectSet;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Select Container</b></em>'.
 */
public class SelectContainerImpl extends EObjectImpl implements ISelectContainer {
	/**
	 * Contained single select, feature ID 0.
	 */
	protected IViewSelect select;

	/**
	 * Contained select set, feature ID 1.
	 */
	protected IViewSelectSet selectSet;

	protected SelectContainerImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.SELECT_CONTAINER;
	}

	@Override
	public IViewSelect getSelect() {
		return select;
	}

	/**
	 * Assigns the value without touching the child's container link and appends the SET
	 * notification to msgs, which becomes the chain when msgs is null. The caller must dispatch
	 * it.
	 */
	public NotificationChain basicSetSelect(IViewSelect newSelect, NotificationChain msgs) {
		IViewSelect oldSelect = select;
		select = newSelect;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldSelect, newSelect);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setSelect(IViewSelect newSelect) {
		if (newSelect != select) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			// Detach the old select before attaching the new one, so its container link does not
			// keep pointing here.
			if (select != null)
				msgs = ((InternalEObject)select).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			// If the new select still sits in another container, EMF removes it there first, and
			// that container's eInverseRemove clears its own field.
			if (newSelect != null)
				msgs = ((InternalEObject)newSelect).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			msgs = basicSetSelect(newSelect, msgs);
			// Dispatch happens only when something was queued, which is when listeners exist or a
			// child had a former container.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newSelect, newSelect));
	}

	@Override
	public IViewSelectSet getSelectSet() {
		return selectSet;
	}

	public NotificationChain basicSetSelectSet(IViewSelectSet newSelectSet, NotificationChain msgs) {
		IViewSelectSet oldSelectSet = selectSet;
		selectSet = newSelectSet;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldSelectSet, newSelectSet);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setSelectSet(IViewSelectSet newSelectSet) {
		// Same pattern as setSelect, using the select set's feature ID 1; reassigning the current
		// object only sends a notification with equal old and new values.
		if (newSelectSet != selectSet) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			if (selectSet != null)
				msgs = ((InternalEObject)selectSet).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			if (newSelectSet != null)
				msgs = ((InternalEObject)newSelectSet).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			msgs = basicSetSelectSet(newSelectSet, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newSelectSet, newSelectSet));
	}

	/**
	 * Callback from a child leaving this container; the basic setters clear the field without
	 * calling back into that child.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetSelect(null, msgs);
			case 1:
				return basicSetSelectSet(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getSelect();
			case 1:
				return getSelectSet();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setSelect((IViewSelect)newValue);
				return;
			case 1:
				setSelectSet((IViewSelectSet)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setSelect((IViewSelect)null);
				return;
			case 1:
				setSelectSet((IViewSelectSet)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// Set simply means non-null; neither reference has any other default.
				return select != null;
			case 1:
				return selectSet != null;
		}
		return super.eIsSet(featureID);
	}

} //SelectContainerImpl
