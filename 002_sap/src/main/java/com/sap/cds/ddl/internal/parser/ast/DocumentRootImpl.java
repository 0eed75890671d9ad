/*
 * Root of the parsed document tree. It owns at most one namespace declaration (feature 0) and an
 * ordered list of top-level declarations (feature 1). Both are containments, so each child's
 * eContainer points back here. setNamespace updates the old and new children's container links,
 * then stores the field through basicSetNamespace, gathering every notification into one chain.
 * The reflective eGet, eSet, eUnset and eIsSet handle IDs 0 and 1 and hand all others to
 * EObjectImpl.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IDocumentRoot;
import com.sap.cds.ddl.parser.ast.INamespaceDeclaration;
import com.sap.cds.ddl.parser.ast.ITopLevelDeclaration;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Document Root</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.DocumentRootImpl#getNamespace <em>Namespace</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.DocumentRootImpl#getTopLevelDeclarations <em>Top Level Declarations</em>}</li>
 * </ul>
 * </p>
 */
public class DocumentRootImpl extends EObjectImpl implements IDocumentRoot {
	/**
	 * The cached value of the '{@link #getNamespace() <em>Namespace</em>}' containment reference.
	 * @see #getNamespace()
	 */
	protected INamespaceDeclaration namespace;

	/**
	 * The cached value of the '{@link #getTopLevelDeclarations() <em>Top Level Declarations</em>}' containment reference list.
	 * @see #getTopLevelDeclarations()
	 */
	protected EList<ITopLevelDeclaration> topLevelDeclarations;

	protected DocumentRootImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.DOCUMENT_ROOT;
	}

	@Override
	public INamespaceDeclaration getNamespace() {
		return namespace;
	}

	/**
	 * Stores the field and queues a SET notification without touching container links;
	 * setNamespace and eInverseRemove update those links themselves.
	 */
	public NotificationChain basicSetNamespace(INamespaceDeclaration newNamespace, NotificationChain msgs) {
		INamespaceDeclaration oldNamespace = namespace;
		namespace = newNamespace;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldNamespace, newNamespace);
			// Appends to the caller's chain when there is one, so all notifications of a single
			// change are dispatched together.
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setNamespace(INamespaceDeclaration newNamespace) {
		// Reassigning the same namespace changes no links and only sends a SET notification whose
		// old and new values are equal.
		if (newNamespace != namespace) {
			NotificationChain msgs = null;
			// Detaches the old namespace first so its eContainer no longer points here;
			// EOPPOSITE_FEATURE_BASE minus feature 0 names this containment as the link being cut.
			if (namespace != null)
				msgs = ((InternalEObject)namespace).eInverseRemove(this, EOPPOSITE_FEATURE_BASE, null, msgs);
			// Attaching the new namespace also takes it out of any previous container.
			if (newNamespace != null)
				msgs = ((InternalEObject)newNamespace).eInverseAdd(this, EOPPOSITE_FEATURE_BASE, null, msgs);
			msgs = basicSetNamespace(newNamespace, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newNamespace, newNamespace));
	}

	@Override
	public EList<ITopLevelDeclaration> getTopLevelDeclarations() {
		if (topLevelDeclarations == null) {
			// Created lazily; feature ID 1 ties the list's notifications and container links to
			// the top-level declarations feature.
			topLevelDeclarations = new EObjectContainmentEList<ITopLevelDeclaration>(ITopLevelDeclaration.class, this, 1);
		}
		return topLevelDeclarations;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				// A namespace leaving this root clears the field without another inverse call back
				// to it.
				return basicSetNamespace(null, msgs);
			case 1:
				return ((InternalEList<?>)getTopLevelDeclarations()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getNamespace();
			case 1:
				return getTopLevelDeclarations();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setNamespace((INamespaceDeclaration)newValue);
				return;
			case 1:
				// Clearing before adding replaces the contents and detaches the previous
				// declarations from this root.
				getTopLevelDeclarations().clear();
				getTopLevelDeclarations().addAll((Collection<? extends ITopLevelDeclaration>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setNamespace((INamespaceDeclaration)null);
				return;
			case 1:
				getTopLevelDeclarations().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return namespace != null;
			case 1:
				// Checks the field directly so the query never creates the list; null and empty
				// both count as unset.
				return topLevelDeclarations != null && !topLevelDeclarations.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //DocumentRootImpl
