/*
 * Implements a path expression node of the parsed DDL tree as an EMF object whose stored state is
 * an ordered, contained list of path entries plus an optional last namespace component index.
 * Table name, identifier and their tokens are not stored but derived on each call from the shape
 * of the entry list, and eGet and eIsSet compute them the same way, while eSet and eUnset have no
 * case for them. Feature IDs 10 and 11 double as features 0 and 1 of IPathDeclaration through the
 * base and derived ID mapping. The text form is built by static path helpers in ExpressionImpl.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAbstractPathEntry;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IPathDeclaration;
import com.sap.cds.ddl.parser.ast.IPathEntry;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.rnd.rndrt.Token;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class PathExpressionImpl extends ExpressionImpl implements IPathExpression {

	/**
	 * The cached value of the '{@link #getPathEntries() <em>Path Entries</em>}' containment reference list.
	 * @see #getPathEntries()
	 */
	protected EList<IAbstractPathEntry> pathEntries;

	/**
	 * The default value of the '{@link #getLastNamespaceComponentIndex() <em>Last Namespace Component Index</em>}' attribute.
	 * @see #getLastNamespaceComponentIndex()
	 */
	protected static final Integer LAST_NAMESPACE_COMPONENT_INDEX_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLastNamespaceComponentIndex() <em>Last Namespace Component Index</em>}' attribute.
	 * @see #getLastNamespaceComponentIndex()
	 */
	protected Integer lastNamespaceComponentIndex = LAST_NAMESPACE_COMPONENT_INDEX_EDEFAULT;

	/**
	 * The default value of the '{@link #getTableName() <em>Table Name</em>}' attribute.
	 * @see #getTableName()
	 */
	protected static final String TABLE_NAME_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getIdentifier() <em>Identifier</em>}' attribute.
	 * @see #getIdentifier()
	 */
	protected static final String IDENTIFIER_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getTableNameToken() <em>Table Name Token</em>}' attribute.
	 * 
	 * @see #getTableNameToken()
	 */
	protected static final Token TABLE_NAME_TOKEN_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getIdentifierToken() <em>Identifier Token</em>}' attribute.
	 * 
	 * @see #getIdentifierToken()
	 */
	protected static final Token IDENTIFIER_TOKEN_EDEFAULT = null;

	protected PathExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.PATH_EXPRESSION;
	}

	/**
	 * Created lazily on first access with feature ID 10; as a containment list it makes this
	 * expression the container of added entries, and eIsSet treats a never-created list like an
	 * empty one.
	 */
	public EList<IAbstractPathEntry> getPathEntries() {
		if (pathEntries == null) {
			pathEntries = new EObjectContainmentEList<IAbstractPathEntry>(IAbstractPathEntry.class, this, 10);
		}
		return pathEntries;
	}

	public Integer getLastNamespaceComponentIndex() {
		return lastNamespaceComponentIndex;
	}

	/**
	 * Notifies with feature ID 11, passing old and new index, only when listeners are attached.
	 */
	public void setLastNamespaceComponentIndex(Integer newLastNamespaceComponentIndex) {
		Integer oldLastNamespaceComponentIndex = lastNamespaceComponentIndex;
		lastNamespaceComponentIndex = newLastNamespaceComponentIndex;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldLastNamespaceComponentIndex,
					lastNamespaceComponentIndex));
	}

	/**
	 * Derived from the table name token's lexeme; null whenever that token is null, so the
	 * entry-count rules of getTableNameToken decide the result.
	 */
	@Override
	public String getTableName() {
		Token tableNameToken = getTableNameToken();
		if (tableNameToken != null) {
			return tableNameToken.m_lexem;
		}
		return null;
	}

	@Override
	public String getIdentifier() {
		Token identifierToken = getIdentifierToken();
		if (identifierToken != null) {
			return identifierToken.m_lexem;
		}
		return null;
	}

	/**
	 * Only a two-entry path has a table name: for entries [a, b] the name token of the entry at
	 * index 0, a, is returned, provided it is an IPathEntry. Zero, one, or three and more entries
	 * give null.
	 */
	@Override
	public Token getTableNameToken() {
		final EList<IAbstractPathEntry> entries = getPathEntries();
		if (entries.size() == 1 || entries.isEmpty()) {
			return null;
		}
		else if (entries.size() == 2) {
			final IAbstractPathEntry secondEntry = entries.get(0);
			if (secondEntry instanceof IPathEntry) {
				final IPathEntry entry = (IPathEntry) secondEntry;
				return entry.getNameToken();
			}
		}
		return null;
	}

	/**
	 * The identifier is the last entry of a one- or two-entry path: [x] yields x's name token and
	 * [a, b] yields b's. With zero entries, or three and more, the result is null, as it is for an
	 * entry that is not an IPathEntry.
	 */
	@Override
	public Token getIdentifierToken() {
		final EList<IAbstractPathEntry> entries = getPathEntries();
		IAbstractPathEntry idEntry = null;
		if (entries.size() == 1) {
			idEntry = entries.get(0);
		}
		else if (entries.size() == 2) {
			idEntry = entries.get(1);
		}
		else if (entries.isEmpty()) {
			return null;
		}
		if (idEntry != null && idEntry instanceof IPathEntry) {
			final IPathEntry entry = (IPathEntry) idEntry;
			return entry.getNameToken();
		}
		return null;
	}

	/**
	 * basicRemove takes the child out of the list without calling back into it, which is the step
	 * EMF needs while the child is being detached.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 10:
				return ((InternalEList<?>) getPathEntries()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * IDs 12 to 15 are answered by the derived getters, so they always reflect the current entry
	 * list.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 10:
				return getPathEntries();
			case 11:
				return getLastNamespaceComponentIndex();
			case 12:
				return getTableName();
			case 13:
				return getIdentifier();
			case 14:
				return getTableNameToken();
			case 15:
				return getIdentifierToken();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Replaces the whole list: it is cleared, then filled from newValue, which must be a
	 * Collection of path entries. The derived features 12 to 15 have no case here and go to the
	 * superclass.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 10:
				getPathEntries().clear();
				getPathEntries().addAll((Collection<? extends IAbstractPathEntry>) newValue);
				return;
			case 11:
				setLastNamespaceComponentIndex((Integer) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 10:
				getPathEntries().clear();
				return;
			case 11:
				setLastNamespaceComponentIndex(LAST_NAMESPACE_COMPONENT_INDEX_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * For the derived features, set means the computed value is non-null; a one-entry path, for
	 * example, reports its identifier as set but its table name as unset.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 10:
				return pathEntries != null && !pathEntries.isEmpty();
			case 11:
				return LAST_NAMESPACE_COMPONENT_INDEX_EDEFAULT == null ? lastNamespaceComponentIndex != null
						: !LAST_NAMESPACE_COMPONENT_INDEX_EDEFAULT.equals(lastNamespaceComponentIndex);
			case 12:
				return TABLE_NAME_EDEFAULT == null ? getTableName() != null : !TABLE_NAME_EDEFAULT
						.equals(getTableName());
			case 13:
				return IDENTIFIER_EDEFAULT == null ? getIdentifier() != null : !IDENTIFIER_EDEFAULT
						.equals(getIdentifier());
			case 14:
				return TABLE_NAME_TOKEN_EDEFAULT == null ? getTableNameToken() != null : !((Object) TABLE_NAME_TOKEN_EDEFAULT)
						.equals(getTableNameToken());
			case 15:
				return IDENTIFIER_TOKEN_EDEFAULT == null ? getIdentifierToken() != null : !((Object) IDENTIFIER_TOKEN_EDEFAULT)
						.equals(getIdentifierToken());
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Maps local IDs to IPathDeclaration IDs: 10 and 11 become 0 and 1, and any other ID gives -1
	 * for that interface.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == IPathDeclaration.class) {
			switch (derivedFeatureID) {
				case 10:
					return 0;
				case 11:
					return 1;
				default:
					return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Exact inverse of eBaseStructuralFeatureID: IPathDeclaration IDs 0 and 1 map back to local 10
	 * and 11.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == IPathDeclaration.class) {
			switch (baseFeatureID) {
				case 0:
					return 10;
				case 1:
					return 11;
				default:
					return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	/**
	 * The text form always includes filters.
	 */
	@Override
	public String toString() {
		return getPathString(true);
	}

	@Override
	public String getPathString(boolean withFilters) {
		return ExpressionImpl.getPathString(getEntries(), withFilters);
	}

	/**
	 * Rebuilt from getPathEntries by the static ExpressionImpl helper on each call, so it holds no
	 * separate state.
	 */
	@Override
	public EList<IPathEntry> getEntries() {
		return ExpressionImpl.getEntries(getPathEntries());
	}

} // PathExpressionImpl
