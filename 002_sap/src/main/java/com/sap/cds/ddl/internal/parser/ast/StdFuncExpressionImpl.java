/*
 * Represents a standard function call in the expression tree. It keeps the function-name token,
 * optional DISTINCT and ALL tokens, one contained parameter expression, and four type tokens
 * (namespace, name, length, decimals) that carry ITypeReference's features under this class's own
 * feature IDs. The function name string is not stored; it is read from the name token's lexeme.
 * Each setter fires an EMF SET notification only when listeners are attached. setParameter also
 * moves the parameter under this node through the containment calls, and the reflective eGet,
 * eSet, eUnset and eIsSet switch on feature ID and pass unknown IDs to ExpressionImpl.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IStdFuncExpression;
import com.sap.cds.ddl.parser.ast.ITypeReference;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em>Std Func Expression</em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link StdFuncExpressionImpl#getTypeNamespace <em>Type Namespace</em>}</li>
 *   <li>{@link StdFuncExpressionImpl#getTypeName <em>Type Name</em>}</li>
 *   <li>{@link StdFuncExpressionImpl#getLength <em>Length</em>}</li>
 *   <li>{@link StdFuncExpressionImpl#getDecimals <em>Decimals</em>}</li>
 *   <li>{@link StdFuncExpressionImpl#getFuncName <em>Func Name</em>}</li>
 *   <li>{@link StdFuncExpressionImpl#getFuncNameToken <em>Func Name Token</em>}</li>
 *   <li>{@link StdFuncExpressionImpl#getParameter <em>Parameter</em>}</li>
 *   <li>{@link StdFuncExpressionImpl#getDistinctToken <em>Distinct Token</em>}</li>
 *   <li>{@link StdFuncExpressionImpl#getAllToken <em>All Token</em>}</li>
 * </ul>
 */
