/*
 * Represents one named argument of a function call in the parse tree: a name token plus a
 * contained argument expression. Typed getters and setters hold the state. The reflective eGet,
 * eSet, eUnset and eIsSet route feature IDs 8 (name) and 9 (expression) to those accessors and
 * pass any other ID to SourceRangeImpl. setExpression updates the container link on both the old
 * and the new child, then fires notifications. basicSetExpression only swaps the field and queues
 * a notification, which is why eInverseRemove reuses it when the child is detached from elsewhere.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IFuncParam;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Func Param</b></em>'.
 */
public class FuncParamImpl extends SourceRangeImpl implements IFuncParam {
	protected static final Token NAME_EDEFAULT = null;

	/**
	 * Name token of the parameter. Its default is null, so eIsSet treats any non-null token as
	 * set.
	 */
	protected Token name = NAME_EDEFAULT;

	/**
	 * Contained child: setting it through setExpression makes this object the child's container.
	 */
	protected IExpression expression;

	protected FuncParamImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.FUNC_PARAM;
	}

	@Override
	public Token getName() {
		return name;
	}

	@Override
	public void setName(Token newName) {
		Token oldName = name;
		name = newName;
		// The notification carries the old and new token and is built only when
		// eNotificationRequired reports listeners.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldName, name));
	}

	@Override
	public IExpression getExpression() {
		return expression;
	}

	/**
	 * Swaps the field without touching the child's container link. It appends the SET notification
	 * to msgs, or starts the chain with it when msgs is null, and the caller must dispatch the
	 * returned chain.
	 */
	public NotificationChain basicSetExpression(IExpression newExpression, NotificationChain msgs) {
		IExpression oldExpression = expression;
		expression = newExpression;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 9, oldExpression, newExpression);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setExpression(IExpression newExpression) {
		if (newExpression != expression) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			// The old child is detached through the inverse ID EOPPOSITE_FEATURE_BASE - 9, which
			// clears its container pointer. eInverseAdd on the new child likewise detaches it from
			// any previous container before linking it here.
			if (expression != null)
				msgs = ((InternalEObject)expression).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			if (newExpression != null)
				msgs = ((InternalEObject)newExpression).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			msgs = basicSetExpression(newExpression, msgs);
			// Notifications are dispatched only after the field is updated, so listeners observe
			// the final state.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, newExpression, newExpression));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 9:
				// Called when the child is moved to another container. Only the field is cleared
				// here because the child has already updated its own container link.
				return basicSetExpression(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getName();
			case 9:
				return getExpression();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				setName((Token)newValue);
				return;
			case 9:
				setExpression((IExpression)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				setName(NAME_EDEFAULT);
				return;
			case 9:
				setExpression((IExpression)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				// With a null default this reduces to name != null.
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case 9:
				return expression != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form, without its name.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append("( name: ");
		// A null name prints as "null", giving "...( name: null)".
		result.append(name);
		result.append(')');
		return result.toString();
	}

} //FuncParamImpl
