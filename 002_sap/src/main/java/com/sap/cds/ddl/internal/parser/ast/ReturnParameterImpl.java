package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IReturnParameter;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Return Parameter</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ReturnParameterImpl#getKeyToken <em>Key Token</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ReturnParameterImpl extends ParameterImpl implements IReturnParameter {
	/**
	 * The default value of the '{@link #getKeyToken() <em>Key Token</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getKeyToken()
	 * @generated
	 * @ordered
	 */
	protected static final Token KEY_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getKeyToken() <em>Key Token</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getKeyToken()
	 * @generated
	 * @ordered
	 */
	protected Token keyToken = KEY_TOKEN_EDEFAULT;

	protected ReturnParameterImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.RETURN_PARAMETER;
	}

	@Override
	public Token getKeyToken() {
		return keyToken;
	}

	@Override
	public void setKeyToken(Token newKeyToken) {
		Token oldKeyToken = keyToken;
		keyToken = newKeyToken;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 16, oldKeyToken, keyToken));
		}
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 16:
				return getKeyToken();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 16:
				setKeyToken((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 16:
				setKeyToken(KEY_TOKEN_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 16:
				return KEY_TOKEN_EDEFAULT == null ? keyToken != null : !KEY_TOKEN_EDEFAULT.equals(keyToken);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (keyToken: ");
		result.append(keyToken);
		result.append(')');
		return result.toString();
	}

} //ReturnParameterImpl
