/*
 * An annotation value in record form: an ordered containment list of name/value pairs under
 * feature 8. The list is built on first access. The reflective methods and eInverseRemove all
 * route feature 8 to it and hand every other ID to AbstractAnnotationValueImpl; each pair's own
 * name and value live in AnnotationNameValuePairImpl.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAnnotationNameValuePair;
import com.sap.cds.ddl.parser.ast.IAnnotationRecordValue;
import com.sap.cds.ddl.parser.ast.IAstPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Annotation Record Value</b></em>'.
 */
public class AnnotationRecordValueImpl extends AbstractAnnotationValueImpl implements IAnnotationRecordValue {
	protected EList<IAnnotationNameValuePair> components;

	protected AnnotationRecordValueImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ANNOTATION_RECORD_VALUE;
	}

	@Override
	public EList<IAnnotationNameValuePair> getComponents() {
		if (components == null) {
			// Containment list: a pair added here gets this record as its container and leaves any
			// previous one.
			components = new EObjectContainmentEList<IAnnotationNameValuePair>(IAnnotationNameValuePair.class, this, 8);
		}
		return components;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 8:
				// Drops a pair that EMF is moving to another container, without calling back into
				// the pair.
				return ((InternalEList<?>)getComponents()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getComponents();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				// Replaces all pairs; because the list is a containment, each added pair is taken
				// out of its former container.
				getComponents().clear();
				getComponents().addAll((Collection<? extends IAnnotationNameValuePair>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				getComponents().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				// An empty list, or one never created, is reported as unset.
				return components != null && !components.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //AnnotationRecordValueImpl
