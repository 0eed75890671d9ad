/*
 * Represents one entry of an enumeration: a symbol token under feature ID 8 and an owned literal
 * expression under feature ID 9. The symbol setter only stores the token and notifies listeners.
 * setLiteral also updates the container link of the old and the new literal and gathers all
 * notifications before dispatching them together. The reflective methods route IDs 8 and 9 to
 * these accessors and pass other IDs to SourceRangeImpl. toString prints only the symbol.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IEnumerationValue;
import com.sap.cds.ddl.parser.ast.ILiteralExpression;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Enumeration Value</b></em>'.
 */
public class EnumerationValueImpl extends SourceRangeImpl implements IEnumerationValue {
	/**
	 * The default is null, so eUnset clears the symbol and eIsSet reports it set when it is
	 * non-null.
	 */
	protected static final Token SYMBOL_EDEFAULT = null;

	protected Token symbol = SYMBOL_EDEFAULT;

	/**
	 * Owned literal; setLiteral and eInverseRemove keep its container link consistent with this
	 * field.
	 */
	protected ILiteralExpression literal;

	protected EnumerationValueImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ENUMERATION_VALUE;
	}

	@Override
	public Token getSymbol() {
		return symbol;
	}

	@Override
	public void setSymbol(Token newSymbol) {
		Token oldSymbol = symbol;
		symbol = newSymbol;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldSymbol, symbol));
	}

	@Override
	public ILiteralExpression getLiteral() {
		return literal;
	}

	/**
	 * Assigns the field without touching the literal's own container link. It adds a SET
	 * notification for ID 9 to msgs, creating the chain when msgs is null, and leaves dispatching
	 * to the caller.
	 */
	public NotificationChain basicSetLiteral(ILiteralExpression newLiteral, NotificationChain msgs) {
		ILiteralExpression oldLiteral = literal;
		literal = newLiteral;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 9, oldLiteral, newLiteral);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setLiteral(ILiteralExpression newLiteral) {
		// Identity check: setting the current literal again skips the inverse calls and only sends
		// a notification whose old and new values are the same object.
		if (newLiteral != literal) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			if (literal != null)
				msgs = ((InternalEObject)literal).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			if (newLiteral != null)
				msgs = ((InternalEObject)newLiteral).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			msgs = basicSetLiteral(newLiteral, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, newLiteral, newLiteral));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Reached when the literal is removed from its own side; only the field is cleared, which
		// keeps the inverse calls from looping.
		switch (featureID) {
			case 9:
				return basicSetLiteral(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getSymbol();
			case 9:
				return getLiteral();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				setSymbol((Token)newValue);
				return;
			case 9:
				setLiteral((ILiteralExpression)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				setSymbol(SYMBOL_EDEFAULT);
				return;
			case 9:
				// Unsetting goes through setLiteral, so the removed literal also loses its
				// container link.
				setLiteral((ILiteralExpression)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				return SYMBOL_EDEFAULT == null ? symbol != null : !SYMBOL_EDEFAULT.equals(symbol);
			case 9:
				return literal != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append("( symbol: ");
		result.append(symbol);
		result.append(')');
		return result.toString();
	}

} //EnumerationValueImpl
