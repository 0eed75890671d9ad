/*
 * Represents one when-then branch of a case expression as an EMF object that contains two
 * expressions: the condition under feature 10 and the result under feature 11. Each setter first
 * updates the containment links of the old and new child, then stores the field through its
 * basicSet method and dispatches the collected notifications once. eInverseRemove clears a field
 * when its child is taken away from this node. The reflective methods map IDs 10 and 11 onto the
 * accessors and pass all other IDs to the expression base class.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ICaseWhenExpression;
import com.sap.cds.ddl.parser.ast.IExpression;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Case When Expression</b></em>'.
 */
public class CaseWhenExpressionImpl extends ExpressionImpl implements ICaseWhenExpression {
	/**
	 * Contained condition of the branch; setting it detaches the expression from any earlier
	 * container.
	 */
	protected IExpression whenExpression;

	/**
	 * Contained result of the branch, linked to this node under feature 11.
	 */
	protected IExpression thenExpression;

	protected CaseWhenExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.CASE_WHEN_EXPRESSION;
	}

	@Override
	public IExpression getWhenExpression() {
		return whenExpression;
	}

	/**
	 * Sets the field and queues one SET notification for ID 10 if listeners exist. With msgs null
	 * and a listener present, the returned chain is that single notification. With no listener,
	 * msgs is returned unchanged, so null comes back when null went in.
	 */
	public NotificationChain basicSetWhenExpression(IExpression newWhenExpression, NotificationChain msgs) {
		IExpression oldWhenExpression = whenExpression;
		whenExpression = newWhenExpression;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 10, oldWhenExpression, newWhenExpression);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Drops the old condition's container link and links the new one before storing it. Passing
	 * the current value again only sends a SET notification whose old and new values are the same
	 * object.
	 */
	@Override
	public void setWhenExpression(IExpression newWhenExpression) {
		if (newWhenExpression != whenExpression) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			if (whenExpression != null)
				msgs = ((InternalEObject)whenExpression).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			if (newWhenExpression != null)
				msgs = ((InternalEObject)newWhenExpression).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			msgs = basicSetWhenExpression(newWhenExpression, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, newWhenExpression, newWhenExpression));
	}

	@Override
	public IExpression getThenExpression() {
		return thenExpression;
	}

	/**
	 * Same pattern as basicSetWhenExpression, with ID 11.
	 */
	public NotificationChain basicSetThenExpression(IExpression newThenExpression, NotificationChain msgs) {
		IExpression oldThenExpression = thenExpression;
		thenExpression = newThenExpression;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 11, oldThenExpression, newThenExpression);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Example: passing the object that is currently whenExpression detaches it from feature 10
	 * through eInverseRemove on this node. Afterwards whenExpression is null and thenExpression
	 * holds that object.
	 */
	@Override
	public void setThenExpression(IExpression newThenExpression) {
		if (newThenExpression != thenExpression) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			if (thenExpression != null)
				msgs = ((InternalEObject)thenExpression).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 11, null, msgs);
			if (newThenExpression != null)
				msgs = ((InternalEObject)newThenExpression).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 11, null, msgs);
			msgs = basicSetThenExpression(newThenExpression, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, newThenExpression, newThenExpression));
	}

	/**
	 * The child has already dropped its side, so only the field is cleared through basicSet,
	 * without another inverse call. The notification joins msgs.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 10:
				return basicSetWhenExpression(null, msgs);
			case 11:
				return basicSetThenExpression(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 10:
				return getWhenExpression();
			case 11:
				return getThenExpression();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 10:
				setWhenExpression((IExpression)newValue);
				return;
			case 11:
				setThenExpression((IExpression)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Setting null through the setters means the removed child also loses its link to this node.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 10:
				setWhenExpression((IExpression)null);
				return;
			case 11:
				setThenExpression((IExpression)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Each case is true exactly when its contained expression is non-null.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 10:
				return whenExpression != null;
			case 11:
				return thenExpression != null;
		}
		return super.eIsSet(featureID);
	}

} //CaseWhenExpressionImpl
