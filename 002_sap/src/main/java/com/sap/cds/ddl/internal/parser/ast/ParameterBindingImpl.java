/*
 * Holds one parameter binding of the AST: a name token and a contained value expression, reachable
 * through typed accessors and through EMF's reflective eGet, eSet, eUnset and eIsSet, which switch
 * on feature IDs 8 and 9 and hand other IDs to SourceRangeImpl. Setters fire SET notifications
 * only when eNotificationRequired() is true.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IParameterBinding;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Parameter Binding</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ParameterBindingImpl#getNameToken <em>Name Token</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ParameterBindingImpl#getValue <em>Value</em>}</li>
 * </ul>
 */
public class ParameterBindingImpl extends SourceRangeImpl implements IParameterBinding {
	/**
	 * The default value of the '{@link #getNameToken() <em>Name Token</em>}' attribute.
	 * @see #getNameToken()
	 */
	protected static final Token NAME_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getNameToken() <em>Name Token</em>}' attribute.
	 * @see #getNameToken()
	 */
	protected Token nameToken = NAME_TOKEN_EDEFAULT;

	/**
	 * The cached value of the '{@link #getValue() <em>Value</em>}' containment reference.
	 * @see #getValue()
	 */
	protected IExpression value;

	protected ParameterBindingImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.PARAMETER_BINDING;
	}

	@Override
	public Token getNameToken() {
		return nameToken;
	}

	@Override
	public void setNameToken(Token newNameToken) {
		// The old token is kept so the notification can report both values; the assignment itself
		// happens whether or not anyone listens.
		Token oldNameToken = nameToken;
		nameToken = newNameToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldNameToken, nameToken));
	}

	@Override
	public IExpression getValue() {
		return value;
	}

	/**
	 * Assigns the field without updating the expression's container link; setValue and
	 * eInverseRemove call it after dealing with that side. Any notification is added to msgs, or
	 * becomes the chain when msgs is null, and the caller must dispatch it.
	 */
	public NotificationChain basicSetValue(IExpression newValue, NotificationChain msgs) {
		IExpression oldValue = value;
		value = newValue;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 9, oldValue, newValue);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setValue(IExpression newValue) {
		// Assigning the same object again skips all container bookkeeping but still sends a SET
		// whose old and new values are equal.
		if (newValue != value) {
			NotificationChain msgs = null;
			// EOPPOSITE_FEATURE_BASE - 9 tells the other object that the link runs through this
			// object's feature 9; the old value is detached before the new one is attached, and
			// every notification joins one chain that is dispatched once at the end.
			if (value != null)
				msgs = ((InternalEObject)value).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			if (newValue != null)
				msgs = ((InternalEObject)newValue).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			msgs = basicSetValue(newValue, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, newValue, newValue));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 9:
				// Reached when the contained expression is moved to another container; the field
				// is cleared without calling back into the expression.
				return basicSetValue(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getNameToken();
			case 9:
				return getValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				setNameToken((Token)newValue);
				return;
			case 9:
				setValue((IExpression)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				setNameToken(NAME_TOKEN_EDEFAULT);
				return;
			case 9:
				// Goes through setValue so the expression is also detached from this container.
				setValue((IExpression)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				// With a null default this reduces to nameToken != null.
				return NAME_TOKEN_EDEFAULT == null ? nameToken != null : !NAME_TOKEN_EDEFAULT.equals(nameToken);
			case 9:
				return value != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (nameToken: ");
		result.append(nameToken);
		result.append(')');
		return result.toString();
	}

} // ParameterBindingImpl
