/*
 * Holds the path that names an included role as a plain reference under feature ID 8, on top of
 * the role component fields kept by the superclass. The reflective eGet, eSet, eUnset and eIsSet
 * switches route ID 8 to the typed accessors and pass every other ID up to the superclass, and
 * getName replaces a proxy path with its resolved object the first time it is read.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IIncludedRole;
import com.sap.cds.ddl.parser.ast.IPathDeclaration;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class IncludedRoleImpl extends RoleComponentDeclarationImpl implements IIncludedRole {

    protected IncludedRoleImpl() {
        super();
    }

    @Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.INCLUDED_ROLE;
	}
		
	protected IPathDeclaration name;

    @Override
	public IPathDeclaration getName() {
		// When the stored path is a proxy, eResolveProxy looks up its target and the field keeps
		// the result, so later reads skip that step; listeners get a RESOLVE notice only if the
		// resolved object differs from the proxy.
		if (name != null && name.eIsProxy()) {
			InternalEObject oldname = (InternalEObject)name;
			name = (IPathDeclaration)eResolveProxy(oldname);
			if (name != oldname) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 8, oldname, name));
			}
		}
		return name;
	}

    /**
     * Returns the field as stored, with no proxy resolution; eGet uses this when called with
     * resolve set to false.
     */
    public IPathDeclaration basicGetName() {
		return name;
	}

	@Override
	public void setName(IPathDeclaration newname) {
		IPathDeclaration oldname = name;
		name = newname;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldname, name));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		
		switch (featureID) {
		case 8:
			if (resolve)
				return getName();
			return basicGetName();
		}

		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {

		switch (featureID) {
		case 8:
			setName((IPathDeclaration) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {

		switch (featureID) {
		case 8:
			setName((IPathDeclaration)null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 8:
			return name != null;
		}
		return super.eIsSet(featureID);
	}

}
