package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IForeignKey;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Foreign Key</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ForeignKeyImpl#getKeyToken <em>Key Token</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ForeignKeyImpl#getAliasToken <em>Alias Token</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ForeignKeyImpl#getKeyPath <em>Key Path</em>}</li>
 * </ul>
 *
 */
public class ForeignKeyImpl extends SourceRangeImpl implements IForeignKey {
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

	/**
	 * The default value of the '{@link #getAliasToken() <em>Alias Token</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAliasToken()
	 * @generated
	 * @ordered
	 */
	protected static final Token ALIAS_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAliasToken() <em>Alias Token</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAliasToken()
	 * @generated
	 * @ordered
	 */
	protected Token aliasToken = ALIAS_TOKEN_EDEFAULT;

	/**
	 * The cached value of the '{@link #getKeyPath() <em>Key Path</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getKeyPath()
	 * @generated
	 * @ordered
	 */
	protected IPathExpression keyPath;

	protected ForeignKeyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.FOREIGN_KEY;
	}

	@Override
	public Token getKeyToken() {
		return keyToken;
	}

	@Override
	public void setKeyToken(Token newKeyToken) {
		Token oldKeyToken = keyToken;
		keyToken = newKeyToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldKeyToken, keyToken));
	}

	@Override
	public Token getAliasToken() {
		return aliasToken;
	}

	@Override
	public void setAliasToken(Token newAliasToken) {
		Token oldAliasToken = aliasToken;
		aliasToken = newAliasToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldAliasToken, aliasToken));
	}

	@Override
	public IPathExpression getKeyPath() {
		return keyPath;
	}

	public NotificationChain basicSetKeyPath(IPathExpression newKeyPath, NotificationChain msgs) {
		IPathExpression oldKeyPath = keyPath;
		keyPath = newKeyPath;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 10, oldKeyPath, newKeyPath);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setKeyPath(IPathExpression newKeyPath) {
		if (newKeyPath != keyPath) {
			NotificationChain msgs = null;
			// containment without an opposite: the feature ID is given relative to EOPPOSITE_FEATURE_BASE
			if (keyPath != null)
				msgs = ((InternalEObject)keyPath).eInverseRemove(this, InternalEObject.EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			if (newKeyPath != null)
				msgs = ((InternalEObject)newKeyPath).eInverseAdd(this, InternalEObject.EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			msgs = basicSetKeyPath(newKeyPath, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, newKeyPath, newKeyPath));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 10:
				return basicSetKeyPath(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public String getKeyName() {
		IPathExpression path = getKeyPath();
		if (path != null) {
			String s = path.getPathString(false);
			return s;
		}

		Token kt = getKeyToken();
		if (kt != null)
			return kt.m_lexem;

		return null;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getKeyToken();
			case 9:
				return getAliasToken();
			case 10:
				return getKeyPath();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				setKeyToken((Token)newValue);
				return;
			case 9:
				setAliasToken((Token)newValue);
				return;
			case 10:
				setKeyPath((IPathExpression)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				setKeyToken(KEY_TOKEN_EDEFAULT);
				return;
			case 9:
				setAliasToken(ALIAS_TOKEN_EDEFAULT);
				return;
			case 10:
				setKeyPath((IPathExpression)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				return KEY_TOKEN_EDEFAULT == null ? keyToken != null : !KEY_TOKEN_EDEFAULT.equals(keyToken);
			case 9:
				return ALIAS_TOKEN_EDEFAULT == null ? aliasToken != null : !ALIAS_TOKEN_EDEFAULT.equals(aliasToken);
			case 10:
				return keyPath != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (keyToken: ");
		result.append(keyToken);
		result.append(", aliasToken: ");
		result.append(aliasToken);
		result.append(')');
		return result.toString();
	}

} //ForeignKeyImpl
