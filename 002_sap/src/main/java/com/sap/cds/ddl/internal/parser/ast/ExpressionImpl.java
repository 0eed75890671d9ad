package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.INestedSelectListPathEntry;
import com.sap.cds.ddl.parser.ast.IPathEntry;
import com.sap.cds.ddl.parser.ast.ISelectListEntry;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Expression</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ExpressionImpl#getParent <em>Parent</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ExpressionImpl#getShortDescription <em>Short Description</em>}</li>
 * </ul>
 *
 */
public class ExpressionImpl extends SourceRangeImpl implements IExpression {
	/**
	 * The default value of the '{@link #getParent() <em>Parent</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getParent()
	 * @generated
	 * @ordered
	 */
	protected static final Object PARENT_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getParent() <em>Parent</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getParent()
	 * @generated
	 * @ordered
	 */
	protected Object parent = PARENT_EDEFAULT;

	/**
	 * The default value of the '{@link #getShortDescription() <em>Short Description</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getShortDescription()
	 * @generated
	 * @ordered
	 */
	protected static final String SHORT_DESCRIPTION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getShortDescription() <em>Short Description</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getShortDescription()
	 * @generated NOT
	 * @ordered
	 */
	protected String shortDescription = SHORT_DESCRIPTION_EDEFAULT;

	protected ExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.EXPRESSION;
	}

  @Override
  public EObject eContainer() {
    EObject container = super.eContainer();
    if( container != null ) {
      return container;
    }

    Object parent = getParent();
    if( parent instanceof ISelectListEntry && this.equals(((ISelectListEntry) parent).getExpression()) ) {
      return (ISelectListEntry) parent;
    }
    else {
      return null;
    }
  }

	@Override
	public Object getParent() {
		return parent;
	}

	@Override
	public void setParent(Object newParent) {
		Object oldParent = parent;
		parent = newParent;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldParent, parent));
	}

	@Override
	public String getShortDescription() {
		if (shortDescription == null) {
			int start = getStartOffset();
			int end = getEndOffset();
			ICompilationUnit cu = SourceRangeImpl.getCompilationUnit(this);
			shortDescription = cu.getParsedSource().substring(start,end);
		}
		return shortDescription;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getParent();
			case 9:
				return getShortDescription();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				setParent(newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				setParent(PARENT_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				return PARENT_EDEFAULT == null ? parent != null : !PARENT_EDEFAULT.equals(parent);
			case 9:
				return SHORT_DESCRIPTION_EDEFAULT == null ? shortDescription != null : !SHORT_DESCRIPTION_EDEFAULT.equals(shortDescription);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		return result.toString();
	}

	/*
	 * Internal helper methods and classes/interfaces
	 */

static EObject getFirstNonExpressionContainer(IExpression expr) {
  EObject prnt = expr;
  while (prnt != null && prnt instanceof IExpression)
    prnt = prnt.eContainer();
  return prnt;
}

protected static String getPathString(EList<IPathEntry> entries, boolean withFilters) {

	StringBuilder result = new StringBuilder();
	for (int i = 0; i < entries.size(); i++) {
		IPathEntry entry = entries.get(i);
		if(i>0)
			result.append(".");
		
		Token t = entry.getNameToken();
		if(t!=null)   
			result.append(t.m_lexem);
		
		IExpression filter = entry.getFilter();
		if (withFilters && filter!=null) {
			result.append("[");
			result.append(filter.getShortDescription());
			result.append("]");
		}
	}

	return result.toString();
}

/**
 * Iterates through all members of {@code entries} and checks whether all members are
 * of type {@link IPathEntry}. If they are, {@code entries} is returned, if not an
 * {@code IllegalStateException} is thrown.
 *
 * All users of this method should check, whether this exception is thrown and possibly
 * not use the explicit type cast to {@code EList<IPathEntry>} but rather the return value.
 */
@SuppressWarnings("unchecked")
public static EList<IPathEntry> getEntries(EList<?> entries) {
	for(Object entry: entries) {
		if(entry instanceof INestedSelectListPathEntry) {
			throw new IllegalStateException(
				  "The list of path entries contains at least one instance of INestedSelectListPathEntries. "
				+ "This method only works correct if all path entries are of type IPathEntry.");
		}
	}
	return (EList<IPathEntry>)entries;
}
} //ExpressionImpl
