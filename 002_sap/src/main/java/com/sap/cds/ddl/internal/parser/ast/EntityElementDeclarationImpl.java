/*
 * Represents an element declaration inside an entity and adds four tokens that describe its type:
 * namespace, name, length and decimals. They use feature IDs 28 to 31, above the IDs used by
 * ElementDeclarationImpl, and each setter stores its token and notifies listeners. The reflective
 * methods dispatch on those IDs and pass the rest to the superclass. The two ID-mapping methods
 * present the same four fields as features 0 to 3 of ITypeReference, so code written against that
 * interface reads and writes them here.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IEntityElementDeclaration;
import com.sap.cds.ddl.parser.ast.ITypeReference;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Entity Element Declaration</b></em>'.
 */
public class EntityElementDeclarationImpl extends ElementDeclarationImpl implements IEntityElementDeclaration {
	/**
	 * All four defaults are null, so eUnset clears a token and eIsSet reports it set exactly when
	 * it is non-null.
	 */
	protected static final Token TYPE_NAMESPACE_EDEFAULT = null;

	/**
	 * The fields follow the ID order 28, 29, 30 and 31 used in every switch below. A new feature
	 * needs matching cases in each reflective method and in both mapping methods.
	 */
	protected Token typeNamespace = TYPE_NAMESPACE_EDEFAULT;

	protected static final Token TYPE_NAME_EDEFAULT = null;

	protected Token typeName = TYPE_NAME_EDEFAULT;

	protected static final Token LENGTH_EDEFAULT = null;

	protected Token length = LENGTH_EDEFAULT;

	protected static final Token DECIMALS_EDEFAULT = null;

	protected Token decimals = DECIMALS_EDEFAULT;

	protected EntityElementDeclarationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ENTITY_ELEMENT_DECLARATION;
	}

	@Override
	public Token getTypeNamespace() {
		return typeNamespace;
	}

	@Override
	public void setTypeNamespace(Token newTypeNamespace) {
		// Each setter follows the same pattern: keep the old token, assign the new one, and build
		// the SET notification only when listeners require it.
		Token oldTypeNamespace = typeNamespace;
		typeNamespace = newTypeNamespace;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 28, oldTypeNamespace, typeNamespace));
	}

	@Override
	public Token getTypeName() {
		return typeName;
	}

	@Override
	public void setTypeName(Token newTypeName) {
		Token oldTypeName = typeName;
		typeName = newTypeName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 29, oldTypeName, typeName));
	}

	@Override
	public Token getLength() {
		return length;
	}

	@Override
	public void setLength(Token newLength) {
		Token oldLength = length;
		length = newLength;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 30, oldLength, length));
	}

	@Override
	public Token getDecimals() {
		return decimals;
	}

	@Override
	public void setDecimals(Token newDecimals) {
		Token oldDecimals = decimals;
		decimals = newDecimals;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 31, oldDecimals, decimals));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 28:
				return getTypeNamespace();
			case 29:
				return getTypeName();
			case 30:
				return getLength();
			case 31:
				return getDecimals();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		// The cast requires a Token or null for IDs 28 to 31.
		switch (featureID) {
			case 28:
				setTypeNamespace((Token)newValue);
				return;
			case 29:
				setTypeName((Token)newValue);
				return;
			case 30:
				setLength((Token)newValue);
				return;
			case 31:
				setDecimals((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 28:
				setTypeNamespace(TYPE_NAMESPACE_EDEFAULT);
				return;
			case 29:
				setTypeName(TYPE_NAME_EDEFAULT);
				return;
			case 30:
				setLength(LENGTH_EDEFAULT);
				return;
			case 31:
				setDecimals(DECIMALS_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 28:
				return TYPE_NAMESPACE_EDEFAULT == null ? typeNamespace != null : !TYPE_NAMESPACE_EDEFAULT.equals(typeNamespace);
			case 29:
				return TYPE_NAME_EDEFAULT == null ? typeName != null : !TYPE_NAME_EDEFAULT.equals(typeName);
			case 30:
				return LENGTH_EDEFAULT == null ? length != null : !LENGTH_EDEFAULT.equals(length);
			case 31:
				return DECIMALS_EDEFAULT == null ? decimals != null : !DECIMALS_EDEFAULT.equals(decimals);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Forward map for ITypeReference: 28 to 0, 29 to 1, 30 to 2, 31 to 3. For example, this
		// class's ID 30 (length) becomes interface feature 2. Other IDs return -1 for this
		// interface.
		if (baseClass == ITypeReference.class) {
			switch (derivedFeatureID) {
				case 28: return 0;
				case 29: return 1;
				case 30: return 2;
				case 31: return 3;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		// Inverse of the map above; for example, interface feature 3 becomes ID 31 (decimals). The
		// two methods must stay in step, or access through the interface reaches the wrong token.
		if (baseClass == ITypeReference.class) {
			switch (baseFeatureID) {
				case 0: return 28;
				case 1: return 29;
				case 2: return 30;
				case 3: return 31;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		// Proxies print only the superclass text. Otherwise all four tokens follow it, with unset
		// ones printed as null.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append("( typeNamespace: ");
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

} //EntityElementDeclarationImpl
