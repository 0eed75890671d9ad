/*
 * Models a join of two data sources with a join kind, a left and a right source, an ON condition
 * and the token of the ON keyword, under feature IDs 14 to 18. setLeft and setRight first detach
 * the old source and attach the new one through eInverseRemove and eInverseAdd. They then store it
 * with basicSetLeft or basicSetRight and send all collected notices in one dispatch. The
 * reflective switches map IDs 14 to 18 to these accessors and hand other IDs to DataSourceImpl.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;
import com.sap.cds.ddl.parser.ast.JoinEnum;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class JoinDataSourceImpl extends DataSourceImpl implements IJoinDataSource {

    protected JoinDataSourceImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
      return IAstPackage.Literals.JOIN_DATA_SOURCE;
    }

	/**
	 * Default join kind: setJoinEnum(null) and eUnset on ID 14 both fall back to LEFT, and eIsSet
	 * reports ID 14 as set only when the kind differs from it.
	 */
	protected static final JoinEnum JOIN_ENUM_EDEFAULT = JoinEnum.LEFT;
	protected JoinEnum joinEnum = JOIN_ENUM_EDEFAULT;
	protected IDataSource left;
	protected IDataSource right;
	protected IExpression onExpression;
	protected static final Token ON_TOKEN_EDEFAULT = null;
	protected Token onToken = ON_TOKEN_EDEFAULT;		

	@Override
    public JoinEnum getJoinEnum() {
		return joinEnum;
	}

    @Override
	public void setJoinEnum(JoinEnum newJoinEnum) {
		JoinEnum oldJoinEnum = joinEnum;
		// Null is mapped to LEFT, so joinEnum is never null after this call; for example
		// setJoinEnum(null) leaves joinEnum at LEFT and eIsSet(14) returns false.
		joinEnum = newJoinEnum == null ? JOIN_ENUM_EDEFAULT : newJoinEnum;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldJoinEnum, joinEnum));
	}


    @Override
	public IDataSource getLeft() {
		return left;
	}

    /**
     * Stores the new left source without touching the other end, and adds a SET notice to msgs
     * instead of sending it; when msgs is null the notice becomes the chain. The caller must
     * dispatch the returned chain, and eInverseRemove calls this with null to clear the field.
     */
    public NotificationChain basicSetLeft(IDataSource newLeft,
			NotificationChain msgs) {
		IDataSource oldLeft = left;
		left = newLeft;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, 15, oldLeft,
					newLeft);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

    @Override
	public void setLeft(IDataSource newLeft) {
		// Only a different object triggers the inverse bookkeeping; assigning the current source
		// again skips it but still emits a SET notice whose old and new values are equal.
		if (newLeft != left) {
			NotificationChain msgs = null;
			// The old source drops its link to this join before the new one adds it, and each
			// call's notices join msgs; EOPPOSITE_FEATURE_BASE - 15 tells the other end that the
			// link is this object's feature 15.
			if (left != null)
				msgs = ((InternalEObject) left).eInverseRemove(this, EOPPOSITE_FEATURE_BASE- 15,
						null, msgs);
			if (newLeft != null)
				msgs = ((InternalEObject) newLeft).eInverseAdd(this, EOPPOSITE_FEATURE_BASE- 15,
						null, msgs);
			// The single dispatch delivers the removal, addition and SET notices together, after
			// the field already holds the new value.
			msgs = basicSetLeft(newLeft, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, newLeft, newLeft));
	}

    @Override
	public IDataSource getRight() {
		return right;
	}

    public NotificationChain basicSetRight(IDataSource newRight,
			NotificationChain msgs) {
		IDataSource oldRight = right;
		right = newRight;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, 16, oldRight,
					newRight);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

    @Override
	public void setRight(IDataSource newRight) {
		// Same steps as setLeft, for feature ID 16: inverse remove on the old right source,
		// inverse add on the new one, store the value, then dispatch once.
		if (newRight != right) {
			NotificationChain msgs = null;
			if (right != null)
				msgs = ((InternalEObject) right).eInverseRemove(this, EOPPOSITE_FEATURE_BASE- 16,
						null, msgs);
			if (newRight != null)
				msgs = ((InternalEObject) newRight).eInverseAdd(this, EOPPOSITE_FEATURE_BASE- 16,
						null, msgs);
			msgs = basicSetRight(newRight, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 16, newRight, newRight));
	}

    /**
     * getOn and setOn delegate to the onExpression accessors, so both names read and write the
     * same field under ID 17.
     */
    @Override
	    public IExpression getOn() {
        return getOnExpression();
    }

    @Override
	    public void setOn(IExpression newOn) {
        setOnExpression(newOn);
    }

    @Override
	public IExpression getOnExpression() {
		return onExpression;
	}

    public NotificationChain basicSetOnExpression(IExpression newOnExpression,
			NotificationChain msgs) {
		IExpression oldOnExpression = onExpression;
		onExpression = newOnExpression;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, 17,
					oldOnExpression, newOnExpression);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

    /**
     * Stores the expression directly and points the new expression's parent at this join through
     * setParent, with no inverse calls; null clears the field without any parent update.
     */
    @Override
	public void setOnExpression(IExpression newOnExpression) {
		IExpression oldOn = onExpression;
		onExpression = newOnExpression;
		if (newOnExpression != null)
			newOnExpression.setParent(this);
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 17, oldOn, onExpression));
	}

    @Override
	public Token getOnToken() {
		return onToken;
	}

    @Override
	public void setOnToken(Token newOnToken) {
		Token oldOnToken = onToken;
		onToken = newOnToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 18, oldOnToken, onToken));
	}

    /**
     * A join is never a primary data source, so this always answers false.
     */
    @Override
    public boolean isPrimary() {
        return false;
    }

    /**
     * Called by the other end of a left, right or ON link when it detaches; each case clears only
     * the matching field through its basicSet method and returns the chain for the caller to
     * dispatch.
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 15:
				return basicSetLeft(null, msgs);
			case 16:
				return basicSetRight(null, msgs);
			case 17:
				return basicSetOnExpression(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 14:
				return getJoinEnum();
			case 15:
				return getLeft();
			case 16:
				return getRight();
			case 17:
				return getOnExpression();
			case 18:
				return getOnToken();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 14:
				setJoinEnum((JoinEnum)newValue);
				return;
			case 15:
				setLeft((IDataSource)newValue);
				return;
			case 16:
				setRight((IDataSource)newValue);
				return;
			case 17:
				setOnExpression((IExpression)newValue);
				return;
			case 18:
				setOnToken((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 14:
				setJoinEnum(JOIN_ENUM_EDEFAULT);
				return;
			case 15:
				setLeft((IDataSource)null);
				return;
			case 16:
				setRight((IDataSource)null);
				return;
			case 17:
				setOnExpression((IExpression)null);
				return;
			case 18:
				setOnToken(ON_TOKEN_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 14:
				return joinEnum != JOIN_ENUM_EDEFAULT;
			case 15:
				return left != null;
			case 16:
				return right != null;
			case 17:
				return onExpression != null;
			case 18:
				// With the null default this reduces to onToken != null.
				return ON_TOKEN_EDEFAULT == null ? onToken != null : !ON_TOKEN_EDEFAULT.equals(onToken);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Prints only the join kind and both sources, each as " (name: value)", and does not start
	 * from the superclass text.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append(" (joinEnum: ");
		result.append(joinEnum);
		result.append(')');

		result.append(" (left: ");
		result.append(left);
		result.append(')');

		result.append(" (right: ");
		result.append(right);
		result.append(')');
		return result.toString();
	}
}
