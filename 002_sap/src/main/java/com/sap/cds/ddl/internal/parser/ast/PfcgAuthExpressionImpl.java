package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IPfcgAuthExpression;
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
 * An implementation of the model object '<em><b>Pfcg Auth Expression</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 *
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.PfcgAuthExpressionImpl#getElements <em>Elements</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.PfcgAuthExpressionImpl#getOperatorToken <em>Operator Token</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.PfcgAuthExpressionImpl#getAspectKeywordToken <em>Aspect Keyword Token</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.PfcgAuthExpressionImpl#getPfcgAuthKeywordToken <em>Pfcg Auth Keyword Token</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.PfcgAuthExpressionImpl#getPfcgAuthElements <em>Pfcg Auth Elements</em>}</li>
 * </ul>
 *
 * @generated
 */
public class PfcgAuthExpressionImpl extends ExpressionImpl implements IPfcgAuthExpression {
	/**
	 * The cached value of the '{@link #getElements() <em>Elements</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getElements()
	 * @generated
	 * @ordered
	 */
	protected EList<IExpression> elements;

	/**
	 * The default value of the '{@link #getOperatorToken() <em>Operator Token</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOperatorToken()
	 * @generated
	 * @ordered
	 */
	protected static final Token OPERATOR_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOperatorToken() <em>Operator Token</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOperatorToken()
	 * @generated
	 * @ordered
	 */
	protected Token operatorToken = OPERATOR_TOKEN_EDEFAULT;

	/**
	 * The default value of the '{@link #getAspectKeywordToken() <em>Aspect Keyword Token</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAspectKeywordToken()
	 * @generated
	 * @ordered
	 */
	protected static final Token ASPECT_KEYWORD_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAspectKeywordToken() <em>Aspect Keyword Token</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAspectKeywordToken()
	 * @generated
	 * @ordered
	 */
	protected Token aspectKeywordToken = ASPECT_KEYWORD_TOKEN_EDEFAULT;

	/**
	 * The default value of the '{@link #getPfcgAuthKeywordToken() <em>Pfcg Auth Keyword Token</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPfcgAuthKeywordToken()
	 * @generated
	 * @ordered
	 */
	protected static final Token PFCG_AUTH_KEYWORD_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPfcgAuthKeywordToken() <em>Pfcg Auth Keyword Token</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPfcgAuthKeywordToken()
	 * @generated
	 * @ordered
	 */
	protected Token pfcgAuthKeywordToken = PFCG_AUTH_KEYWORD_TOKEN_EDEFAULT;

	/**
	 * The cached value of the '{@link #getPfcgAuthElements() <em>Pfcg Auth Elements</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPfcgAuthElements()
	 * @generated
	 * @ordered
	 */
	protected EList<IExpression> pfcgAuthElements;

	protected PfcgAuthExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.PFCG_AUTH_EXPRESSION;
	}

	@Override
	public EList<IExpression> getElements() {
		if (elements == null) {
			elements = new EObjectContainmentEList<IExpression>(IExpression.class, this, 10);
		}
		return elements;
	}

	@Override
	public Token getOperatorToken() {
		return operatorToken;
	}

	@Override
	public void setOperatorToken(Token newOperatorToken) {
		Token oldOperatorToken = operatorToken;
		operatorToken = newOperatorToken;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldOperatorToken, operatorToken));
		}
	}

	@Override
	public Token getAspectKeywordToken() {
		return aspectKeywordToken;
	}

	@Override
	public void setAspectKeywordToken(Token newAspectKeywordToken) {
		Token oldAspectKeywordToken = aspectKeywordToken;
		aspectKeywordToken = newAspectKeywordToken;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldAspectKeywordToken, aspectKeywordToken));
		}
	}

	@Override
	public Token getPfcgAuthKeywordToken() {
		return pfcgAuthKeywordToken;
	}

	@Override
	public void setPfcgAuthKeywordToken(Token newPfcgAuthKeywordToken) {
		Token oldPfcgAuthKeywordToken = pfcgAuthKeywordToken;
		pfcgAuthKeywordToken = newPfcgAuthKeywordToken;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldPfcgAuthKeywordToken, pfcgAuthKeywordToken));
		}
	}

	@Override
	public EList<IExpression> getPfcgAuthElements() {
		if (pfcgAuthElements == null) {
			pfcgAuthElements = new EObjectContainmentEList<IExpression>(IExpression.class, this, 14);
		}
		return pfcgAuthElements;
	}

	@Override
	public String getPfcgAuthObjName() {
		if (getPfcgAuthElements().isEmpty()) {
			return null;
		}
		IExpression firstExpression = getPfcgAuthElements().get(0);
		if (firstExpression == null) {
			return null;
		}
		
		return firstExpression.getShortDescription();
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 10:
				return ((InternalEList<?>)getElements()).basicRemove(otherEnd, msgs);
			case 14:
				return ((InternalEList<?>)getPfcgAuthElements()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 10:
				return getElements();
			case 11:
				return getOperatorToken();
			case 12:
				return getAspectKeywordToken();
			case 13:
				return getPfcgAuthKeywordToken();
			case 14:
				return getPfcgAuthElements();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 10:
				getElements().clear();
				getElements().addAll((Collection<? extends IExpression>)newValue);
				return;
			case 11:
				setOperatorToken((Token)newValue);
				return;
			case 12:
				setAspectKeywordToken((Token)newValue);
				return;
			case 13:
				setPfcgAuthKeywordToken((Token)newValue);
				return;
			case 14:
				getPfcgAuthElements().clear();
				getPfcgAuthElements().addAll((Collection<? extends IExpression>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 10:
				getElements().clear();
				return;
			case 11:
				setOperatorToken(OPERATOR_TOKEN_EDEFAULT);
				return;
			case 12:
				setAspectKeywordToken(ASPECT_KEYWORD_TOKEN_EDEFAULT);
				return;
			case 13:
				setPfcgAuthKeywordToken(PFCG_AUTH_KEYWORD_TOKEN_EDEFAULT);
				return;
			case 14:
				getPfcgAuthElements().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 10:
				return elements != null && !elements.isEmpty();
			case 11:
				return OPERATOR_TOKEN_EDEFAULT == null ? operatorToken != null : !OPERATOR_TOKEN_EDEFAULT.equals(operatorToken);
			case 12:
				return ASPECT_KEYWORD_TOKEN_EDEFAULT == null ? aspectKeywordToken != null : !ASPECT_KEYWORD_TOKEN_EDEFAULT.equals(aspectKeywordToken);
			case 13:
				return PFCG_AUTH_KEYWORD_TOKEN_EDEFAULT == null ? pfcgAuthKeywordToken != null : !PFCG_AUTH_KEYWORD_TOKEN_EDEFAULT.equals(pfcgAuthKeywordToken);
			case 14:
				return pfcgAuthElements != null && !pfcgAuthElements.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (operatorToken: ");
		result.append(operatorToken);
		result.append(", aspectKeywordToken: ");
		result.append(aspectKeywordToken);
		result.append(", pfcgAuthKeywordToken: ");
		result.append(pfcgAuthKeywordToken);
		result.append(')');
		return result.toString();
	}

} //PfcgAuthExpressionImpl
