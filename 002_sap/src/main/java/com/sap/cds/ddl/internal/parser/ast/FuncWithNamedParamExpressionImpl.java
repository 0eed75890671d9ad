/*
 * Models a function-call expression whose arguments are named parameters: a name token for the
 * function and an ordered list of contained IFuncParam nodes. Feature IDs 10 (name) and 11
 * (parameters) are handled here, and any other ID goes to ExpressionImpl. The parameter list is
 * created lazily on first access, and reflective eSet replaces its whole content rather than
 * merging.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IFuncParam;
import com.sap.cds.ddl.parser.ast.IFuncWithNamedParamExpression;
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
 * An implementation of the model object '<em><b>Func With Named Param Expression</b></em>'.
 */
public class FuncWithNamedParamExpressionImpl extends ExpressionImpl implements IFuncWithNamedParamExpression {
	protected static final Token NAME_EDEFAULT = null;

	/**
	 * Function name token, null by default.
	 */
	protected Token name = NAME_EDEFAULT;

	/**
	 * Stays null until getParameters is first called. eIsSet reads the field directly so that
	 * checking does not create the list.
	 */
	protected EList<IFuncParam> parameters;

	protected FuncWithNamedParamExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.FUNC_WITH_NAMED_PARAM_EXPRESSION;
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
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldName, name));
	}

	@Override
	public EList<IFuncParam> getParameters() {
		if (parameters == null) {
			// A containment list: adding a parameter makes this expression its container and takes
			// it out of any earlier container, and removing it clears that link.
			parameters = new EObjectContainmentEList<IFuncParam>(IFuncParam.class, this, 11);
		}
		return parameters;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 11:
				// Called when a contained parameter is moved elsewhere. basicRemove drops it from
				// the list without calling back into the parameter.
				return ((InternalEList<?>)getParameters()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 10:
				return getName();
			case 11:
				return getParameters();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 10:
				setName((Token)newValue);
				return;
			case 11:
				// Every old parameter is removed, losing its container, before the new collection
				// is added. A value that is not a Collection fails with ClassCastException at the
				// cast.
				getParameters().clear();
				getParameters().addAll((Collection<? extends IFuncParam>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 10:
				setName(NAME_EDEFAULT);
				return;
			case 11:
				getParameters().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 10:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case 11:
				// An empty list counts as unset, the same as a list never created.
				return parameters != null && !parameters.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append("( name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}

} //FuncWithNamedParamExpressionImpl
