/*
 * Models a table function statement: its annotations, its importing parameters, the clause naming
 * its implementing method and its return structure, under feature IDs 13 to 17; any other ID goes
 * to DdlStatementImpl. Parameters, the implemented-by clause and the return structure are owned by
 * this object, so their setters and lists keep container links consistent, while annotations are
 * only referenced. Feature 16, the implementation, is not stored: it is read from and written into
 * the implemented-by clause, and that clause is created on demand. The eBaseStructuralFeatureID
 * pair lets the annotation list also serve as feature 0 of IAnnotated.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAbapMethod;
import com.sap.cds.ddl.parser.ast.IAbstractAnnotation;
import com.sap.cds.ddl.parser.ast.IAnnotated;
import com.sap.cds.ddl.parser.ast.IAstFactory;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IImplementedBy;
import com.sap.cds.ddl.parser.ast.IParameter;
import com.sap.cds.ddl.parser.ast.IReturnStructure;
import com.sap.cds.ddl.parser.ast.ITableFunction;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Table Function</b></em>'.
 */
public class TableFunctionImpl extends DdlStatementImpl implements ITableFunction {
	/**
	 * Created on first access; it references annotations without owning them, so adding one does
	 * not change its container.
	 */
	protected EList<IAbstractAnnotation> annotationList;

	/**
	 * Created on first access; it is a containment list, so an added parameter is moved under this
	 * object and removed from any former container.
	 */
	protected EList<IParameter> importingParameters;

	/**
	 * Owned clause that carries the implementing method, feature ID 15; getImplementation and
	 * setImplementation go through it.
	 */
	protected IImplementedBy implementedBy;

	/**
	 * Owned return structure, feature ID 17.
	 */
	protected IReturnStructure returnStructure;

	protected TableFunctionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.TABLE_FUNCTION;
	}

	@Override
	public EList<IAbstractAnnotation> getAnnotationList() {
		if (annotationList == null) {
			// Feature ID 13 tells the list which feature to name in its notifications.
			annotationList = new EObjectResolvingEList<IAbstractAnnotation>(IAbstractAnnotation.class, this, 13);
		}
		return annotationList;
	}

	@Override
	public EList<IParameter> getImportingParameters() {
		if (importingParameters == null) {
			importingParameters = new EObjectContainmentEList<IParameter>(IParameter.class, this, 14);
		}
		return importingParameters;
	}

	@Override
	public IImplementedBy getImplementedBy() {
		return implementedBy;
	}

	public NotificationChain basicSetImplementedBy(IImplementedBy newImplementedBy, NotificationChain msgs) {
		IImplementedBy oldImplementedBy = implementedBy;
		implementedBy = newImplementedBy;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 15, oldImplementedBy, newImplementedBy);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setImplementedBy(IImplementedBy newImplementedBy) {
		if (newImplementedBy != implementedBy) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			if (implementedBy != null)
				msgs = ((InternalEObject)implementedBy).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 15, null, msgs);
			if (newImplementedBy != null)
				msgs = ((InternalEObject)newImplementedBy).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 15, null, msgs);
			msgs = basicSetImplementedBy(newImplementedBy, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, newImplementedBy, newImplementedBy));
	}

	/**
	 * Derived feature 16: null when there is no implemented-by clause, otherwise whatever method
	 * the clause holds, which may itself be null.
	 */
	@Override
	public IAbapMethod getImplementation() {
		return implementedBy == null ? null : implementedBy.getMethod();
	}

	@Override
	public IReturnStructure getReturnStructure() {
		return returnStructure;
	}

	public NotificationChain basicSetReturnStructure(IReturnStructure newReturnStructure, NotificationChain msgs) {
		IReturnStructure oldReturnStructure = returnStructure;
		returnStructure = newReturnStructure;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 17, oldReturnStructure, newReturnStructure);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setReturnStructure(IReturnStructure newReturnStructure) {
		if (newReturnStructure != returnStructure) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			if (returnStructure != null)
				msgs = ((InternalEObject)returnStructure).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 17, null, msgs);
			if (newReturnStructure != null)
				msgs = ((InternalEObject)newReturnStructure).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 17, null, msgs);
			msgs = basicSetReturnStructure(newReturnStructure, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 17, newReturnStructure, newReturnStructure));
	}

	/**
	 * The implementation is the method of implementedBy; setting it creates implementedBy when missing.
	 */
	@Override
	public void setImplementation(IAbapMethod newImplementation) {
		if (implementedBy == null) {
			// Clearing an implementation that does not exist does nothing, so no empty clause is
			// created.
			if (newImplementation == null) {
				return;
			}
			// The new clause becomes a contained child, with a notification for feature 15, before
			// the method is stored in it.
			setImplementedBy(IAstFactory.eINSTANCE.createImplementedBy());
		}
		// This object itself sends no notification for feature 16.
		implementedBy.setMethod(newImplementation);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 14:
				// Removes the departing parameter from the list without calling back into it; the
				// annotation list has no case here because it owns nothing.
				return ((InternalEList<?>)getImportingParameters()).basicRemove(otherEnd, msgs);
			case 15:
				return basicSetImplementedBy(null, msgs);
			case 17:
				return basicSetReturnStructure(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 13:
				return getAnnotationList();
			case 14:
				return getImportingParameters();
			case 15:
				return getImplementedBy();
			case 16:
				return getImplementation();
			case 17:
				return getReturnStructure();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 13:
				// A reflective set replaces the whole list: it clears the list, then adds the
				// given collection in order.
				getAnnotationList().clear();
				getAnnotationList().addAll((Collection<? extends IAbstractAnnotation>)newValue);
				return;
			case 14:
				// Adding to the containment list takes each parameter out of its previous
				// container.
				getImportingParameters().clear();
				getImportingParameters().addAll((Collection<? extends IParameter>)newValue);
				return;
			case 15:
				setImplementedBy((IImplementedBy)newValue);
				return;
			case 16:
				setImplementation((IAbapMethod)newValue);
				return;
			case 17:
				setReturnStructure((IReturnStructure)newValue);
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
				getImportingParameters().clear();
				return;
			case 15:
				setImplementedBy((IImplementedBy)null);
				return;
			case 16:
				// Clears the method but keeps an existing implemented-by clause.
				setImplementation((IAbapMethod)null);
				return;
			case 17:
				setReturnStructure((IReturnStructure)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 13:
				// A list counts as set only when it exists and is non-empty, so a list that was
				// accessed but is empty is reported as unset.
				return annotationList != null && !annotationList.isEmpty();
			case 14:
				return importingParameters != null && !importingParameters.isEmpty();
			case 15:
				return implementedBy != null;
			case 16:
				// True exactly when a clause exists and holds a method.
				return getImplementation() != null;
			case 17:
				return returnStructure != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Maps feature 13 to IAnnotated's feature 0, so code working through IAnnotated reaches
		// the annotation list; any other ID has no IAnnotated counterpart and yields -1.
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
		// Reverse of the mapping above: IAnnotated feature 0 becomes 13, and anything else yields
		// -1.
		if (baseClass == IAnnotated.class) {
			switch (baseFeatureID) {
				case 0: return 13;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

} //TableFunctionImpl