public class StdFuncExpressionImpl extends ExpressionImpl implements IStdFuncExpression {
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
	 * The default value of the '{@link #getFuncName() <em>Func Name</em>}' attribute.
	 * @see #getFuncName()
	 */
	protected static final String FUNC_NAME_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getFuncNameToken() <em>Func Name Token</em>}' attribute.
	 * @see #getFuncNameToken()
	 */
	protected static final Token FUNC_NAME_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getFuncNameToken() <em>Func Name Token</em>}' attribute.
	 * @see #getFuncNameToken()
	 */
	protected Token funcNameToken = FUNC_NAME_TOKEN_EDEFAULT;

	/**
	 * The cached value of the '{@link #getParameter() <em>Parameter</em>}' containment reference.
	 * @see #getParameter()
	 */
	protected IExpression parameter;

	/**
	 * The default value of the '{@link #getDistinctToken() <em>Distinct Token</em>}' attribute.
	 * @see #getDistinctToken()
	 */
	protected static final Token DISTINCT_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDistinctToken() <em>Distinct Token</em>}' attribute.
	 * @see #getDistinctToken()
	 */
	protected Token distinctToken = DISTINCT_TOKEN_EDEFAULT;

	/**
	 * The default value of the '{@link #getAllToken() <em>All Token</em>}' attribute.
	 * @see #getAllToken()
	 */
	protected static final Token ALL_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAllToken() <em>All Token</em>}' attribute.
	 * @see #getAllToken()
	 */
	protected Token allToken = ALL_TOKEN_EDEFAULT;

	protected StdFuncExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.STD_FUNC_EXPRESSION;
	}

	@Override
	public Token getTypeNamespace() {
		return typeNamespace;
	}

	@Override
	public void setTypeNamespace(Token newTypeNamespace) {
		Token oldTypeNamespace = typeNamespace;
		typeNamespace = newTypeNamespace;
		// The old value is captured before the assignment so a listener receives both values. The
		// notification object is built only when eNotificationRequired reports that adapters are
		// present. The other plain token setters follow the same pattern.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IAstPackage.STD_FUNC_EXPRESSION__TYPE_NAMESPACE, oldTypeNamespace, typeNamespace));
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
			eNotify(new ENotificationImpl(this, Notification.SET, IAstPackage.STD_FUNC_EXPRESSION__TYPE_NAME, oldTypeName, typeName));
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
			eNotify(new ENotificationImpl(this, Notification.SET, IAstPackage.STD_FUNC_EXPRESSION__LENGTH, oldLength, length));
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
			eNotify(new ENotificationImpl(this, Notification.SET, IAstPackage.STD_FUNC_EXPRESSION__DECIMALS, oldDecimals, decimals));
	}

	/**
	 * Derived from the lexeme of the function name token.
	 */
	@Override
	public String getFuncName() {
		// No separate field backs the name: it always follows the current token. A null token
		// yields a null name.
		Token t = getFuncNameToken();
		if (t != null) {
			return t.m_lexem;
		}
		return null;
	}

	@Override
	public Token getFuncNameToken() {
		return funcNameToken;
	}

	@Override
	public void setFuncNameToken(Token newFuncNameToken) {
		// Replacing this token also changes getFuncName(), but only a FUNC_NAME_TOKEN notification
		// is sent. No separate event is fired for the derived name.
		Token oldFuncNameToken = funcNameToken;
		funcNameToken = newFuncNameToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IAstPackage.STD_FUNC_EXPRESSION__FUNC_NAME_TOKEN, oldFuncNameToken, funcNameToken));
	}

	@Override
	public IExpression getParameter() {
		return parameter;
	}

	/**
	 * Sets the field without touching the old or new child's container link. The SET notification
	 * is appended to msgs, or becomes the chain when msgs is null, so the caller can dispatch
	 * everything at once. Both setParameter and eInverseRemove rely on this.
	 */
	public NotificationChain basicSetParameter(IExpression newParameter, NotificationChain msgs) {
		IExpression oldParameter = parameter;
		parameter = newParameter;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IAstPackage.STD_FUNC_EXPRESSION__PARAMETER, oldParameter, newParameter);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setParameter(IExpression newParameter) {
		// Compares by identity. Setting the same object again skips all container changes and only
		// sends a notification whose old and new values are equal.
		if (newParameter != parameter) {
			NotificationChain msgs = null;
			// The old child is told to release its container link first. Then the new child is
			// attached to this node and, by EMF containment, leaves any previous container. Both
			// calls extend the same notification chain.
			if (parameter != null)
				msgs = ((InternalEObject)parameter).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IAstPackage.STD_FUNC_EXPRESSION__PARAMETER, null, msgs);
			if (newParameter != null)
				msgs = ((InternalEObject)newParameter).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IAstPackage.STD_FUNC_EXPRESSION__PARAMETER, null, msgs);
			msgs = basicSetParameter(newParameter, msgs);
			// Notifications are dispatched only after the field and both container links are
			// updated, so listeners see a consistent tree.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IAstPackage.STD_FUNC_EXPRESSION__PARAMETER, newParameter, newParameter));
	}

	@Override
	public Token getDistinctToken() {
		return distinctToken;
	}

	@Override
	public void setDistinctToken(Token newDistinctToken) {
		Token oldDistinctToken = distinctToken;
		distinctToken = newDistinctToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IAstPackage.STD_FUNC_EXPRESSION__DISTINCT_TOKEN, oldDistinctToken, distinctToken));
	}

	@Override
	public Token getAllToken() {
		return allToken;
	}

	@Override
	public void setAllToken(Token newAllToken) {
		Token oldAllToken = allToken;
		allToken = newAllToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IAstPackage.STD_FUNC_EXPRESSION__ALL_TOKEN, oldAllToken, allToken));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IAstPackage.STD_FUNC_EXPRESSION__PARAMETER:
				// Reached when the parameter is detached from this node from its own side. Only
				// the field is cleared, with no call back into the child.
				return basicSetParameter(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IAstPackage.STD_FUNC_EXPRESSION__TYPE_NAMESPACE:
				return getTypeNamespace();
			case IAstPackage.STD_FUNC_EXPRESSION__TYPE_NAME:
				return getTypeName();
			case IAstPackage.STD_FUNC_EXPRESSION__LENGTH:
				return getLength();
			case IAstPackage.STD_FUNC_EXPRESSION__DECIMALS:
				return getDecimals();
			// FUNC_NAME is computed, so eSet and eUnset have no case for it and pass that ID to
			// ExpressionImpl.
			case IAstPackage.STD_FUNC_EXPRESSION__FUNC_NAME:
				return getFuncName();
			case IAstPackage.STD_FUNC_EXPRESSION__FUNC_NAME_TOKEN:
				return getFuncNameToken();
			case IAstPackage.STD_FUNC_EXPRESSION__PARAMETER:
				return getParameter();
			case IAstPackage.STD_FUNC_EXPRESSION__DISTINCT_TOKEN:
				return getDistinctToken();
			case IAstPackage.STD_FUNC_EXPRESSION__ALL_TOKEN:
				return getAllToken();
		}
		// IDs not declared here, such as features inherited from ExpressionImpl, are handled by
		// the superclass.
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case IAstPackage.STD_FUNC_EXPRESSION__TYPE_NAMESPACE:
				setTypeNamespace((Token)newValue);
				return;
			case IAstPackage.STD_FUNC_EXPRESSION__TYPE_NAME:
				setTypeName((Token)newValue);
				return;
			case IAstPackage.STD_FUNC_EXPRESSION__LENGTH:
				setLength((Token)newValue);
				return;
			case IAstPackage.STD_FUNC_EXPRESSION__DECIMALS:
				setDecimals((Token)newValue);
				return;
			case IAstPackage.STD_FUNC_EXPRESSION__FUNC_NAME_TOKEN:
				setFuncNameToken((Token)newValue);
				return;
			// Goes through setParameter so a reflective set also updates containment, not just the
			// field.
			case IAstPackage.STD_FUNC_EXPRESSION__PARAMETER:
				setParameter((IExpression)newValue);
				return;
			case IAstPackage.STD_FUNC_EXPRESSION__DISTINCT_TOKEN:
				setDistinctToken((Token)newValue);
				return;
			case IAstPackage.STD_FUNC_EXPRESSION__ALL_TOKEN:
				setAllToken((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case IAstPackage.STD_FUNC_EXPRESSION__TYPE_NAMESPACE:
				setTypeNamespace(TYPE_NAMESPACE_EDEFAULT);
				return;
			case IAstPackage.STD_FUNC_EXPRESSION__TYPE_NAME:
				setTypeName(TYPE_NAME_EDEFAULT);
				return;
			case IAstPackage.STD_FUNC_EXPRESSION__LENGTH:
				setLength(LENGTH_EDEFAULT);
				return;
			case IAstPackage.STD_FUNC_EXPRESSION__DECIMALS:
				setDecimals(DECIMALS_EDEFAULT);
				return;
			case IAstPackage.STD_FUNC_EXPRESSION__FUNC_NAME_TOKEN:
				setFuncNameToken(FUNC_NAME_TOKEN_EDEFAULT);
				return;
			case IAstPackage.STD_FUNC_EXPRESSION__PARAMETER:
				// Unsetting detaches the current parameter as its container through
				// setParameter(null).
				setParameter((IExpression)null);
				return;
			case IAstPackage.STD_FUNC_EXPRESSION__DISTINCT_TOKEN:
				setDistinctToken(DISTINCT_TOKEN_EDEFAULT);
				return;
			case IAstPackage.STD_FUNC_EXPRESSION__ALL_TOKEN:
				setAllToken(ALL_TOKEN_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case IAstPackage.STD_FUNC_EXPRESSION__TYPE_NAMESPACE:
				// All token defaults are null, so each token feature here counts as set exactly
				// when its field is non-null.
				return TYPE_NAMESPACE_EDEFAULT == null ? typeNamespace != null : !TYPE_NAMESPACE_EDEFAULT.equals(typeNamespace);
			case IAstPackage.STD_FUNC_EXPRESSION__TYPE_NAME:
				return TYPE_NAME_EDEFAULT == null ? typeName != null : !TYPE_NAME_EDEFAULT.equals(typeName);
			case IAstPackage.STD_FUNC_EXPRESSION__LENGTH:
				return LENGTH_EDEFAULT == null ? length != null : !LENGTH_EDEFAULT.equals(length);
			case IAstPackage.STD_FUNC_EXPRESSION__DECIMALS:
				return DECIMALS_EDEFAULT == null ? decimals != null : !DECIMALS_EDEFAULT.equals(decimals);
			case IAstPackage.STD_FUNC_EXPRESSION__FUNC_NAME:
				// Set whenever the name token exists and its lexeme is non-null, because the value
				// is derived through getFuncName().
				return FUNC_NAME_EDEFAULT == null ? getFuncName() != null : !FUNC_NAME_EDEFAULT.equals(getFuncName());
			case IAstPackage.STD_FUNC_EXPRESSION__FUNC_NAME_TOKEN:
				return FUNC_NAME_TOKEN_EDEFAULT == null ? funcNameToken != null : !FUNC_NAME_TOKEN_EDEFAULT.equals(funcNameToken);
			case IAstPackage.STD_FUNC_EXPRESSION__PARAMETER:
				// The containment reference has no default constant; set simply means a parameter
				// is attached.
				return parameter != null;
			case IAstPackage.STD_FUNC_EXPRESSION__DISTINCT_TOKEN:
				return DISTINCT_TOKEN_EDEFAULT == null ? distinctToken != null : !DISTINCT_TOKEN_EDEFAULT.equals(distinctToken);
			case IAstPackage.STD_FUNC_EXPRESSION__ALL_TOKEN:
				return ALL_TOKEN_EDEFAULT == null ? allToken != null : !ALL_TOKEN_EDEFAULT.equals(allToken);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Converts this class's IDs for the four type tokens into ITypeReference's IDs. This lets
		// code written against ITypeReference features address this node. Any other feature
		// returns -1 (no counterpart in that interface), and other base classes go to the
		// superclass.
		if (baseClass == ITypeReference.class) {
			switch (derivedFeatureID) {
				case IAstPackage.STD_FUNC_EXPRESSION__TYPE_NAMESPACE: return IAstPackage.TYPE_REFERENCE__TYPE_NAMESPACE;
				case IAstPackage.STD_FUNC_EXPRESSION__TYPE_NAME: return IAstPackage.TYPE_REFERENCE__TYPE_NAME;
				case IAstPackage.STD_FUNC_EXPRESSION__LENGTH: return IAstPackage.TYPE_REFERENCE__LENGTH;
				case IAstPackage.STD_FUNC_EXPRESSION__DECIMALS: return IAstPackage.TYPE_REFERENCE__DECIMALS;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		// Inverse of eBaseStructuralFeatureID. For example, TYPE_REFERENCE__LENGTH maps back to
		// STD_FUNC_EXPRESSION__LENGTH, and IDs without a counterpart return -1.
		if (baseClass == ITypeReference.class) {
			switch (baseFeatureID) {
				case IAstPackage.TYPE_REFERENCE__TYPE_NAMESPACE: return IAstPackage.STD_FUNC_EXPRESSION__TYPE_NAMESPACE;
				case IAstPackage.TYPE_REFERENCE__TYPE_NAME: return IAstPackage.STD_FUNC_EXPRESSION__TYPE_NAME;
				case IAstPackage.TYPE_REFERENCE__LENGTH: return IAstPackage.STD_FUNC_EXPRESSION__LENGTH;
				case IAstPackage.TYPE_REFERENCE__DECIMALS: return IAstPackage.STD_FUNC_EXPRESSION__DECIMALS;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(super.toString());
		// Only the three function-related tokens are printed, using Token's own toString. The type
		// tokens and the parameter are left out.
		result.append(" (funcNameToken: ");
		result.append(funcNameToken);
		result.append(", distinctToken: ");
		result.append(distinctToken);
		result.append(", allToken: ");
		result.append(allToken);
		result.append(')');
		return result.toString();
	}

}
