/*
 * A role declaration statement holding annotations under feature ID 13 and contained role
 * component declarations under feature ID 14; both lists are created lazily. Annotations sit in a
 * resolving, non-containment list, so this node only references them, while entries are owned here
 * and handled in eInverseRemove. Because the class also implements IAnnotated, the two mapping
 * methods at the end translate between its own ID 13 and IAnnotated's feature 0. This lets code
 * written against IAnnotated reach the annotation list.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAbstractAnnotation;
import com.sap.cds.ddl.parser.ast.IAnnotated;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IRoleComponentDeclaration;
import com.sap.cds.ddl.parser.ast.IRoleDeclaration;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Role Declaration</b></em>'.
 */
public class RoleDeclarationImpl extends DdlStatementImpl implements IRoleDeclaration {
	protected EList<IAbstractAnnotation> annotationList;

	protected EList<IRoleComponentDeclaration> entries;

	protected RoleDeclarationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ROLE_DECLARATION;
	}

	@Override
	public EList<IAbstractAnnotation> getAnnotationList() {
		if (annotationList == null) {
			// This is a resolving list: proxies among the annotations are resolved on access. The
			// list holds references and does not take ownership.
			annotationList = new EObjectResolvingEList<IAbstractAnnotation>(IAbstractAnnotation.class, this, 13);
		}
		return annotationList;
	}

	@Override
	public EList<IRoleComponentDeclaration> getEntries() {
		if (entries == null) {
			// This is a containment list: added entries get this declaration as their container.
			entries = new EObjectContainmentEList<IRoleComponentDeclaration>(IRoleComponentDeclaration.class, this, 14);
		}
		return entries;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			// Only entries need inverse handling. Annotations are not contained by this node, so
			// there is no case 13.
			case 14:
				return ((InternalEList<?>)getEntries()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 13:
				return getAnnotationList();
			case 14:
				return getEntries();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 13:
				// Replacing the annotations changes only references. The annotations' containers
				// stay as they are.
				getAnnotationList().clear();
				getAnnotationList().addAll((Collection<? extends IAbstractAnnotation>)newValue);
				return;
			case 14:
				getEntries().clear();
				getEntries().addAll((Collection<? extends IRoleComponentDeclaration>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 13:
				getAnnotationList().clear();
				return;
			case 14:
				getEntries().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 13:
				// An empty list counts as unset, the same as one never created.
				return annotationList != null && !annotationList.isEmpty();
			case 14:
				return entries != null && !entries.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Maps this class's feature 13 to feature 0 of IAnnotated. Any other ID has no IAnnotated
		// counterpart and gives -1.
		if (baseClass == IAnnotated.class) {
			switch (derivedFeatureID) {
				case 13: return 0;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		// This is the inverse of the mapping above: IAnnotated feature 0 becomes 13, and other IDs
		// give -1. Base types other than IAnnotated go to the superclass.
		if (baseClass == IAnnotated.class) {
			switch (baseFeatureID) {
				case 0: return 13;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

} //RoleDeclarationImpl
