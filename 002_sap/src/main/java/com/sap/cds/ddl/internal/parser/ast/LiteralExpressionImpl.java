/*
 * Represents a literal by keeping the lexer token that spelled it under feature ID 11. Feature ID
 * 10 is derived from it: getToken reads that token's m_lexem text, so it changes only through
 * setTokenToken, and eSet and eUnset handle only ID 11 themselves. Other IDs go to ExpressionImpl.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ILiteralExpression;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class LiteralExpressionImpl extends ExpressionImpl implements ILiteralExpression {

    protected LiteralExpressionImpl() {
        super();
    }

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.LITERAL_EXPRESSION;
	}

	protected static final String TOKEN_EDEFAULT = null;

	/**
	 * Returns the literal text of the stored token, or null when no token has been set.
	 */
	@Override
	public String getToken() {
		Token token = getTokenToken();
		return token == null ? TOKEN_EDEFAULT : token.m_lexem;
	}

    protected static final Token TOKEN_TOKEN_EDEFAULT = null;

    protected Token tokenToken = TOKEN_TOKEN_EDEFAULT;

    @Override
    public Token getTokenToken() {
		return tokenToken;
	}

	@Override
	public void setTokenToken(Token newTokenToken) {
		Token oldTokenToken = tokenToken;
		tokenToken = newTokenToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldTokenToken, tokenToken));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 10:
				return getToken();
			case 11:
				return getTokenToken();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 11:
				setTokenToken((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 11:
				setTokenToken(TOKEN_TOKEN_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 10:
				// The derived text is compared against its null default, so this is true whenever
				// getToken returns non-null text.
				return TOKEN_EDEFAULT == null ? getToken() != null : !TOKEN_EDEFAULT.equals(getToken());
			case 11:
				return TOKEN_TOKEN_EDEFAULT == null ? tokenToken != null : !TOKEN_TOKEN_EDEFAULT.equals(tokenToken);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Prints the token object itself rather than its text, after the superclass output.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (tokenToken: ");
		result.append(tokenToken);
		result.append(')');
		return result.toString();
	}
}
