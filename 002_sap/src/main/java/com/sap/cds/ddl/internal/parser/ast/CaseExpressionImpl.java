/*
 * Represents a case expression in the syntax tree as an EMF object that contains an optional else
 * expression (feature 10) and an ordered list of when expressions (feature 11). setElseExpression
 * updates the child's containment link before changing the field and sends its notifications as
 * one chain. The when list is a containment list that links each added element to this node
 * itself. eInverseRemove is the hook through which a child leaving this node clears the matching
 * field or list entry.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ICaseExpression;
import com.sap.cds.ddl.parser.ast.ICaseWhenExpression;
import com.sap.cds.ddl.parser.ast.IExpression;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Case Expression</b></em>'.
 */
public class CaseExpressionImpl extends ExpressionImpl implements ICaseExpression {
	/**
	 * Contained else branch. It is null when absent, which eIsSet reports as unset.
	 */
	protected IExpression elseExpression;

	/**
	 * Created on first access. Elements keep their order, and adding one makes this node its
	 * container and takes it out of any other.
	 */
	protected EList<ICaseWhenExpression> whenExpressions;

	protected CaseExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.CASE_EXPRESSION;
	}

	@Override
	public IExpression getElseExpression() {
		return elseExpression;
	}

	/**
	 * Sets the field without container bookkeeping and queues a SET notification for feature 10
	 * when listeners exist. The caller dispatches the returned chain.
	 */
	public NotificationChain basicSetElseExpression(IExpression newElseExpression, NotificationChain msgs) {
		IExpression oldElseExpression = elseExpression;
		elseExpression = newElseExpression;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 10, oldElseExpression, newElseExpression);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Moving an expression from another node into the else slot first detaches it there, so
	 * afterwards it is contained only here. Setting the current value again sends a SET
	 * notification whose old and new values are the same object.
	 */
	@Override
	public void setElseExpression(IExpression newElseExpression) {
		if (newElseExpression != elseExpression) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			if (elseExpression != null)
				msgs = ((InternalEObject)elseExpression).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			if (newElseExpression != null)
				msgs = ((InternalEObject)newElseExpression).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			msgs = basicSetElseExpression(newElseExpression, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, newElseExpression, newElseExpression));
	}

	@Override
	public EList<ICaseWhenExpression> getWhenExpressions() {
		if (whenExpressions == null) {
			whenExpressions = new EObjectContainmentEList<ICaseWhenExpression>(ICaseWhenExpression.class, this, 11);
		}
		return whenExpressions;
	}

	/**
	 * For feature 11, basicRemove takes only the given child out of the list and makes no inverse
	 * call back to it, because the child has already left this node.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 10:
				return basicSetElseExpression(null, msgs);
			case 11:
				return ((InternalEList<?>)getWhenExpressions()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 10:
				return getElseExpression();
			case 11:
				return getWhenExpressions();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Clearing first and then adding all makes the list match newValue in order. Elements of the
	 * old list lose this node as their container.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 10:
				setElseExpression((IExpression)newValue);
				return;
			case 11:
				getWhenExpressions().clear();
				getWhenExpressions().addAll((Collection<? extends ICaseWhenExpression>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 10:
				setElseExpression((IExpression)null);
				return;
			case 11:
				getWhenExpressions().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * The list counts as set only when it exists and is non-empty. Reading the field directly
	 * keeps the query from creating the list.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 10:
				return elseExpression != null;
			case 11:
				return whenExpressions != null && !whenExpressions.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //CaseExpressionImpl
