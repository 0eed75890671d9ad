/*
 * An expression node that negates one contained condition, stored in cond under feature ID 10;
 * other IDs go to ExpressionImpl. setCond detaches the old condition, attaches the new one, stores
 * it via basicSetCond and then dispatches the collected notifications together. eInverseRemove
 * clears the field when another container takes the condition away. Reflective get, set, unset and
 * isSet all map ID 10 onto these methods.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.INotExpression;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Not Expression</b></em>'.
 */
public class NotExpressionImpl extends ExpressionImpl implements INotExpression {
	/**
	 * Null means no condition. eIsSet(10) is true only for a non-null value.
	 */
	protected IExpression cond;

	protected NotExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.NOT_EXPRESSION;
	}

	@Override
	public IExpression getCond() {
		return cond;
	}

	/**
	 * Stores the value directly and merges an optional notification into msgs. Container
	 * bookkeeping is the caller's job.
	 */
	public NotificationChain basicSetCond(IExpression newCond, NotificationChain msgs) {
		IExpression oldCond = cond;
		cond = newCond;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 10, oldCond, newCond);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setCond(IExpression newCond) {
		// This is a reference comparison, so an equal but distinct expression still counts as a
		// change and is re-parented.
		if (newCond != cond) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			if (cond != null)
				msgs = ((InternalEObject)cond).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			if (newCond != null)
				msgs = ((InternalEObject)newCond).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			msgs = basicSetCond(newCond, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, newCond, newCond));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 10:
				// Runs when cond is moved away. Resetting only the field avoids a second inverse
				// call.
				return basicSetCond(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 10:
				return getCond();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 10:
				setCond((IExpression)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 10:
				// Setting null detaches the existing condition from this node.
				setCond((IExpression)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 10:
				return cond != null;
		}
		return super.eIsSet(featureID);
	}

} //NotExpressionImpl
