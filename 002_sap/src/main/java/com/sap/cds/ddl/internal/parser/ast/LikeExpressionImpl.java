/*
 * Adds an optional ESCAPE token to a comparison expression, stored under feature ID 14 with a null
 * default. The reflective switches map ID 14 to getEscapeToken and setEscapeToken, so eUnset puts
 * the token back to null and eIsSet reports whether one is present; other IDs go to
 * CompExpressionImpl.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ILikeExpression;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class LikeExpressionImpl extends CompExpressionImpl implements ILikeExpression {
    protected LikeExpressionImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
		return IAstPackage.Literals.LIKE_EXPRESSION;
	}

    protected static final Token ESCAPE_TOKEN_EDEFAULT = null;

    protected Token escapeToken = ESCAPE_TOKEN_EDEFAULT;
	@Override
	public Token getEscapeToken() {
		return escapeToken;
	}

	@Override
	public void setEscapeToken(Token newEscapeToken) {
		// Listeners get a SET notice carrying the old and new token, even when both are the same
		// object.
		Token oldEscapeToken = escapeToken;
		escapeToken = newEscapeToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldEscapeToken, escapeToken));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 14:
				return getEscapeToken();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 14:
				setEscapeToken((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 14:
				setEscapeToken(ESCAPE_TOKEN_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 14:
				// With the null default this reduces to escapeToken != null.
				return ESCAPE_TOKEN_EDEFAULT == null ? escapeToken != null : !ESCAPE_TOKEN_EDEFAULT.equals(escapeToken);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Appends " (escapeToken: …)" to the superclass text; a missing token prints as null.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (escapeToken: ");
		result.append(escapeToken);
		result.append(')');
		return result.toString();
	}
 }
