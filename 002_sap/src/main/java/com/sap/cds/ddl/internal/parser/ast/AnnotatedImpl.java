/*
 * Holds a node's annotations as an EMF reference list that is not a containment, so each
 * annotation stays owned by whatever contains it. The list is built on first access, and eGet,
 * eSet, eUnset and eIsSet route feature 0 to it while passing every other ID to EObjectImpl.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAbstractAnnotation;
import com.sap.cds.ddl.parser.ast.IAnnotated;
import com.sap.cds.ddl.parser.ast.IAstPackage;

import java.util.Collection;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * An implementation of the model object '<em><b>Annotated</b></em>'.
 */
public class AnnotatedImpl extends EObjectImpl implements IAnnotated {
	protected EList<IAbstractAnnotation> annotationList;

	protected AnnotatedImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ANNOTATED;
	}

	@Override
	public EList<IAbstractAnnotation> getAnnotationList() {
		// Built lazily; eIsSet reads the field directly, so a list that was never requested counts
		// as unset without being created.
		if (annotationList == null) {
			annotationList = new EObjectResolvingEList<IAbstractAnnotation>(IAbstractAnnotation.class, this, 0);
		}
		return annotationList;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getAnnotationList();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// Replaces the whole list: clear first, then add every element of newValue, which
				// must be a Collection.
				getAnnotationList().clear();
				getAnnotationList().addAll((Collection<? extends IAbstractAnnotation>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getAnnotationList().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return annotationList != null && !annotationList.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //AnnotatedImpl
