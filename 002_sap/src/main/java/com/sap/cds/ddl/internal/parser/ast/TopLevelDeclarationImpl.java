/*
 * Gives a top-level declaration an owned list of annotations, feature ID 2, on top of
 * IdentifiedDeclarationImpl. The list is built lazily and, being a containment list, holds each
 * annotation as a child of this declaration. The reflective methods expose the list and pass every
 * other feature ID to the superclass.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAnnotation;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ITopLevelDeclaration;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Top Level Declaration</b></em>'.
 */
public class TopLevelDeclarationImpl extends IdentifiedDeclarationImpl implements ITopLevelDeclaration {
	protected EList<IAnnotation> annotations;

	protected TopLevelDeclarationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.TOP_LEVEL_DECLARATION;
	}

	@Override
	public EList<IAnnotation> getAnnotations() {
		// Because the list is created lazily, a declaration without annotations never allocates
		// it, yet callers always get a non-null list.
		if (annotations == null) {
			annotations = new EObjectContainmentEList<IAnnotation>(IAnnotation.class, this, 2);
		}
		return annotations;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 2:
				// Drops an annotation that is moving to another container, without calling back
				// into it.
				return ((InternalEList<?>)getAnnotations()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 2:
				return getAnnotations();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 2:
				// Replaces the contents: clears the list first, then adds the given collection in
				// its order.
				getAnnotations().clear();
				getAnnotations().addAll((Collection<? extends IAnnotation>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 2:
				getAnnotations().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 2:
				// A list that was never accessed and an empty list both count as unset.
				return annotations != null && !annotations.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //TopLevelDeclarationImpl
