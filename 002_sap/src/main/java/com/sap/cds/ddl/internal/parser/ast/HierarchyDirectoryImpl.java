/*
 * Holds two contained expressions for a hierarchy directory: an association under feature ID 8 and
 * a filter under feature ID 9. Each has a public setter that keeps the containment link consistent
 * on both sides and then notifies. Each also has a basicSet method that only swaps the field and
 * queues a notification, reused by eInverseRemove when a child is moved away. Other feature IDs go
 * to SourceRangeImpl.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IHierarchyDirectory;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Hierarchy Directory</b></em>'.
 */
public class HierarchyDirectoryImpl extends SourceRangeImpl implements IHierarchyDirectory {
	/**
	 * Contained association expression, null until set.
	 */
	protected IExpression association;

	/**
	 * Contained filter expression, independent of the association; either may be null.
	 */
	protected IExpression filter;

	protected HierarchyDirectoryImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.HIERARCHY_DIRECTORY;
	}

	@Override
	public IExpression getAssociation() {
		return association;
	}

	/**
	 * Swaps the field and adds a SET notification for ID 8 to msgs, or starts the chain with it
	 * when msgs is null. No container link is touched here.
	 */
	public NotificationChain basicSetAssociation(IExpression newAssociation, NotificationChain msgs) {
		IExpression oldAssociation = association;
		association = newAssociation;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 8, oldAssociation, newAssociation);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setAssociation(IExpression newAssociation) {
		if (newAssociation != association) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			// The old association is detached through the inverse ID for feature 8 before the new
			// one is attached, so both container changes go into the same chain.
			if (association != null)
				msgs = ((InternalEObject)association).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			if (newAssociation != null)
				msgs = ((InternalEObject)newAssociation).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			msgs = basicSetAssociation(newAssociation, msgs);
			// Dispatching after the field update lets listeners read the new association.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, newAssociation, newAssociation));
	}

	@Override
	public IExpression getFilter() {
		return filter;
	}

	/**
	 * Same pattern as basicSetAssociation, but for feature ID 9.
	 */
	public NotificationChain basicSetFilter(IExpression newFilter, NotificationChain msgs) {
		IExpression oldFilter = filter;
		filter = newFilter;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 9, oldFilter, newFilter);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setFilter(IExpression newFilter) {
		if (newFilter != filter) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			// Uses the inverse ID for feature 9, which keeps the filter's container link separate
			// from the association's.
			if (filter != null)
				msgs = ((InternalEObject)filter).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			if (newFilter != null)
				msgs = ((InternalEObject)newFilter).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			msgs = basicSetFilter(newFilter, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, newFilter, newFilter));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// The ID tells which child left: 8 clears the association and 9 clears the filter. The
		// child has already reset its own container.
		switch (featureID) {
			case 8:
				return basicSetAssociation(null, msgs);
			case 9:
				return basicSetFilter(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getAssociation();
			case 9:
				return getFilter();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				setAssociation((IExpression)newValue);
				return;
			case 9:
				setFilter((IExpression)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				// Runs the full setter, so the removed association also drops its container link.
				setAssociation((IExpression)null);
				return;
			case 9:
				setFilter((IExpression)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				// Set means non-null; there is no other default.
				return association != null;
			case 9:
				return filter != null;
		}
		return super.eIsSet(featureID);
	}

} //HierarchyDirectoryImpl
