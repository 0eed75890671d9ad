/*
 * Stores two Token-valued features, className and methodName, on top of the data inherited from
 * SourceRangeImpl. Each setter stores the new value and, only when eNotificationRequired is true,
 * sends a SET notification carrying the old and new values; the reflective eGet, eSet, eUnset and
 * eIsSet route feature IDs 8 and 9 to those accessors and pass every other ID to the superclass.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAbapMethod;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * Representation of an AbapMethod
 */
public class AbapMethodImpl extends SourceRangeImpl implements IAbapMethod {
	
	/**
	 * Both defaults are null, so a new or unset node holds no class or method token.
	 */
	protected static final Token	CLASS_NAME_EDEFAULT		= null;
	protected Token className						= CLASS_NAME_EDEFAULT;
	protected static final Token	METHOD_NAME_EDEFAULT	= null;
	protected Token	methodName						= METHOD_NAME_EDEFAULT;

	protected AbapMethodImpl() {
		super();
	 }

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ABAP_METHOD;
	}

	public Token getClassName() {
		return className;
	}

	public void setClassName(Token newClassName) {
		Token oldClassName = className;
		className = newClassName;
		// The notification uses feature ID 8, the same ID the reflective switches map to
		// className, so listeners and reflective access agree on which feature changed.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldClassName, className));
	}

	public Token getMethodName() {
		return methodName;
	}

	public void setMethodName(Token newMethodName) {
		Token oldMethodName = methodName;
		methodName = newMethodName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldMethodName, methodName));
	}

	/* ////////////////////////////////////////////////////////////////////////////// */
	// Boilerplate code for Emf
	//

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getClassName();
			case 9:
				return getMethodName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				setClassName((Token)newValue);
				return;
			case 9:
				setMethodName((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				setClassName(CLASS_NAME_EDEFAULT);
				return;
			case 9:
				setMethodName(METHOD_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				// With a null default this reduces to a non-null test: a className explicitly set
				// to null counts as unset.
				return CLASS_NAME_EDEFAULT == null ? className != null : !CLASS_NAME_EDEFAULT.equals(className);
			case 9:
				return METHOD_NAME_EDEFAULT == null ? methodName != null : !METHOD_NAME_EDEFAULT.equals(methodName);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Starts from the superclass text and appends both tokens, which print as "null" when
		// unset.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (className: ");
		result.append(className);
		result.append(", methodName: ");
		result.append(methodName);
		result.append(')');
		return result.toString();
	}
	

} //AbapMethodImpl
