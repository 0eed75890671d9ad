/*
 * Records an implemented-by clause: a contained ABAP method node plus three Token attributes. Only
 * the method is a contained child, so it alone uses the two-step setter pattern and appears in
 * eInverseRemove. setMethod adjusts container links and notifies, while basicSetMethod swaps the
 * field. The tokens are plain attributes with direct setters. Feature IDs 8 to 11 map to method,
 * implementedToken, byToken and methodToken, and other IDs go to SourceRangeImpl.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAbapMethod;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IImplementedBy;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Implemented By</b></em>'.
 */
public class ImplementedByImpl extends SourceRangeImpl implements IImplementedBy {
	/**
	 * Contained method node; it is the only feature here that sets a container link.
	 */
	protected IAbapMethod method;

	/**
	 * All three token defaults are null, so each token counts as set exactly when it is non-null.
	 */
	protected static final Token IMPLEMENTED_TOKEN_EDEFAULT = null;

	protected Token implementedToken = IMPLEMENTED_TOKEN_EDEFAULT;

	protected static final Token BY_TOKEN_EDEFAULT = null;

	protected Token byToken = BY_TOKEN_EDEFAULT;

	protected static final Token METHOD_TOKEN_EDEFAULT = null;

	protected Token methodToken = METHOD_TOKEN_EDEFAULT;

	protected ImplementedByImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.IMPLEMENTED_BY;
	}

	@Override
	public IAbapMethod getMethod() {
		return method;
	}

	/**
	 * Swaps the field and adds a SET notification for ID 8 to msgs, or starts the chain when msgs
	 * is null. The caller dispatches.
	 */
	public NotificationChain basicSetMethod(IAbapMethod newMethod, NotificationChain msgs) {
		IAbapMethod oldMethod = method;
		method = newMethod;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 8, oldMethod, newMethod);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setMethod(IAbapMethod newMethod) {
		if (newMethod != method) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			// The old method is released through the inverse ID for feature 8, and the new method
			// is detached from any earlier container. Both changes go into one chain.
			if (method != null)
				msgs = ((InternalEObject)method).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			if (newMethod != null)
				msgs = ((InternalEObject)newMethod).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			msgs = basicSetMethod(newMethod, msgs);
			// Dispatch comes last so listeners see the new method already stored.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, newMethod, newMethod));
	}

	@Override
	public Token getImplementedToken() {
		return implementedToken;
	}

	@Override
	public void setImplementedToken(Token newImplementedToken) {
		// Token setters only replace the reference and notify; tokens have no container to update.
		Token oldImplementedToken = implementedToken;
		implementedToken = newImplementedToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldImplementedToken, implementedToken));
	}

	@Override
	public Token getByToken() {
		return byToken;
	}

	@Override
	public void setByToken(Token newByToken) {
		Token oldByToken = byToken;
		byToken = newByToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldByToken, byToken));
	}

	@Override
	public Token getMethodToken() {
		return methodToken;
	}

	@Override
	public void setMethodToken(Token newMethodToken) {
		Token oldMethodToken = methodToken;
		methodToken = newMethodToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldMethodToken, methodToken));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 8:
				// Only the contained method can be pulled away by another container, so ID 8 is
				// the sole case here.
				return basicSetMethod(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getMethod();
			case 9:
				return getImplementedToken();
			case 10:
				return getByToken();
			case 11:
				return getMethodToken();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				setMethod((IAbapMethod)newValue);
				return;
			case 9:
				setImplementedToken((Token)newValue);
				return;
			case 10:
				setByToken((Token)newValue);
				return;
			case 11:
				setMethodToken((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				// Runs the full setter, so the released method also drops its container link.
				setMethod((IAbapMethod)null);
				return;
			case 9:
				setImplementedToken(IMPLEMENTED_TOKEN_EDEFAULT);
				return;
			case 10:
				setByToken(BY_TOKEN_EDEFAULT);
				return;
			case 11:
				setMethodToken(METHOD_TOKEN_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				return method != null;
			case 9:
				// Reduces to implementedToken != null because the default is null.
				return IMPLEMENTED_TOKEN_EDEFAULT == null ? implementedToken != null : !IMPLEMENTED_TOKEN_EDEFAULT.equals(implementedToken);
			case 10:
				return BY_TOKEN_EDEFAULT == null ? byToken != null : !BY_TOKEN_EDEFAULT.equals(byToken);
			case 11:
				return METHOD_TOKEN_EDEFAULT == null ? methodToken != null : !METHOD_TOKEN_EDEFAULT.equals(methodToken);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		// Lists the three tokens but not the method; a fresh node prints "...( implementedToken:
		// null, byToken: null, methodToken: null)".
		result.append("( implementedToken: ");
		result.append(implementedToken);
		result.append(", byToken: ");
		result.append(byToken);
		result.append(", methodToken: ");
		result.append(methodToken);
		result.append(')');
		return result.toString();
	}

} //ImplementedByImpl
