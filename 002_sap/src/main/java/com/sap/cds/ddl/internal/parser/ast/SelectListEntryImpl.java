/*
 * Represents one entry of a select list in the parsed syntax tree: an optional key token, an
 * optional alias token, a contained expression, an entry type and a list of annotations. Setters
 * store the value and send an EMF SET notification when listeners are attached. The reflective
 * eGet, eSet, eUnset and eIsSet switches route feature IDs 8 to 14 onto these accessors. The alias
 * and the public name are not stored but computed on each read; the public name is found by
 * climbing the container chain that exists once the entry sits in a select list.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAbstractAnnotation;
import com.sap.cds.ddl.parser.ast.IAnnotated;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.INames;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.cds.ddl.parser.ast.ISelectList;
import com.sap.cds.ddl.parser.ast.ISelectListEntry;
import com.sap.cds.ddl.parser.ast.IViewColumnName;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.ddl.parser.ast.SelectListEntryType;
import com.sap.rnd.rndrt.Token;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * An implementation of the model object
 * '<em><b>Select List Entry</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>
 * {@link com.sap.cds.ddl.internal.parser.ast.SelectListEntryImpl#getAlias <em>Alias</em>}</li>
 * <li>
 * {@link com.sap.cds.ddl.internal.parser.ast.SelectListEntryImpl#getAliasToken <em>Alias
 * Token</em>}</li>
 * <li>
 * {@link com.sap.cds.ddl.internal.parser.ast.SelectListEntryImpl#getExpression <em>Expression</em>}
 * </li>
 * <li>
 * {@link com.sap.cds.ddl.internal.parser.ast.SelectListEntryImpl#getKeyToken <em>Key Token</em>}
 * </li>
 * <li>
 * {@link com.sap.cds.ddl.internal.parser.ast.SelectListEntryImpl#getType <em>Type</em>}</li>
 * <li>
 * {@link com.sap.cds.ddl.internal.parser.ast.SelectListEntryImpl#getPublicName <em>Public
 * Name</em>}</li>
 * </ul>
 */
public class SelectListEntryImpl extends SourceRangeImpl implements ISelectListEntry {
	/**
	 * The cached value of the '{@link #getAnnotationList() <em>Annotation List</em>}' reference list.
	 * @see #getAnnotationList()
	 */
	protected EList<IAbstractAnnotation> annotationList;

