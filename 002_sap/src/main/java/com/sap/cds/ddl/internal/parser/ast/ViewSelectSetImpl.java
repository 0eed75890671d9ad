/*
 * Models a set operation over two selects as an EMF object: the left and right selects are
 * containment references, while operator, distinct and all hold parser tokens as plain attributes.
 * Each setter stores the value and, when listeners are attached, fires a SET notification carrying
 * feature ID 9 to 13. The reflective methods eGet, eSet, eUnset and eIsSet map those IDs to the
 * typed accessors and pass any other ID to SelectImpl. Changing left or right through setLeft or
 * setRight also updates the child's container link before notifying.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ISelect;
import com.sap.cds.ddl.parser.ast.IViewSelectSet;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>View Select Set</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ViewSelectSetImpl#getLeft <em>Left</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ViewSelectSetImpl#getRight <em>Right</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ViewSelectSetImpl#getOperator <em>Operator</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ViewSelectSetImpl#getDistinct <em>Distinct</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ViewSelectSetImpl#getAll <em>All</em>}</li>
 * </ul>
 * Feature IDs: left = 9, right = 10, operator = 11, distinct = 12, all = 13.
 */
public class ViewSelectSetImpl extends SelectImpl implements IViewSelectSet 
{
	/**
	 * The cached value of the '{@link #getLeft() <em>Left</em>}' containment reference.
	 * @see #getLeft()
	 */
	protected ISelect left;

	/**
	 * The cached value of the '{@link #getRight() <em>Right</em>}' containment reference.
	 * @see #getRight()
	 */
	protected ISelect right;

	/**
	 * The default value of the '{@link #getOperator() <em>Operator</em>}' attribute.
	 * @see #getOperator()
	 */
	protected static final Token OPERATOR_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOperator() <em>Operator</em>}' attribute.
	 * @see #getOperator()
	 */
	protected Token operator = OPERATOR_EDEFAULT;

	/**
	 * The default value of the '{@link #getDistinct() <em>Distinct</em>}' attribute.
	 * @see #getDistinct()
	 */
	protected static final Token DISTINCT_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDistinct() <em>Distinct</em>}' attribute.
	 * @see #getDistinct()
	 */
	protected Token distinct = DISTINCT_EDEFAULT;

	/**
	 * The default value of the '{@link #getAll() <em>All</em>}' attribute.
	 * @see #getAll()
	 */
	protected static final Token ALL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAll() <em>All</em>}' attribute.
	 * @see #getAll()
	 */
	protected Token all = ALL_EDEFAULT;

	/**
	 * Protected, so instances are created only by subclasses or by code in the same package.
	 */
	protected ViewSelectSetImpl() {
		super();
	}

	/**
	 * Returns the metaclass EMF uses to resolve this object's features; its feature numbering has
	 * to agree with the IDs 9 to 13 used below.
	 */
	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.VIEW_SELECT_SET;
	}

	public ISelect getLeft() {
		return left;
	}

	/**
	 * Swaps the field without detaching the old child or attaching the new one, and queues a SET
	 * notification for feature 9 into the chain instead of sending it; the caller must dispatch
	 * the returned chain. setLeft and eInverseRemove both build on it.
	 */
	public NotificationChain basicSetLeft(ISelect newLeft, NotificationChain msgs) {
		ISelect oldLeft = left;
		left = newLeft;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 9, oldLeft, newLeft);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * For a new value, the old child is detached and the new one attached before the field
	 * changes, and all queued notifications are sent together at the end. Passing the current
	 * value changes nothing and only fires a SET notification whose old and new values are the
	 * same object.
	 */
	public void setLeft(ISelect newLeft) {
		if (newLeft != left) {
			NotificationChain msgs = null;
			if (left != null)
				msgs = ((InternalEObject)left).eInverseRemove(this, -10, null, msgs);
			if (newLeft != null)
				msgs = ((InternalEObject)newLeft).eInverseAdd(this, -10, null, msgs);
			msgs = basicSetLeft(newLeft, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, newLeft, newLeft));
	}

	public ISelect getRight() {
		return right;
	}

	/**
	 * Same as basicSetLeft but for the right child, reporting feature 10.
	 */
	public NotificationChain basicSetRight(ISelect newRight, NotificationChain msgs) {
		ISelect oldRight = right;
		right = newRight;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 10, oldRight, newRight);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Mirrors setLeft; -11 encodes feature 10 the same way -10 encodes feature 9.
	 */
	public void setRight(ISelect newRight) {
		if (newRight != right) {
			NotificationChain msgs = null;
			if (right != null)
				msgs = ((InternalEObject)right).eInverseRemove(this, -11, null, msgs);
			if (newRight != null)
				msgs = ((InternalEObject)newRight).eInverseAdd(this, -11, null, msgs);
			msgs = basicSetRight(newRight, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, newRight, newRight));
	}

	public Token getOperator() {
		return operator;
	}

	/**
	 * Plain attribute: there is no container bookkeeping, and a notification is sent even when the
	 * token is unchanged.
	 */
	public void setOperator(Token newOperator) {
		Token oldOperator = operator;
		operator = newOperator;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldOperator, operator));
	}

	public Token getDistinct() {
		return distinct;
	}

	public void setDistinct(Token newDistinct) {
		Token oldDistinct = distinct;
		distinct = newDistinct;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldDistinct, distinct));
	}

	public Token getAll() {
		return all;
	}

	public void setAll(Token newAll) {
		Token oldAll = all;
		all = newAll;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldAll, all));
	}

	/**
	 * Called when a child leaves this container; feature 9 or 10 clears the matching field through
	 * basicSet only, so nothing calls back into the child being removed.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 9:
				return basicSetLeft(null, msgs);
			case 10:
				return basicSetRight(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 9:
				return getLeft();
			case 10:
				return getRight();
			case 11:
				return getOperator();
			case 12:
				return getDistinct();
			case 13:
				return getAll();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Casts the value to the feature's type, so a value of the wrong type throws
	 * ClassCastException; the containment features go through setLeft and setRight to keep the
	 * child's container link correct.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 9:
				setLeft((ISelect)newValue);
				return;
			case 10:
				setRight((ISelect)newValue);
				return;
			case 11:
				setOperator((Token)newValue);
				return;
			case 12:
				setDistinct((Token)newValue);
				return;
			case 13:
				setAll((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Resets every feature to null, which for the tokens is also the declared default.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 9:
				setLeft((ISelect)null);
				return;
			case 10:
				setRight((ISelect)null);
				return;
			case 11:
				setOperator(OPERATOR_EDEFAULT);
				return;
			case 12:
				setDistinct(DISTINCT_EDEFAULT);
				return;
			case 13:
				setAll(ALL_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Because all three token defaults are null, those checks reduce to a non-null test, the same
	 * as for left and right.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 9:
				return left != null;
			case 10:
				return right != null;
			case 11:
				return OPERATOR_EDEFAULT == null ? operator != null : !OPERATOR_EDEFAULT.equals(operator);
			case 12:
				return DISTINCT_EDEFAULT == null ? distinct != null : !DISTINCT_EDEFAULT.equals(distinct);
			case 13:
				return ALL_EDEFAULT == null ? all != null : !ALL_EDEFAULT.equals(all);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Appends only the token attributes after SelectImpl's text, with null shown as "null", for
	 * example " (operator: X, distinct: null, all: null)"; the left and right children are not
	 * printed.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (operator: ");
		result.append(operator);
		result.append(", distinct: ");
		result.append(distinct);
		result.append(", all: ");
		result.append(all);
		result.append(')');
		return result.toString();
	}

} //ViewSelectSetImpl
