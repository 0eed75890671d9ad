package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.TokenUtil;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IViewColumnName;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>View Column Name</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ViewColumnNameImpl#getNameToken <em>Name Token</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ViewColumnNameImpl#getName <em>Name</em>}</li>
 * </ul>
 * </p>
 */
public class ViewColumnNameImpl extends EObjectImpl implements IViewColumnName {
	/**
	 * The default value of the '{@link #getNameToken() <em>Name Token</em>}' attribute.
	 * @see #getNameToken()
	 */
	protected static final Token NAME_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getNameToken() <em>Name Token</em>}' attribute.
	 * @see #getNameToken()
	 */
	protected Token nameToken = NAME_TOKEN_EDEFAULT;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * @see #getName()
	 */
	protected static final String NAME_EDEFAULT = null;

	protected ViewColumnNameImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.VIEW_COLUMN_NAME;
	}

	public Token getNameToken() {
		return nameToken;
	}

	public void setNameToken(Token newNameToken) {
		Token oldNameToken = nameToken;
		nameToken = newNameToken;
		// Feature ID 0 is the token. The derived name (ID 1) has no notification of its own.
		if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 0, oldNameToken, nameToken));
	}

	/**
	 * Derived from the lexem of the name token.
	 */
	public String getName() {
		// Not stored: recomputed from the current token on every call, so it always follows
		// setNameToken.
		return TokenUtil.getTokenLexem(getNameToken());
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getNameToken();
			case 1:
				// Derived feature: no eSet or eUnset case exists for ID 1, so those calls go to
				// the superclass.
				return getName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setNameToken((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setNameToken(NAME_TOKEN_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return NAME_TOKEN_EDEFAULT == null ? nameToken != null : !NAME_TOKEN_EDEFAULT.equals(nameToken);
			case 1:
				// The name counts as set whenever TokenUtil yields non-null for the current token.
				return NAME_EDEFAULT == null ? getName() != null : !NAME_EDEFAULT.equals(getName());
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (nameToken: ");
		// Only the token is printed, because the name is derived from it.
		result.append(nameToken);
		result.append(')');
		return result.toString();
	}

} // ViewColumnNameImpl
