package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IExtractFunctionExpression;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Extract Function Expression</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ExtractFunctionExpressionImpl#getUnit <em>Unit</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ExtractFunctionExpressionImpl#getFromKeyword <em>From Keyword</em>}</li>
 * </ul>
 *
 */
public class ExtractFunctionExpressionImpl extends FuncExpressionImpl implements IExtractFunctionExpression {
	/**
	 * The default value of the '{@link #getUnit() <em>Unit</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUnit()
	 * @generated
	 * @ordered
	 */
	protected static final Token UNIT_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getUnit() <em>Unit</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUnit()
	 * @generated
	 * @ordered
	 */
	protected Token unit = UNIT_EDEFAULT;

	/**
	 * The default value of the '{@link #getFromKeyword() <em>From Keyword</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFromKeyword()
	 * @generated
	 * @ordered
	 */
	protected static final Token FROM_KEYWORD_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getFromKeyword() <em>From Keyword</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFromKeyword()
	 * @generated
	 * @ordered
	 */
	protected Token fromKeyword = FROM_KEYWORD_EDEFAULT;

	protected ExtractFunctionExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.EXTRACT_FUNCTION_EXPRESSION;
	}

	@Override
	public Token getUnit() {
		return unit;
	}

	@Override
	public void setUnit(Token newUnit) {
		Token oldUnit = unit;
		unit = newUnit;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 16, oldUnit, unit));
	}

	@Override
	public Token getFromKeyword() {
		return fromKeyword;
	}

	@Override
	public void setFromKeyword(Token newFromKeyword) {
		Token oldFromKeyword = fromKeyword;
		fromKeyword = newFromKeyword;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 17, oldFromKeyword, fromKeyword));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 16:
				return getUnit();
			case 17:
				return getFromKeyword();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 16:
				setUnit((Token)newValue);
				return;
			case 17:
				setFromKeyword((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 16:
				setUnit(UNIT_EDEFAULT);
				return;
			case 17:
				setFromKeyword(FROM_KEYWORD_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 16:
				return UNIT_EDEFAULT == null ? unit != null : !UNIT_EDEFAULT.equals(unit);
			case 17:
				return FROM_KEYWORD_EDEFAULT == null ? fromKeyword != null : !FROM_KEYWORD_EDEFAULT.equals(fromKeyword);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (unit: ");
		result.append(unit);
		result.append(", fromKeyword: ");
		result.append(fromKeyword);
		result.append(')');
		return result.toString();
	}

} //ExtractFunctionExpressionImpl
