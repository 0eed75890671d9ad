/*
 * Holds a cardinality restriction node as an EMF object with two scanner tokens, a value (feature
 * 8) and a colon (feature 9), on top of the source range base class. Each setter stores its token
 * and notifies listeners. The reflective methods route IDs 8 and 9 to these accessors and pass
 * every other ID to the base class.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ICardinalityRestriction;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Cardinality Restriction</b></em>'.
 */
public class CardinalityRestrictionImpl extends SourceRangeImpl implements ICardinalityRestriction {
	/**
	 * Null default, so a restriction whose value token was never set reports eIsSet(8) as false,
	 * and eUnset(8) restores null.
	 */
	protected static final Token VALUE_EDEFAULT = null;

	protected Token value = VALUE_EDEFAULT;

	protected static final Token COLON_EDEFAULT = null;

	protected Token colon = COLON_EDEFAULT;

	protected CardinalityRestrictionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.CARDINALITY_RESTRICTION;
	}

	@Override
	public Token getValue() {
		return value;
	}

	/**
	 * Stores the token as an attribute value, so it gets no container link. The SET notification
	 * for feature 8 carries the old and new token.
	 */
	@Override
	public void setValue(Token newValue) {
		Token oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldValue, value));
	}

	@Override
	public Token getColon() {
		return colon;
	}

	/**
	 * Same pattern as setValue, with feature ID 9 for the colon token.
	 */
	@Override
	public void setColon(Token newColon) {
		Token oldColon = colon;
		colon = newColon;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldColon, colon));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getValue();
			case 9:
				return getColon();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				setValue((Token)newValue);
				return;
			case 9:
				setColon((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				setValue(VALUE_EDEFAULT);
				return;
			case 9:
				setColon(COLON_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Both defaults are null, so each case is true exactly when its field is non-null.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				return VALUE_EDEFAULT == null ? value != null : !VALUE_EDEFAULT.equals(value);
			case 9:
				return COLON_EDEFAULT == null ? colon != null : !COLON_EDEFAULT.equals(colon);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Appends both tokens after the base description and prints "null" for a token that was not
	 * set.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append("( value: ");
		result.append(value);
		result.append(", colon: ");
		result.append(colon);
		result.append(')');
		return result.toString();
	}

} //CardinalityRestrictionImpl
