/*
 * Holds the parsed form of an aspect declaration in the syntax tree as an EMF object. It has a
 * contained select or select set and a list of annotations that it references without containing
 * them. The setters first update the child's container link, removing the old child and attaching
 * the new one, and only then change the field; all notifications that result go out as one chain.
 * The reflective methods eGet, eSet, eUnset and eIsSet route feature IDs 13, 14 and 15 to these
 * accessors and pass every other ID to the statement base class. The two ID mapping methods
 * translate between these IDs and the numbering used by the select container and annotated
 * interfaces.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAbstractAnnotation;
import com.sap.cds.ddl.parser.ast.IAnnotated;
import com.sap.cds.ddl.parser.ast.IAspectDeclaration;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ISelectContainer;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.ddl.parser.ast.IViewSelectSet;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * An implementation of the model object '<em><b>Aspect Declaration</b></em>'.
 */
public class AspectDeclarationImpl extends DdlStatementImpl implements IAspectDeclaration {
	/**
	 * Contained child under feature 13. Assigning it through setSelect makes this node its
	 * container and takes it out of any earlier container.
	 */
	protected IViewSelect select;

	/**
	 * Contained child under feature 14; it is kept apart from select, so setting one leaves the
	 * other unchanged.
	 */
	protected IViewSelectSet selectSet;

	/**
	 * The resolving list references annotations without becoming their container, and it resolves
	 * proxies when they are read. It stays null until getAnnotationList first creates it.
	 */
	protected EList<IAbstractAnnotation> annotationList;

	protected AspectDeclarationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ASPECT_DECLARATION;
	}

	@Override
	public IViewSelect getSelect() {
		return select;
	}

	/**
	 * Changes the field without touching the child's container link, for callers that have already
	 * handled that link, such as setSelect and eInverseRemove. When listeners exist, the
	 * notification is added to msgs, or becomes the chain if msgs is null. The caller must
	 * dispatch the returned chain.
	 */
	public NotificationChain basicSetSelect(IViewSelect newSelect, NotificationChain msgs) {
		IViewSelect oldSelect = select;
		select = newSelect;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 13, oldSelect, newSelect);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Example: replacing select A with B removes A's link to feature 13, detaches B from its
	 * former parent and links it here, then sets the field. The chain is dispatched once at the
	 * end. Passing the current value again changes nothing but still sends a SET notification
	 * whose old and new values are the same object.
	 */
	@Override
	public void setSelect(IViewSelect newSelect) {
		if (newSelect != select) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			// EOPPOSITE_FEATURE_BASE - 13 is the negative ID EMF uses for a containment without a
			// named opposite, so the child records that it sits in feature 13 of this node.
			if (select != null)
				msgs = ((InternalEObject)select).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 13, null, msgs);
			if (newSelect != null)
				msgs = ((InternalEObject)newSelect).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 13, null, msgs);
			msgs = basicSetSelect(newSelect, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, newSelect, newSelect));
	}

	@Override
	public IViewSelectSet getSelectSet() {
		return selectSet;
	}

	/**
	 * Same pattern as basicSetSelect, for feature 14.
	 */
	public NotificationChain basicSetSelectSet(IViewSelectSet newSelectSet, NotificationChain msgs) {
		IViewSelectSet oldSelectSet = selectSet;
		selectSet = newSelectSet;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 14, oldSelectSet, newSelectSet);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same steps as setSelect, using feature 14 for the container link and the notification.
	 */
	@Override
	public void setSelectSet(IViewSelectSet newSelectSet) {
		if (newSelectSet != selectSet) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			if (selectSet != null)
				msgs = ((InternalEObject)selectSet).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 14, null, msgs);
			if (newSelectSet != null)
				msgs = ((InternalEObject)newSelectSet).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 14, null, msgs);
			msgs = basicSetSelectSet(newSelectSet, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, newSelectSet, newSelectSet));
	}

	/**
	 * The list is created lazily, so an aspect without annotations holds no list. eIsSet reads the
	 * field directly so that a query does not create the list.
	 */
	@Override
	public EList<IAbstractAnnotation> getAnnotationList() {
		if (annotationList == null) {
			annotationList = new EObjectResolvingEList<IAbstractAnnotation>(IAbstractAnnotation.class, this, 15);
		}
		return annotationList;
	}

	/**
	 * Called on this container when a contained select or select set is moved elsewhere or
	 * removed. The child has already dropped its own side, so this only clears the field and adds
	 * the notification to msgs. Feature 15 has no case because the annotation list contains
	 * nothing.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 13:
				return basicSetSelect(null, msgs);
			case 14:
				return basicSetSelectSet(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * resolve and coreType matter only for inherited features; the three own features return their
	 * values directly, and an unknown ID goes to the base class.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 13:
				return getSelect();
			case 14:
				return getSelectSet();
			case 15:
				return getAnnotationList();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * For feature 15 the list is replaced by clearing it and then adding every element of
	 * newValue. newValue must be a Collection of annotations; otherwise the cast throws a
	 * ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 13:
				setSelect((IViewSelect)newValue);
				return;
			case 14:
				setSelectSet((IViewSelectSet)newValue);
				return;
			case 15:
				getAnnotationList().clear();
				getAnnotationList().addAll((Collection<? extends IAbstractAnnotation>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Restores the null or empty state that eIsSet tests. For 13 and 14 this goes through the
	 * setters, so the removed child also loses its container link.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 13:
				setSelect((IViewSelect)null);
				return;
			case 14:
				setSelectSet((IViewSelectSet)null);
				return;
			case 15:
				getAnnotationList().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * A reference counts as set when it is not null. The list counts as set only when it exists
	 * and holds at least one element, so an emptied list reports false.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 13:
				return select != null;
			case 14:
				return selectSet != null;
			case 15:
				return annotationList != null && !annotationList.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Translates this class's IDs into the IDs the same features have in a super interface. For
	 * example, 14 with ISelectContainer gives 1, 15 with IAnnotated gives 0, and 13 with
	 * IAnnotated gives -1, meaning the feature is not in that interface.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == ISelectContainer.class) {
			switch (derivedFeatureID) {
				case 13: return 0;
				case 14: return 1;
				default: return -1;
			}
		}
		if (baseClass == IAnnotated.class) {
			switch (derivedFeatureID) {
				case 15: return 0;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Inverse of eBaseStructuralFeatureID: (0, IAnnotated) gives 15 and (1, ISelectContainer)
	 * gives 14. The two methods have to stay in step whenever feature IDs change.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == ISelectContainer.class) {
			switch (baseFeatureID) {
				case 0: return 13;
				case 1: return 14;
				default: return -1;
			}
		}
		if (baseClass == IAnnotated.class) {
			switch (baseFeatureID) {
				case 0: return 15;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

} //AspectDeclarationImpl
