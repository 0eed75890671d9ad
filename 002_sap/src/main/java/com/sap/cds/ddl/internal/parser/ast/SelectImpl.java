/*
 * Adds an optional, owned order-by part to the source-range data inherited from SourceRangeImpl.
 * setOrderBy keeps the order-by object's containment link in step with the field and batches
 * notifications through basicSetOrderBy. The reflective methods answer only for feature ID 8 and
 * hand every other ID to the superclass.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IOrderBy;
import com.sap.cds.ddl.parser.ast.ISelect;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Select</b></em>'.
 */
public class SelectImpl extends SourceRangeImpl implements ISelect {
	/**
	 * Contained order-by, feature ID 8; null means the select has none.
	 */
	protected IOrderBy orderBy;

	protected SelectImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.SELECT;
	}

	@Override
	public IOrderBy getOrderBy() {
		return orderBy;
	}

	/**
	 * Only updates the field and queues a notification; setOrderBy or eInverseRemove handle
	 * container links and dispatch.
	 */
	public NotificationChain basicSetOrderBy(IOrderBy newOrderBy, NotificationChain msgs) {
		IOrderBy oldOrderBy = orderBy;
		orderBy = newOrderBy;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 8, oldOrderBy, newOrderBy);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setOrderBy(IOrderBy newOrderBy) {
		// Reassigning the current order-by changes nothing but still notifies listeners, with
		// equal old and new values.
		if (newOrderBy != orderBy) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			// The old order-by is detached first, so it has no container before the new one is
			// attached.
			if (orderBy != null)
				msgs = ((InternalEObject)orderBy).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			if (newOrderBy != null)
				msgs = ((InternalEObject)newOrderBy).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			msgs = basicSetOrderBy(newOrderBy, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, newOrderBy, newOrderBy));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 8:
				// Called when the order-by is moved into another container; clears the field so it
				// no longer points at a child owned elsewhere.
				return basicSetOrderBy(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getOrderBy();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				setOrderBy((IOrderBy)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				setOrderBy((IOrderBy)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				return orderBy != null;
		}
		return super.eIsSet(featureID);
	}

} //SelectImpl
