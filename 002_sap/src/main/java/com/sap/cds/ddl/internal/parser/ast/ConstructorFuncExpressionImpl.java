/*
 * Represents a constructor-call expression node with two tokens, newKeyword and name, and an
 * owned, ordered list of parameter expressions. The token setters store the value and notify
 * listeners under IDs 10 and 11. The parameter list uses ID 12 and is created on first access. The
 * reflective methods dispatch on these IDs and hand any other ID to ExpressionImpl. toString adds
 * the two tokens but not the parameters.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IConstructorFuncExpression;
import com.sap.cds.ddl.parser.ast.IExpression;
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
 * An implementation of the model object '<em><b>Constructor Func Expression</b></em>'.
 */
public class ConstructorFuncExpressionImpl extends ExpressionImpl implements IConstructorFuncExpression {
	/**
	 * The default is null, and eUnset restores it. Because it is null, the eIsSet check for this
	 * field reduces to newKeyword != null.
	 */
	protected static final Token NEW_KEYWORD_EDEFAULT = null;

	protected Token newKeyword = NEW_KEYWORD_EDEFAULT;

	protected static final Token NAME_EDEFAULT = null;

	protected Token name = NAME_EDEFAULT;

	protected EList<IExpression> parameters;

	protected ConstructorFuncExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.CONSTRUCTOR_FUNC_EXPRESSION;
	}

	@Override
	public Token getNewKeyword() {
		return newKeyword;
	}

	@Override
	public void setNewKeyword(Token newNewKeyword) {
		// The old token is captured before assignment so the notification carries both values; no
		// notification object is built when no listener needs one.
		Token oldNewKeyword = newKeyword;
		newKeyword = newNewKeyword;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldNewKeyword, newKeyword));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldName, name));
	}

	@Override
	public EList<IExpression> getParameters() {
		if (parameters == null) {
			// Containment list: an expression added here takes this node as its container.
			parameters = new EObjectContainmentEList<IExpression>(IExpression.class, this, 12);
		}
		return parameters;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 12:
				// Called back when a parameter leaves this list from its own side; basicRemove
				// drops it without another inverse call into the parameter.
				return ((InternalEList<?>)getParameters()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 10:
				return getNewKeyword();
			case 11:
				return getName();
			case 12:
				return getParameters();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 10:
				setNewKeyword((Token)newValue);
				return;
			case 11:
				setName((Token)newValue);
				return;
			case 12:
				// Clear and then addAll makes the list equal to the given collection in order;
				// newValue must be a Collection of expressions for the unchecked cast.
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
				setNewKeyword(NEW_KEYWORD_EDEFAULT);
				return;
			case 11:
				setName(NAME_EDEFAULT);
				return;
			case 12:
				getParameters().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 10:
				return NEW_KEYWORD_EDEFAULT == null ? newKeyword != null : !NEW_KEYWORD_EDEFAULT.equals(newKeyword);
			case 11:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case 12:
				return parameters != null && !parameters.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass text. Otherwise both tokens follow it, for example "(
		// newKeyword: null, name: null)" when neither is set.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append("( newKeyword: ");
		result.append(newKeyword);
		result.append(", name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}

} //ConstructorFuncExpressionImpl
