/*
 * Stores a declaration's identifier as a lexer token and derives the identifier text from it. This
 * class extends EObjectImpl directly, so its feature IDs start at 0. ID 0 is the derived text,
 * readable but not writable here, and ID 1 is the token.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IIdentifiedDeclaration;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Identified Declaration</b></em>'.
 */
public class IdentifiedDeclarationImpl extends EObjectImpl implements IIdentifiedDeclaration {
	protected static final Token ID_TOKEN_EDEFAULT = null;

	/**
	 * The only stored state; the id string is read from it on demand.
	 */
	protected Token idToken = ID_TOKEN_EDEFAULT;

	protected IdentifiedDeclarationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.IDENTIFIED_DECLARATION;
	}

	@Override
	public String getId() {
		// Derived on each call from the token's m_lexem field. A null token yields null instead of
		// an exception.
		return idToken == null ? null : idToken.m_lexem;
	}

	@Override
	public Token getIdToken() {
		return idToken;
	}

	@Override
	public void setIdToken(Token newIdToken) {
		Token oldIdToken = idToken;
		idToken = newIdToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldIdToken, idToken));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getId();
			case 1:
				return getIdToken();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		// Only the token can be set. Feature 0 is derived, so an eSet on it falls through to the
		// superclass.
		switch (featureID) {
			case 1:
				setIdToken((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setIdToken(ID_TOKEN_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// True only when a token exists and its lexem is non-null.
				return getId() != null;
			case 1:
				return ID_TOKEN_EDEFAULT == null ? idToken != null : !ID_TOKEN_EDEFAULT.equals(idToken);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append("( idToken: ");
		// Prints the token object itself, not just its text.
		result.append(idToken);
		result.append(')');
		return result.toString();
	}

} //IdentifiedDeclarationImpl
