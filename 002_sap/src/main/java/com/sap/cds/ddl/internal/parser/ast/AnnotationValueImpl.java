/*
 * A single-token annotation value that stores its scanner token as an attribute under feature 8.
 * The setter, eSet and eUnset all go through setValueToken, which notifies attached listeners.
 * toString adds the token to the inherited text unless the object is a proxy.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAnnotationValue;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Annotation Value</b></em>'.
 */
public class AnnotationValueImpl extends AbstractAnnotationValueImpl implements IAnnotationValue {
	/**
	 * The default is null, so eUnset clears the token and eIsSet reduces to a null check.
	 */
	protected static final Token VALUE_TOKEN_EDEFAULT = null;

	protected Token valueToken = VALUE_TOKEN_EDEFAULT;

	protected AnnotationValueImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ANNOTATION_VALUE;
	}

	@Override
	public Token getValueToken() {
		return valueToken;
	}

	@Override
	public void setValueToken(Token newValueToken) {
		Token oldValueToken = valueToken;
		valueToken = newValueToken;
		// A SET notification with the old and the new token goes out only when adapters are
		// attached; assigning the same token still notifies.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldValueToken, valueToken));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getValueToken();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				setValueToken((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				setValueToken(VALUE_TOKEN_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				return VALUE_TOKEN_EDEFAULT == null ? valueToken != null : !VALUE_TOKEN_EDEFAULT.equals(valueToken);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Proxies skip the token part and print only the inherited text.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append("( valueToken: ");
		result.append(valueToken);
		result.append(')');
		return result.toString();
	}

} //AnnotationValueImpl
