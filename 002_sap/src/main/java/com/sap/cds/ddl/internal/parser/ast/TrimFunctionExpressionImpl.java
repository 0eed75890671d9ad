/*
 * Extends a function expression with the parts of a trim call, under feature IDs 16, 17 and 18:
 * the from keyword token, the expression giving the string to remove, and the trim position token.
 * Only the remove-string expression is owned; it goes through the containment pattern of inverse
 * add and remove with a batched notification. The two tokens are plain attribute values.
 * Reflective access maps those three IDs onto the accessors and passes all others to
 * FuncExpressionImpl, and toString lists the two tokens.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.ITrimFunctionExpression;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Trim Function Expression</b></em>'.
 */
public class TrimFunctionExpressionImpl extends FuncExpressionImpl implements ITrimFunctionExpression {
	/**
	 * Null default for the from keyword; eUnset restores it and eIsSet compares against it.
	 */
	protected static final Token FROM_KEYWORD_EDEFAULT = null;

	protected Token fromKeyword = FROM_KEYWORD_EDEFAULT;

	/**
	 * Owned expression for the characters to remove, feature ID 17; null when the call gives none.
	 */
	protected IExpression removeString;

	protected static final Token TRIM_POSITION_EDEFAULT = null;

	protected Token trimPosition = TRIM_POSITION_EDEFAULT;

	protected TrimFunctionExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.TRIM_FUNCTION_EXPRESSION;
	}

	@Override
	public Token getFromKeyword() {
		return fromKeyword;
	}

	/**
	 * There is no identity check: the token is replaced and, with listeners present, a SET
	 * notification goes out even when the value is unchanged.
	 */
	@Override
	public void setFromKeyword(Token newFromKeyword) {
		Token oldFromKeyword = fromKeyword;
		fromKeyword = newFromKeyword;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 16, oldFromKeyword, fromKeyword));
	}

	@Override
	public IExpression getRemoveString() {
		return removeString;
	}

	/**
	 * Stores the value and queues the notification without dispatching; setRemoveString and
	 * eInverseRemove decide when the chain is sent.
	 */
	public NotificationChain basicSetRemoveString(IExpression newRemoveString, NotificationChain msgs) {
		IExpression oldRemoveString = removeString;
		removeString = newRemoveString;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 17, oldRemoveString, newRemoveString);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setRemoveString(IExpression newRemoveString) {
		// For the same object nothing changes, yet listeners still receive a notification with
		// equal old and new values.
		if (newRemoveString != removeString) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			// Detach the old expression, then attach the new one, which EMF first removes from any
			// other container.
			if (removeString != null)
				msgs = ((InternalEObject)removeString).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 17, null, msgs);
			if (newRemoveString != null)
				msgs = ((InternalEObject)newRemoveString).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 17, null, msgs);
			msgs = basicSetRemoveString(newRemoveString, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 17, newRemoveString, newRemoveString));
	}

	@Override
	public Token getTrimPosition() {
		return trimPosition;
	}

	@Override
	public void setTrimPosition(Token newTrimPosition) {
		Token oldTrimPosition = trimPosition;
		trimPosition = newTrimPosition;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 18, oldTrimPosition, trimPosition));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			// Only the remove string is owned, so it is the one feature that a leaving child can
			// clear here.
			case 17:
				return basicSetRemoveString(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 16:
				return getFromKeyword();
			case 17:
				return getRemoveString();
			case 18:
				return getTrimPosition();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 16:
				setFromKeyword((Token)newValue);
				return;
			case 17:
				setRemoveString((IExpression)newValue);
				return;
			case 18:
				setTrimPosition((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 16:
				setFromKeyword(FROM_KEYWORD_EDEFAULT);
				return;
			case 17:
				setRemoveString((IExpression)null);
				return;
			case 18:
				setTrimPosition(TRIM_POSITION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 16:
				// With a null default this is simply fromKeyword != null.
				return FROM_KEYWORD_EDEFAULT == null ? fromKeyword != null : !FROM_KEYWORD_EDEFAULT.equals(fromKeyword);
			case 17:
				return removeString != null;
			case 18:
				return TRIM_POSITION_EDEFAULT == null ? trimPosition != null : !TRIM_POSITION_EDEFAULT.equals(trimPosition);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// An unresolved proxy reports only the base text.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		// Example: with both tokens absent the text ends in "( fromKeyword: null, trimPosition:
		// null)".
		result.append("( fromKeyword: ");
		result.append(fromKeyword);
		result.append(", trimPosition: ");
		result.append(trimPosition);
		result.append(')');
		return result.toString();
	}

} //TrimFunctionExpressionImpl
