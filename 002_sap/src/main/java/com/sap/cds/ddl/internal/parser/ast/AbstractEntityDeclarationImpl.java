/*
 * Model node for an entity-like declaration that adds an annotation list and a parameter list to
 * ComponentDeclarationImpl and exposes both through EMF's reflective feature-ID methods. Each list
 * is created on first access; the reflective getter, setter, unset and isSet methods route IDs 14
 * and 15 to them and hand any other ID to the superclass. ID 14 also stands for feature 0 of
 * IAnnotated, so code addressing annotations through that interface reaches the same list.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAbstractAnnotation;
import com.sap.cds.ddl.parser.ast.IAbstractEntityDeclaration;
import com.sap.cds.ddl.parser.ast.IAnnotated;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IParameter;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Abstract Entity Declaration</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.AbstractEntityDeclarationImpl#getAnnotationList <em>Annotation List</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.AbstractEntityDeclarationImpl#getParameters <em>Parameters</em>}</li>
 * </ul>
 * Feature IDs: 14 = annotation list, 15 = parameters.
 */
public class AbstractEntityDeclarationImpl extends ComponentDeclarationImpl implements IAbstractEntityDeclaration {
	/**
	 * The cached value of the '{@link #getAnnotationList() <em>Annotation List</em>}' reference list.
	 * @see #getAnnotationList()
	 */
	protected EList<IAbstractAnnotation> annotationList;

	/**
	 * The cached value of the '{@link #getParameters() <em>Parameters</em>}' containment reference list.
	 * @see #getParameters()
	 * @ordered
	 */
	protected EList<IParameter> parameters;

	protected AbstractEntityDeclarationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ABSTRACT_ENTITY_DECLARATION;
	}

	@Override
	public EList<IAbstractAnnotation> getAnnotationList() {
		if (annotationList == null) {
			// Non-containment list: annotations are only referenced here and keep their own
			// container; proxies are resolved when read.
			annotationList = new EObjectResolvingEList<IAbstractAnnotation>(IAbstractAnnotation.class, this, 14);
		}
		return annotationList;
	}

	@Override
	public EList<IParameter> getParameters() {
		if (parameters == null) {
			// Containment list: adding a parameter makes this declaration its container and takes
			// it out of any earlier one.
			parameters = new EObjectContainmentEList<IParameter>(IParameter.class, this, 15);
		}
		return parameters;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 15:
				// Invoked when a contained parameter is detached; only the containment list needs
				// this, so ID 14 goes to the superclass.
				return ((InternalEList<?>)getParameters()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 14:
				return getAnnotationList();
			case 15:
				return getParameters();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 14:
				// Replaces the whole list; newValue must be a collection of annotations or the
				// cast or add fails.
				getAnnotationList().clear();
				getAnnotationList().addAll((Collection<? extends IAbstractAnnotation>)newValue);
				return;
			case 15:
				getParameters().clear();
				getParameters().addAll((Collection<? extends IParameter>)newValue);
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
			case 15:
				getParameters().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 14:
				// A list never created or left empty counts as unset, matching eUnset, which
				// clears rather than discards it.
				return annotationList != null && !annotationList.isEmpty();
			case 15:
				return parameters != null && !parameters.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Maps this class's ID to the interface-local ID; -1 means the ID has no counterpart in
		// IAnnotated.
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

} //AbstractEntityDeclarationImpl
