/*
 * Holds the parse-tree node for a cast expression as an EMF object: four type-reference tokens
 * (namespace, name, length, decimals), a contained operand, optional contained length and decimals
 * expressions, and two keyword tokens. Each feature has a numeric ID from 10 to 18, and the
 * reflective eGet, eSet, eUnset and eIsSet switches route those IDs to the typed getters and
 * setters, passing any other ID on to ExpressionImpl. A setter sends a SET notification only when
 * eNotificationRequired reports that someone is listening. The three child setters also update the
 * child's container link through eInverseRemove and eInverseAdd before storing the field.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ICastExpression;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.ITypeReference;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Cast Expression</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.CastExpressionImpl#getTypeNamespace <em>Type Namespace</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.CastExpressionImpl#getTypeName <em>Type Name</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.CastExpressionImpl#getLength <em>Length</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.CastExpressionImpl#getDecimals <em>Decimals</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.CastExpressionImpl#getValue <em>Value</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.CastExpressionImpl#getLengthExpression <em>Length Expression</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.CastExpressionImpl#getDecimalsExpression <em>Decimals Expression</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.CastExpressionImpl#getPreservingKeywordToken <em>Preserving Keyword Token</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.CastExpressionImpl#getTypeKeywordToken <em>Type Keyword Token</em>}</li>
 * </ul>
 */
public class CastExpressionImpl extends ExpressionImpl implements ICastExpression {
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
	 * The cached value of the '{@link #getValue() <em>Value</em>}' containment reference.
	 * @see #getValue()
	 */
	protected IExpression value;

	/**
	 * The cached value of the '{@link #getLengthExpression() <em>Length Expression</em>}' containment reference.
	 * @see #getLengthExpression()
	 */
	protected IExpression lengthExpression;

	/**
	 * The cached value of the '{@link #getDecimalsExpression() <em>Decimals Expression</em>}' containment reference.
	 * @see #getDecimalsExpression()
	 */
	protected IExpression decimalsExpression;

