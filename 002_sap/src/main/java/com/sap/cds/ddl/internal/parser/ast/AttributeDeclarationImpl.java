package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IAttributeDeclaration;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 *
 * An implementation of the model object '<em><b>Attribute Declaration</b></em>'.
 *
 * <p>
 *
 * The following features are implemented:
 *
 * <ul>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.AttributeDeclarationImpl#getLengthToken <em>Length Token</em>}</li>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.AttributeDeclarationImpl#getDecimalsToken <em>Decimals Token</em>}</li>
 * </ul>
 *
 * </p>
 */
public class AttributeDeclarationImpl extends ElementDeclarationImpl implements IAttributeDeclaration {
	/**
	 * The default value of the '{@link #getLengthToken() <em>Length Token</em>}' attribute.
	 * @see #getLengthToken()
	 */
	protected static final Token LENGTH_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLengthToken() <em>Length Token</em>}' attribute.
	 * @see #getLengthToken()
	 */
	protected Token lengthToken = LENGTH_TOKEN_EDEFAULT;

	/**
	 * The default value of the '{@link #getDecimalsToken() <em>Decimals Token</em>}' attribute.
	 * @see #getDecimalsToken()
	 */
	protected static final Token DECIMALS_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDecimalsToken() <em>Decimals Token</em>}' attribute.
	 * @see #getDecimalsToken()
	 */
	protected Token decimalsToken = DECIMALS_TOKEN_EDEFAULT;

	protected AttributeDeclarationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ATTRIBUTE_DECLARATION;
	}

	@Override
	public Token getLengthToken() {
		return lengthToken;
	}

	/**
	 * Feature id 28, matching the switch cases below. Notifies even when the token is unchanged.
	 */
	@Override
	public void setLengthToken(Token newLengthToken) {
		Token oldLengthToken = lengthToken;
		lengthToken = newLengthToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 28, oldLengthToken, lengthToken));
	}

	@Override
	public Token getDecimalsToken() {
		return decimalsToken;
	}

	/**
	 * Feature id 29, matching the switch cases below.
	 */
	@Override
	public void setDecimalsToken(Token newDecimalsToken) {
		Token oldDecimalsToken = decimalsToken;
		decimalsToken = newDecimalsToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 29, oldDecimalsToken, decimalsToken));
	}

	/**
	 * Only ids 28 and 29 belong to this class. Lower ids are resolved by ElementDeclarationImpl
	 * and its ancestors.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 28:
				return getLengthToken();
			case 29:
				return getDecimalsToken();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 28:
				setLengthToken((Token)newValue);
				return;
			case 29:
				setDecimalsToken((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Both features default to null, so unsetting removes the token.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 28:
				setLengthToken(LENGTH_TOKEN_EDEFAULT);
				return;
			case 29:
				setDecimalsToken(DECIMALS_TOKEN_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 28:
				return LENGTH_TOKEN_EDEFAULT == null ? lengthToken != null : !LENGTH_TOKEN_EDEFAULT.equals(lengthToken);
			case 29:
				return DECIMALS_TOKEN_EDEFAULT == null ? decimalsToken != null : !DECIMALS_TOKEN_EDEFAULT.equals(decimalsToken);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Appends the tokens through their own toString, not their lexemes. A missing token prints as
	 * "null".
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (lengthToken: ");
		result.append(lengthToken);
		result.append(", decimalsToken: ");
		result.append(decimalsToken);
		result.append(')');
		return result.toString();
	}

	/**
	 * Appends length and, if present, decimals to the base type id, e.g. "(10, 2)".
	 */
	@Override
	public String getTypeId() {
		String result = super.getTypeId();
		Token token = getLengthToken();
		// Decimals are read only when a length exists. A decimals token without a length token is
		// left out. Base "DECIMAL" with length 10 gives "DECIMAL(10)"; adding decimals 2 gives
		// "DECIMAL(10, 2)".
		if(token != null){
			result += "(" + token.m_lexem;
			token = getDecimalsToken();
			if(token != null){
				result += ", " + token.m_lexem;
			}
			result += ")";
		}
		return result;
	}

}
