/*
 * Models a simple case expression: the general case expression plus one contained operand
 * expression under feature ID 12. setCaseExpression keeps the containment link consistent by
 * detaching the old operand and attaching the new one through EMF inverse calls before storing it,
 * then dispatches the collected notifications together. The reflective switches map feature 12
 * onto these accessors and pass every other ID to CaseExpressionImpl.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.ISimpleCaseExpression;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Simple Case Expression</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.SimpleCaseExpressionImpl#getCaseExpression <em>Case Expression</em>}</li>
 * </ul>
 *
 */
public class SimpleCaseExpressionImpl extends CaseExpressionImpl implements ISimpleCaseExpression {
	/**
	 * The cached value of the '{@link #getCaseExpression() <em>Case Expression</em>}' containment reference.
	 * @see #getCaseExpression()
	 */
	protected IExpression caseExpression;

	protected SimpleCaseExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.SIMPLE_CASE_EXPRESSION;
	}

	public IExpression getCaseExpression() {
		return caseExpression;
	}

	/**
	 * Stores the operand with no container bookkeeping. A SET notification for feature 12 is
	 * appended to msgs, or becomes the chain when msgs is null, and the caller must dispatch the
	 * result.
	 */
	public NotificationChain basicSetCaseExpression(IExpression newCaseExpression, NotificationChain msgs) {
		IExpression oldCaseExpression = caseExpression;
		caseExpression = newCaseExpression;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 12, oldCaseExpression, newCaseExpression);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * When the operand changes, the old one is detached and the new one attached, using
	 * EOPPOSITE_FEATURE_BASE - 12, EMF's encoding for a containment with no named opposite.
	 * Notifications gathered on the way are dispatched once, after the field is updated. Setting
	 * the same operand again only sends a SET notification whose old and new values are equal.
	 */
	public void setCaseExpression(IExpression newCaseExpression) {
		if (newCaseExpression != caseExpression) {
			NotificationChain msgs = null;
			if (caseExpression != null)
				msgs = ((InternalEObject)caseExpression).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 12, null, msgs);
			if (newCaseExpression != null)
				msgs = ((InternalEObject)newCaseExpression).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 12, null, msgs);
			msgs = basicSetCaseExpression(newCaseExpression, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, newCaseExpression, newCaseExpression));
	}

	/**
	 * Reached when the operand is taken from this expression from its own side, for instance by
	 * being contained elsewhere. The field is cleared through basicSetCaseExpression, so no second
	 * detach is attempted.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 12:
				return basicSetCaseExpression(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 12:
				return getCaseExpression();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 12:
				setCaseExpression((IExpression)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 12:
				setCaseExpression((IExpression)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 12:
				return caseExpression != null;
		}
		return super.eIsSet(featureID);
	}

} //SimpleCaseExpressionImpl
