/*
 * An EMF model object for a type declaration that adds an annotation list, feature ID 14, to the
 * features inherited from ComponentDeclarationImpl. The reflective methods eGet, eSet, eUnset and
 * eIsSet handle ID 14 here and pass every other ID to the superclass. The two ID-mapping methods
 * translate 14 to and from feature 0 of IAnnotated, so code written against that interface reaches
 * the same list.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAbstractAnnotation;
import com.sap.cds.ddl.parser.ast.IAnnotated;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ITypeDeclaration;

import java.util.Collection;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * An implementation of the model object '<em><b>Type Declaration</b></em>'.
 */
public class TypeDeclarationImpl extends ComponentDeclarationImpl implements ITypeDeclaration {
	/**
	 * Stays null until getAnnotationList first runs; eIsSet reads the field directly, so checking
	 * whether it is set does not create the list.
	 */
	protected EList<IAbstractAnnotation> annotationList;

	protected TypeDeclarationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.TYPE_DECLARATION;
	}

	@Override
	public EList<IAbstractAnnotation> getAnnotationList() {
		if (annotationList == null) {
			// EObjectResolvingEList holds non-containment references; the 14 passed here must
			// match the feature ID used in every switch below.
			annotationList = new EObjectResolvingEList<IAbstractAnnotation>(IAbstractAnnotation.class, this, 14);
		}
		return annotationList;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 14:
				return getAnnotationList();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 14:
				// Replaces the contents rather than appending; newValue must be a Collection, else
				// the cast throws ClassCastException.
				getAnnotationList().clear();
				getAnnotationList().addAll((Collection<? extends IAbstractAnnotation>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 14:
				getAnnotationList().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 14:
				// An empty list counts as unset, the same as one never created, so after eUnset
				// this returns false.
				return annotationList != null && !annotationList.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Any ID other than 14 in the IAnnotated context maps to -1, meaning no matching feature.
		if (baseClass == IAnnotated.class) {
			switch (derivedFeatureID) {
				case 14: return 0;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == IAnnotated.class) {
			switch (baseFeatureID) {
				case 0: return 14;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

} //TypeDeclarationImpl
