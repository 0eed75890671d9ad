package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IFuncExpression;
import com.sap.cds.ddl.parser.ast.ITypeReference;
import com.sap.rnd.rndrt.Token;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Func Expression</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.FuncExpressionImpl#getTypeNamespace <em>Type Namespace</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.FuncExpressionImpl#getTypeName <em>Type Name</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.FuncExpressionImpl#getLength <em>Length</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.FuncExpressionImpl#getDecimals <em>Decimals</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.FuncExpressionImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.FuncExpressionImpl#getParameters <em>Parameters</em>}</li>
 * </ul>
 *
 */
public class FuncExpressionImpl extends ExpressionImpl implements IFuncExpression {
	/**
	 * The default value of the '{@link #getTypeNamespace() <em>Type Namespace</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTypeNamespace()
	 * @generated
	 * @ordered
	 */
	protected static final Token TYPE_NAMESPACE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTypeNamespace() <em>Type Namespace</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTypeNamespace()
	 * @generated
	 * @ordered
	 */
	protected Token typeNamespace = TYPE_NAMESPACE_EDEFAULT;

	/**
	 * The default value of the '{@link #getTypeName() <em>Type Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTypeName()
	 * @generated
	 * @ordered
	 */
	protected static final Token TYPE_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTypeName() <em>Type Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTypeName()
	 * @generated
	 * @ordered
	 */
	protected Token typeName = TYPE_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getLength() <em>Length</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLength()
	 * @generated
	 * @ordered
	 */
	protected static final Token LENGTH_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLength() <em>Length</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLength()
	 * @generated
	 * @ordered
	 */
	protected Token length = LENGTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getDecimals() <em>Decimals</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDecimals()
	 * @generated
	 * @ordered
	 */
	protected static final Token DECIMALS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDecimals() <em>Decimals</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDecimals()
	 * @generated
	 * @ordered
	 */
	protected Token decimals = DECIMALS_EDEFAULT;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getName()
	 * @generated
	 * @ordered
	 */
	protected static final Token NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getName()
	 * @generated
	 * @ordered
	 */
	protected Token name = NAME_EDEFAULT;

	/**
	 * The cached value of the '{@link #getParameters() <em>Parameters</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getParameters()
	 * @generated
	 * @ordered
	 */
	protected EList<IExpression> parameters;

	protected FuncExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.FUNC_EXPRESSION;
	}

	@Override
	public Token getTypeNamespace() {
		return typeNamespace;
	}

	@Override
	public void setTypeNamespace(Token newTypeNamespace) {
		Token oldTypeNamespace = typeNamespace;
		typeNamespace = newTypeNamespace;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldTypeNamespace, typeNamespace));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldTypeName, typeName));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldLength, length));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldDecimals, decimals));
	}

	@Override
	public Token getName() {
		return name;
	}

	@Override
	public void setName(Token newName) {
		Token oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldName, name));
	}

	@Override
	public EList<IExpression> getParameters() {
		if (parameters == null) {
			parameters = new EObjectContainmentEList<IExpression>(IExpression.class, this, 15);
		}
		return parameters;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 15:
				return ((InternalEList<?>)getParameters()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 10:
				return getTypeNamespace();
			case 11:
				return getTypeName();
			case 12:
				return getLength();
			case 13:
				return getDecimals();
			case 14:
				return getName();
			case 15:
				return getParameters();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 10:
				setTypeNamespace((Token)newValue);
				return;
			case 11:
				setTypeName((Token)newValue);
				return;
			case 12:
				setLength((Token)newValue);
				return;
			case 13:
				setDecimals((Token)newValue);
				return;
			case 14:
				setName((Token)newValue);
				return;
			case 15:
				getParameters().clear();
				getParameters().addAll((Collection<? extends IExpression>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 10:
				setTypeNamespace(TYPE_NAMESPACE_EDEFAULT);
				return;
			case 11:
				setTypeName(TYPE_NAME_EDEFAULT);
				return;
			case 12:
				setLength(LENGTH_EDEFAULT);
				return;
			case 13:
				setDecimals(DECIMALS_EDEFAULT);
				return;
			case 14:
				setName(NAME_EDEFAULT);
				return;
			case 15:
				getParameters().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 10:
				return TYPE_NAMESPACE_EDEFAULT == null ? typeNamespace != null : !TYPE_NAMESPACE_EDEFAULT.equals(typeNamespace);
			case 11:
				return TYPE_NAME_EDEFAULT == null ? typeName != null : !TYPE_NAME_EDEFAULT.equals(typeName);
			case 12:
				return LENGTH_EDEFAULT == null ? length != null : !LENGTH_EDEFAULT.equals(length);
			case 13:
				return DECIMALS_EDEFAULT == null ? decimals != null : !DECIMALS_EDEFAULT.equals(decimals);
			case 14:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case 15:
				return parameters != null && !parameters.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == ITypeReference.class) {
			switch (derivedFeatureID) {
				case 10: return 0;
				case 11: return 1;
				case 12: return 2;
				case 13: return 3;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == ITypeReference.class) {
			switch (baseFeatureID) {
				case 0: return 10;
				case 1: return 11;
				case 2: return 12;
				case 3: return 13;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}

} //FuncExpressionImpl
