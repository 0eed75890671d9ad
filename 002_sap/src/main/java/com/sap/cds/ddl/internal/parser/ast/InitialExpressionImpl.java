/*
 * Holds one expression-tree node that owns one child expression, left, and a boolean not flag.
 * Both are reached through typed accessors and through the reflective eGet/eSet/eUnset/eIsSet
 * switch on feature IDs 10 and 11; every other ID goes to ExpressionImpl. A new left goes through
 * setLeft, which detaches the old child and attaches the new one before basicSetLeft stores the
 * field, so the containment link stays consistent. Each change fires a SET notification only when
 * listeners exist.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IInitialExpression;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Initial Expression</b></em>'.
 */
public class InitialExpressionImpl extends ExpressionImpl implements IInitialExpression {
	/**
	 * Contained child. Null means unset, which is exactly what eIsSet(10) reports.
	 */
	protected IExpression left;

	protected static final boolean NOT_EDEFAULT = false;

	/**
	 * Starts at the false default. eUnset(11) restores it, and eIsSet(11) is true only when the
	 * flag is true.
	 */
	protected boolean not = NOT_EDEFAULT;

	protected InitialExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.INITIAL_EXPRESSION;
	}

	@Override
	public IExpression getLeft() {
		return left;
	}

	/**
	 * Stores the field without touching the child's container link, so only callers that already
	 * handled the inverse side should use it (setLeft, eInverseRemove). The notification becomes
	 * the chain or is appended to msgs, and the caller must dispatch it.
	 */
	public NotificationChain basicSetLeft(IExpression newLeft, NotificationChain msgs) {
		IExpression oldLeft = left;
		left = newLeft;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 10, oldLeft, newLeft);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setLeft(IExpression newLeft) {
		// This is an identity comparison. Passing the same instance skips all container changes
		// but still emits a touch notification, with equal old and new values, if anyone listens.
		if (newLeft != left) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			// EOPPOSITE_FEATURE_BASE - 10 tells the child that feature 10 of this object is a
			// containment without a named opposite. The old child is released before the new one
			// is attached, and both add to the same chain.
			if (left != null)
				msgs = ((InternalEObject)left).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			if (newLeft != null)
				msgs = ((InternalEObject)newLeft).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			msgs = basicSetLeft(newLeft, msgs);
			// Dispatches once, after the field is stored, so listeners see the finished state.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, newLeft, newLeft));
	}

	@Override
	public boolean isNot() {
		return not;
	}

	@Override
	public void setNot(boolean newNot) {
		boolean oldNot = not;
		not = newNot;
		// The old value is captured before the assignment so the notification carries both values.
		// Setting the same value still notifies.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldNot, not));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 10:
				// Runs when the child is moved to another container. Only the field is cleared,
				// because the child already handles its own side.
				return basicSetLeft(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 10:
				return getLeft();
			case 11:
				return isNot();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 10:
				setLeft((IExpression)newValue);
				return;
			case 11:
				// Unboxing the (Boolean) cast throws NullPointerException if newValue is null.
				setNot((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 10:
				setLeft((IExpression)null);
				return;
			case 11:
				setNot(NOT_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 10:
				return left != null;
			case 11:
				return not != NOT_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Proxies print only the superclass form, without the flag. Otherwise the output ends
		// with, for example, '( not: true)'.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append("( not: ");
		result.append(not);
		result.append(')');
		return result.toString();
	}

} //InitialExpressionImpl
