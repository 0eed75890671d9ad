package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ITypeReference;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Type Reference</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.TypeReferenceImpl#getTypeNamespace <em>Type Namespace</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.TypeReferenceImpl#getTypeName <em>Type Name</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.TypeReferenceImpl#getLength <em>Length</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.TypeReferenceImpl#getDecimals <em>Decimals</em>}</li>
 * </ul>
 * </p>
 */
public class TypeReferenceImpl extends EObjectImpl implements ITypeReference {
	/**
	 * The default value of the '{@link #getTypeNamespace() <em>Type Namespace</em>}' attribute.
	 * @see #getTypeNamespace()
	 */
	protected static final Token TYPE_NAMESPACE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTypeNamespace() <em>Type Namespace</em>}' attribute.
	 * @see #getTypeNamespace()
	 */
	protected Token typeNamespace = TYPE_NAMESPACE_EDEFAULT;

	/**
	 * The default value of the '{@link #getTypeName() <em>Type Name</em>}' attribute.
	 * @see #getTypeName()
	 */
	protected static final Token TYPE_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTypeName() <em>Type Name</em>}' attribute.
	 * @see #getTypeName()
	 */
	protected Token typeName = TYPE_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getLength() <em>Length</em>}' attribute.
	 * @see #getLength()
	 */
	protected static final Token LENGTH_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLength() <em>Length</em>}' attribute.
	 * @see #getLength()
	 */
	protected Token length = LENGTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getDecimals() <em>Decimals</em>}' attribute.
	 * @see #getDecimals()
	 */
	protected static final Token DECIMALS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDecimals() <em>Decimals</em>}' attribute.
	 * @see #getDecimals()
	 */
	protected Token decimals = DECIMALS_EDEFAULT;

	/**
	 * Protected, so only this package and subclasses can construct it.
	 */
	protected TypeReferenceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// The feature IDs 0 to 3 used in the switches below must stay in step with the features of
		// this metaclass.
		return IAstPackage.Literals.TYPE_REFERENCE;
	}

	public Token getTypeNamespace() {
		return typeNamespace;
	}

	public void setTypeNamespace(Token newTypeNamespace) {
		Token oldTypeNamespace = typeNamespace;
		typeNamespace = newTypeNamespace;
		// Listeners get feature ID 0 with the old and new token, even when both are the same.
		if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 0, oldTypeNamespace, typeNamespace));
	}

	public Token getTypeName() {
		return typeName;
	}

	public void setTypeName(Token newTypeName) {
		Token oldTypeName = typeName;
		typeName = newTypeName;
		if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 1, oldTypeName, typeName));
	}

	public Token getLength() {
		return length;
	}

	public void setLength(Token newLength) {
		Token oldLength = length;
		length = newLength;
		if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 2, oldLength, length));
	}

	public Token getDecimals() {
		return decimals;
	}

	public void setDecimals(Token newDecimals) {
		Token oldDecimals = decimals;
		decimals = newDecimals;
		if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 3, oldDecimals, decimals));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getTypeNamespace();
			case 1:
				return getTypeName();
			case 2:
				return getLength();
			case 3:
				return getDecimals();
		}
		// Any ID other than 0 to 3 is handled by EObjectImpl.
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// A value that is not a Token fails here with ClassCastException.
				setTypeNamespace((Token)newValue);
				return;
			case 1:
				setTypeName((Token)newValue);
				return;
			case 2:
				setLength((Token)newValue);
				return;
			case 3:
				setDecimals((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				// Unsetting writes the null default through the setter, so listeners are notified
				// as for any other set.
				setTypeNamespace(TYPE_NAMESPACE_EDEFAULT);
				return;
			case 1:
				setTypeName(TYPE_NAME_EDEFAULT);
				return;
			case 2:
				setLength(LENGTH_EDEFAULT);
				return;
			case 3:
				setDecimals(DECIMALS_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// All defaults are null, so "set" just means non-null and the equals branch is
				// never taken.
				return TYPE_NAMESPACE_EDEFAULT == null ? typeNamespace != null : !TYPE_NAMESPACE_EDEFAULT.equals(typeNamespace);
			case 1:
				return TYPE_NAME_EDEFAULT == null ? typeName != null : !TYPE_NAME_EDEFAULT.equals(typeName);
			case 2:
				return LENGTH_EDEFAULT == null ? length != null : !LENGTH_EDEFAULT.equals(length);
			case 3:
				return DECIMALS_EDEFAULT == null ? decimals != null : !DECIMALS_EDEFAULT.equals(decimals);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the inherited form, without attribute values.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (typeNamespace: ");
		// A missing token prints as "null".
		result.append(typeNamespace);
		result.append(", typeName: ");
		result.append(typeName);
		result.append(", length: ");
		result.append(length);
		result.append(", decimals: ");
		result.append(decimals);
		result.append(')');
		return result.toString();
	}
}
