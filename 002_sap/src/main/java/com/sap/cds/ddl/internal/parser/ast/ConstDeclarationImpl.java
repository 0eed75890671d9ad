/*
 * Holds a constant declaration node of the parsed tree: an annotation list and one owned value
 * expression, added to what ComponentDeclarationImpl stores. The typed getters and setters keep
 * the data. The reflective eGet, eSet, eUnset and eIsSet methods route feature ID 14 (annotations)
 * and ID 15 (value) to those accessors and pass any other ID to the superclass. setValue detaches
 * the old expression and attaches the new one before basicSetValue stores it, so the containment
 * link stays consistent on both sides. The two ID-mapping methods let code that uses IAnnotated
 * reach the same annotation list.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAbstractAnnotation;
import com.sap.cds.ddl.parser.ast.IAnnotated;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IConstDeclaration;
import com.sap.cds.ddl.parser.ast.IExpression;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * An implementation of the model object '<em><b>Const Declaration</b></em>'.
 */
public class ConstDeclarationImpl extends ComponentDeclarationImpl implements IConstDeclaration {
	/**
	 * Created lazily by getAnnotationList and null until the first read; eIsSet checks the field
	 * itself, so asking whether it is set never allocates the list.
	 */
	protected EList<IAbstractAnnotation> annotationList;

	/**
	 * Owned child expression; setValue and eInverseRemove keep its container link in step with
	 * this field.
	 */
	protected IExpression value;

	protected ConstDeclarationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.CONST_DECLARATION;
	}

	@Override
	public EList<IAbstractAnnotation> getAnnotationList() {
		if (annotationList == null) {
			// Resolving, non-containment list: annotations are referenced rather than owned, so
			// adding one here does not take it from its current container. ID 14 ties the list's
			// notifications to this feature.
			annotationList = new EObjectResolvingEList<IAbstractAnnotation>(IAbstractAnnotation.class, this, 14);
		}
		return annotationList;
	}

	@Override
	public IExpression getValue() {
		return value;
	}

	/**
	 * Stores the field and adds a SET notification for ID 15 to msgs, or starts the chain when
	 * msgs is null, without dispatching it; setValue dispatches once all inverse updates are
	 * gathered.
	 */
	public NotificationChain basicSetValue(IExpression newValue, NotificationChain msgs) {
		IExpression oldValue = value;
		value = newValue;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 15, oldValue, newValue);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setValue(IExpression newValue) {
		// Identity comparison: passing the current instance again skips the container updates and
		// only sends a SET notification whose old and new values are the same object.
		if (newValue != value) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			if (value != null)
				msgs = ((InternalEObject)value).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 15, null, msgs);
			if (newValue != null)
				msgs = ((InternalEObject)newValue).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 15, null, msgs);
			msgs = basicSetValue(newValue, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, newValue, newValue));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Called when the contained value is removed or moved from its own side; only the field is
		// cleared, so no inverse call goes back into the expression.
		switch (featureID) {
			case 15:
				return basicSetValue(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 14:
				return getAnnotationList();
			case 15:
				return getValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 14:
				// Clear and then addAll replaces the contents in the given order; the unchecked
				// cast requires newValue to be a Collection of annotations.
				getAnnotationList().clear();
				getAnnotationList().addAll((Collection<? extends IAbstractAnnotation>)newValue);
				return;
			case 15:
				setValue((IExpression)newValue);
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
				setValue((IExpression)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 14:
				// A list that was never created and an empty list both count as unset.
				return annotationList != null && !annotationList.isEmpty();
			case 15:
				return value != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Feature 14 of this class is feature 0 of IAnnotated, and the reverse method below maps 0
		// back to 14. Any other ID returns -1 for that interface.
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

} //ConstDeclarationImpl