	/**
	 * The default value of the '{@link #getPreservingKeywordToken() <em>Preserving Keyword Token</em>}' attribute.
	 * @see #getPreservingKeywordToken()
	 */
	protected static final Token PRESERVING_KEYWORD_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPreservingKeywordToken() <em>Preserving Keyword Token</em>}' attribute.
	 * @see #getPreservingKeywordToken()
	 */
	protected Token preservingKeywordToken = PRESERVING_KEYWORD_TOKEN_EDEFAULT;

	/**
	 * The default value of the '{@link #getTypeKeywordToken() <em>Type Keyword Token</em>}' attribute.
	 * @see #getTypeKeywordToken()
	 */
	protected static final Token TYPE_KEYWORD_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTypeKeywordToken() <em>Type Keyword Token</em>}' attribute.
	 * @see #getTypeKeywordToken()
	 */
	protected Token typeKeywordToken = TYPE_KEYWORD_TOKEN_EDEFAULT;

	/**
	 * Protected, so only subclasses and classes in this package can create instances through it.
	 */
	protected CastExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Returns the metaclass that EMF's reflective machinery consults when it looks up this
		// object's features.
		return IAstPackage.Literals.CAST_EXPRESSION;
	}

	@Override
	public IExpression getValue() {
		return value;
	}

	/**
	 * Stores the operand without touching any container link; setValue calls it after the inverse
	 * calls, and eInverseRemove calls it with null when the child is taken away. The SET
	 * notification for ID 14 becomes the chain when msgs is null and is otherwise appended to it.
	 * It is returned undispatched so the caller can fire it together with the inverse
	 * notifications.
	 */
	public NotificationChain basicSetValue(IExpression newValue, NotificationChain msgs) {
		IExpression oldValue = value;
		value = newValue;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 14, oldValue, newValue);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setValue(IExpression newValue) {
		// This is a reference comparison: only a different object goes through the container
		// handoff. Assigning the same object again skips the inverse calls but still sends a SET
		// notification whose old and new values are the same object.
		if (newValue != value) {
			NotificationChain msgs = null;
			// Detaches the old operand first; EOPPOSITE_FEATURE_BASE - 14 tells the child that
			// feature 14 of this node was holding it.
			if (value != null)
				msgs = ((InternalEObject)value).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 14, null, msgs);
			// Attaches the new operand, so that its container points back at this node.
			if (newValue != null)
				msgs = ((InternalEObject)newValue).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 14, null, msgs);
			// The field is written only after both inverse calls, and every resulting notification
			// is collected in the one chain.
			msgs = basicSetValue(newValue, msgs);
			// Dispatches once, after the field and both links are updated, so observers see the
			// finished state.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, newValue, newValue));
	}

	@Override
	public Token getTypeNamespace() {
		return typeNamespace;
	}

	@Override
	public void setTypeNamespace(Token newTypeNamespace) {
		// This is a plain attribute, with no containment bookkeeping; the token is stored as
		// given. ID 10 in the notification is the same ID that eGet maps back to getTypeNamespace.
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
		// The pattern matches setTypeNamespace, under ID 11.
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
		// The pattern matches setTypeNamespace, under ID 12.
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
		// The pattern matches setTypeNamespace, under ID 13.
		Token oldDecimals = decimals;
		decimals = newDecimals;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldDecimals, decimals));
	}

	@Override
	public IExpression getLengthExpression() {
		return lengthExpression;
	}

	/**
	 * Follows the same pattern as basicSetValue, under ID 15: the field is stored and the
	 * notification is chained but not dispatched.
	 */
	public NotificationChain basicSetLengthExpression(IExpression newLengthExpression, NotificationChain msgs) {
		IExpression oldLengthExpression = lengthExpression;
		lengthExpression = newLengthExpression;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 15, oldLengthExpression, newLengthExpression);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setLengthExpression(IExpression newLengthExpression) {
		// Container handoff for the optional length expression. Passing null detaches the old
		// child and leaves the field empty.
		if (newLengthExpression != lengthExpression) {
			NotificationChain msgs = null;
			if (lengthExpression != null)
				msgs = ((InternalEObject)lengthExpression).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 15, null, msgs);
			if (newLengthExpression != null)
				msgs = ((InternalEObject)newLengthExpression).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 15, null, msgs);
			msgs = basicSetLengthExpression(newLengthExpression, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, newLengthExpression, newLengthExpression));
	}

	@Override
	public IExpression getDecimalsExpression() {
		return decimalsExpression;
	}

	/**
	 * Follows the same pattern as basicSetValue, under ID 16.
	 */
	public NotificationChain basicSetDecimalsExpression(IExpression newDecimalsExpression, NotificationChain msgs) {
		IExpression oldDecimalsExpression = decimalsExpression;
		decimalsExpression = newDecimalsExpression;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 16, oldDecimalsExpression, newDecimalsExpression);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setDecimalsExpression(IExpression newDecimalsExpression) {
		// Container handoff for the optional decimals expression, matching setLengthExpression
		// under ID 16.
		if (newDecimalsExpression != decimalsExpression) {
			NotificationChain msgs = null;
			if (decimalsExpression != null)
				msgs = ((InternalEObject)decimalsExpression).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 16, null, msgs);
			if (newDecimalsExpression != null)
				msgs = ((InternalEObject)newDecimalsExpression).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 16, null, msgs);
			msgs = basicSetDecimalsExpression(newDecimalsExpression, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 16, newDecimalsExpression, newDecimalsExpression));
	}

	@Override
	public Token getPreservingKeywordToken() {
		return preservingKeywordToken;
	}

	@Override
	public void setPreservingKeywordToken(Token newPreservingKeywordToken) {
		// A plain token attribute under ID 17; it has no container link to update.
		Token oldPreservingKeywordToken = preservingKeywordToken;
		preservingKeywordToken = newPreservingKeywordToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 17, oldPreservingKeywordToken, preservingKeywordToken));
	}

	@Override
	public Token getTypeKeywordToken() {
		return typeKeywordToken;
	}

	@Override
	public void setTypeKeywordToken(Token newTypeKeywordToken) {
		// A plain token attribute under ID 18.
		Token oldTypeKeywordToken = typeKeywordToken;
		typeKeywordToken = newTypeKeywordToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 18, oldTypeKeywordToken, typeKeywordToken));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Called on this node when a contained child is taken away from it. Only IDs 14 to 16 are
		// containments here, and each is cleared through its basicSet method, which hands the
		// notification back to the caller instead of dispatching it.
		switch (featureID) {
			case 14:
				return basicSetValue(null, msgs);
			case 15:
				return basicSetLengthExpression(null, msgs);
			case 16:
				return basicSetDecimalsExpression(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Reflective read for IDs 10 to 18; resolve and coreType are not consulted for these IDs,
		// and any other ID goes to ExpressionImpl.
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
				return getValue();
			case 15:
				return getLengthExpression();
			case 16:
				return getDecimalsExpression();
			case 17:
				return getPreservingKeywordToken();
			case 18:
				return getTypeKeywordToken();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		// Casts newValue to the feature's type before calling the setter, so a value of the wrong
		// type throws ClassCastException before anything is stored.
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
				setValue((IExpression)newValue);
				return;
			case 15:
				setLengthExpression((IExpression)newValue);
				return;
			case 16:
				setDecimalsExpression((IExpression)newValue);
				return;
			case 17:
				setPreservingKeywordToken((Token)newValue);
				return;
			case 18:
				setTypeKeywordToken((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Resets each feature to its default, which is null in every case. It goes through the
		// setters, so children are detached and notifications are sent just as for an explicit
		// set.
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
				setValue((IExpression)null);
				return;
			case 15:
				setLengthExpression((IExpression)null);
				return;
			case 16:
				setDecimalsExpression((IExpression)null);
				return;
			case 17:
				setPreservingKeywordToken(PRESERVING_KEYWORD_TOKEN_EDEFAULT);
				return;
			case 18:
				setTypeKeywordToken(TYPE_KEYWORD_TOKEN_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// Every default is null, so each token case reduces to a non-null check. For example, a
		// cast with only a type name reports true for 11 and false for 10, 12 and 13.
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
				return value != null;
			case 15:
				return lengthExpression != null;
			case 16:
				return decimalsExpression != null;
			case 17:
				return PRESERVING_KEYWORD_TOKEN_EDEFAULT == null ? preservingKeywordToken != null : !PRESERVING_KEYWORD_TOKEN_EDEFAULT.equals(preservingKeywordToken);
			case 18:
				return TYPE_KEYWORD_TOKEN_EDEFAULT == null ? typeKeywordToken != null : !TYPE_KEYWORD_TOKEN_EDEFAULT.equals(typeKeywordToken);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Maps the type reference features (10 to 13) onto their IDs in {@link ITypeReference}.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Example: feature 12 asked for against ITypeReference gives 2. IDs 14 to 18 give -1
		// there, because the operand, the expressions and the keyword tokens are not features of
		// that interface.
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
		// This is the inverse table of eBaseStructuralFeatureID: for instance, ITypeReference ID 1
		// maps back to 11. The two switches must change together if feature IDs move.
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
		// Appends only the four type-reference tokens to the superclass text. The operand, the
		// length and decimals expressions and both keyword tokens are left out, and unset tokens
		// print as null.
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

} //CastExpressionImpl
