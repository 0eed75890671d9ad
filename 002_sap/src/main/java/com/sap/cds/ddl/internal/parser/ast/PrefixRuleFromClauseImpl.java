package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IPrefixRuleFromClause;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Prefix Rule From Clause</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.PrefixRuleFromClauseImpl#getOnToken <em>On Token</em>}</li>
 * </ul>
 *
 * @generated
 */
public class PrefixRuleFromClauseImpl extends RuleFromClauseImpl implements IPrefixRuleFromClause {
	/**
	 * The default value of the '{@link #getOnToken() <em>On Token</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOnToken()
	 * @generated
	 * @ordered
	 */
	protected static final Token ON_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOnToken() <em>On Token</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOnToken()
	 * @generated
	 * @ordered
	 */
	protected Token onToken = ON_TOKEN_EDEFAULT;

	protected PrefixRuleFromClauseImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.PREFIX_RULE_FROM_CLAUSE;
	}

	@Override
	public Token getOnToken() {
		return onToken;
	}

	@Override
	public void setOnToken(Token newOnToken) {
		Token oldOnToken = onToken;
		onToken = newOnToken;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldOnToken, onToken));
		}
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 2:
				return getOnToken();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 2:
				setOnToken((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 2:
				setOnToken(ON_TOKEN_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 2:
				return ON_TOKEN_EDEFAULT == null ? onToken != null : !ON_TOKEN_EDEFAULT.equals(onToken);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (onToken: ");
		result.append(onToken);
		result.append(')');
		return result.toString();
	}

} //PrefixRuleFromClauseImpl
