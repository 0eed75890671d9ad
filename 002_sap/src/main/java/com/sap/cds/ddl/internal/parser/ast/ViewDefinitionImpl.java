/*
 * Implements the EMF model object for a view definition in the DDL syntax tree, holding
 * annotations, either a single view select or a select set as owned children, a names reference
 * and owned parameters. The selects list is built lazily on the first getSelects call by
 * flattening the select set (or, without one, the single select) into view selects, and
 * isSingleSelect counts that list. The reflective eGet, eSet, eUnset and eIsSet methods dispatch
 * on feature IDs 13 to 19, which must match the IDs used in the setters and list constructors. The
 * two feature-ID mapping methods translate 13 to the IAnnotated feature 0, and 14 and 15 to the
 * ISelectContainer features 0 and 1.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAbstractAnnotation;
import com.sap.cds.ddl.parser.ast.IAnnotated;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.INames;
import com.sap.cds.ddl.parser.ast.IParameter;
import com.sap.cds.ddl.parser.ast.ISelect;
import com.sap.cds.ddl.parser.ast.ISelectContainer;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.ddl.parser.ast.IViewSelectSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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
 * An implementation of the model object '<em><b>View Definition</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ViewDefinitionImpl#getAnnotationList <em>Annotation List</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ViewDefinitionImpl#getSelect <em>Select</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ViewDefinitionImpl#getSelectSet <em>Select Set</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ViewDefinitionImpl#getNames <em>Names</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ViewDefinitionImpl#getSelects <em>Selects</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ViewDefinitionImpl#isSingleSelect <em>Single Select</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ViewDefinitionImpl#getParameters <em>Parameters</em>}</li>
 * </ul>
 * </p>
 */
public class ViewDefinitionImpl extends DdlStatementImpl implements IViewDefinition {
	/**
	 * The cached value of the '{@link #getAnnotationList() <em>Annotation List</em>}' reference list.
	 * @see #getAnnotationList()
	 */
	protected EList<IAbstractAnnotation> annotationList;

	/**
	 * The cached value of the '{@link #getSelect() <em>Select</em>}' containment reference.
	 * @see #getSelect()
	 */
	protected IViewSelect select;

	/**
	 * The cached value of the '{@link #getSelectSet() <em>Select Set</em>}' containment reference.
	 * @see #getSelectSet()
	 */
	protected IViewSelectSet selectSet;

	/**
	 * The cached value of the '{@link #getNames() <em>Names</em>}' reference.
	 * @see #getNames()
	 */
	protected INames names;

	/**
	 * The cached value of the '{@link #getSelects() <em>Selects</em>}' reference list.
	 * @see #getSelects()
	 */
	protected EList<IViewSelect> selects;

