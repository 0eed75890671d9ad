/*
 * A binary arithmetic expression node: two contained operand expressions, left under feature 10
 * and right under feature 11, and the operator token under feature 12 as a plain attribute. Each
 * operand setter keeps containment consistent. It releases the old operand, takes the new one from
 * any former container, and swaps the field through its basicSet method, which queues the
 * notification dispatched at the end. eInverseRemove clears the matching operand when EMF moves it
 * to another node. The reflective methods map IDs 10 to 12 onto these accessors, and all other IDs
 * go to ExpressionImpl.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IArithmeticExpression;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Arithmetic Expression</b></em>'.
 */
public class ArithmeticExpressionImpl extends ExpressionImpl implements IArithmeticExpression {
	/**
	 * Contained: setting an expression here makes this node its container.
	 */
	protected IExpression left;

	protected IExpression right;

	/**
	 * Null default, so eUnset of feature 12 clears the operator and eIsSet checks for a non-null
	 * token.
	 */
	protected static final Token OPERATOR_EDEFAULT = null;

	protected Token operator = OPERATOR_EDEFAULT;

	protected ArithmeticExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ARITHMETIC_EXPRESSION;
	}

	@Override
	public IExpression getLeft() {
		return left;
	}

	/**
	 * Swaps only the left field; the SET notification is appended to msgs, or becomes the chain
	 * when msgs is null, and the caller dispatches it.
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
		// Same operand again: no containment change, just a SET with equal old and new values for
		// listeners.
		if (newLeft != left) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			if (left != null)
				msgs = ((InternalEObject)left).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			if (newLeft != null)
				msgs = ((InternalEObject)newLeft).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			msgs = basicSetLeft(newLeft, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, newLeft, newLeft));
	}

	@Override
	public IExpression getRight() {
		return right;
	}

	public NotificationChain basicSetRight(IExpression newRight, NotificationChain msgs) {
		IExpression oldRight = right;
		right = newRight;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 11, oldRight, newRight);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setRight(IExpression newRight) {
		if (newRight != right) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			if (right != null)
				msgs = ((InternalEObject)right).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 11, null, msgs);
			// eInverseAdd detaches the new right operand from its previous container, and the
			// resulting notification joins the same chain.
			if (newRight != null)
				msgs = ((InternalEObject)newRight).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 11, null, msgs);
			msgs = basicSetRight(newRight, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, newRight, newRight));
	}

	@Override
	public Token getOperator() {
		return operator;
	}

	@Override
	public void setOperator(Token newOperator) {
		Token oldOperator = operator;
		operator = newOperator;
		// The operator is a token attribute with no container, so a notification is all that is
		// needed, and it is sent only when adapters are attached.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldOperator, operator));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 10:
				// Clears only the field, with no call back to the operand that is being moved
				// away.
				return basicSetLeft(null, msgs);
			case 11:
				return basicSetRight(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 10:
				return getLeft();
			case 11:
				return getRight();
			case 12:
				return getOperator();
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
				setRight((IExpression)newValue);
				return;
			case 12:
				setOperator((Token)newValue);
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
				setRight((IExpression)null);
				return;
			case 12:
				setOperator(OPERATOR_EDEFAULT);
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
				return right != null;
			case 12:
				return OPERATOR_EDEFAULT == null ? operator != null : !OPERATOR_EDEFAULT.equals(operator);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		// Operands are not printed; only the operator token follows the inherited text.
		result.append("( operator: ");
		result.append(operator);
		result.append(')');
		return result.toString();
	}

} //ArithmeticExpressionImpl