	/**
	 * The default value of the '{@link #getAlias() <em>Alias</em>}' attribute.
	 * @see #getAlias()
	 */
	protected static final String ALIAS_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getAliasToken() <em>Alias Token</em>}' attribute.
	 * @see #getAliasToken()
	 */
	protected static final Token ALIAS_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAliasToken() <em>Alias Token</em>}' attribute.
	 * @see #getAliasToken()
	 */
	protected Token aliasToken = ALIAS_TOKEN_EDEFAULT;

	/**
	 * The cached value of the '{@link #getExpression() <em>Expression</em>}' containment reference.
	 * @see #getExpression()
	 */
	protected IExpression expression;

	/**
	 * The default value of the '{@link #getKeyToken() <em>Key Token</em>}' attribute.
	 * @see #getKeyToken()
	 */
	protected static final Token KEY_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getKeyToken() <em>Key Token</em>}' attribute.
	 * @see #getKeyToken()
	 */
	protected Token keyToken = KEY_TOKEN_EDEFAULT;

	/**
	 * The default value of the '{@link #getType() <em>Type</em>}' attribute.
	 * @see #getType()
	 */
	protected static final SelectListEntryType TYPE_EDEFAULT = SelectListEntryType.UNKOWN;

	/**
	 * The cached value of the '{@link #getType() <em>Type</em>}' attribute.
	 * @see #getType()
	 */
	protected SelectListEntryType type = TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getPublicName() <em>Public Name</em>}' attribute.
	 * @see #getPublicName()
	 */
	protected static final String PUBLIC_NAME_EDEFAULT = null;

	protected SelectListEntryImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.SELECT_LIST_ENTRY;
	}

	/**
	 * Created lazily on first access. The resolving list refers to annotations without becoming
	 * their container, and it registers under feature ID 8, which eBaseStructuralFeatureID maps
	 * onto the annotation feature of IAnnotated.
	 */
	public EList<IAbstractAnnotation> getAnnotationList() {
		if (annotationList == null) {
			annotationList = new EObjectResolvingEList<IAbstractAnnotation>(IAbstractAnnotation.class, this, 8);
		}
		return annotationList;
	}

	/**
	 * The alias has no field of its own: it is the lexeme of the alias token, so it is null
	 * whenever no alias token was set, and it changes only through setAliasToken.
	 */
	public String getAlias() {
		Token at = getAliasToken();
		if (at != null) {
			return at.m_lexem;
		}
		return null;
	}

	public Token getAliasToken() {
		return aliasToken;
	}

	/**
	 * Feature ID 10 in the notification matches the alias-token case in eGet, eSet, eUnset and
	 * eIsSet.
	 */
	public void setAliasToken(Token newAliasToken) {
		Token oldAliasToken = aliasToken;
		aliasToken = newAliasToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldAliasToken,
					aliasToken));
	}

	public IExpression getExpression() {
		return expression;
	}

	/**
	 * Swaps the expression without touching its parent link. When notifications are needed, a SET
	 * notification for feature 11 is appended to msgs, or starts the chain when msgs is null, and
	 * the caller must dispatch the returned chain.
	 */
	public NotificationChain basicSetExpression(IExpression newExpression, NotificationChain msgs) {
		IExpression oldExpression = expression;
		expression = newExpression;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 11,
					oldExpression, newExpression);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Unlike basicSetExpression, this sends its notification at once and points the new expression
	 * back at this entry through setParent.
	 */
	public void setExpression(IExpression newExpression) {
		IExpression oldExpression = expression;
		expression = newExpression;
		if (expression != null)
			expression.setParent(this);
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldExpression, expression));
		}
	}

	public Token getKeyToken() {
		return keyToken;
	}

	public void setKeyToken(Token newKeyToken) {
		Token oldKeyToken = keyToken;
		keyToken = newKeyToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldKeyToken, keyToken));
	}

	public SelectListEntryType getType() {
		return type;
	}

	/**
	 * A null type is stored as the UNKOWN default, so eIsSet for feature 13 is true only after
	 * some other type was set.
	 */
	public void setType(SelectListEntryType newType) {
		SelectListEntryType oldType = type;
		type = newType == null ? TYPE_EDEFAULT : newType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldType, type));
	}

	/**
	 * Returns the column name declared on the enclosing view definition if there is one,
	 * otherwise the alias, otherwise a name derived from the expression.
	 */
	public String getPublicName() {
		
		// Column names from the view definition apply only when this entry is in a select list
		// that sits directly inside a view select. The view definition may be any number of levels
		// higher, so the loop climbs until it finds one or runs out of containers.
		EObject prnt = this.eContainer();
		if (prnt instanceof ISelectList) {
			EObject prnt2 = prnt.eContainer();
			if (prnt2 instanceof IViewSelect) {
				EObject prnt3 = prnt2.eContainer();
				while (prnt3 != null && !(prnt3 instanceof IViewDefinition))
					prnt3 = prnt3.eContainer();
				if (prnt3 instanceof IViewDefinition) {
					INames names = ((IViewDefinition)prnt3).getNames();
					if (names != null) {
						EList<IViewColumnName> list = names.getViewColumnNames();
						if (list != null) {
							EList<ISelectListEntry> entries = ((ISelectList)prnt).getEntries();
							// Entries and column names are matched by position. For an entry at
							// index 2, a names list of 3 or more yields the third column name,
							// while a list of 2 fails the test (2 >= 3) and falls through to the
							// alias, as does a null column name.
							int index = entries.indexOf(this);
							if (list.size() >= index + 1) {
								IViewColumnName coln = list.get(index);
								if (coln != null)
									return coln.getName();
							}
						}
					}
				}
			}
		}
		
		// Reached when no column name applies; a null or zero-length alias is passed over in
		// favour of a name taken from the expression.
		String alias = this.getAlias();
		if (alias != null && alias.length() > 0)
			return alias;

		// A path expression is rendered with getPathString(false), any other expression gives its
		// short description, and an entry without an expression yields null.
		IExpression expr = this.getExpression();
		if (expr instanceof IPathExpression)
			return ((IPathExpression)expr).getPathString(false);

		if (this.getExpression() != null)
			return this.getExpression().getShortDescription();
		
		return null;
	}

	/**
	 * EMF's inverse-removal protocol for feature 11 lands here; only the field is cleared, and the
	 * notification joins the chain instead of being sent directly.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 11:
			return basicSetExpression(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Feature IDs 9 and 14, alias and public name, are computed on read; eSet and eUnset have no
	 * case for them, so writes to those IDs go to the superclass.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 8:
			return getAnnotationList();
		case 9:
			return getAlias();
		case 10:
			return getAliasToken();
		case 11:
			return getExpression();
		case 12:
			return getKeyToken();
		case 13:
			return getType();
		case 14:
			return getPublicName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * For feature 8 the annotation list is replaced as a whole, cleared and then filled from
	 * newValue, which must be a Collection.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 8:
			getAnnotationList().clear();
			getAnnotationList().addAll((Collection<? extends IAbstractAnnotation>)newValue);
			return;
		case 10:
			setAliasToken((Token)newValue);
			return;
		case 11:
			setExpression((IExpression)newValue);
			return;
		case 12:
			setKeyToken((Token)newValue);
			return;
		case 13:
			setType((SelectListEntryType)newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 8:
			getAnnotationList().clear();
			return;
		case 10:
			setAliasToken(ALIAS_TOKEN_EDEFAULT);
			return;
		case 11:
			setExpression((IExpression)null);
			return;
		case 12:
			setKeyToken(KEY_TOKEN_EDEFAULT);
			return;
		case 13:
			setType(TYPE_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * For the computed features 9 and 14, being set means the computed value is non-null, so an
	 * entry has a public name whenever any fallback in getPublicName produces one.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 8:
			return annotationList != null && !annotationList.isEmpty();
		case 9:
			return ALIAS_EDEFAULT == null ? getAlias() != null : !ALIAS_EDEFAULT.equals(getAlias());
		case 10:
			return ALIAS_TOKEN_EDEFAULT == null ? aliasToken != null : !ALIAS_TOKEN_EDEFAULT.equals(aliasToken);
		case 11:
			return expression != null;
		case 12:
			return KEY_TOKEN_EDEFAULT == null ? keyToken != null : !KEY_TOKEN_EDEFAULT.equals(keyToken);
		case 13:
			return type != TYPE_EDEFAULT;
		case 14:
			return PUBLIC_NAME_EDEFAULT == null ? getPublicName() != null : !PUBLIC_NAME_EDEFAULT.equals(getPublicName());
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Maps this class's feature 8 to feature 0 of IAnnotated, so code working through that
	 * interface reaches the annotation list; any other feature gives -1.
	 * eDerivedStructuralFeatureID below performs the reverse mapping.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == IAnnotated.class) {
			switch (derivedFeatureID) {
			case 8: return 0;
			default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == IAnnotated.class) {
			switch (baseFeatureID) {
			case 0: return 8;
			default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	/**
	 * Only the alias token and the expression appear, each through its own toString; the
	 * superclass's text is not included.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append(" (aliasToken: ");
		result.append(aliasToken);
		result.append(')');
		result.append(" (expression: ");
		result.append(this.getExpression());
		result.append(')');
		return result.toString();
	}

} //SelectListEntryImpl
