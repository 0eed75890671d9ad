package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IEntityDeclaration;
import com.sap.cds.ddl.parser.ast.INamedDeclaration;
import com.sap.cds.ddl.parser.ast.ITypeDeclaration;
import com.sap.cds.ddl.parser.ast.IViewDefinition;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Ddl Statement</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.DdlStatementImpl#getCompilationUnit <em>Compilation Unit</em>}</li>
 * </ul>
 * </p>
 */
public class DdlStatementImpl extends NamedDeclarationImpl implements IDdlStatement {
	/**
	 * The cached value of the '{@link #getCompilationUnit() <em>Compilation Unit</em>}' reference.
	 * @see #getCompilationUnit()
	 */
	protected ICompilationUnit compilationUnit;

	/**
	 * The default value of the '{@link #getQualifiedPath() <em>Qualified Path</em>}' attribute.
	 * @see #getQualifiedPath()
	 */
	protected static final String QUALIFIED_PATH_EDEFAULT = null;

	/**
	 * Separator between names in the qualified path.
	 */
	public static final String PATH_IDENTIFIER = "."; //$NON-NLS-1$

	protected DdlStatementImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.DDL_STATEMENT;
	}

	/**
	 * Non-containment reference, so it may hold a proxy. The first access resolves it, caches the
	 * result and sends a RESOLVE notification when it changed. basicGetCompilationUnit skips
	 * resolution.
	 */
	@Override
	public ICompilationUnit getCompilationUnit() {
		if (compilationUnit != null && compilationUnit.eIsProxy()) {
			InternalEObject oldCompilationUnit = (InternalEObject)compilationUnit;
			compilationUnit = (ICompilationUnit)eResolveProxy(oldCompilationUnit);
			if (compilationUnit != oldCompilationUnit) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 11, oldCompilationUnit, compilationUnit));
			}
		}
		return compilationUnit;
	}

	public ICompilationUnit basicGetCompilationUnit() {
		return compilationUnit;
	}

	/**
	 * Plain reference: setting it does not change the statement's container.
	 */
	@Override
	public void setCompilationUnit(ICompilationUnit newCompilationUnit) {
		ICompilationUnit oldCompilationUnit = compilationUnit;
		compilationUnit = newCompilationUnit;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldCompilationUnit, compilationUnit));
	}

	/**
	 * Returns a string representing the qualified path of a statement (equal to the
	 * qualification name)
	 */
	@Override
	public String getQualifiedPath() {
		return getObjQualifiedPath(this);
	}

	/**
	 * Returns the qualified path of a declaration object
	 */
	protected String getObjQualifiedPath(Object declObj) {

		// Only entity, type and view declarations look up a container; for anything else parentObj
		// stays null and null is returned.
		EObject parentObj = null;

		// get the parent object
		if (declObj instanceof IEntityDeclaration) {
			parentObj = ((IEntityDeclaration) declObj).eContainer();
		}
		if (declObj instanceof ITypeDeclaration) {
			parentObj = ((ITypeDeclaration) declObj).eContainer();
		}
		if (declObj instanceof IViewDefinition) {
			parentObj = ((IViewDefinition) declObj).eContainer();
		}

		// if the parent object is a compilation unit, there is no qualified name to be returned
		if (parentObj instanceof ICompilationUnit) {
			// Top-level declarations have no qualifying prefix.
			return null;
		}

		// the parent is not a compilation unit - continue qualified name calculation
		String qualifiedPath = null;
		// Walks up to the compilation unit, prepending each named container and skipping unnamed
		// ones; the declaration's own name is not included. Example: entity E in context B in
		// context A gives A.B.
		while (parentObj != null && !(parentObj instanceof ICompilationUnit)) {
			if (parentObj instanceof INamedDeclaration) {
				if (qualifiedPath == null)
					qualifiedPath = new String(((INamedDeclaration) parentObj).getName());
				else
					qualifiedPath = String.valueOf(((INamedDeclaration) parentObj).getName()) + PATH_IDENTIFIER + qualifiedPath;
			}
			parentObj = parentObj.eContainer();
		}
		return qualifiedPath;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 11:
				if (resolve) return getCompilationUnit();
				return basicGetCompilationUnit();
			case 12:
				return getQualifiedPath();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 11:
				setCompilationUnit((ICompilationUnit)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 11:
				setCompilationUnit((ICompilationUnit)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 11:
				return compilationUnit != null;
			// The qualified path is derived, so being set means the computed path is non-null.
			case 12:
				return QUALIFIED_PATH_EDEFAULT == null ? getQualifiedPath() != null : !QUALIFIED_PATH_EDEFAULT.equals(getQualifiedPath());
		}
		return super.eIsSet(featureID);
	}

} //DdlStatementImpl
