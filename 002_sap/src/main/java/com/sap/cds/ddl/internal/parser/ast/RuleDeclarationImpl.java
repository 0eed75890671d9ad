/*
 * Holds a rule declaration's two owned parts, a from clause and a where expression container, on
 * top of the features inherited from RoleComponentDeclarationImpl. The typed setters keep EMF
 * containment consistent: they detach the old child, attach the new one and send the change
 * notifications as one chain. The reflective eGet, eSet, eUnset and eIsSet methods route feature
 * IDs 8 and 9 to those setters and fields, and pass every other ID to the superclass.
 * eInverseRemove is the path by which a child that moves to another container clears the matching
 * field here.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IExpressionContainer;
import com.sap.cds.ddl.parser.ast.IRuleDeclaration;
import com.sap.cds.ddl.parser.ast.IRuleFromClause;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Rule Declaration</b></em>'.
 */
public class RuleDeclarationImpl extends RoleComponentDeclarationImpl implements IRuleDeclaration {
	/**
	 * Contained from clause, feature ID 8; null until set.
	 */
	protected IRuleFromClause from;

	/**
	 * Contained where expression container, feature ID 9; null until set.
	 */
	protected IExpressionContainer where;

	protected RuleDeclarationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.RULE_DECLARATION;
	}

	@Override
	public IRuleFromClause getFrom() {
		return from;
	}

	/**
	 * Stores the new value and, when listeners exist, appends a SET notification with the old and
	 * new values to msgs instead of sending it. Callers can then batch it with the inverse-update
	 * notifications and dispatch once. It does not touch the child's container link.
	 */
	public NotificationChain basicSetFrom(IRuleFromClause newFrom, NotificationChain msgs) {
		IRuleFromClause oldFrom = from;
		from = newFrom;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 8, oldFrom, newFrom);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setFrom(IRuleFromClause newFrom) {
		// Only a different object triggers the container updates; passing the current one skips
		// them and, with listeners present, still sends a notification whose old and new values
		// are equal.
		if (newFrom != from) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			// The negative ID EOPPOSITE_FEATURE_BASE - 8 marks a containment with no opposite
			// feature, so the old child only drops its link to this container.
			if (from != null)
				msgs = ((InternalEObject)from).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			// Attaching the new child also removes it from any container it had, which calls back
			// into that container's eInverseRemove.
			if (newFrom != null)
				msgs = ((InternalEObject)newFrom).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			msgs = basicSetFrom(newFrom, msgs);
			// The chain stays null when no listener and no former container produced a
			// notification, and then nothing is sent.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, newFrom, newFrom));
	}

	@Override
	public IExpressionContainer getWhere() {
		return where;
	}

	public NotificationChain basicSetWhere(IExpressionContainer newWhere, NotificationChain msgs) {
		IExpressionContainer oldWhere = where;
		where = newWhere;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 9, oldWhere, newWhere);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setWhere(IExpressionContainer newWhere) {
		if (newWhere != where) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			if (where != null)
				msgs = ((InternalEObject)where).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			if (newWhere != null)
				msgs = ((InternalEObject)newWhere).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			msgs = basicSetWhere(newWhere, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, newWhere, newWhere));
	}

	/**
	 * Reached when a child held here is moved to another container; the basic setter clears the
	 * field without calling back into the child.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 8:
				return basicSetFrom(null, msgs);
			case 9:
				return basicSetWhere(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getFrom();
			case 9:
				return getWhere();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				setFrom((IRuleFromClause)newValue);
				return;
			case 9:
				setWhere((IExpressionContainer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				// Unsetting goes through the full setter, so the removed child is detached and
				// listeners are notified.
				setFrom((IRuleFromClause)null);
				return;
			case 9:
				setWhere((IExpressionContainer)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				return from != null;
			case 9:
				return where != null;
		}
		return super.eIsSet(featureID);
	}

} //RuleDeclarationImpl
