/*
 * Represents a binary node as an EMF object: contained left and right expressions, plus a type
 * token that sits between them when printed, from which a read-only type string is derived. The
 * reflective accessors route feature IDs 10 to 13 to these members and pass other IDs to
 * ExpressionImpl. ID 10 can be read and tested, but it has no case in eSet or eUnset. The child
 * setters keep the container links in step and gather their notifications into one chain before
 * dispatching it.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ICompExpression;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Comp Expression</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.CompExpressionImpl#getType <em>Type</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.CompExpressionImpl#getTypeToken <em>Type Token</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.CompExpressionImpl#getLeft <em>Left</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.CompExpressionImpl#getRight <em>Right</em>}</li>
 * </ul>
 */
public class CompExpressionImpl extends ExpressionImpl implements ICompExpression {
	/**
	 * The default value of the '{@link #getType() <em>Type</em>}' attribute.
	 * @see #getType()
	 */
	protected static final String TYPE_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getTypeToken() <em>Type Token</em>}' attribute.
	 * @see #getTypeToken()
	 */
	protected static final Token TYPE_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTypeToken() <em>Type Token</em>}' attribute.
	 * @see #getTypeToken()
	 */
	protected Token typeToken = TYPE_TOKEN_EDEFAULT;

	/**
	 * The cached value of the '{@link #getLeft() <em>Left</em>}' containment reference.
	 * @see #getLeft()
	 */
	protected IExpression left;

	/**
	 * The cached value of the '{@link #getRight() <em>Right</em>}' containment reference.
	 * @see #getRight()
	 */
	protected IExpression right;

	protected CompExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.COMP_EXPRESSION;
	}

	/**
	 * Returns the lexeme of the type token, or <code>null</code> if there is no type token.
	 */
	@Override
	public String getType() {
		// Derived on each call rather than stored, so it tracks the current token. A token whose
		// lexeme is "<" yields "<", and a null token yields null.
		Token token = getTypeToken();
		if (token != null)
			return token.m_lexem;
		return null;
	}

	@Override
	public Token getTypeToken() {
		return typeToken;
	}

	@Override
	public void setTypeToken(Token newTypeToken) {
		// A plain attribute under ID 11. Replacing the token also changes what getType returns,
		// but no separate notification is sent for ID 10.
		Token oldTypeToken = typeToken;
		typeToken = newTypeToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldTypeToken, typeToken));
	}

	@Override
	public IExpression getLeft() {
		return left;
	}

	/**
	 * Stores the left child without container bookkeeping. The notification for ID 12 is added to
	 * msgs, or becomes the chain, and is returned for the caller to dispatch.
	 */
	public NotificationChain basicSetLeft(IExpression newLeft, NotificationChain msgs) {
		IExpression oldLeft = left;
		left = newLeft;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 12, oldLeft, newLeft);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setLeft(IExpression newLeft) {
		// Only a different object triggers the handoff: the old child is detached, the new one is
		// attached, the field is written, and then one dispatch follows. The same object again
		// only re-sends a SET notification.
		if (newLeft != left) {
			NotificationChain msgs = null;
			if (left != null)
				msgs = ((InternalEObject)left).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 12, null, msgs);
			if (newLeft != null)
				msgs = ((InternalEObject)newLeft).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 12, null, msgs);
			msgs = basicSetLeft(newLeft, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, newLeft, newLeft));
	}

	@Override
	public IExpression getRight() {
		return right;
	}

	public NotificationChain basicSetRight(IExpression newRight, NotificationChain msgs) {
		IExpression oldRight = right;
		right = newRight;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 13, oldRight, newRight);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setRight(IExpression newRight) {
		// Same handoff as setLeft, for the right child under ID 13.
		if (newRight != right) {
			NotificationChain msgs = null;
			if (right != null)
				msgs = ((InternalEObject)right).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 13, null, msgs);
			if (newRight != null)
				msgs = ((InternalEObject)newRight).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 13, null, msgs);
			msgs = basicSetRight(newRight, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, newRight, newRight));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Clears whichever side the departing child occupied (12 left, 13 right) and returns the
		// notification undispatched.
		switch (featureID) {
			case 12:
				return basicSetLeft(null, msgs);
			case 13:
				return basicSetRight(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 10:
				return getType();
			case 11:
				return getTypeToken();
			case 12:
				return getLeft();
			case 13:
				return getRight();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		// There is no case for 10, because the derived type string has no setter here; that ID
		// falls through to ExpressionImpl.
		switch (featureID) {
			case 11:
				setTypeToken((Token)newValue);
				return;
			case 12:
				setLeft((IExpression)newValue);
				return;
			case 13:
				setRight((IExpression)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Clearing a child goes through its setter, so the old child is detached and observers are
		// told.
		switch (featureID) {
			case 11:
				setTypeToken(TYPE_TOKEN_EDEFAULT);
				return;
			case 12:
				setLeft((IExpression)null);
				return;
			case 13:
				setRight((IExpression)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 10:
				// Tests the derived string, so this is true only when a type token exists and its
				// lexeme is non-null.
				return TYPE_EDEFAULT == null ? getType() != null : !TYPE_EDEFAULT.equals(getType());
			case 11:
				return TYPE_TOKEN_EDEFAULT == null ? typeToken != null : !TYPE_TOKEN_EDEFAULT.equals(typeToken);
			case 12:
				return left != null;
			case 13:
				return right != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
    public String toString() {
	    // String.valueOf prints "null" for a missing child instead of throwing. If the left child
	    // prints as a, the right child as 5, and the token lexeme is "<", the result is "a < 5".
	    return String.valueOf(left) + " " + getType() + " " + String.valueOf(right); //$NON-NLS-1$ //$NON-NLS-2$
    }
} //CompExpressionImpl
