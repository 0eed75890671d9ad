/*
 * An EMF parse-tree node for a view-extend statement. It holds annotations, associations, either a
 * single select or a select set (a union tree), an optional explicit select list, and the token
 * that names the extended view. getSelects flattens the select tree into a list once and caches
 * it, and isSingleSelect, getSelectList, getAssociations and the two index lookups all read that
 * cached list. The reference setters detach the old child and attach the new one through
 * eInverseRemove/eInverseAdd, then dispatch the collected notifications as one chain. Reflective
 * access through eGet/eSet/eUnset/eIsSet dispatches on feature IDs 13 to 21.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAbstractAnnotation;
import com.sap.cds.ddl.parser.ast.IAnnotated;
import com.sap.cds.ddl.parser.ast.IAssociationContainer;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ISelect;
import com.sap.cds.ddl.parser.ast.ISelectContainer;
import com.sap.cds.ddl.parser.ast.ISelectList;
import com.sap.cds.ddl.parser.ast.IViewExtend;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.ddl.parser.ast.IViewSelectSet;
import com.sap.rnd.rndrt.Token;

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

public class ViewExtendImpl extends DdlStatementImpl implements IViewExtend {
	protected EList<IAbstractAnnotation> annotationList;
	protected EList<IAssociationDeclaration> associations;
	/**
	 * Set when the extension has one plain select (feature 15); selectSet (feature 16) holds a
	 * union tree instead.
	 */
	protected IViewSelect select;
	protected IViewSelectSet selectSet;
	/**
	 * An explicitly attached select list (feature 17); when present, getSelectList returns it
	 * ahead of anything taken from the selects.
	 */
	protected ISelectList selectList;
	protected static final String EXTENDED_VIEW_NAME_EDEFAULT = null;
	protected static final Token EXTENDED_VIEW_NAME_TOKEN_EDEFAULT = null;
	/**
	 * The view name is not stored separately; getExtendedViewName reads it from this token's
	 * lexeme.
	 */
	protected Token extendedViewNameToken = EXTENDED_VIEW_NAME_TOKEN_EDEFAULT;
	/**
	 * A cache filled on the first getSelects call. Later changes to select or selectSet do not
	 * rebuild it.
	 */
	protected EList<IViewSelect> selects;
	protected static final boolean SINGLE_SELECT_EDEFAULT = false;
	/**
	 * Only reported by eIsSet; nothing in this class assigns it, and isSingleSelect computes its
	 * answer from getSelects instead.
	 */
	protected boolean singleSelect = SINGLE_SELECT_EDEFAULT;

	protected ViewExtendImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.VIEW_EXTEND;
	}

	public EList<IAbstractAnnotation> getAnnotationList() {
		if (annotationList == null) {
			// This is a resolving list rather than a containment list, so adding an annotation
			// does not change that annotation's container. 13 is this feature's ID.
			annotationList = new EObjectResolvingEList<IAbstractAnnotation>(IAbstractAnnotation.class, this, 13);
		}
		return annotationList;
	}

	public ISelectList getSelectList() {
		if (selectList != null) {
			return selectList;
		}
		// Calling isSingleSelect fills the selects cache as a side effect.
		if (isSingleSelect()) {
			final IViewSelect select = getSelect();
			if (select != null) {
				return select.getSelectList();
			}
		}
		else {
			// With two or more selects there is no single select list to return, so callers must
			// choose one through getSelects or getSelectSet.
			throw new IllegalStateException("View Extend has at least one UNION. This is not supported by this method. Call getSelects() or getSelectSet() and get the corresponding select list from there.");
		}
		// Reached when the extension counts as single but select is null, for example when it has
		// no select at all.
		return null;
	}

	/**
	 * Only swaps the field and queues a SET notification; the inverse bookkeeping on the child is
	 * left to setSelectList or to the EMF framework.
	 */
	public NotificationChain basicSetSelectList(ISelectList newSelectList, NotificationChain msgs) {
		ISelectList oldSelectList = selectList;
		selectList = newSelectList;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 17, oldSelectList, newSelectList);
			if (msgs == null) {
				msgs = notification;
			} else {
				msgs.add(notification);
			}
		}
		return msgs;
	}

	public void setSelectList(ISelectList newSelectList) {
		// A changed value first detaches the old child, then attaches the new one, then records
		// the field change. All of these are dispatched as one chain.
		if (newSelectList != selectList) {
			NotificationChain msgs = null;
			if (selectList != null)
				msgs = ((InternalEObject)selectList).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 17, null, msgs);
			if (newSelectList != null)
				msgs = ((InternalEObject)newSelectList).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 17, null, msgs);
			msgs = basicSetSelectList(newSelectList, msgs);
			if (msgs != null) msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 17, newSelectList, newSelectList));
	}

	public String getExtendedViewName() {
		return extendedViewNameToken == null ? null : extendedViewNameToken.m_lexem;
	}

	public Token getExtendedViewNameToken() {
		return extendedViewNameToken;
	}

	public void setExtendedViewNameToken(Token newExtendedViewNameToken) {
		Token oldExtendedViewNameToken = extendedViewNameToken;
		extendedViewNameToken = newExtendedViewNameToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 19, oldExtendedViewNameToken, extendedViewNameToken));
	}

	public EList<IViewSelect> getSelects() {
		if (selects == null) {
			// Feature 20. The list resolves its entries rather than containing them, so the
			// selects keep the parent they already have.
			selects = new EObjectResolvingEList<IViewSelect>(IViewSelect.class, this, 20);
			// A select set takes precedence over a lone select. If both are null, getNestedSelects
			// receives null and the list stays empty.
			ISelect select = getSelectSet();
			if (select == null) {
				select = getSelect();
			}
			selects.addAll(getNestedSelects(select));
		}
		return selects;
	}

	/**
	 * Flattens a select tree in source order, left to right. For a select A chained as A union B
	 * union C, the result is [A, B, C]. For a set whose left is A and whose right is B union C,
	 * the result is also [A, B, C]. Null or any other ISelect type yields an empty list.
	 */
	private List<IViewSelect> getNestedSelects(final ISelect selectParam) {
		List<IViewSelect> result = new ArrayList<IViewSelect>();
		if (selectParam instanceof IViewSelect) {
			IViewSelect viewSelect = (IViewSelect) selectParam;
			result.add(viewSelect);
			// Unions hang off each select as a linked chain, which this loop follows until
			// getUnion returns null.
			for (IViewSelect union = viewSelect.getUnion(); union != null; union = union.getUnion()) {
				result.add(union);
			}
		}
		else if (selectParam instanceof IViewSelectSet) {
			IViewSelectSet localSelectSet = (IViewSelectSet) selectParam;
			ISelect left = localSelectSet.getLeft();
			result.addAll(getNestedSelects(left));

			ISelect right = localSelectSet.getRight();
			result.addAll(getNestedSelects(right));
		}
		return result;
	}

	public boolean isSingleSelect() {
		List<IViewSelect> allSelects = getSelects();
		// An empty list also counts as single, so an extension with no select is treated as the
		// non-union case.
		if (allSelects.size() <= 1) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Returns -1 if the token lies before the first select's start. Otherwise it returns the
	 * position of the first select whose isTokenIn is true, or selects.size() when none contains
	 * it. Example: with selects starting at tokens 5 and 20, token 3 gives -1, and a token inside
	 * the second select gives 1.
	 */
	public int getSelectIndexForToken(final int tokenIndex) {
		EList<IViewSelect> selects = getSelects();
		int selectIndex = 0;
		for (IViewSelect select : selects) {
			if ((selectIndex == 0) && (tokenIndex < select.getStartTokenIndex())) {
				return -1;
			}
			if (select.isTokenIn(tokenIndex)) {
				break;
			}
			selectIndex++;
		}
		return selectIndex;
	}

	/**
	 * Works like getSelectIndexForToken, but uses character offsets with getStartOffset and isIn.
	 */
	public int getSelectIndexForOffset(final int offset) {
		EList<IViewSelect> selects = getSelects();
		int selectIndex = 0;
		for (IViewSelect select : selects) {
			if ((selectIndex == 0) && (offset < select.getStartOffset())) {
				return -1;
			}
			if (select.isIn(offset)) {
				break;
			}
			selectIndex++;
		}
		return selectIndex;
	}

	public EList<IAssociationDeclaration> getAssociations() {
		if (isSingleSelect()) {
			// With no selects, the extension keeps its own containment list (feature 14), created
			// on demand. With exactly one select, the list is delegated to getSelect(), so select
			// must be non-null in that case.
			if (getSelects().size() == 0) {
				if (associations == null) {
					associations = new EObjectContainmentEList<IAssociationDeclaration>(IAssociationDeclaration.class, this, 14);
				}
				return associations;
			}
			else {
				return getSelect().getAssociations();
			}
		}
		else {
			// As in getSelectList, unions have no single list of associations.
			throw new IllegalStateException("View Extend has at least one UNION. This is not supported by this method. Call getSelects() or getSelectSet() and get the corresponding associations from there.");
		}
	}

	public IViewSelect getSelect() {
		return select;
	}

	public NotificationChain basicSetSelect(IViewSelect newSelect, NotificationChain msgs) {
		IViewSelect oldSelect = select;
		select = newSelect;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 15, oldSelect, newSelect);
			if (msgs == null) {
				msgs = notification;
			} else {
				msgs.add(notification);
			}
		}
		return msgs;
	}

	public void setSelect(IViewSelect newSelect) {
		if (newSelect != select) {
			NotificationChain msgs = null;
			if (select != null)
				msgs = ((InternalEObject)select).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 15, null, msgs);
			if (newSelect != null)
				msgs = ((InternalEObject)newSelect).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 15, null, msgs);
			msgs = basicSetSelect(newSelect, msgs);
			if (msgs != null) msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, newSelect, newSelect));
	}

	public IViewSelectSet getSelectSet() {
		return selectSet;
	}

	public NotificationChain basicSetSelectSet(IViewSelectSet newSelectSet, NotificationChain msgs) {
		IViewSelectSet oldSelectSet = selectSet;
		selectSet = newSelectSet;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 16, oldSelectSet, newSelectSet);
			if (msgs == null) {
				msgs = notification;
			} else {
				msgs.add(notification);
			}
		}
		return msgs;
	}

	public void setSelectSet(IViewSelectSet newSelectSet) {
		if (newSelectSet != selectSet) {
			NotificationChain msgs = null;
			if (selectSet != null)
				msgs = ((InternalEObject)selectSet).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 16, null, msgs);
			if (newSelectSet != null)
				msgs = ((InternalEObject)newSelectSet).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 16, null, msgs);
			msgs = basicSetSelectSet(newSelectSet, msgs);
			if (msgs != null) msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 16, newSelectSet, newSelectSet));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 14:
				return ((InternalEList<?>)getAssociations()).basicRemove(otherEnd, msgs);
			case 15:
				return basicSetSelect(null, msgs);
			case 16:
				return basicSetSelectSet(null, msgs);
			case 17:
				return basicSetSelectList(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 13:
				return getAnnotationList();
			case 14:
				return getAssociations();
			case 15:
				return getSelect();
			case 16:
				return getSelectSet();
			case 17:
				return getSelectList();
			case 18:
				return getExtendedViewName();
			case 19:
				return getExtendedViewNameToken();
			case 20:
				return getSelects();
			case 21:
				return isSingleSelect();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 13:
				getAnnotationList().clear();
				getAnnotationList().addAll((Collection<? extends IAbstractAnnotation>)newValue);
				return;
			case 14:
				getAssociations().clear();
				getAssociations().addAll((Collection<? extends IAssociationDeclaration>)newValue);
				return;
			case 15:
				setSelect((IViewSelect)newValue);
				return;
			case 16:
				setSelectSet((IViewSelectSet)newValue);
				return;
			case 17:
				setSelectList((ISelectList)newValue);
				return;
			case 19:
				setExtendedViewNameToken((Token)newValue);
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
				getAssociations().clear();
				return;
			case 15:
				setSelect((IViewSelect)null);
				return;
			case 16:
				setSelectSet((IViewSelectSet)null);
				return;
			case 17:
				setSelectList((ISelectList)null);
				return;
			case 19:
				setExtendedViewNameToken(EXTENDED_VIEW_NAME_TOKEN_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 13:
				return annotationList != null && !annotationList.isEmpty();
			case 14:
				return associations != null && !associations.isEmpty();
			case 15:
				return select != null;
			case 16:
				return selectSet != null;
			case 17:
				return selectList != null;
			case 18:
				return EXTENDED_VIEW_NAME_EDEFAULT == null ? getExtendedViewName() != null : !EXTENDED_VIEW_NAME_EDEFAULT.equals(getExtendedViewName());
			case 19:
				return EXTENDED_VIEW_NAME_TOKEN_EDEFAULT == null ? extendedViewNameToken != null : !EXTENDED_VIEW_NAME_TOKEN_EDEFAULT.equals(extendedViewNameToken);
			case 20:
				return selects != null && !selects.isEmpty();
			case 21:
				return singleSelect != SINGLE_SELECT_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == IAnnotated.class) {
			switch (derivedFeatureID) {
				case 13:
					return 0;
				default:
					return -1;
			}
		}
		if (baseClass == IAssociationContainer.class) {
			switch (derivedFeatureID) {
				case 14:
					return 0;
				default:
					return -1;
			}
		}
		if (baseClass == ISelectContainer.class) {
			switch (derivedFeatureID) {
				case 15:
					return 0;
				case 16:
					return 1;
				default:
					return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == IAnnotated.class) {
			switch (baseFeatureID) {
				case 0:
					return 13;
				default:
					return -1;
			}
		}
		if (baseClass == IAssociationContainer.class) {
			switch (baseFeatureID) {
				case 0:
					return 14;
				default:
					return -1;
			}
		}
		if (baseClass == ISelectContainer.class) {
			switch (baseFeatureID) {
				case 0:
					return 15;
				case 1:
					return 16;
				default:
					return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (extendedViewNameToken: ");
		result.append(extendedViewNameToken);
		result.append(')');
		return result.toString();
	}

}
