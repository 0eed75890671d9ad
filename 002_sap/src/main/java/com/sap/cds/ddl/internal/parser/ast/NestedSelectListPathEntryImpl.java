/*
 * A path-entry node that owns one nested select list as a contained child under feature ID 0,
 * routing every other feature ID to AbstractPathEntryImpl. setSelectList keeps the containment
 * link consistent: it detaches the previous list, attaches the new one, stores it through
 * basicSetSelectList and then dispatches all queued notifications at once. eInverseRemove clears
 * the field when the list is moved elsewhere.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.INestedSelectListPathEntry;
import com.sap.cds.ddl.parser.ast.ISelectList;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Nested Select List Path Entry</b></em>'.
 */
public class NestedSelectListPathEntryImpl extends AbstractPathEntryImpl implements INestedSelectListPathEntry {
	/**
	 * Contained child. Null means unset, as eIsSet(0) checks.
	 */
	protected ISelectList selectList;

	protected NestedSelectListPathEntryImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.NESTED_SELECT_LIST_PATH_ENTRY;
	}

	@Override
	public ISelectList getSelectList() {
		return selectList;
	}

	/**
	 * Only swaps the field and records a notification into msgs. It does not update the list's
	 * container, so callers must already have done that. The chain is returned for the caller to
	 * dispatch.
	 */
	public NotificationChain basicSetSelectList(ISelectList newSelectList, NotificationChain msgs) {
		ISelectList oldSelectList = selectList;
		selectList = newSelectList;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldSelectList, newSelectList);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setSelectList(ISelectList newSelectList) {
		// Calling with the same instance changes nothing but still sends a touch notification when
		// listeners exist.
		if (newSelectList != selectList) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			// EOPPOSITE_FEATURE_BASE - 0 marks feature 0 as a containment without a named
			// opposite. Removal runs before the add, so the old list is released first.
			if (selectList != null)
				msgs = ((InternalEObject)selectList).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			if (newSelectList != null)
				msgs = ((InternalEObject)newSelectList).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			msgs = basicSetSelectList(newSelectList, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newSelectList, newSelectList));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				// Clears the field without calling back into the list, which is already leaving.
				return basicSetSelectList(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getSelectList();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setSelectList((ISelectList)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				// Unset goes through the full setter, so the old list is also detached from this
				// container.
				setSelectList((ISelectList)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return selectList != null;
		}
		return super.eIsSet(featureID);
	}

} //NestedSelectListPathEntryImpl
