/*
 * Holds a path declaration: a contained, ordered list of path entries under feature ID 0 plus a
 * nullable Integer index under feature ID 1, exposed through typed accessors and EMF's reflective
 * eGet, eSet, eUnset and eIsSet, which pass other IDs to EObjectImpl. The textual and typed views
 * of the path are not computed here but delegated to static helpers on ExpressionImpl: toString
 * calls getPathString(true), which passes getEntries() to one helper, and getEntries in turn hands
 * the raw path-entry list to another.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAbstractPathEntry;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IPathDeclaration;
import com.sap.cds.ddl.parser.ast.IPathEntry;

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
 * An implementation of the model object '<em><b>Path Declaration</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.PathDeclarationImpl#getPathEntries <em>Path Entries</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.PathDeclarationImpl#getLastNamespaceComponentIndex <em>Last Namespace Component Index</em>}</li>
 * </ul>
 */
public class PathDeclarationImpl extends EObjectImpl implements IPathDeclaration {
	/**
	 * The cached value of the '{@link #getPathEntries() <em>Path Entries</em>}' containment reference list.
	 * @see #getPathEntries()
	 */
	protected EList<IAbstractPathEntry> pathEntries;

	/**
	 * The default value of the '{@link #getLastNamespaceComponentIndex() <em>Last Namespace Component Index</em>}' attribute.
	 * @see #getLastNamespaceComponentIndex()
	 */
	protected static final Integer LAST_NAMESPACE_COMPONENT_INDEX_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLastNamespaceComponentIndex() <em>Last Namespace Component Index</em>}' attribute.
	 * @see #getLastNamespaceComponentIndex()
	 */
	protected Integer lastNamespaceComponentIndex = LAST_NAMESPACE_COMPONENT_INDEX_EDEFAULT;

	protected PathDeclarationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.PATH_DECLARATION;
	}

	@Override
	public EList<IAbstractPathEntry> getPathEntries() {
		if (pathEntries == null) {
			// Built lazily as a containment list, so each added entry gets this declaration as its
			// container and leaves any previous one.
			pathEntries = new EObjectContainmentEList<IAbstractPathEntry>(IAbstractPathEntry.class, this, 0);
		}
		return pathEntries;
	}

	@Override
	public Integer getLastNamespaceComponentIndex() {
		return lastNamespaceComponentIndex;
	}

	@Override
	public void setLastNamespaceComponentIndex(Integer newLastNamespaceComponentIndex) {
		Integer oldLastNamespaceComponentIndex = lastNamespaceComponentIndex;
		// Null is allowed and is the default; the index is stored as given, with no range check
		// against the entry list.
		lastNamespaceComponentIndex = newLastNamespaceComponentIndex;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldLastNamespaceComponentIndex, lastNamespaceComponentIndex));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				// Used when an entry is moved to another container; it is dropped from the list
				// without calling back into the entry.
				return ((InternalEList<?>)getPathEntries()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getPathEntries();
			case 1:
				return getLastNamespaceComponentIndex();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				getPathEntries().clear();
				// Replaces the entries wholesale; newValue must be a Collection or the cast fails.
				getPathEntries().addAll((Collection<? extends IAbstractPathEntry>)newValue);
				return;
			case 1:
				setLastNamespaceComponentIndex((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getPathEntries().clear();
				return;
			case 1:
				setLastNamespaceComponentIndex(LAST_NAMESPACE_COMPONENT_INDEX_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return pathEntries != null && !pathEntries.isEmpty();
			case 1:
				// With a null default this is simply whether the index currently holds a non-null
				// value.
				return LAST_NAMESPACE_COMPONENT_INDEX_EDEFAULT == null ? lastNamespaceComponentIndex != null : !LAST_NAMESPACE_COMPONENT_INDEX_EDEFAULT.equals(lastNamespaceComponentIndex);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// Passes true as withFilters, and the text is recomputed on every call since nothing is
		// cached here.
		return getPathString(true);
	}

	@Override
	public String getPathString(boolean withFilters)
	{
		return ExpressionImpl.getPathString(getEntries(), withFilters);
	}

	@Override
	public EList<IPathEntry> getEntries()
	{
		// The stored list holds IAbstractPathEntry while this returns an EList of IPathEntry;
		// ExpressionImpl.getEntries does that conversion on each call.
		return ExpressionImpl.getEntries(getPathEntries());
	}

} // PathDeclarationImpl