	/**
	 * The default value of the '{@link #isSingleSelect() <em>Single Select</em>}' attribute.
	 * @see #isSingleSelect()
	 */
	protected static final boolean SINGLE_SELECT_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isSingleSelect() <em>Single Select</em>}' attribute.
	 * @see #isSingleSelect()
	 */
	protected boolean singleSelect = SINGLE_SELECT_EDEFAULT;

	/**
	 * The cached value of the '{@link #getParameters() <em>Parameters</em>}' containment reference list.
	 * @see #getParameters()
	 */
	protected EList<IParameter> parameters;

	protected ViewDefinitionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.VIEW_DEFINITION;
	}

	public EList<IAbstractAnnotation> getAnnotationList() {
		if (annotationList == null) {
			// Created on first access with feature ID 13; a resolving list is not a containment
			// list, so adding annotations does not make this view their container.
			annotationList = (EList<IAbstractAnnotation>)new EObjectResolvingEList(IAbstractAnnotation.class, this, 13);
		}
		return annotationList;
	}

	public IViewSelect getSelect() {
		return select;
	}

	/**
	 * Only assigns the field and queues the SET notification into msgs; the inverse side is
	 * handled by the caller (setSelect or eInverseRemove), so that all notifications are
	 * dispatched once at the end.
	 */
	public NotificationChain basicSetSelect(IViewSelect newSelect, NotificationChain msgs) {
		IViewSelect oldSelect = select;
		select = newSelect;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 14, oldSelect, newSelect);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setSelect(IViewSelect newSelect) {
		// The old child is detached and the new one attached before the field changes; -15 follows
		// the EMF convention of -1 minus the feature ID (-1 - 14 = -15), which tells the child it
		// is held by this container's feature 14.
		if (newSelect != select) {
			NotificationChain msgs = null;
			if (select != null)
				msgs = ((InternalEObject)select).eInverseRemove(this, -15, null, msgs);
			if (newSelect != null)
				msgs = ((InternalEObject)newSelect).eInverseAdd(this, -15, null, msgs);
			msgs = basicSetSelect(newSelect, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, newSelect, newSelect));
	}

	public IViewSelectSet getSelectSet() {
		return selectSet;
	}

	public NotificationChain basicSetSelectSet(IViewSelectSet newSelectSet, NotificationChain msgs) {
		IViewSelectSet oldSelectSet = selectSet;
		selectSet = newSelectSet;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 15, oldSelectSet, newSelectSet);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setSelectSet(IViewSelectSet newSelectSet) {
		if (newSelectSet != selectSet) {
			NotificationChain msgs = null;
			// Same pattern as setSelect, with -1 - 15 = -16 naming the select set feature 15 from
			// the child's side.
			if (selectSet != null)
				msgs = ((InternalEObject)selectSet).eInverseRemove(this, -16, null, msgs);
			if (newSelectSet != null)
				msgs = ((InternalEObject)newSelectSet).eInverseAdd(this, -16, null, msgs);
			msgs = basicSetSelectSet(newSelectSet, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, newSelectSet, newSelectSet));
	}

	/**
	 * Lazily collects all view selects of the select set, or of the single select if there is no set.
	 */
	public EList<IViewSelect> getSelects() {
		// Filled once and then returned from the cache; setSelect and setSelectSet do not clear
		// it. The select set takes priority, and the single select is used only when no set
		// exists.
		if (selects == null) {
			selects = (EList<IViewSelect>) new EObjectResolvingEList(IViewSelect.class, this, 17);
			ISelect select = getSelectSet();
			if (select == null) {
				select = getSelect();
			}
			// When both select and select set are null, getNestedSelects receives null, matches
			// neither branch and contributes an empty list.
			selects.addAll(getNestedSelects(select));
		}
		return selects;
	}
	
	/**
	 * Flattens a select into its view selects, following union chains and both sides of select sets.
	 */
	private List<IViewSelect> getNestedSelects(ISelect selectParam) {
		List<IViewSelect> result = new ArrayList<IViewSelect>();
		
		// A view select is followed by its union chain, so A union B union C yields [A, B, C].
		if (selectParam instanceof IViewSelect) {
			IViewSelect viewSelect = (IViewSelect) selectParam;
			result.add(viewSelect);				
			IViewSelect union = viewSelect.getUnion();
			while (union != null) {
				result.add(union);
				union = union.getUnion();
			}			
		} else if (selectParam instanceof IViewSelectSet) {
			IViewSelectSet localSelectSet = (IViewSelectSet) selectParam;
			
			ISelect left = localSelectSet.getLeft();
			result.addAll(getNestedSelects(left));

			ISelect right = localSelectSet.getRight();
			result.addAll(getNestedSelects(right));
		}
		
		return result;
	}

	public boolean isSingleSelect() {
		// Computed on each call from getSelects rather than read from the singleSelect field; zero
		// selects also count as single, so a view with no select returns true.
		List<IViewSelect> allSelects = getSelects();
		if (allSelects.size() <= 1) {
			return true;
		} else {
			return false;
		}
	}

	public EList<IParameter> getParameters() {
		if (parameters == null) {
			// A containment list with feature ID 19: adding a parameter makes this view its
			// container, and eInverseRemove case 19 removes it again when the parameter moves
			// elsewhere.
			parameters = (EList<IParameter>)new EObjectContainmentEList(IParameter.class, this, 19);
		}
		return parameters;
	}

	public INames getNames() {
		// Names is a non-containment reference that may still be a proxy; reading it resolves the
		// proxy, stores the result, and sends a RESOLVE notification only if resolution produced a
		// different object.
		if (names != null && names.eIsProxy()) {
			InternalEObject oldNames = (InternalEObject)names;
			names = (INames)eResolveProxy(oldNames);
			if (names != oldNames) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 16, oldNames, names));
			}
		}
		return names;
	}

	/**
	 * Returns the stored reference without resolving a proxy; eGet uses it when resolve is false.
	 */
	public INames basicGetNames() {
		return names;
	}

	public void setNames(INames newNames) {
		INames oldNames = names;
		// A plain assignment with no inverse calls, because this reference does not own the names
		// object.
		names = newNames;
		if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 16, oldNames, names));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Called when a child leaves this container: the matching field is cleared or the
		// parameter is removed from the list, and the notification is returned in msgs instead of
		// being sent to the child again.
		switch (featureID) {
			case 14:
				return basicSetSelect(null, msgs);
			case 15:
				return basicSetSelectSet(null, msgs);
			case 19:
				return ((InternalEList<?>)getParameters()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 13:
				return getAnnotationList();
			case 14:
				return getSelect();
			case 15:
				return getSelectSet();
			case 16:
				if (resolve) return getNames();
				return basicGetNames();
			case 17:
				return getSelects();
			case 18:
				return isSingleSelect();
			case 19:
				return getParameters();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 13:
				// Multi-valued features are replaced as a whole by clearing and adding everything,
				// so newValue must be a Collection. IDs 17 and 18 have no case here and go on to
				// the superclass.
				getAnnotationList().clear();
				getAnnotationList().addAll((Collection<? extends IAbstractAnnotation>)newValue);
				return;
			case 14:
				setSelect((IViewSelect)newValue);
				return;
			case 15:
				setSelectSet((IViewSelectSet)newValue);
				return;
			case 16:
				setNames((INames)newValue);
				return;
			case 19:
				getParameters().clear();
				getParameters().addAll((Collection<? extends IParameter>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 13:
				// Unsetting a list only empties it; the list object stays, and eIsSet then reports
				// false because it checks for emptiness.
				getAnnotationList().clear();
				return;
			case 14:
				setSelect((IViewSelect)null);
				return;
			case 15:
				setSelectSet((IViewSelectSet)null);
				return;
			case 16:
				setNames((INames)null);
				return;
			case 19:
				getParameters().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 13:
				// List features count as set only when the list has been created and holds at
				// least one element.
				return annotationList != null && !annotationList.isEmpty();
			case 14:
				return select != null;
			case 15:
				return selectSet != null;
			case 16:
				return names != null;
			case 17:
				return selects != null && !selects.isEmpty();
			case 18:
				// Compares the stored singleSelect field with its default, not the value that
				// isSingleSelect computes.
				return singleSelect != SINGLE_SELECT_EDEFAULT;
			case 19:
				return parameters != null && !parameters.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Maps this class's own feature IDs to those of an inherited interface; for example,
		// derived ID 15 with ISelectContainer gives 1, and any unmapped ID gives -1.
		if (baseClass == IAnnotated.class) {
			switch (derivedFeatureID) {
				case 13: return 0;
				default: return -1;
			}
		}
		if (baseClass == ISelectContainer.class) {
			switch (derivedFeatureID) {
				case 14: return 0;
				case 15: return 1;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		// The inverse of eBaseStructuralFeatureID: ISelectContainer feature 0 maps back to 14, and
		// IAnnotated feature 0 maps back to 13.
		if (baseClass == IAnnotated.class) {
			switch (baseFeatureID) {
				case 0: return 13;
				default: return -1;
			}
		}
		if (baseClass == ISelectContainer.class) {
			switch (baseFeatureID) {
				case 0: return 14;
				case 1: return 15;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		// Appends the stored singleSelect field after the superclass text, not the result of
		// isSingleSelect.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (singleSelect: ");
		result.append(singleSelect);
		result.append(')');
		return result.toString();
	}

} // ViewDefinitionImpl
