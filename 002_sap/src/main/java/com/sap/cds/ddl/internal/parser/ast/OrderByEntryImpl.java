/*
 * Models one entry of an order-by clause: a contained expression under feature ID 8, plus three
 * optional tokens for order sequence, nulls and nulls first/last under IDs 9 to 11, each null by
 * default. SourceRangeImpl handles every other feature ID. Only the expression is a child object,
 * so only setExpression does container bookkeeping and only case 8 exists in eInverseRemove; the
 * token setters just assign and notify. toString lists the three tokens but not the expression.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IOrderByEntry;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Order By Entry</b></em>'.
 */
public class OrderByEntryImpl extends SourceRangeImpl implements IOrderByEntry {
	/**
	 * Contained expression. Null means unset.
	 */
	protected IExpression expression;

	/**
	 * All three token defaults are null, so eIsSet for IDs 9 to 11 is a plain non-null check and
	 * eUnset stores null.
	 */
	protected static final Token ORDER_SEQUENCE_TOKEN_EDEFAULT = null;

	protected Token orderSequenceToken = ORDER_SEQUENCE_TOKEN_EDEFAULT;

	protected static final Token NULLS_TOKEN_EDEFAULT = null;

	protected Token nullsToken = NULLS_TOKEN_EDEFAULT;

	protected static final Token NULLS_FIRST_LAST_TOKEN_EDEFAULT = null;

	protected Token nullsFirstLastToken = NULLS_FIRST_LAST_TOKEN_EDEFAULT;

	protected OrderByEntryImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ORDER_BY_ENTRY;
	}

	@Override
	public IExpression getExpression() {
		return expression;
	}

	/**
	 * Assigns without touching the expression's container and merges the notification into msgs
	 * for the caller to dispatch.
	 */
	public NotificationChain basicSetExpression(IExpression newExpression, NotificationChain msgs) {
		IExpression oldExpression = expression;
		expression = newExpression;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 8, oldExpression, newExpression);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setExpression(IExpression newExpression) {
		// Identity test: the same instance leads only to a touch notification. A different value,
		// including null, goes through detach, attach and store.
		if (newExpression != expression) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			// EOPPOSITE_FEATURE_BASE - 8 tells the expression that its containment is feature 8.
			// Removal from the old expression comes before attaching the new one.
			if (expression != null)
				msgs = ((InternalEObject)expression).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			if (newExpression != null)
				msgs = ((InternalEObject)newExpression).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			msgs = basicSetExpression(newExpression, msgs);
			// Dispatches once, after the field is stored, so listeners see a consistent state.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, newExpression, newExpression));
	}

	@Override
	public Token getOrderSequenceToken() {
		return orderSequenceToken;
	}

	@Override
	public void setOrderSequenceToken(Token newOrderSequenceToken) {
		Token oldOrderSequenceToken = orderSequenceToken;
		// Tokens are not contained, so no inverse calls are needed. The old value is captured
		// first for the notification, which fires even when the value is unchanged. The other two
		// token setters follow the same pattern.
		orderSequenceToken = newOrderSequenceToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldOrderSequenceToken, orderSequenceToken));
	}

	@Override
	public Token getNullsToken() {
		return nullsToken;
	}

	@Override
	public void setNullsToken(Token newNullsToken) {
		Token oldNullsToken = nullsToken;
		nullsToken = newNullsToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldNullsToken, nullsToken));
	}

	@Override
	public Token getNullsFirstLastToken() {
		return nullsFirstLastToken;
	}

	@Override
	public void setNullsFirstLastToken(Token newNullsFirstLastToken) {
		Token oldNullsFirstLastToken = nullsFirstLastToken;
		nullsFirstLastToken = newNullsFirstLastToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldNullsFirstLastToken, nullsFirstLastToken));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 8:
				// Called when the expression is moved to another container. Only the field is
				// cleared.
				return basicSetExpression(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getExpression();
			case 9:
				return getOrderSequenceToken();
			case 10:
				return getNullsToken();
			case 11:
				return getNullsFirstLastToken();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				// Each cast throws ClassCastException if newValue is of the wrong type.
				setExpression((IExpression)newValue);
				return;
			case 9:
				setOrderSequenceToken((Token)newValue);
				return;
			case 10:
				setNullsToken((Token)newValue);
				return;
			case 11:
				setNullsFirstLastToken((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				// Unsetting the expression uses the full setter, so the old expression is also
				// detached from this entry.
				setExpression((IExpression)null);
				return;
			case 9:
				setOrderSequenceToken(ORDER_SEQUENCE_TOKEN_EDEFAULT);
				return;
			case 10:
				setNullsToken(NULLS_TOKEN_EDEFAULT);
				return;
			case 11:
				setNullsFirstLastToken(NULLS_FIRST_LAST_TOKEN_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				return expression != null;
			case 9:
				// With null defaults only the first branch of each test runs. The equals branch
				// would matter only for a non-null default.
				return ORDER_SEQUENCE_TOKEN_EDEFAULT == null ? orderSequenceToken != null : !ORDER_SEQUENCE_TOKEN_EDEFAULT.equals(orderSequenceToken);
			case 10:
				return NULLS_TOKEN_EDEFAULT == null ? nullsToken != null : !NULLS_TOKEN_EDEFAULT.equals(nullsToken);
			case 11:
				return NULLS_FIRST_LAST_TOKEN_EDEFAULT == null ? nullsFirstLastToken != null : !NULLS_FIRST_LAST_TOKEN_EDEFAULT.equals(nullsFirstLastToken);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// With only orderSequenceToken set, the result ends with '( orderSequenceToken: ' plus the
		// token, then ', nullsToken: null, nullsFirstLastToken: null)'.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append("( orderSequenceToken: ");
		result.append(orderSequenceToken);
		result.append(", nullsToken: ");
		result.append(nullsToken);
		result.append(", nullsFirstLastToken: ");
		result.append(nullsFirstLastToken);
		result.append(')');
		return result.toString();
	}

} //OrderByEntryImpl
