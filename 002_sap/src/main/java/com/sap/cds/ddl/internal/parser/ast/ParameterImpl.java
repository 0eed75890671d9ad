/*
 * Holds a parameter declaration node: on top of what NamedDeclarationImpl keeps, it stores a list
 * of annotation references and four tokens for type namespace, type name, length and decimals,
 * under feature IDs 11 to 15. Typed setters record the new token and fire a SET notification when
 * listeners exist; the reflective eGet, eSet, eUnset and eIsSet switch on these IDs and pass any
 * other to the superclass. Because the class also implements IAnnotated and ITypeReference, two
 * mapping methods translate between its own feature IDs and the IDs those interfaces use, so code
 * written against either interface reaches the right feature.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAbstractAnnotation;
import com.sap.cds.ddl.parser.ast.IAnnotated;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IParameter;
import com.sap.cds.ddl.parser.ast.ITypeReference;
import com.sap.rnd.rndrt.Token;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * An implementation of the model object '<em><b>Parameter</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ParameterImpl#getAnnotationList <em>Annotation List</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ParameterImpl#getTypeNamespace <em>Type Namespace</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ParameterImpl#getTypeName <em>Type Name</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ParameterImpl#getLength <em>Length</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ParameterImpl#getDecimals <em>Decimals</em>}</li>
 * </ul>
 */
public class ParameterImpl extends NamedDeclarationImpl implements IParameter {
	/**
	 * The cached value of the '{@link #getAnnotationList() <em>Annotation List</em>}' reference list.
	 * @see #getAnnotationList()
	 */
	protected EList<IAbstractAnnotation> annotationList;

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

	protected ParameterImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.PARAMETER;
	}

	@Override
	public EList<IAbstractAnnotation> getAnnotationList() {
		if (annotationList == null) {
			// Annotations are held by reference, not contained: the resolving list resolves
			// proxies on access, and adding or removing an entry does not change the annotation's
			// container. The list is built on first call, which is why eGet, eSet and eUnset reach
			// it through this getter.
			annotationList = new EObjectResolvingEList<IAbstractAnnotation>(IAbstractAnnotation.class, this, 11);
		}
		return annotationList;
	}

	@Override
	public Token getTypeNamespace() {
		return typeNamespace;
	}

	@Override
	public void setTypeNamespace(Token newTypeNamespace) {
		// Each of the four token setters follows the same pattern under its own feature ID, 12 to
		// 15: keep the old token, assign, then notify only if eNotificationRequired() is true.
		// There is no equality check, so setting the same token again still notifies.
		Token oldTypeNamespace = typeNamespace;
		typeNamespace = newTypeNamespace;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldTypeNamespace, typeNamespace));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldTypeName, typeName));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldLength, length));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 15, oldDecimals, decimals));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 11:
				return getAnnotationList();
			case 12:
				return getTypeNamespace();
			case 13:
				return getTypeName();
			case 14:
				return getLength();
			case 15:
				return getDecimals();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 11:
				// Replaces the annotation references wholesale; the cast requires newValue to be a
				// Collection.
				getAnnotationList().clear();
				getAnnotationList().addAll((Collection<? extends IAbstractAnnotation>)newValue);
				return;
			case 12:
				setTypeNamespace((Token)newValue);
				return;
			case 13:
				setTypeName((Token)newValue);
				return;
			case 14:
				setLength((Token)newValue);
				return;
			case 15:
				setDecimals((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 11:
				getAnnotationList().clear();
				return;
			case 12:
				setTypeNamespace(TYPE_NAMESPACE_EDEFAULT);
				return;
			case 13:
				setTypeName(TYPE_NAME_EDEFAULT);
				return;
			case 14:
				setLength(LENGTH_EDEFAULT);
				return;
			case 15:
				setDecimals(DECIMALS_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 11:
				// An empty list counts as unset, the same as one never created.
				return annotationList != null && !annotationList.isEmpty();
			case 12:
				// All four token defaults are null, so each of these checks reduces to the field
				// being non-null.
				return TYPE_NAMESPACE_EDEFAULT == null ? typeNamespace != null : !TYPE_NAMESPACE_EDEFAULT.equals(typeNamespace);
			case 13:
				return TYPE_NAME_EDEFAULT == null ? typeName != null : !TYPE_NAME_EDEFAULT.equals(typeName);
			case 14:
				return LENGTH_EDEFAULT == null ? length != null : !LENGTH_EDEFAULT.equals(length);
			case 15:
				return DECIMALS_EDEFAULT == null ? decimals != null : !DECIMALS_EDEFAULT.equals(decimals);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Maps this class's feature ID to the ID within the given interface: for ITypeReference, ID 14
	 * (length) becomes 2, and for IAnnotated only ID 11 maps, to 0. An ID missing from that
	 * interface's table returns -1, and any other interface is left to the superclass.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == IAnnotated.class) {
			switch (derivedFeatureID) {
				case 11: return 0;
				default: return -1;
			}
		}
		if (baseClass == ITypeReference.class) {
			switch (derivedFeatureID) {
				case 12: return 0;
				case 13: return 1;
				case 14: return 2;
				case 15: return 3;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Inverse of eBaseStructuralFeatureID: for example ITypeReference feature 3 (decimals) maps
	 * back to 15 and IAnnotated feature 0 to 11; both tables must change together if the feature
	 * IDs shift.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == IAnnotated.class) {
			switch (baseFeatureID) {
				case 0: return 11;
				default: return -1;
			}
		}
		if (baseClass == ITypeReference.class) {
			switch (baseFeatureID) {
				case 0: return 12;
				case 1: return 13;
				case 2: return 14;
				case 3: return 15;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		// Appends the four tokens after the superclass text; the annotation list is not printed.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (typeNamespace: ");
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

} // ParameterImpl
