/*
 * Holds the ordered entries of a select list in an EMF containment list registered as feature 8,
 * so every added entry gets this list as its container. SelectListEntryImpl depends on both that
 * link and the entry order when it looks up its public name.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ISelectList;
import com.sap.cds.ddl.parser.ast.ISelectListEntry;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Select List</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.SelectListImpl#getEntries <em>Entries</em>}</li>
 * </ul>
 *
 */
public class SelectListImpl extends SourceRangeImpl implements ISelectList {
	/**
	 * The cached value of the '{@link #getEntries() <em>Entries</em>}' containment reference list.
	 * @see #getEntries()
	 */
	protected EList<ISelectListEntry> entries;

	protected SelectListImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.SELECT_LIST;
	}

	/**
	 * Created on first access. Because this is a containment list, an entry added here leaves any
	 * previous container, and its eContainer becomes this select list.
	 */
	public EList<ISelectListEntry> getEntries() {
		if (entries == null) {
			entries = new EObjectContainmentEList<ISelectListEntry>(ISelectListEntry.class, this, 8);
		}
		return entries;
	}

	/**
	 * Both methods keyed by an EObject always throw UnsupportedOperationException; entries are
	 * added through addEntry(ISelectListEntry) or the list itself.
	 */
	public ISelectListEntry getEntry(EObject selectListEntry) {
		throw new UnsupportedOperationException();
	}

	public void addEntry(EObject selectListEntry, ISelectListEntry entry) {
		throw new UnsupportedOperationException();
	}

	/**
	 * A null entry is ignored, so this method never adds null to the list.
	 */
	public void addEntry(ISelectListEntry entry) {
		if (entry == null)
			return;
		getEntries().add(entry);
	}
	
	/**
	 * Called by EMF when a contained entry is detached from elsewhere, for example when it is
	 * added to another container; basicRemove drops it and chains the notification.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 8:
				return ((InternalEList<?>)getEntries()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getEntries();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Replacement clears first and then adds newValue in its own order, so entry indexes, and with
	 * them the column-name matching, follow that collection.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				getEntries().clear();
				getEntries().addAll((Collection<? extends ISelectListEntry>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				getEntries().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				return entries != null && !entries.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //SelectListImpl
