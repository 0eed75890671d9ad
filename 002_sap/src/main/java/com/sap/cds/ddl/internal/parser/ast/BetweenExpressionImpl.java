/*
 * Models a BETWEEN test in the parsed expression tree: a left operand compared against a lower and
 * an upper bound. Each of the three is a child expression owned by this node through an EMF
 * containment reference. Setting an operand runs the containment handshake: the old child is
 * detached, the new one is attached to this container, the field is updated, and the resulting
 * notifications are dispatched as one chain. eInverseRemove is the callback half of that
 * handshake. The eGet/eSet/eUnset/eIsSet switches route feature IDs 10, 11 and 12 to left, lower
 * and upper.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IBetweenExpression;
import com.sap.cds.ddl.parser.ast.IExpression;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 *
 * An implementation of the model object '<em><b>Between Expression</b></em>'.
 *
 * <p>
 *
 * The following features are implemented:
 *
 * <ul>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.BetweenExpressionImpl#getLeft <em>Left</em>}</li>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.BetweenExpressionImpl#getLower <em>Lower</em>}</li>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.BetweenExpressionImpl#getUpper <em>Upper</em>}</li>
 * </ul>
 *
 * </p>
 */
public class BetweenExpressionImpl extends ExpressionImpl implements IBetweenExpression {
	/**
	 * The cached value of the '{@link #getLeft() <em>Left</em>}' containment reference.
	 * @see #getLeft()
	 */
	protected IExpression left;

	/**
	 * The cached value of the '{@link #getLower() <em>Lower</em>}' containment reference.
	 * @see #getLower()
	 */
	protected IExpression lower;

	/**
	 * The cached value of the '{@link #getUpper() <em>Upper</em>}' containment reference.
	 * @see #getUpper()
	 */
	protected IExpression upper;

	protected BetweenExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.BETWEEN_EXPRESSION;
	}

	@Override
	public IExpression getLeft() {
		return left;
	}

	/**
	 * Only writes the field and queues a SET notification on the given chain, with no container
	 * bookkeeping. It is meant for callers that handle the inverse side themselves, such as
	 * setLeft and eInverseRemove.
	 */
	public NotificationChain basicSetLeft(IExpression newLeft, NotificationChain msgs) {
		IExpression oldLeft = left;
		left = newLeft;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 10, oldLeft, newLeft);
			// Starts a chain when none was passed in and appends otherwise, so a single later
			// dispatch delivers all queued notifications in order.
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setLeft(IExpression newLeft) {
		// Uses identity comparison: assigning the same object skips the handshake and sends a SET
		// whose old and new values are equal.
		if (newLeft != left)
		{
			NotificationChain msgs = null;
			if (left != null)
				msgs = ((InternalEObject)left).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			if (newLeft != null)
				msgs = ((InternalEObject)newLeft).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			// The field is written only after both inverse calls, and dispatch comes last, so
			// listeners see the finished state.
			msgs = basicSetLeft(newLeft, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, newLeft, newLeft));
	}

	@Override
	public IExpression getLower() {
		return lower;
	}

	public NotificationChain basicSetLower(IExpression newLower, NotificationChain msgs) {
		IExpression oldLower = lower;
		lower = newLower;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 11, oldLower, newLower);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setLower(IExpression newLower) {
		// Runs the same handshake as setLeft, using feature ID 11.
		if (newLower != lower)
		{
			NotificationChain msgs = null;
			if (lower != null)
				msgs = ((InternalEObject)lower).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 11, null, msgs);
			if (newLower != null)
				msgs = ((InternalEObject)newLower).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 11, null, msgs);
			msgs = basicSetLower(newLower, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, newLower, newLower));
	}

	@Override
	public IExpression getUpper() {
		return upper;
	}

	public NotificationChain basicSetUpper(IExpression newUpper, NotificationChain msgs) {
		IExpression oldUpper = upper;
		upper = newUpper;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 12, oldUpper, newUpper);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setUpper(IExpression newUpper) {
		// Runs the same handshake for feature ID 12; for example, replacing upper A with B
		// detaches A, attaches B, stores B, and then dispatches.
		if (newUpper != upper)
		{
			NotificationChain msgs = null;
			if (upper != null)
				msgs = ((InternalEObject)upper).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 12, null, msgs);
			if (newUpper != null)
				msgs = ((InternalEObject)newUpper).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 12, null, msgs);
			msgs = basicSetUpper(newUpper, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, newUpper, newUpper));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 10:
				return basicSetLeft(null, msgs);
			case 11:
				return basicSetLower(null, msgs);
			case 12:
				return basicSetUpper(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 10:
				return getLeft();
			case 11:
				return getLower();
			case 12:
				return getUpper();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 10:
				setLeft((IExpression)newValue);
				return;
			case 11:
				setLower((IExpression)newValue);
				return;
			case 12:
				setUpper((IExpression)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Passes null through the full setter, so the current child is detached from this
		// container rather than just dropped from the field.
		switch (featureID) {
			case 10:
				setLeft((IExpression)null);
				return;
			case 11:
				setLower((IExpression)null);
				return;
			case 12:
				setUpper((IExpression)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// Containment references have no default value, so "set" means non-null.
		switch (featureID) {
			case 10:
				return left != null;
			case 11:
				return lower != null;
			case 12:
				return upper != null;
		}
		return super.eIsSet(featureID);
	}

} //BetweenExpressionImpl
