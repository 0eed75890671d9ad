/*
 * Holds an ordered list of DDL statements as an EMF containment reference. The list is created on
 * first access, so a container with no statements may carry a null field. The reflective methods
 * (eGet, eSet, eUnset, eIsSet and eInverseRemove) all route through getStatements(), which keeps
 * that lazy creation in one place. A containment list makes this object the eContainer of each
 * statement it holds.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IStatementContainer;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em>Statement Container</em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link StatementContainerImpl#getStatements <em>Statements</em>}</li>
 * </ul>
 */
public class StatementContainerImpl extends EObjectImpl implements IStatementContainer {
	/**
	 * The cached value of the '{@link #getStatements() <em>Statements</em>}' containment reference list.
	 * @see #getStatements()
	 */
	protected EList<IDdlStatement> statements;

	protected StatementContainerImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.STATEMENT_CONTAINER;
	}

	@Override
	public EList<IDdlStatement> getStatements() {
		// Created only when first requested, so eIsSet can check for null without allocating the
		// list. The containment list records this object as the container of each added statement.
		if (statements == null) {
			statements = new EObjectContainmentEList<IDdlStatement>(IDdlStatement.class, this, IAstPackage.STATEMENT_CONTAINER__STATEMENTS);
		}
		return statements;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IAstPackage.STATEMENT_CONTAINER__STATEMENTS:
				// Called when a contained statement is being detached, for example when it is
				// moved to another container. basicRemove drops it from the list without calling
				// back into the statement, which would otherwise recurse.
				return ((InternalEList<?>)getStatements()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IAstPackage.STATEMENT_CONTAINER__STATEMENTS:
				return getStatements();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case IAstPackage.STATEMENT_CONTAINER__STATEMENTS:
				// Clearing first means the list ends up with exactly the elements of newValue, in
				// its order. A newValue that is not a Collection of IDdlStatement fails with a
				// ClassCastException once the old contents are already gone.
				getStatements().clear();
				getStatements().addAll((Collection<? extends IDdlStatement>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case IAstPackage.STATEMENT_CONTAINER__STATEMENTS:
				getStatements().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case IAstPackage.STATEMENT_CONTAINER__STATEMENTS:
				// Reads the field directly so the check does not create the list. An empty list
				// counts as unset, the same as a list that was never created.
				return statements != null && !statements.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Also false for null, because instanceof is false for null.
	 */
	public static boolean isStatementContainerInstance(Object o) {
		if (o instanceof IStatementContainer) {
			return true;
		}
		return false;
	}

}
