/*
 * Holds an aspect expression node of the syntax tree as an EMF object with two scanner tokens, the
 * aspect keyword (feature 10) and the aspect name (feature 11). Each setter stores its token and
 * then notifies listeners with the old and new values. The reflective methods route IDs 10 and 11
 * to the accessors and pass all other IDs to the expression base class.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAspectExpression;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Aspect Expression</b></em>'.
 */
public class AspectExpressionImpl extends ExpressionImpl implements IAspectExpression {
	/**
	 * Because the default is null, eIsSet reduces to a null check and eUnset puts the field back
	 * to null.
	 */
	protected static final Token ASPECT_KEYWORD_EDEFAULT = null;

	protected Token aspectKeyword = ASPECT_KEYWORD_EDEFAULT;

	protected static final Token ASPECT_NAME_EDEFAULT = null;

	protected Token aspectName = ASPECT_NAME_EDEFAULT;

	protected AspectExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ASPECT_EXPRESSION;
	}

	@Override
	public Token getAspectKeyword() {
		return aspectKeyword;
	}

	/**
	 * Tokens are plain attribute values rather than contained children, so no container link is
	 * updated. A notification is sent even when the same token is set again.
	 */
	@Override
	public void setAspectKeyword(Token newAspectKeyword) {
		Token oldAspectKeyword = aspectKeyword;
		aspectKeyword = newAspectKeyword;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldAspectKeyword, aspectKeyword));
	}

	@Override
	public Token getAspectName() {
		return aspectName;
	}

	/**
	 * Same pattern as setAspectKeyword, with feature ID 11.
	 */
	@Override
	public void setAspectName(Token newAspectName) {
		Token oldAspectName = aspectName;
		aspectName = newAspectName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldAspectName, aspectName));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 10:
				return getAspectKeyword();
			case 11:
				return getAspectName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 10:
				setAspectKeyword((Token)newValue);
				return;
			case 11:
				setAspectName((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 10:
				setAspectKeyword(ASPECT_KEYWORD_EDEFAULT);
				return;
			case 11:
				setAspectName(ASPECT_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Both defaults are final nulls, so the equals branch is never reached and each case is true
	 * exactly when its field is non-null.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 10:
				return ASPECT_KEYWORD_EDEFAULT == null ? aspectKeyword != null : !ASPECT_KEYWORD_EDEFAULT.equals(aspectKeyword);
			case 11:
				return ASPECT_NAME_EDEFAULT == null ? aspectName != null : !ASPECT_NAME_EDEFAULT.equals(aspectName);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy prints only the base form. Otherwise each token is appended through its own
	 * toString, giving a text that ends in "aspectName: null)" when no name is set.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append("( aspectKeyword: ");
		result.append(aspectKeyword);
		result.append(", aspectName: ");
		result.append(aspectName);
		result.append(')');
		return result.toString();
	}

} //AspectExpressionImpl
